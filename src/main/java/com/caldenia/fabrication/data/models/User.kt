/*
 * Carries a user's numeric id, username and role as immutable values.
 */
package com.caldenia.fabrication.data.models

data class User(
    val id: Int,
    val username: String,
    val role: String
)
