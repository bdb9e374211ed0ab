package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/** Raw material in stock. */
data class Material(
    val id: Int? = null,
    val name: String = "",
    val description: String = "",
    val unit: String = "",
    @SerializedName("unit_cost") val unitCost: Double = 0.0,
    @SerializedName("quantity_in_stock") val quantityInStock: Double = 0.0,
    val supplier: String = "",
    @SerializedName("reorder_level") val reorderLevel: Double = 0.0,
    @SerializedName("category_id") val categoryId: Int? = null,
    @SerializedName("category_name") val categoryName: String? = null
)
