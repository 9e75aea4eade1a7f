/*
 * Starts from the manifest's launch intent and builds SplashActivity. It then advances the main
 * looper by three seconds so the splash starts MainActivity, builds MainActivity from that same
 * intent and taps each bottom-bar tab in order. After each step, screen() draws the window's decor
 * view into a bitmap, which takes the native graphics mode set on the class. The second test shows
 * that a splash torn down before its delay ends starts nothing.
 */
package com.zalvivik

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.roughike.bottombar.BottomBar
import com.zalvivik.activity.MainActivity
import com.zalvivik.activity.SplashActivity
import com.zalvivik.fragment.AboutUsFragment
import com.zalvivik.fragment.ConversionFragment
import com.zalvivik.fragment.HomeFragment
import com.zalvivik.fragment.PlotterFragment
import com.zalvivik.fragment.PreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start: runs the app as a user starts it, from the launcher activity of the manifest through
 * the splash to the main screen, taps every tab and writes a picture of each screen into
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun splashOpensMainScreenAndEveryTabShowsItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The manifest's launcher entry must be the splash, not the main screen.
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertTrue(splash.window.hasFeature(Window.FEATURE_NO_TITLE))
        // FLAG_FULLSCREEN is one bit of the flags word, so masking with it and comparing with zero
        // tests only that bit.
        assertTrue(splash.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertNotNull(splash.findViewById<ImageView>(R.id.image).drawable)
        screen(splash, "splash")
        // Runs every task posted to the main looper with a delay of up to three seconds, and the
        // splash's hand-off to MainActivity must fall within that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // This is the intent of the activity the splash started, or null if it started none.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // Building MainActivity from the captured intent keeps whatever the splash put in it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Home shows before any tap because the bar calls its listener with the selected first tab
        // as soon as the listener is set.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.mainScroll) is HomeFragment)
        val bar = main.findViewById<BottomBar>(R.id.bottomBar)
        // The order must match the tabs in the bar's XML, since index i is both the tab position
        // and the position of the screen expected there.
        val screens = listOf(
            "Home" to HomeFragment::class.java, "Conversion" to ConversionFragment::class.java,
            "About" to AboutUsFragment::class.java, "Preferences" to PreferenceFragment::class.java,
            "Plotter" to PlotterFragment::class.java
        )
        assertEquals(screens.size, bar.tabCount)
        for ((i, screen) in screens.withIndex()) {
            val tab = bar.getTabAtPosition(i)
            val title = tab.findViewById<TextView>(R.id.bb_bottom_bar_title)
            assertEquals(screen.first, title.text.toString())
            assertEquals(View.VISIBLE, title.visibility)
            assertNotNull(tab.findViewById<ImageView>(R.id.bb_bottom_bar_icon).drawable)
            assertEquals(screen.second, main.openTab(i).javaClass)
            screen(main, screen.first)
        }
    }

    @Test
    fun splashClosedEarlyOpensNothing() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Pause, stop and destroy all run before the looper advances, so whatever the splash
        // posted must not start anything after this.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    private fun screen(activity: Activity, name: String) {
        val view = activity.window.decorView
        // createBitmap throws if the decor view has not been laid out to a nonzero width and
        // height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        // Each file is named after its screen and is overwritten on every run. PNG is lossless, so
        // the quality argument of 100 changes nothing.
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
