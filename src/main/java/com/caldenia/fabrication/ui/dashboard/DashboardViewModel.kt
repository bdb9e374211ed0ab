/*
 * Fetches dashboard figures from the repository's API in viewModelScope and publishes them as
 * stats, or a message as error; the request is cancelled when the model is cleared.
 */
package com.caldenia.fabrication.ui.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.caldenia.fabrication.data.models.DashboardStats
import com.caldenia.fabrication.data.repository.Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DashboardViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = Repository(app)
    val stats = MutableLiveData<DashboardStats>()
    val error = MutableLiveData<String>()

    fun load(): Job = viewModelScope.launch {
        try {
            val resp = repo.api.getDashboard()
            // A non-success HTTP response sets a fixed message, while thrown exceptions pass their
            // own message.
            if (resp.isSuccessful) stats.value = resp.body()
            else error.value = "Failed to load dashboard"
        } catch (e: Exception) { error.value = e.message }
    }
}
