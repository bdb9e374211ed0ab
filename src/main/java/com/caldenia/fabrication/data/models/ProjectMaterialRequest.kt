/*
 * Holds only the project id, material id and quantity, which Gson writes under snake_case keys.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

data class ProjectMaterialRequest(
    @SerializedName("project_id") val projectId: Int,
    @SerializedName("material_id") val materialId: Int,
    @SerializedName("quantity_used") val quantityUsed: Double
)
