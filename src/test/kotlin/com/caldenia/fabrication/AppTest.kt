package com.caldenia.fabrication

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.caldenia.fabrication.api.RetrofitClient
import com.caldenia.fabrication.stubs.FabricationServer
import com.caldenia.fabrication.util.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs the app under Robolectric against the server stand-in of stubs/, started in-process for each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: FabricationServer
    val url get() = "http://127.0.0.1:${server.port}"
    val session get() = SessionManager(RuntimeEnvironment.getApplication())
    private var token: String? = null

    @Before
    fun startServer() {
        server = FabricationServer(File("stubs/settings.json")).start()
        // Both are cached statically, as for one process; each test has a new Application and server.
        RetrofitClient.reset()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopServer() = server.stop()

    /** Calls the stand-in directly, the way the business's data gets there besides this app. */
    fun call(method: String, path: String, body: String? = null): JsonObject {
        val request = Request.Builder().url("$url/api/$path")
            .method(method, (body ?: if (method == "POST") "" else null)?.toRequestBody("application/json".toMediaType()))
        if (!path.startsWith("auth/")) request.header("Authorization", "Bearer ${token ?: login()}")
        val text = OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
        val json = JsonParser().parse(text)
        return if (json.isJsonObject) json.asJsonObject else JsonObject().apply { add("list", json) }
    }

    private fun login(): String =
        call("POST", "auth/login.php", """{"username":"admin","password":"caldenia"}""")["token"].asString.also { token = it }

    /** MainActivity, started as Android starts it, for a user already set up and logged in. */
    fun loggedIn(): MainActivity {
        session.saveServerUrl(url)
        session.saveToken(token ?: login())
        session.saveUser(1, "admin", "admin")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Runs the main looper, as the device would, until [done] holds (network answers arrive meanwhile). */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(1000) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    val MainActivity.nav: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    val MainActivity.screen: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()

    /** Waits for the destination [id] and returns its root view. */
    fun MainActivity.at(id: Int): View {
        waitFor("destination ${resources.getResourceEntryName(id)}") { nav.currentDestination?.id == id && screen.view != null }
        return screen.requireView()
    }

    /** The top-level [screen], chosen on the bottom bar from the dashboard. */
    fun MainActivity.open(screen: Int): View {
        at(R.id.dashboardFragment)
        findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = screen
        return at(screen)
    }

    fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    fun View.text(id: Int) = find<TextView>(id).text.toString()

    fun View.click(id: Int) {
        find<View>(id).performClick()
        idle()
    }

    /** Each row of the list, bound by its adapter. */
    fun RecyclerView.rows(): List<View> {
        @Suppress("UNCHECKED_CAST")
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i -> adapter.createViewHolder(this, 0).also { adapter.bindViewHolder(it, i) }.itemView }
    }

    /** The visible texts under the view, joined by " | ". */
    fun View.texts(): String = when (this) {
        is TextView -> if (visibility == View.VISIBLE) text.toString() else ""
        is android.view.ViewGroup -> (0 until childCount).map { getChildAt(it).texts() }.filter { it.isNotEmpty() }.joinToString(" | ")
        else -> ""
    }

    fun waitForRows(list: RecyclerView, count: Int): List<View> {
        waitFor("$count rows") { (list.adapter?.itemCount ?: 0) == count }
        return list.rows()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
