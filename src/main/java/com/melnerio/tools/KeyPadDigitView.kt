package com.melnerio.tools

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.TextView
import com.melnerio.R

class KeyPadDigitView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    var bigText: String? = null
    var smallText: String? = null
    val pressOverlay: RelativeLayout?

    init {
        // Indexes 0 and 1 follow the order of R.styleable.KeyPadDigitView: big text, then small
        // text. The TypedArray is recycled before inflation and must not be read afterwards.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyPadDigitView, 0, 0)
        bigText = typedArray.getString(0)
        smallText = typedArray.getString(1)
        typedArray.recycle()
        inflate(getContext(), R.layout.keypad_digit_layout, this)
        pressOverlay = findViewById<RelativeLayout>(R.id.numberPressOverlay)
        val firstDigitView = findViewById<TextView>(R.id.firstDigitText)
        val secondDigitView = findViewById<TextView>(R.id.secondDigitText)
        firstDigitView.setText(bigText)
        secondDigitView.setText(smallText)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The result of super is ignored. Returning true on ACTION_DOWN keeps the rest of the
        // gesture coming here. Up and cancel hide the overlay; other actions return false and
        // leave it as it is.
        super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressOverlay!!.visibility = VISIBLE
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pressOverlay!!.visibility = GONE
                return true
            }
        }
        return false
    }
}
