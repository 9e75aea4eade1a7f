/*
 * Presses back three times on the main screen to check that only a second press within two seconds
 * of the one before finishes it.
 */
package com.zalvivik

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        val main = startMain()
        main.onBackPressed()
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)

        // MainActivity reads the wall clock, which Robolectric does not advance.
        Thread.sleep(2100)
        // Coming more than two seconds after the first press, this one counts as a new first
        // press.
        main.onBackPressed()
        assertFalse(main.isFinishing)

        // Within two seconds of the last press, this one finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
