/*
 * Line-item data for JSON; invoiceId, description and unitPrice must be given, while quantity
 * defaults to one.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

data class InvoiceItemRequest(
    @SerializedName("invoice_id") val invoiceId: Int,
    val description: String,
    val quantity: Double = 1.0,
    @SerializedName("unit_price") val unitPrice: Double
)
