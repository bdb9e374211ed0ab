/*
 * Invoice line item as JSON; every property has a default, so Kotlin also generates a no-argument
 * constructor.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

data class InvoiceItem(
    val id: Int? = null,
    @SerializedName("invoice_id") val invoiceId: Int? = null,
    val description: String = "",
    val quantity: Double = 1.0,
    @SerializedName("unit_price") val unitPrice: Double = 0.0,
    val total: Double = 0.0
)
