/*
 * Collects a client ID and an optional due date, builds an InvoiceRequest and passes it to the
 * view model's create call. The view model's message LiveData reports back: each message is
 * toasted, and one signalling creation returns to the previous screen.
 */
package com.caldenia.fabrication.ui.invoices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.caldenia.fabrication.R
import com.caldenia.fabrication.data.models.InvoiceRequest
import com.caldenia.fabrication.util.toast

class InvoiceFormFragment : Fragment() {
    private val vm: InvoicesViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_invoice_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val etClientId = view.findViewById<EditText>(R.id.et_client_id)
        val etDueDate = view.findViewById<EditText>(R.id.et_due_date)
        val btnCreate = view.findViewById<Button>(R.id.btn_create)
        // A missing argument or bundle yields 0, which the request below turns into a null project
        // ID, as it does for any negative value.
        val projectId = arguments?.getInt("project_id", 0) ?: 0

        btnCreate.setOnClickListener {
            // Blank or non-numeric text such as "12a" gives null, so no request is sent and only a
            // toast appears.
            val clientId = etClientId.text.toString().toIntOrNull()
            if (clientId == null) { toast("Client ID required"); return@setOnClickListener }
            vm.create(InvoiceRequest(
                projectId = if (projectId > 0) projectId else null,
                clientId = clientId,
                dueDate = etDueDate.text.toString().ifEmpty { null }
            ))
        }

        // Leave the form once the invoice has been created
        vm.message.observe(viewLifecycleOwner) {
            toast(it)
            // Messages not starting with "Created" leave the form open so the user can correct
            // input and retry.
            if (it.startsWith("Created")) findNavController().popBackStack()
        }
    }
}
