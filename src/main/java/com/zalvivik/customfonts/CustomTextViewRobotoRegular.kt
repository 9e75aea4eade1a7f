/*
 * A TextView that applies the Roboto Regular asset font in every constructor. Each constructor
 * forces its nullable Context with !!, so a null context throws before init runs.
 */
package com.zalvivik.customfonts

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class CustomTextViewRobotoRegular : AppCompatTextView {
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!, attrs, defStyle
    ) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context!!, attrs
    ) {
        init()
    }

    constructor(context: Context?) : super(context!!) {
        init()
    }

    // The asset font is not loaded in the layout editor preview
    private fun init() {
        // A new Typeface is loaded from assets for each view instance.
        if (!isInEditMode) typeface = Typeface.createFromAsset(
            context.assets, "fonts/Roboto-Regular.ttf"
        )
    }
}
