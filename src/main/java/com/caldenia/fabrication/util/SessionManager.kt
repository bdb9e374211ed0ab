/*
 * Keeps the login token, user details, server URL, cached site config and branding in one private
 * SharedPreferences file. Every write goes through apply(). logout() wipes everything and then
 * writes the server URL back, so isSetup() stays true while isLoggedIn() turns false. clearSetup()
 * also drops the URL.
 */
package com.caldenia.fabrication.util

import android.content.Context

class SessionManager(context: Context) {

    /**
     * All keys share this file, so any clear() removes session, setup and branding together.
     */
    private val prefs = context.getSharedPreferences("moto_session", Context.MODE_PRIVATE)

    fun saveToken(token: String) {
        prefs.edit().putString("token", token).apply()
    }

    fun getToken(): String? = prefs.getString("token", null)

    fun saveUser(id: Int, username: String, role: String) {
        prefs.edit()
            .putInt("user_id", id)
            .putString("username", username)
            .putString("role", role)
            .apply()
    }

    /**
     * Only the token counts here; the values stored by saveUser are not checked.
     */
    fun isLoggedIn(): Boolean = getToken() != null

    fun logout() {
        // The URL is read before the clear, because the clear would remove it.
        val url = getServerUrl()
        prefs.edit().clear().apply()
        if (url != null) saveServerUrl(url) // preserve server URL across logout
    }

    // ── Server URL ────────────────────────────────────────────────────────
    fun saveServerUrl(url: String) {
        prefs.edit().putString("server_url", url.trimEnd('/')).apply()
    }

    fun getServerUrl(): String? = prefs.getString("server_url", null)

    fun isSetup(): Boolean = getServerUrl() != null

    fun saveConfig(json: String) { prefs.edit().putString("site_config", json).apply() }
    fun getConfigJson(): String? = prefs.getString("site_config", null)

    fun getBusinessName(): String = prefs.getString("business_name", "Business") ?: "Business"
    fun getLogoUrl(): String? = prefs.getString("logo_url", null)
    fun getAccentColor(): String = prefs.getString("accent_color", "#E94560") ?: "#E94560"

    fun saveSiteConfig(name: String, logoUrl: String?, accentColor: String?) {
        prefs.edit()
            .putString("business_name", name)
            .putString("logo_url", logoUrl)
            .putString("accent_color", accentColor ?: "#E94560")
            .apply()
    }

    /**
     * Unlike logout(), this removes the server URL too, so isSetup() becomes false.
     */
    fun clearSetup() { prefs.edit().clear().apply() }
}
