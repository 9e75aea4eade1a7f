/*
 * Types into one field of the Conversion tab and compares all ten fields against what the fragment
 * writes back, reading them in the order of fields. It also checks that confirming reset sets them
 * all to zero.
 */
package com.zalvivik

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ConversionFragmentTest {
    private val fields = listOf(
        R.id.etRopani, R.id.etAnna, R.id.etPaisa, R.id.etDam, R.id.etBigha, R.id.etKatha,
        R.id.etDhur, R.id.etKanwa, R.id.etSqM, R.id.etSqFt
    )

    private fun View.values() = fields.map { findViewById<EditText>(it).text.toString() }

    @Test
    fun typingInOneFieldRewritesTheOtherGroups() {
        val screen = startMain().openTab(1).requireView()
        screen.findViewById<EditText>(R.id.etRopani).setText("1")
        // The untouched fields of the edited group stay as they were, so anna, paisa and dam are
        // still empty, while every other group is filled from the one ropani.
        assertEquals(listOf("1", "", "", "", "0", "1", "10", "0.75", "508.74", "5476"), screen.values())

        // The second entry overwrites what the first filled in, including the ropani group, which
        // becomes 0, 2, 3 and 2.75.
        screen.findViewById<EditText>(R.id.etSqFt).setText("1000")
        assertEquals(listOf("0", "2", "3", "2.75", "0", "0", "5", "7.79", "92.9", "1000"), screen.values())
    }

    @Test
    fun resetAsksAndYesSetsEveryFieldToZero() {
        val screen = startMain().openTab(1).requireView()
        screen.findViewById<EditText>(R.id.etBigha).setText("2")
        screen.findViewById<Button>(R.id.btReset).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the Yes click posted before the fields are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(List(fields.size) { "0" }, screen.values())
    }
}
