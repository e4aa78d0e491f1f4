/*
 * Suspending extension on Useful that shows a dialog through ManageUI with localized cancel and OK
 * labels.
 */
package app.di

import android.app.Activity
import android.content.Context
import com.melnerio.R
import com.melnerio.managers.ManageUI

suspend fun Useful.showErrorDialog(context: Context) {
    // The context must be an Activity, or this cast throws ClassCastException.
    val activity = context as Activity
    val cancelLabel = context.getString(R.string.label_cancel)
    val okLabel = context.getString(R.string.label_ok)
    ManageUI.showDialog(manageUI, activity, cancelLabel, okLabel, null, false, false, null, true, null, 30706)
}
