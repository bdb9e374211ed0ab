package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/** An invoice; items come only with a single invoice fetched by id. */
data class Invoice(
    val id: Int? = null,
    @SerializedName("invoice_number") val invoiceNumber: String? = null,
    @SerializedName("client_name") val clientName: String? = null,
    val status: String = "draft",
    val subtotal: Double = 0.0,
    val tax: Double = 0.0,
    val total: Double = 0.0,
    val items: List<InvoiceItem>? = null
)
