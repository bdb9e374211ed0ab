/*
 * Holds one project as Gson maps it to and from snake_case JSON keys, with costs as doubles and
 * dates kept as unparsed strings.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and fields missing from the
 * JSON keep these values; a new project starts with no id and status "quote".
 */
data class Project(
    val id: Int? = null,
    @SerializedName("client_id") val clientId: Int? = null,
    val title: String = "",
    val description: String = "",
    val status: String = "quote",
    val address: String = "",
    @SerializedName("total_cost") val totalCost: Double = 0.0,
    @SerializedName("materials_cost") val materialsCost: Double = 0.0,
    @SerializedName("labor_cost") val laborCost: Double = 0.0,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("client_name") val clientName: String? = null,
    @SerializedName("business_name") val businessName: String? = null,
    @SerializedName("created_at") val createdAt: String? = null
)
