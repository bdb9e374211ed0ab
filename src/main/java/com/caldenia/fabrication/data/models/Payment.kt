/*
 * Holds one payment record that Gson fills from JSON, mapping its snake_case keys to these
 * properties.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/**
 * Invoice link, transaction id, paid time and invoice number are declared nullable.
 */
data class Payment(
    val id: Int,
    @SerializedName("invoice_id") val invoiceId: Int?,
    val amount: Double,
    val method: String,
    @SerializedName("transaction_id") val transactionId: String?,
    val status: String,
    @SerializedName("paid_at") val paidAt: String?,
    @SerializedName("invoice_number") val invoiceNumber: String?
)
