/*
 * Touch listener, shared through INSTANCE, that consumes each event while letting the parent
 * intercept touches again.
 */
package com.zalvivik.fragment

import android.view.MotionEvent
import android.view.View

class LambdaPlotterFrag : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(false)
        return true
    }

    companion object {
        val INSTANCE = LambdaPlotterFrag()
    }
}
