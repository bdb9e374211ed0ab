/*
 * Holds the point-of-sale transaction list and a status message as LiveData, filled through the
 * repository's API in coroutines tied to this view model's lifetime. load fetches the list, and
 * process records one transaction, posts a result message and, on success, starts a fresh load.
 */
package com.caldenia.fabrication.ui.pos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.caldenia.fabrication.data.models.PosTransaction
import com.caldenia.fabrication.data.models.PosTransactionRequest
import com.caldenia.fabrication.data.repository.Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PosViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = Repository(app)
    val transactions = MutableLiveData<List<PosTransaction>>()
    val message = MutableLiveData<String>()

    fun load(): Job = viewModelScope.launch {
        try {
            val r = repo.api.getPosTransactions()
            // An unsuccessful response leaves the previous list in place, and the message is set
            // only when the call throws.
            if (r.isSuccessful) transactions.value = r.body()
        } catch (e: Exception) { message.value = e.message }
    }

    fun process(req: PosTransactionRequest): Job = viewModelScope.launch {
        try {
            val r = repo.api.recordPosTransaction(req)
            message.value = if (r.isSuccessful) "Payment processed" else "Failed"
            // Refresh the list once the transaction has been recorded
            if (r.isSuccessful) load()
        } catch (e: Exception) { message.value = e.message }
    }
}
