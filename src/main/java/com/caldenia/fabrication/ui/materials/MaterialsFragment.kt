/*
 * Shows the stock of materials with a category filter. Categories from the view model fill a
 * spinner whose first entry is "All Categories", and picking an entry reloads materials for that
 * category, or for all of them. Each materials update replaces the inner adapter's list and
 * redraws every row, flagging rows that are low on stock. The add button navigates to the material
 * form.
 */
package com.caldenia.fabrication.ui.materials

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.caldenia.fabrication.R
import com.caldenia.fabrication.data.models.Material
import com.caldenia.fabrication.data.models.MaterialCategory
import com.caldenia.fabrication.util.toCurrency

class MaterialsFragment : Fragment() {

    private val vm: MaterialsViewModel by viewModels()
    /**
     * Keeps a copy of the last categories received, in spinner order, so a selected position can
     * be turned back into a category id.
     */
    private val categoryList = mutableListOf<MaterialCategory>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, b: Bundle?) =
        inflater.inflate(R.layout.fragment_materials, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rv      = view.findViewById<RecyclerView>(R.id.recycler_view)
        val fab     = view.findViewById<FloatingActionButton>(R.id.fab_add)
        val spinner = view.findViewById<Spinner>(R.id.spinner_category_filter)

        rv.layoutManager = LinearLayoutManager(requireContext())
        val adapter = MaterialAdapter()
        rv.adapter  = adapter

        // Category filter spinner
        vm.categories.observe(viewLifecycleOwner) { cats ->
            categoryList.clear(); categoryList.addAll(cats)
            // Position 0 is the extra "All Categories" entry, so each category sits one position
            // after its index in categoryList.
            val names = mutableListOf("All Categories").also { l -> l.addAll(cats.map { it.name }) }
            spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, names)
        }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                // Example: position 2 maps to categoryList[1].id, while position 0 passes null,
                // which loads materials without a category filter.
                vm.load(categoryId = if (pos == 0) null else categoryList[pos - 1].id)
            }
            override fun onNothingSelected(p: AdapterView<*>?) = Unit
        }

        vm.materials.observe(viewLifecycleOwner) { adapter.submitList(it) }
        fab.setOnClickListener { findNavController().navigate(R.id.action_materials_to_form) }

        // Both requests are made after the observers are attached, and the first materials load
        // has no category.
        vm.loadCategories()
        vm.load()
    }

    inner class MaterialAdapter : RecyclerView.Adapter<MaterialAdapter.VH>() {
        private var items = listOf<Material>()
        /**
         * Swaps in the whole list and redraws every row, with no diffing.
         */
        fun submitList(list: List<Material>) { items = list; notifyDataSetChanged() }
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(p: ViewGroup, t: Int) =
            VH(LayoutInflater.from(p.context).inflate(R.layout.item_material, p, false))
        override fun onBindViewHolder(h: VH, pos: Int) = h.bind(items[pos])
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            fun bind(m: Material) {
                itemView.findViewById<TextView>(R.id.tv_name).text  = m.name
                itemView.findViewById<TextView>(R.id.tv_stock).text = "${m.quantityInStock} ${m.unit}"
                itemView.findViewById<TextView>(R.id.tv_cost).text  = m.unitCost.toCurrency()
                val tvLow = itemView.findViewById<TextView>(R.id.tv_low_stock)
                // Stock equal to the reorder level counts as low, so 5 in stock with a reorder
                // level of 5 shows the label. The else branch hides the label again on recycled
                // rows.
                if (m.quantityInStock <= m.reorderLevel) {
                    tvLow.visibility = View.VISIBLE
                    tvLow.text       = "LOW STOCK"
                    tvLow.setTextColor(Color.RED)
                } else tvLow.visibility = View.GONE
            }
        }
    }
}
