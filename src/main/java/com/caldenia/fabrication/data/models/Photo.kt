/*
 * A project photo as Gson reads it from JSON.
 */
package com.caldenia.fabrication.data.models

import com.google.gson.annotations.SerializedName

/**
 * isGallery is kept as an Int, not a Boolean.
 */
data class Photo(
    val id: Int,
    @SerializedName("project_id") val projectId: Int,
    val filename: String,
    val caption: String?,
    @SerializedName("is_gallery") val isGallery: Int,
    @SerializedName("uploaded_at") val uploadedAt: String?
)
