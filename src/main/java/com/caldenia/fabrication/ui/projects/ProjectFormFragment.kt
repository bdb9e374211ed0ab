/*
 * Shows a form for creating or editing a project. A client spinner is filled from the API, and
 * when a positive "project_id" argument is present the fields are filled from the project the view
 * model loads. Client loading and project loading run independently, so each path selects the
 * project's client if the other has already finished. Saving builds a Project from the fields and
 * passes it to the view model. The form pops itself off the back stack when the view model reports
 * "Saved".
 */
package com.caldenia.fabrication.ui.projects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.caldenia.fabrication.R
import com.caldenia.fabrication.api.RetrofitClient
import com.caldenia.fabrication.data.models.Client
import com.caldenia.fabrication.data.models.Project
import com.caldenia.fabrication.util.toast
import kotlinx.coroutines.launch

class ProjectFormFragment : Fragment() {

    private val vm: ProjectsViewModel by viewModels()
    /**
     * Holds the list from the last successful getClients call. It stays empty until then, or if
     * the call fails. Spinner positions map into it offset by one.
     */
    private var clients: List<Client> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_project_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val spinClient = view.findViewById<Spinner>(R.id.spin_client)
        val etTitle    = view.findViewById<EditText>(R.id.et_title)
        val etDesc     = view.findViewById<EditText>(R.id.et_description)
        val etAddress  = view.findViewById<EditText>(R.id.et_address)
        val etLabor    = view.findViewById<EditText>(R.id.et_labor_cost)
        val spinStatus = view.findViewById<Spinner>(R.id.spin_status)
        val btnSave    = view.findViewById<Button>(R.id.btn_save)

        // These are the status values stored on a project. The spinner position equals the index
        // here, and the selected string itself is saved as the status.
        val statuses = arrayOf("quote", "active", "completed")
        spinStatus.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, statuses)

        // Load clients for spinner
        val api = RetrofitClient.getApi(requireContext())
        // Tied to the fragment's lifecycle. Any exception from the request only shows a toast, and
        // clients stays empty.
        lifecycleScope.launch {
            try {
                val resp = api.getClients()
                if (resp.isSuccessful && resp.body() != null) {
                    clients = resp.body()!!
                    // Each label is the name, a space and the business name in parentheses. When
                    // the business name is empty, the label is just the name with a trailing
                    // space.
                    val names = listOf("-- No Client --") + clients.map { "${it.name} ${if (it.businessName.isNotEmpty()) "(${it.businessName})" else ""}" }
                    spinClient.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, names)
                    // A project that loaded first gets its client selected now.
                    vm.project.value?.clientId?.let { cid -> spinClient.setSelection(clients.indexOfFirst { it.id == cid } + 1) }
                }
            } catch (_: Exception) { toast("Failed to load clients") }
        }

        // Load for edit
        val editId = arguments?.getInt("project_id", 0) ?: 0
        // A missing argument or zero means create mode. Only a positive id loads a project, and
        // that same id is sent back as the project id on save.
        if (editId > 0) {
            vm.loadProject(editId)
            vm.project.observe(viewLifecycleOwner) { p ->
                etTitle.setText(p.title)
                etDesc.setText(p.description)
                etAddress.setText(p.address)
                etLabor.setText(p.laborCost.toString())
                // A status not in the list gives indexOf -1. Raising it to 0 selects "quote"
                // instead of an invalid position.
                spinStatus.setSelection(statuses.indexOf(p.status).coerceAtLeast(0))
                p.clientId?.let { cid ->
                    val idx = clients.indexOfFirst { it.id == cid }
                    // Position 0 is the "-- No Client --" entry, so client i sits at spinner
                    // position i + 1. If the project arrives before the client list has loaded, no
                    // client matches here, and the client is selected once the list arrives.
                    if (idx >= 0) spinClient.setSelection(idx + 1)
                }
            }
        }

        btnSave.setOnClickListener {
            val title = etTitle.text.toString().trim()
            // A blank or whitespace-only title stops the save and only shows a toast.
            if (title.isEmpty()) { toast("Title required"); return@setOnClickListener }
            val selectedClientIdx = spinClient.selectedItemPosition
            // This reverses the offset used when filling the spinner: position 0 gives null, and
            // position 2 gives clients[1]. At -1 (no client list) a loaded project keeps its client.
            val clientId = if (selectedClientIdx > 0 && clients.isNotEmpty()) clients[selectedClientIdx - 1].id
                else if (selectedClientIdx < 0) vm.project.value?.clientId else null
            // The second argument marks the save as an update. Labor cost text that isn't a
            // number, such as "abc" or an empty field, is saved as 0.0.
            vm.saveProject(
                Project(
                    id = if (editId > 0) editId else null,
                    clientId = clientId,
                    title = title,
                    description = etDesc.text.toString(),
                    address = etAddress.text.toString(),
                    status = spinStatus.selectedItem.toString(),
                    laborCost = etLabor.text.toString().toDoubleOrNull() ?: 0.0
                ),
                editId > 0
            )
        }

        // Every message is shown as a toast, but only the exact text "Saved" closes the form.
        // Other messages leave it open for another attempt.
        vm.message.observe(viewLifecycleOwner) { msg ->
            toast(msg)
            if (msg == "Saved") findNavController().popBackStack()
        }
    }
}
