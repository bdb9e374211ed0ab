package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson uses the no-arg constructor and missing keys keep them.
 */
data class Client(
    val id: Int? = null,
    val name: String = "",
    @SerializedName("business_name") val businessName: String = "",
    val phone: String = "",
    val email: String = "",
    val address: String = "",
    val city: String = "",
    val state: String = "",
    val zip: String = ""
)
