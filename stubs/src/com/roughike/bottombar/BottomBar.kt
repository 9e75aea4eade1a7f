// Stand-in for the BottomBar library (com.roughike.bottombar), which no registry serves: a row of
// tabs read from the XML resource named by bb_tabXmlResource (one <tab> each with id, icon and
// title). A tap selects a tab and calls the listener with its id; setting the listener calls it at
// once with the selected tab.
package com.roughike.bottombar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.xmlpull.v1.XmlPullParser

class BottomBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val tabIds = ArrayList<Int>()
    private var selected = 0
    private var listener: OnTabSelectListener? = null

    val tabCount: Int
        get() = childCount

    init {
        val styled = context.obtainStyledAttributes(attrs, R.styleable.BottomBar)
        val parser = resources.getXml(styled.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0))
        styled.recycle()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "tab") addTab(
                parser.getAttributeResourceValue(null, "id", 0),
                parser.getAttributeResourceValue(null, "icon", 0),
                resources.getString(parser.getAttributeResourceValue(null, "title", 0))
            )
        }
        select(0)
    }

    private fun addTab(id: Int, icon: Int, title: String) {
        val tab = LinearLayout(context)
        tab.orientation = VERTICAL
        tab.gravity = Gravity.CENTER_HORIZONTAL
        val iconView = ImageView(context)
        iconView.id = R.id.bb_bottom_bar_icon
        iconView.setImageResource(icon)
        iconView.setPadding(8, 8, 8, 0)
        tab.addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f))
        val titleView = TextView(context)
        titleView.id = R.id.bb_bottom_bar_title
        titleView.text = title
        titleView.textSize = 10f
        titleView.setTextColor(Color.WHITE)
        tab.addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val index = childCount
        tab.setOnClickListener { select(index); listener?.onTabSelected(id) }
        tabIds.add(id)
        addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    // The selected tab is drawn opaque, the others faded.
    private fun select(index: Int) {
        selected = index
        for (i in 0 until childCount) getChildAt(i).alpha = if (i == index) 1f else 0.5f
    }

    fun getTabAtPosition(position: Int): LinearLayout = getChildAt(position) as LinearLayout

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.listener = listener
        listener.onTabSelected(tabIds[selected])
    }
}
