/*
 * Hosts the app's main screen: a bottom bar whose tabs each swap a new fragment into the
 * mainScroll container. onCreate inflates the layout, stores the bar in mBottomBar, restyles every
 * tab and then registers the tab listener; both helpers read mBottomBar, so they must run after it
 * is assigned. Leaving the screen takes two back presses in quick succession, tracked through the
 * pressedBack timestamp.
 */
package com.zalvivik.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

import com.zalvivik.R
import com.zalvivik.fragment.AboutUsFragment
import com.zalvivik.fragment.ConversionFragment
import com.zalvivik.fragment.HomeFragment
import com.zalvivik.fragment.PlotterFragment
import com.zalvivik.fragment.PreferenceFragment
import com.roughike.bottombar.BottomBar
import com.roughike.bottombar.OnTabSelectListener

class MainActivity : AppCompatActivity() {

    /**
     * Time of the last back press in ms; it starts at 0, so the first press can never exit.
     */
    private var pressedBack: Long = 0

    /**
     * Window in ms within which a second back press exits.
     */
    private val timeDelay = 2000

    private var mBottomBar: BottomBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        mBottomBar = findViewById(R.id.bottomBar)
        bottomBarSetup()
        bottomBarClick()
    }

    // A second back press within timeDelay ms exits; otherwise only a hint is shown
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Example: a press at 10000 stores 10000; a press at 11500 exits because 12000 > 11500,
        // while a press at 12500 shows the hint again.
        if (pressedBack + timeDelay > System.currentTimeMillis()) {
            super.onBackPressed()
        } else Toast.makeText(baseContext, "Press once again to exit!", Toast.LENGTH_SHORT)
            .show()
        // Updated on every press, so a late second press opens a new window instead of exiting.
        pressedBack = System.currentTimeMillis()
    }

    private fun bottomBarSetup() {
        // mBottomBar is dereferenced with !!, so this throws if the layout has no bottomBar view.
        for (i in 0 until mBottomBar!!.tabCount) {
            val tab = mBottomBar!!.getTabAtPosition(i)
            tab.gravity = Gravity.CENTER

            val iconView = tab.findViewById<View>(R.id.bb_bottom_bar_icon)
            // Side padding is set to zero and the bottom padding copies the top, so the icon is
            // vertically symmetric.
            iconView.setPadding(0, iconView.paddingTop, 0, iconView.paddingTop)
            val titleView = tab.findViewById<View>(R.id.bb_bottom_bar_title)
            // Titles are shown on all tabs, including unselected ones.
            titleView.visibility = View.VISIBLE
        }
    }

    private fun bottomBarClick() {
        mBottomBar?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelected(@IdRes tabId: Int) {
                // Each branch discards the current fragment and creates a fresh instance; a tab id
                // that matches no branch changes nothing.
                when (tabId) {
                    R.id.nav_home -> {
                        val manager = supportFragmentManager
                        val transaction = manager.beginTransaction()
                        // No back-stack entry is added, so back presses never step through earlier
                        // tabs.
                        transaction.replace(R.id.mainScroll, HomeFragment())
                        transaction.commit()
                    }
                    R.id.nav_conversion -> {
                        val manager = supportFragmentManager
                        val transaction = manager.beginTransaction()
                        transaction.replace(R.id.mainScroll, ConversionFragment())
                        transaction.commit()
                    }
                    R.id.nav_about -> {
                        val manager = supportFragmentManager
                        val transaction = manager.beginTransaction()
                        transaction.replace(R.id.mainScroll, AboutUsFragment())
                        transaction.commit()
                    }
                    R.id.nav_pref -> {
                        val manager = supportFragmentManager
                        val transaction = manager.beginTransaction()
                        transaction.replace(R.id.mainScroll, PreferenceFragment())
                        transaction.commit()
                    }
                    R.id.nav_plotter -> {
                        val manager = supportFragmentManager
                        val transaction = manager.beginTransaction()
                        transaction.replace(R.id.mainScroll, PlotterFragment())
                        transaction.commit()
                    }
                }
            }
        })
    }
}
