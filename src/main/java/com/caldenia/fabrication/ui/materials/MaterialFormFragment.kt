/*
 * Shows a form for creating a new material, fills a category spinner from the view model and saves
 * the entered values through it. Observers and the spinner listener are wired before
 * loadCategories is called, so the adapter is set when categories arrive. The selection listener
 * maps spinner positions back to categoryList, which the categories observer keeps matched to the
 * adapter. A save click builds a Material with isEdit false, and the message observer toasts each
 * result.
 */
package com.caldenia.fabrication.ui.materials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.caldenia.fabrication.R
import com.caldenia.fabrication.data.models.Material
import com.caldenia.fabrication.data.models.MaterialCategory
import com.caldenia.fabrication.util.toast

class MaterialFormFragment : Fragment() {
    private val vm: MaterialsViewModel by viewModels()
    /**
     * Null means no category; set by the spinner listener and read when saving.
     */
    private var selectedCategoryId: Int? = null
    /**
     * Holds the adapter entries after the first, so spinner position 3 maps to index 2; cleared
     * and refilled on each emission.
     */
    private val categoryList = mutableListOf<MaterialCategory>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_material_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val etName = view.findViewById<EditText>(R.id.et_name)
        val etUnit = view.findViewById<EditText>(R.id.et_unit)
        val etCost = view.findViewById<EditText>(R.id.et_cost)
        val etQty = view.findViewById<EditText>(R.id.et_quantity)
        val etSupplier = view.findViewById<EditText>(R.id.et_supplier)
        val etReorder = view.findViewById<EditText>(R.id.et_reorder)
        val btnSave = view.findViewById<Button>(R.id.btn_save)
        val spinnerCategory = view.findViewById<Spinner>(R.id.spinner_category)

        vm.categories.observe(viewLifecycleOwner) { cats ->
            categoryList.clear()
            categoryList.addAll(cats)
            val names = mutableListOf("No Category")
            names.addAll(cats.map { it.name })
            spinnerCategory.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, names)
        }
        spinnerCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the "No Category" entry; the rest are offset by one
                selectedCategoryId = if (position == 0) null else categoryList[position - 1].id
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        vm.loadCategories()

        btnSave.setOnClickListener {
            val name = etName.text.toString().trim()
            // Only the name is required; a name that is blank after trimming stops the save with a
            // toast.
            if (name.isEmpty()) { toast("Name required"); return@setOnClickListener }
            vm.save(Material(
                name = name,
                unit = etUnit.text.toString(),
                unitCost = etCost.text.toString().toDoubleOrNull() ?: 0.0,
                quantityInStock = etQty.text.toString().toDoubleOrNull() ?: 0.0,
                supplier = etSupplier.text.toString(),
                reorderLevel = etReorder.text.toString().toDoubleOrNull() ?: 0.0,
                categoryId = selectedCategoryId
            ), isEdit = false)
        }
        // Only the exact text "Saved" closes the form; any other message just shows a toast.
        vm.message.observe(viewLifecycleOwner) { toast(it); if (it == "Saved") findNavController().popBackStack() }
    }
}
