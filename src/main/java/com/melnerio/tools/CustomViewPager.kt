/*
 * Lets a ViewPager wrap its height to its first child. When the parent offers AT_MOST, that child
 * is measured with no height limit and its height becomes an exact spec. Other modes pass through
 * unchanged.
 */
package com.melnerio.tools

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec

        try {
            if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.AT_MOST) {
                val view = getChildAt(0)
                if (view != null) {
                    view.measure(
                        widthMeasureSpec,
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    // For example, a child that measures 300 px becomes EXACTLY 300, even if the
                    // parent offered up to 800.
                    heightSpec = View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.EXACTLY)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
