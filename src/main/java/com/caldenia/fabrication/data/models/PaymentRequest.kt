/*
 * Body sent to record a payment against one invoice, serialized by Gson.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/**
 * Method defaults to cash and transaction id to empty text.
 */
data class PaymentRequest(
    @SerializedName("invoice_id") val invoiceId: Int,
    val amount: Double,
    val method: String = "cash",
    @SerializedName("transaction_id") val transactionId: String = ""
)
