/*
 * Implements (CustomButton) -> Unit, so an instance can be passed as a button callback.
 */
package com.melnerio.managers

import com.melnerio.model.CustomButton

class CustomButtonCallback : (CustomButton) -> Unit {
    override fun invoke(button: CustomButton) {
    }
}
