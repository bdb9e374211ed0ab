/*
 * Body sent to create a Pos transaction, serialized by Gson.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only amount is required; client and project default to null, method to cash, reference and notes
 * to empty text.
 */
data class PosTransactionRequest(
    @SerializedName("client_id") val clientId: Int? = null,
    @SerializedName("project_id") val projectId: Int? = null,
    val amount: Double,
    val method: String = "cash",
    val reference: String = "",
    val notes: String = ""
)
