package com.caldenia.fabrication.data.repository

import android.content.Context

import com.caldenia.fabrication.api.ApiService
import com.caldenia.fabrication.api.RetrofitClient

/**
 * Hands the view models the ApiService of RetrofitClient, for the server URL stored at the time.
 */
class Repository(private val context: Context) {
    val api: ApiService get() = RetrofitClient.getApi(context)
}
