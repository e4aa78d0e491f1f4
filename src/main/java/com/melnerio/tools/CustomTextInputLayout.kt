/*
 * Extends Material's TextInputLayout and passes both overrides straight to super. The constructor
 * throws if it is given a null context.
 */
package com.melnerio.tools

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

class CustomTextInputLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet?
) : TextInputLayout(
    context!!, attrs
) {
    override fun setHint(text: CharSequence?) {
        super.setHint(text)
    }

    override fun setErrorEnabled(enabled: Boolean) {
        super.setErrorEnabled(enabled)
    }
}
