/*
 * Sends the login request through Repository's api inside viewModelScope and publishes the outcome
 * as a Result in loginResult, which LoginFragment observes.
 */
package com.caldenia.fabrication.ui.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.caldenia.fabrication.data.models.LoginRequest
import com.caldenia.fabrication.data.models.LoginResponse
import com.caldenia.fabrication.data.repository.Repository
import kotlinx.coroutines.launch

class LoginViewModel(app: Application) : AndroidViewModel(app) {

    private val repo = Repository(app)
    val loginResult = MutableLiveData<Result<LoginResponse>>()

    fun login(username: String, password: String) = viewModelScope.launch {
        try {
            val resp = repo.api.login(LoginRequest(username, password))
            // A non-successful HTTP response and a null body both become an "Invalid credentials"
            // failure. Any thrown exception is passed on with its own message.
            if (resp.isSuccessful && resp.body() != null)
                loginResult.value = Result.success(resp.body()!!)
            else
                loginResult.value = Result.failure(Exception("Invalid credentials"))
        } catch (e: Exception) {
            loginResult.value = Result.failure(e)
        }
    }
}
