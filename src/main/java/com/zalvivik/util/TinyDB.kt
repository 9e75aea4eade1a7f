package com.zalvivik.util

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Reads the options from the app's default SharedPreferences, the store that PreferenceFragment
 * writes. A missing key reads as "" or false.
 */
class TinyDB(appContext: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(appContext)

    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)
}
