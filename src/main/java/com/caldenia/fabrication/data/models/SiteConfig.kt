/*
 * Holds the business identity, contact details, hours, theme colors and API base URL, each read
 * from the snake_case JSON key named in its SerializedName annotation.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson uses it, and
 * any key missing from the JSON keeps its default here.
 */
data class SiteConfig(
    @SerializedName("business_name") val businessName: String = "",
    @SerializedName("business_tagline") val businessTagline: String = "",
    @SerializedName("business_description") val businessDescription: String = "",
    @SerializedName("logo_url") val logoUrl: String? = null,
    @SerializedName("contact_phone") val contactPhone: String = "",
    @SerializedName("contact_email") val contactEmail: String = "",
    @SerializedName("contact_address") val contactAddress: String = "",
    @SerializedName("contact_city") val contactCity: String = "",
    @SerializedName("contact_state") val contactState: String = "",
    @SerializedName("contact_zip") val contactZip: String = "",
    @SerializedName("business_hours") val businessHours: String = "",
    @SerializedName("primary_color") val primaryColor: String = "#1A1A2E",
    @SerializedName("accent_color") val accentColor: String = "#E94560",
    @SerializedName("dark_color") val darkColor: String = "#16213E",
    @SerializedName("api_base_url") val apiBaseUrl: String = ""
)
