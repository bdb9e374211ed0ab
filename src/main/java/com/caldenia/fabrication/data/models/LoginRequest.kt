/*
 * Holds the username and password that make up a login request body.
 */
package com.caldenia.fabrication.data.models

data class LoginRequest(
    val username: String,
    val password: String
)
