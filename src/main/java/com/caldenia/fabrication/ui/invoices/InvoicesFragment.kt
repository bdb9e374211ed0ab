/*
 * Shows invoices in a scrolling list and routes taps to other screens. When the view is created,
 * the fragment wires a RecyclerView to an inner adapter, observes the view model's invoice list
 * and then asks the view model to load. Each emitted list replaces the adapter's items. Tapping a
 * row passes that invoice's id as "invoice_id" to the detail destination, and the add button opens
 * the form destination.
 */
package com.caldenia.fabrication.ui.invoices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.caldenia.fabrication.R
import com.caldenia.fabrication.data.models.Invoice
import com.caldenia.fabrication.util.toCurrency

class InvoicesFragment : Fragment() {
    private val vm: InvoicesViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, c: ViewGroup?, s: Bundle?): View =
        inflater.inflate(R.layout.fragment_invoices, c, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rv = view.findViewById<RecyclerView>(R.id.recycler_view)
        val fab = view.findViewById<FloatingActionButton>(R.id.fab_add)

        rv.layoutManager = LinearLayoutManager(requireContext())
        val adapter = InvoiceAdapter { inv ->
            val b = Bundle().apply { putInt("invoice_id", inv.id!!) }
            findNavController().navigate(R.id.action_invoices_to_detail, b)
        }
        rv.adapter = adapter

        // Observing with the view's lifecycle stops updates once the view is destroyed, so a
        // recreated view does not stack up extra observers.
        vm.invoices.observe(viewLifecycleOwner) { adapter.submitList(it) }

        fab.setOnClickListener {
            findNavController().navigate(R.id.action_invoices_to_form)
        }

        // Runs on each view creation, so coming back from detail or form reloads the list.
        vm.load()
    }

    inner class InvoiceAdapter(private val onClick: (Invoice) -> Unit) :
        RecyclerView.Adapter<InvoiceAdapter.VH>() {

        private var items = listOf<Invoice>()
        /**
         * Replaces the whole list and rebinds every row, with no diffing between old and new
         * items.
         */
        fun submitList(list: List<Invoice>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size
        override fun onCreateViewHolder(p: ViewGroup, t: Int): VH {
            val v = LayoutInflater.from(p.context).inflate(R.layout.item_invoice, p, false)
            return VH(v)
        }

        override fun onBindViewHolder(h: VH, pos: Int) = h.bind(items[pos])

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            fun bind(i: Invoice) {
                // A null number or client shows as empty text, and status is uppercased, so "paid"
                // displays as "PAID".
                itemView.findViewById<TextView>(R.id.tv_number).text = i.invoiceNumber ?: ""
                itemView.findViewById<TextView>(R.id.tv_client).text = i.clientName ?: ""
                itemView.findViewById<TextView>(R.id.tv_total).text = i.total.toCurrency()
                itemView.findViewById<TextView>(R.id.tv_status).text = i.status.uppercase()

                // The listener is reset on each bind, so a recycled row reports the invoice it
                // currently shows.
                itemView.setOnClickListener {
                    onClick(i)
                }
            }
        }
    }
}
