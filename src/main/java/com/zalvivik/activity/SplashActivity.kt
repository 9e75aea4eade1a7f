/*
 * Shows a full-screen splash for three seconds and then opens MainActivity. A CountDownTimer
 * started from onCreate drives the switch, and its onFinish launches the main screen and finishes
 * the splash. onDestroy cancels the timer, so closing the splash early prevents the later
 * navigation.
 */
package com.zalvivik.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Window
import android.view.WindowManager

import com.zalvivik.R

class SplashActivity : Activity() {
    private lateinit var mTimer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.splash_activity)

        init()
    }

    // Shows the splash for three seconds, then opens the main screen
    private fun init() {
        // 3000 ms total with 1000 ms ticks; the ticks do nothing.
        mTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                navigate()
                // Finishing removes the splash, so back from the main screen does not return here.
                finish()
            }
        }
        mTimer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimer.cancel()
    }

    private fun navigate() {
        try {
            // The returned info is unused; a missing package is only logged, and navigation still
            // happens.
            packageManager.getPackageInfo("com.zalvivik", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        startActivity(Intent(this, MainActivity::class.java))
    }
}
