/*
 * A Pos transaction record that Gson reads from JSON, with optional client and project ids.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/**
 * clientName and projectTitle come in the same JSON as the ids and are nullable too.
 */
data class PosTransaction(
    val id: Int,
    @SerializedName("client_id") val clientId: Int?,
    @SerializedName("project_id") val projectId: Int?,
    val amount: Double,
    val method: String,
    val reference: String?,
    val notes: String?,
    @SerializedName("client_name") val clientName: String?,
    @SerializedName("project_title") val projectTitle: String?,
    @SerializedName("created_at") val createdAt: String?
)
