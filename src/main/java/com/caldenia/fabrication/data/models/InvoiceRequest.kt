/*
 * Invoice data where only clientId is required; projectId and dueDate may be null and subtotal
 * defaults to zero.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

data class InvoiceRequest(
    @SerializedName("project_id") val projectId: Int? = null,
    @SerializedName("client_id") val clientId: Int,
    val subtotal: Double = 0.0,
    @SerializedName("due_date") val dueDate: String? = null
)
