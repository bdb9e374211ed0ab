/*
 * Shows one invoice's number, client, status, totals and line items, with buttons to send it or
 * mark it paid. onViewCreated reads the invoice id, binds the views, observes the view model's
 * invoice LiveData to fill them, wires both buttons to view-model calls keyed by that id, and then
 * requests the first load.
 */
package com.caldenia.fabrication.ui.invoices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.caldenia.fabrication.R
import com.caldenia.fabrication.util.toCurrency
import com.caldenia.fabrication.util.toast

class InvoiceDetailFragment : Fragment() {
    private val vm: InvoicesViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_invoice_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a missing arguments bundle ends setup here; a bundle without "invoice_id" yields 0,
        // and that id is still loaded.
        val invoiceId = arguments?.getInt("invoice_id") ?: return

        val tvNumber = view.findViewById<TextView>(R.id.tv_number)
        val tvClient = view.findViewById<TextView>(R.id.tv_client)
        val tvStatus = view.findViewById<TextView>(R.id.tv_status)
        val tvSubtotal = view.findViewById<TextView>(R.id.tv_subtotal)
        val tvTax = view.findViewById<TextView>(R.id.tv_tax)
        val tvTotal = view.findViewById<TextView>(R.id.tv_total)
        val itemsContainer = view.findViewById<LinearLayout>(R.id.items_container)
        val btnSend = view.findViewById<Button>(R.id.btn_send)
        val btnMarkPaid = view.findViewById<Button>(R.id.btn_mark_paid)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and no dead
        // views are touched.
        vm.invoice.observe(viewLifecycleOwner) { inv ->
            tvNumber.text = inv.invoiceNumber
            tvClient.text = inv.clientName.orEmpty()
            tvStatus.text = inv.status.uppercase()
            tvSubtotal.text = inv.subtotal.toCurrency()
            tvTax.text = inv.tax.toCurrency()
            tvTotal.text = inv.total.toCurrency()
            // Each delivery rebuilds the rows, so a reload does not add a second copy of every
            // item.
            itemsContainer.removeAllViews()
            // A null items list leaves the container empty.
            inv.items?.forEach { item ->
                val tv = TextView(requireContext())
                tv.text = "${item.description} x${item.quantity} @ ${item.unitPrice.toCurrency()} = ${item.total.toCurrency()}"
                // Padding is in pixels: 8 above and 8 below each row.
                tv.setPadding(0, 8, 0, 8)
                itemsContainer.addView(tv)
            }
        }
        btnSend.setOnClickListener { vm.send(invoiceId) }
        btnMarkPaid.setOnClickListener { vm.markPaid(invoiceId) }
        // A send or mark-paid reloads the invoice so that status and totals reflect it; an error,
        // such as a failed load, is only shown. LiveData also redelivers its last message when the
        // view is recreated.
        vm.message.observe(viewLifecycleOwner) { toast(it); if (it == "Sent" || it == "Marked paid") vm.loadInvoice(invoiceId) }
        // Runs after both observers are registered, on every view creation.
        vm.loadInvoice(invoiceId)
    }
}
