/*
 * Taps points onto the Plotter tab, drawing after each tap, and checks the toasts it shows when a
 * figure closes, when a closed figure is tapped again and when a figure passes twenty sides.
 */
package com.zalvivik

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

// The plotter measures its label text, which takes real graphics.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlotterFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own main screen with an
     * empty plotter.
     */
    private val plotter: View = startMain().openTab(4).requireView()

    /** One tap, then a draw, where the plotter checks whether the figure is closed. */
    private fun tap(x: Float, y: Float) {
        plotter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        plotter.draw(Canvas(Bitmap.createBitmap(960, 1410, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun tapNearTheFirstPointClosesTheFigure() {
        tap(100f, 100f)
        tap(700f, 100f)
        tap(400f, 900f)
        // This tap lies about 6.4 px from the first one, close enough to close the three-point
        // figure.
        tap(105f, 104f)
        assertEquals("Polygon (Triangle) Complete ! Now ENTER Lengths ", ShadowToast.getTextOfLatestToast())
        // Once the figure is closed, a further tap only shows this toast.
        tap(500f, 500f)
        assertEquals("Figure is already completed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moreThanTwentySidesStartsOver() {
        // 21 points along y = 300, with x from 100 to 900 in steps of 40, give 20 sides and no
        // toast.
        for (i in 0..20) tap(100f + 40 * i, 300f)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        // This 22nd point would add a 21st side.
        tap(100f, 900f)
        assertEquals("You can have maximum 20 sides !\nTry Again", ShadowToast.getTextOfLatestToast())
    }
}
