/*
 * Lets the user pick a stock material and a quantity to attach to a project, shows stock and a
 * running cost estimate, and submits the request. onViewCreated loads materials into the materials
 * field and the spinner. The spinner and quantity listeners both call updateCostPreview, which
 * reads that same list by spinner position. The add button checks selection, quantity and stock
 * before posting, then pops back on success.
 */
package com.caldenia.fabrication.ui.projects

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.caldenia.fabrication.R
import com.caldenia.fabrication.api.RetrofitClient
import com.caldenia.fabrication.data.models.Material
import com.caldenia.fabrication.data.models.ProjectMaterialRequest
import com.caldenia.fabrication.util.toCurrency
import com.caldenia.fabrication.util.toast
import kotlinx.coroutines.launch

class AddProjectMaterialFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_add_project_material, container, false)

    /**
     * Filled once the material fetch succeeds. Spinner positions index straight into it, so the
     * adapter labels are built from this list in the same order.
     */
    private var materials: List<Material> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a null arguments bundle stops setup here, because a bundle lacking the key yields 0
        // from getInt.
        val projectId = arguments?.getInt("project_id") ?: return
        val spinner = view.findViewById<Spinner>(R.id.spin_material)
        val etQty = view.findViewById<EditText>(R.id.et_quantity)
        val tvStock = view.findViewById<TextView>(R.id.tv_stock_info)
        val tvCost = view.findViewById<TextView>(R.id.tv_cost_preview)
        val btnAdd = view.findViewById<Button>(R.id.btn_add)
        val api = RetrofitClient.getApi(requireContext())

        lifecycleScope.launch {
            try {
                val resp = api.getMaterials()
                if (resp.isSuccessful && resp.body() != null) {
                    materials = resp.body()!!
                    // Each label carries the current stock and unit, so availability is visible in
                    // the dropdown itself.
                    val names = materials.map { "${it.name} (${it.quantityInStock} ${it.unit})" }
                    spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, names)
                }
            } catch (e: Exception) { toast("Failed to load materials") }
        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                val m = materials[pos]
                tvStock.text = "In stock: ${m.quantityInStock} ${m.unit} @ ${m.unitCost.toCurrency()}/${m.unit}"
                updateCostPreview(etQty, tvCost, pos)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        etQty.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Recomputes on every edit using the current selection. Before the list loads, the
                // position is negative or the list is empty, and the preview is left unchanged.
                updateCostPreview(etQty, tvCost, spinner.selectedItemPosition)
            }
        })

        btnAdd.setOnClickListener {
            val pos = spinner.selectedItemPosition
            if (pos < 0 || materials.isEmpty()) { toast("Select a material"); return@setOnClickListener }
            val qty = etQty.text.toString().toDoubleOrNull()
            // Blank or non-numeric text parses to null, and zero and negative amounts are rejected
            // too.
            if (qty == null || qty <= 0.0) { toast("Enter a valid quantity"); return@setOnClickListener }
            val m = materials[pos]
            // Compared with the stock figure from the last fetch: for example, 12.5 in stock
            // rejects 13 but allows 12.5.
            if (qty > m.quantityInStock) { toast("Not enough stock (${m.quantityInStock} available)"); return@setOnClickListener }
            lifecycleScope.launch {
                try {
                    val resp = api.addProjectMaterial(ProjectMaterialRequest(projectId, m.id!!, qty))
                    if (resp.isSuccessful) { toast("Material added"); findNavController().popBackStack() }
                    else toast("Failed to add")
                } catch (e: Exception) { toast(e.message ?: "Error") }
            }
        }
    }

    private fun updateCostPreview(etQty: EditText, tvCost: TextView, pos: Int) {
        if (pos < 0 || materials.isEmpty()) return
        // An empty or unparseable quantity counts as 0, so the preview shows a zero cost instead
        // of keeping the old figure. For example, a unit cost of 4.50 and a quantity of 3 give
        // 13.50.
        val qty = etQty.text.toString().toDoubleOrNull() ?: 0.0
        val cost = materials[pos].unitCost * qty
        tvCost.text = "Estimated cost: ${cost.toCurrency()}"
    }
}
