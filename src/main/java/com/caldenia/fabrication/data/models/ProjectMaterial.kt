/*
 * Describes one material used on a project, with Gson mapping its snake_case keys onto the fields.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/**
 * Nothing has a default; only name, unit and unit cost may be null.
 */
data class ProjectMaterial(
    val id: Int,
    @SerializedName("project_id") val projectId: Int,
    @SerializedName("material_id") val materialId: Int,
    @SerializedName("quantity_used") val quantityUsed: Double,
    val cost: Double,
    val name: String?,
    val unit: String?,
    @SerializedName("unit_cost") val unitCost: Double?
)
