/*
 * Runs invoice operations for the UI as coroutines in viewModelScope, calling the repository's api
 * and publishing results through LiveData. Reads fill invoices or invoice only when the response
 * succeeds. Writes put a short status text or "Failed" into message, and any thrown exception's
 * message goes there too. Each call returns its Job so a caller can wait for it or cancel it.
 */
package com.caldenia.fabrication.ui.invoices

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.caldenia.fabrication.data.models.Invoice
import com.caldenia.fabrication.data.models.InvoiceItemRequest
import com.caldenia.fabrication.data.models.InvoiceRequest
import com.caldenia.fabrication.data.repository.Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InvoicesViewModel(app: Application) : AndroidViewModel(app) {
    private val repo = Repository(app)

    val invoices = MutableLiveData<List<Invoice>>()
    val invoice = MutableLiveData<Invoice>()
    /**
     * Every operation writes here, so the newest result or error text replaces the last one, and
     * it may be null when an exception has no message.
     */
    val message = MutableLiveData<String>()

    fun load(status: String? = null): Job = viewModelScope.launch {
        try {
            val r = repo.api.getInvoices(status)
            // Assigning value directly works because viewModelScope runs on the main dispatcher. A
            // failed response leaves invoices unchanged and sets no message.
            if (r.isSuccessful) invoices.value = r.body()
        } catch(e: Exception) { message.value = e.message }
    }

    fun loadInvoice(id: Int): Job = viewModelScope.launch {
        try {
            val r = repo.api.getInvoice(id)
            if (r.isSuccessful) invoice.value = r.body()
        } catch(e: Exception) { message.value = e.message }
    }

    fun create(req: InvoiceRequest): Job = viewModelScope.launch {
        try {
            val r = repo.api.createInvoice(req)
            // A null body makes the text read "Created: null".
            message.value = if (r.isSuccessful) "Created: ${r.body()?.invoiceNumber}" else "Failed"
        } catch(e: Exception) { message.value = e.message }
    }

    fun addItem(item: InvoiceItemRequest): Job = viewModelScope.launch {
        try {
            val r = repo.api.addInvoiceItem(item)
            message.value = if (r.isSuccessful) "Item added" else "Failed"
        } catch (e: Exception) { message.value = e.message }
    }

    fun send(id: Int): Job = viewModelScope.launch {
        try {
            val r = repo.api.sendInvoice(id)
            message.value = if (r.isSuccessful) "Sent" else "Failed"
        } catch (e: Exception) { message.value = e.message }
    }

    fun markPaid(id: Int): Job = viewModelScope.launch {
        try {
            val r = repo.api.markInvoicePaid(id)
            message.value = if (r.isSuccessful) "Marked paid" else "Failed"
        } catch(e: Exception) { message.value = e.message }
    }
}
