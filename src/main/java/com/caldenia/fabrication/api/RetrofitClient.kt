package com.caldenia.fabrication.api

import android.content.Context

import com.caldenia.fabrication.util.SessionManager

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private var apiService: ApiService? = null
    private var currentBaseUrl: String? = null

    /**
     * Returns a Retrofit ApiService singleton.
     * If the base URL changes, the instance is rebuilt.
     * The base URL is the stored server URL followed by "/api/".
     */
    fun getApi(context: Context): ApiService {
        // The application context is used so the cached client never holds an Activity.
        val session = SessionManager(context.applicationContext)
        // Falls back when no server URL is stored. Retrofit needs the trailing slash so relative
        // paths resolve under "/api/".
        val baseUrl = (session.getServerUrl() ?: "https://example.com") + "/api/"

        // The server URL is re-read on each call, and the client is rebuilt whenever it changes.
        if (apiService == null || currentBaseUrl != baseUrl) {
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.HEADERS
                // HEADERS level logs request lines and headers but no bodies, so neither the
                // password nor the returned token is logged; the bearer token is masked.
                redactHeader("Authorization")
            }

            // Auth runs before logging, so the logged request already has the header, which is
            // then redacted.
            val client = OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor(context.applicationContext))
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

            apiService = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)

            currentBaseUrl = baseUrl
        }

        return apiService!!
    }

    /** Forces the client to rebuild on next use */
    fun reset() {
        apiService = null
        currentBaseUrl = null
    }
}
