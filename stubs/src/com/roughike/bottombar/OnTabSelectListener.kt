// Stand-in for the BottomBar library (com.roughike.bottombar), which no registry serves: the
// listener that BottomBar calls with the id of the selected tab.
package com.roughike.bottombar

import androidx.annotation.IdRes

interface OnTabSelectListener {
    fun onTabSelected(@IdRes tabId: Int)
}
