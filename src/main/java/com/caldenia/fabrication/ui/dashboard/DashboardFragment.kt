/*
 * Shows dashboard counts and revenue: the layout is inflated, five text fields are bound to the
 * view model's stats, its errors are passed to toast, and a load starts each time the view is
 * created.
 */
package com.caldenia.fabrication.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.caldenia.fabrication.R
import com.caldenia.fabrication.util.toCurrency
import com.caldenia.fabrication.util.toast

class DashboardFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so the model and its last stats outlive view
     * rebuilds such as rotation.
     */
    private val vm: DashboardViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_dashboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvActive = view.findViewById<TextView>(R.id.tv_active_projects)
        val tvPending = view.findViewById<TextView>(R.id.tv_pending_invoices)
        val tvRevenue = view.findViewById<TextView>(R.id.tv_total_revenue)
        val tvMonthly = view.findViewById<TextView>(R.id.tv_monthly_revenue)
        val tvLowStock = view.findViewById<TextView>(R.id.tv_low_stock)

        // Tied to viewLifecycleOwner so updates stop once the view is destroyed; low stock shows
        // only the list size, e.g. three materials give "3 items".
        vm.stats.observe(viewLifecycleOwner) { s ->
            tvActive.text = s.activeProjects.toString()
            tvPending.text = s.pendingInvoices.toString()
            tvRevenue.text = s.totalRevenue.toCurrency()
            tvMonthly.text = s.monthlyRevenue.toCurrency()
            tvLowStock.text = "${s.lowStockMaterials.size} items"
        }
        vm.error.observe(viewLifecycleOwner) { toast(it) }
        // Runs on every view creation, so returning to this screen fetches fresh figures.
        vm.load()
    }
}
