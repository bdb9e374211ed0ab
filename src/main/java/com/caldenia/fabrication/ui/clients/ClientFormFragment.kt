package com.caldenia.fabrication.ui.clients

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.caldenia.fabrication.data.models.Client
import com.caldenia.fabrication.databinding.FragmentClientFormBinding
import com.caldenia.fabrication.util.toast

/**
 * Creates a client from the form and returns to the list once the server has saved it.
 */
class ClientFormFragment : Fragment() {
    private val vm: ClientsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentClientFormBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = FragmentClientFormBinding.bind(view)

        b.btnSave.setOnClickListener {
            val name = b.etName.text.toString().trim()
            if (name.isEmpty()) { toast("Name required"); return@setOnClickListener }
            vm.save(Client(
                name = name,
                businessName = b.etBusiness.text.toString(),
                phone = b.etPhone.text.toString(),
                email = b.etEmail.text.toString(),
                address = b.etAddress.text.toString(),
                city = b.etCity.text.toString(),
                state = b.etState.text.toString(),
                zip = b.etZip.text.toString()
            ), isEdit = false)
        }
        // Only the exact "Saved" message leaves the form; any other is shown and the values stay.
        vm.message.observe(viewLifecycleOwner) { toast(it); if (it == "Saved") findNavController().popBackStack() }
    }
}
