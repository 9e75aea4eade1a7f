package com.zalvivik.fragment

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.zalvivik.R

/**
 * Sets the options that HomeFragment reads through TinyDB: "num", "unit", "checkAll" and "gps".
 */
class PreferenceFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }
}
