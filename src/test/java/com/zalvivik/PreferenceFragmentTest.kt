/*
 * Sets two options through the Preferences tab's own preference objects, then opens Home and
 * counts its texts to check that Home built its screen from the saved values.
 */
package com.zalvivik

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import com.zalvivik.fragment.PreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceFragmentTest {

    @Test
    fun homeReadsWhatThePreferencesScreenSaved() {
        val main = startMain()
        val preferences = main.openTab(3) as PreferenceFragment
        // Setting text or value through the preference stores it in the default SharedPreferences,
        // which TinyDB reads.
        preferences.findPreference<EditTextPreference>("num")!!.text = "2"
        preferences.findPreference<ListPreference>("unit")!!.value = "1"

        val blocks = main.openTab(0).requireView().findViewById<RelativeLayout>(R.id.parentRelative)
        val texts = (0 until blocks.childCount).map { blocks.getChildAt(it) }.filterIsInstance<TextView>()
        assertEquals(2, texts.count { it.text.startsWith("Triangle # ") })
        // EditTexts are TextViews too, but their text is empty, so only the labels count. Three
        // sides in each of two blocks give six ft. and six in.
        assertEquals(6, texts.count { it.text.toString() == "ft." })
        assertEquals(6, texts.count { it.text.toString() == "in." })
    }
}
