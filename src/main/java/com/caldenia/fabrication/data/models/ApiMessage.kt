package com.caldenia.fabrication.data.models

/**
 * The server's plain answer to a create, update or delete call.
 */
data class ApiMessage(
    val message: String = ""
)
