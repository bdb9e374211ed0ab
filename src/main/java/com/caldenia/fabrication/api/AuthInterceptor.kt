package com.caldenia.fabrication.api

import android.content.Context

import com.caldenia.fabrication.util.SessionManager

import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor — automatically adds the Authorization header
 * to every request if the user is logged in.
 */
class AuthInterceptor(context: Context) : Interceptor {
    /**
     * Read on every request, so a new or cleared token applies without rebuilding the client.
     */
    private val session = SessionManager(context)

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()
        // Without a token the request goes out unchanged, with no Authorization header.
        session.getToken()?.let { token ->
            builder.addHeader("Authorization", "Bearer $token")
        }
        return chain.proceed(builder.build())
    }
}
