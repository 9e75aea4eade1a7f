/*
 * Opens the About tab on a freshly started main screen and checks that the first child of its root
 * shows the app text in the Roboto font loaded from assets.
 */
package com.zalvivik

import android.graphics.Typeface
import android.view.ViewGroup
import com.zalvivik.customfonts.CustomTextViewRobotoRegular
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutUsFragmentTest {

    @Test
    fun aboutShowsItsTextInTheAssetFont() {
        // Tab 2 is About, and the casts fail unless its root is a ViewGroup whose first child is
        // the custom text view.
        val text = (startMain().openTab(2).requireView() as ViewGroup).getChildAt(0) as CustomTextViewRobotoRegular
        assertTrue(text.text.contains("Plotter"))
        assertEquals(Typeface.createFromAsset(text.context.assets, "fonts/Roboto-Regular.ttf"), text.typeface)
    }
}
