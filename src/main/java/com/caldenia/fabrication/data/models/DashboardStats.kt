package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/** Figures computed by the server for the dashboard. */
data class DashboardStats(
    @SerializedName("active_projects") val activeProjects: Int = 0,
    @SerializedName("pending_invoices") val pendingInvoices: Int = 0,
    @SerializedName("total_revenue") val totalRevenue: Double = 0.0,
    @SerializedName("monthly_revenue") val monthlyRevenue: Double = 0.0,
    @SerializedName("low_stock_materials") val lowStockMaterials: List<Material> = emptyList()
)
