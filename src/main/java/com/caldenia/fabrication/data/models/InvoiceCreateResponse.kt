package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/** Result of creating an invoice: `{ id, invoice_number, payment_token }`. */
data class InvoiceCreateResponse(
    val id: Int,
    @SerializedName("invoice_number") val invoiceNumber: String,
    @SerializedName("payment_token") val paymentToken: String
)
