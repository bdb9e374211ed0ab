/*
 * Shows a login screen branded with the business name and logo stored in SessionManager, and sends
 * trimmed credentials to LoginViewModel when the button is pressed. The answer arrives through
 * loginResult: a success saves the token, user id, username and role, then opens the dashboard,
 * and a failure is toasted. The progress bar is shown for each sent request and hidden on each
 * result.
 */
package com.caldenia.fabrication.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.caldenia.fabrication.R
import com.caldenia.fabrication.util.SessionManager
import com.caldenia.fabrication.util.toast

class LoginFragment : Fragment() {

    private val vm: LoginViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val session = SessionManager(requireContext())
        val username = view.findViewById<EditText>(R.id.et_username)
        val password = view.findViewById<EditText>(R.id.et_password)
        val btnLogin = view.findViewById<Button>(R.id.btn_login)
        val progress = view.findViewById<ProgressBar>(R.id.progress)
        val tvBizName = view.findViewById<TextView>(R.id.tv_business_name)
        val ivLogo = view.findViewById<ImageView>(R.id.iv_login_logo)

        tvBizName.text = session.getBusinessName()
        // The logo view is made visible and loaded with Glide only when a non-empty URL is stored;
        // otherwise it keeps the visibility set in the layout.
        session.getLogoUrl()?.let { url ->
            if (url.isNotEmpty()) {
                ivLogo.visibility = View.VISIBLE
                Glide.with(this).load(url).into(ivLogo)
            }
        }

        btnLogin.setOnClickListener {
            val u = username.text.toString().trim()
            val p = password.text.toString().trim()
            // Input made only of whitespace counts as empty here, so no request is sent and the
            // progress bar stays hidden.
            if (u.isEmpty() || p.isEmpty()) { toast("Enter username and password"); return@setOnClickListener }
            progress.visibility = View.VISIBLE
            vm.login(u, p)
        }

        // The observer is tied to viewLifecycleOwner, so it is removed when the fragment's view is
        // destroyed.
        vm.loginResult.observe(viewLifecycleOwner) { result ->
            progress.visibility = View.GONE
            result.getOrNull()?.let { resp ->
                session.saveToken(resp.token)
                session.saveUser(resp.user.id, resp.user.username, resp.user.role)
                findNavController().navigate(R.id.action_login_to_dashboard)
            }
            // A Result holds either a value or an exception, so only one of these two branches
            // runs for each result.
            result.exceptionOrNull()?.let { toast(it.message ?: "Login failed") }
        }
    }
}
