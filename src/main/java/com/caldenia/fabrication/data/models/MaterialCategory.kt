/*
 * Category record whose id is null by default and whose texts default empty.
 */
package com.caldenia.fabrication.data.models

data class MaterialCategory(
    val id: Int? = null,
    val name: String = "",
    val description: String = ""
)
