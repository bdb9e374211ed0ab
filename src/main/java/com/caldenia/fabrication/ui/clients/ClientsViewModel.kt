/*
 * Loads and saves clients through Repository's api in viewModelScope coroutines and publishes
 * results as LiveData. load fills clients, and save reports "Saved" or "Failed" through message.
 * Any thrown exception in either call becomes its text in message.
 */
package com.caldenia.fabrication.ui.clients

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.caldenia.fabrication.data.models.Client
import com.caldenia.fabrication.data.repository.Repository
import kotlinx.coroutines.launch

class ClientsViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = Repository(app)
    val clients = MutableLiveData<List<Client>>()
    val message = MutableLiveData<String>()

    fun load(search: String? = null) = viewModelScope.launch {
        try {
            val r = repo.api.getClients(search)
            // A non-successful response changes nothing, so the previous list stays on screen and
            // no message is set.
            if (r.isSuccessful) clients.value = r.body()
        } catch (e: Exception) { message.value = e.message }
    }

    fun save(client: Client, isEdit: Boolean) = viewModelScope.launch {
        try {
            // For an edit, client.id must be set, because it picks which record updateClient
            // changes.
            val r = if (isEdit) repo.api.updateClient(client.id!!, client) else repo.api.createClient(client)
            message.value = if (r.isSuccessful) "Saved" else "Failed"
        } catch (e: Exception) { message.value = e.message }
    }
}
