/*
 * Lets the user enter a server address, fetches that server's site configuration over HTTP and
 * stores it in the session before moving on to the main screen. The connect button cleans the
 * input and launches a coroutine on the activity's lifecycle scope. That coroutine calls
 * fetchConfig off the main thread, then saves the URL, branding and full JSON config, resets
 * RetrofitClient and shows a confirmation with the business name and logo. The continue button
 * then opens MainActivity.
 */
package com.caldenia.fabrication.ui.setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.caldenia.fabrication.MainActivity
import com.caldenia.fabrication.R
import com.caldenia.fabrication.api.RetrofitClient
import com.caldenia.fabrication.data.models.SiteConfig
import com.caldenia.fabrication.util.SessionManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class SetupActivity : AppCompatActivity() {

    private lateinit var session: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)
        session = SessionManager(this)

        val etUrl = findViewById<EditText>(R.id.et_server_url)
        val btnConnect = findViewById<Button>(R.id.btn_connect)
        val progress = findViewById<ProgressBar>(R.id.progress)
        val tvError = findViewById<TextView>(R.id.tv_error)
        val confirmLayout = findViewById<LinearLayout>(R.id.confirm_layout)
        val tvBizName = findViewById<TextView>(R.id.tv_biz_name)
        val ivLogo = findViewById<ImageView>(R.id.iv_logo)
        val btnContinue = findViewById<Button>(R.id.btn_continue)

        btnConnect.setOnClickListener {
            val url = etUrl.text.toString().trim().trimEnd('/')
            if (url.isEmpty()) {
                tvError.text = "Please enter a server URL"
                tvError.visibility = View.VISIBLE
                return@setOnClickListener
            }

            progress.visibility = View.VISIBLE
            tvError.visibility = View.GONE
            confirmLayout.visibility = View.GONE
            // Disabling connect blocks overlapping fetches, and the finally block re-enables it on
            // every outcome, including errors.
            btnConnect.isEnabled = false

            lifecycleScope.launch {
                try {
                    // Fetch config directly using OkHttp
                    val config = fetchConfig(url)
                    // Null means a non-success status or a missing body. Timeouts, malformed URLs
                    // and JSON parse errors throw instead and reach the catch block.
                    if (config != null) {
                        // Save URL and site branding to session
                        session.saveServerUrl(url)
                        session.saveSiteConfig(config.businessName, config.logoUrl, config.accentColor)
                        // Save full config as JSON
                        val configJson = Gson().toJson(config)
                        session.saveConfig(configJson)

                        // Reset the Retrofit client
                        RetrofitClient.reset()

                        // Show confirmation
                        tvBizName.text = config.businessName
                        // With no logo URL the image view is hidden, so an image loaded by an
                        // earlier attempt is not left on screen.
                        if (!config.logoUrl.isNullOrEmpty()) {
                            ivLogo.visibility = View.VISIBLE
                            Glide.with(this@SetupActivity).load(config.logoUrl).into(ivLogo)
                        } else {
                            ivLogo.visibility = View.GONE
                        }
                        confirmLayout.visibility = View.VISIBLE
                    } else {
                        tvError.text = "Could not connect. Check the URL and try again."
                        tvError.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    tvError.text = "Error: ${e.message}"
                    tvError.visibility = View.VISIBLE
                } finally {
                    progress.visibility = View.GONE
                    btnConnect.isEnabled = true
                }
            }
        }

        btnContinue.setOnClickListener {
            // Calling finish removes this screen from the back stack, so pressing back from the
            // main screen does not return to setup.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    /**
     * Builds a fresh client for each call with 10-second connect and read timeouts, and switches
     * to the IO dispatcher because execute blocks the thread.
     */
    private suspend fun fetchConfig(baseUrl: String): SiteConfig? =
        withContext(Dispatchers.IO) {
            val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
            val request = Request.Builder()
                .url("$baseUrl/api/site/config.php")
                .build()
            val response = client.newCall(request).execute()
            // On success, reading the body with string() consumes it; on failure the response is
            // closed explicitly before returning null.
            if (response.isSuccessful) {
                val body = response.body?.string()
                body?.let { Gson().fromJson(it, SiteConfig::class.java) }
            } else { response.close(); null }
        }
}
