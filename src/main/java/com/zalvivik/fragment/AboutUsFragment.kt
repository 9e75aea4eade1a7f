package com.zalvivik.fragment

import androidx.fragment.app.Fragment
import com.zalvivik.R

/**
 * Shows a few lines about the app in the custom-font text view.
 */
class AboutUsFragment : Fragment(R.layout.about_frg)
