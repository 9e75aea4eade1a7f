package com.zalvivik

import android.os.Looper
import androidx.fragment.app.Fragment
import com.roughike.bottombar.BottomBar
import com.zalvivik.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Taps the tab at position on the bottom bar and returns the screen that it put in mainScroll. */
fun MainActivity.openTab(position: Int): Fragment {
    findViewById<BottomBar>(R.id.bottomBar).getTabAtPosition(position).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return supportFragmentManager.findFragmentById(R.id.mainScroll)!!
}
