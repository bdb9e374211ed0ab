/*
 * Pairs a token string with a User, and neither may be null.
 */
package com.caldenia.fabrication.data.models

data class LoginResponse(
    val token: String,
    val user: User
)
