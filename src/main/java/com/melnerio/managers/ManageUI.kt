/*
 * Holds stateless helpers for dialogs, the keyboard, list sizing, a shake animation and one-time
 * on-boarding tips. customDialog is the core: it fills a custom alert layout from its arguments,
 * wires both buttons to one callback and shows the dialog unless the activity is finishing.
 * showDialog and showCustomMessages build on it. The companion exposes some helpers without an
 * instance, creating a fresh ManageUI where needed.
 */
package com.melnerio.managers

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.firebase.crashlytics.FirebaseCrashlytics

import com.melnerio.R

class ManageUI {
    /* Show alert dialog.
 *
 * Integer drawable: The drawable of the image or null if not image is needed.
 * Boolean progress: True for setting a progress bar.
 * Boolean buttonNoVisibility: True for making the No button invisible.
 * String buttonYesText: The text you want the No button to have instead of the default value.
 * fun onClick: Callback which is called when pressing either button.
 */
    fun customDialog(
        context: Activity,
        title: String?,
        description: String? = null,
        drawable: Int? = null,
        progress: Boolean = false,
        cancelable: Boolean = true,
        buttonNoVisibility: Boolean = false,
        buttonYesText: String? = null,
        buttonYesVisibility: Boolean = false,
        onClick: (Int) -> Unit = {}
    ): AlertDialog {

        // Views on view are filled in after the dialog is created. They are the same instances, so
        // these changes still show.
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        val inflater = context.layoutInflater
        val view = inflater.inflate(R.layout.view_alert_dialog, null)
        builder.setView(view)
        val dialog = builder.create()
        // A null title or description leaves the layout's own text; the description view only
        // becomes visible when a description is given.
        if (title != null) {
            val titleView = view.findViewById<View>(R.id.view_alert_dialog_text) as TextView
            titleView.text = title
        }
        if (description != null) {
            val tv2 = view.findViewById<View>(R.id.view_alert_dialog_text_below) as TextView
            tv2.text = description
            tv2.visibility = View.VISIBLE
        }
        if (drawable != null) {
            val imageView = view.findViewById<View>(R.id.view_alert_dialog_image) as ImageView
            imageView.setImageResource(drawable)
            imageView.visibility = View.VISIBLE
        }

        val flProgressDrawable = view.findViewById<View>(R.id.view_alert_fl) as ProgressBar

        if (progress) {
            flProgressDrawable.visibility = View.VISIBLE
        } else {
            flProgressDrawable.visibility = View.GONE
        }


        // Both buttons are looked up as nullable, so a layout without one of them is tolerated.
        // The no button passes 0 to the callback, the yes button 1.
        val btNo = view.findViewById<View>(R.id.view_alert_dialog_no) as Button?

        if (btNo != null) {
            btNo.setOnClickListener(AlertDialogButtonClickListener(dialog, onClick, 0))
        }
        if (btNo != null) {
            // A true buttonNoVisibility hides the no button; false shows it.
            if (buttonNoVisibility) {
                btNo.visibility = View.GONE
            } else {
                btNo.visibility = View.VISIBLE
            }
        }

        if (buttonYesText != null) {
            if (btNo != null) {
                btNo.text = buttonYesText
            }
        }
        val btYes = view.findViewById<View>(R.id.view_alert_dialog_yes) as Button?
        if (btYes != null) {
            btYes.setOnClickListener(AlertDialogButtonClickListener(dialog, onClick, 1))
        }
        if (btYes != null) {
            // A true buttonYesVisibility hides the yes button; false shows it.
            if (buttonYesVisibility) {
                btYes.visibility = View.GONE
            } else {
                btYes.visibility = View.VISIBLE
            }
        }
        // cancelable controls both back-button dismissal and dismissal by touching outside.
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)

        if (dialog.window != null) {
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Showing is skipped for a finishing activity, but the dialog is still returned so callers
        // can dismiss or update it.
        if (!context.isFinishing) {

            dialog.show()
        }
        return dialog
    }

    /** customDialog with the "no" button shown; onClick gets 1 for the "no" button, 2 for "yes". */
    fun showDialog(
        context: Activity,
        title: String?,
        description: String?,
        drawable: Int?,
        progress: Boolean,
        cancelable: Boolean,
        buttonYesText: String?,
        buttonYesVisibility: Boolean,
        onClick: ((Int) -> Any?)?
    ): AlertDialog = customDialog(
        context, title, description, drawable, progress, cancelable,
        false, buttonYesText, buttonYesVisibility
    ) { onClick?.invoke(it) }

    /**
     * Hides the soft keyboard for the window that owns token, passing no flags.
     */
    fun hideKeyboard(context: Context, token: IBinder) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(token, 0)
    }

    /**
     * Sets the list's height to the total height of all its rows plus one divider per row; a list
     * with no adapter is left unchanged. For example, three 40 px rows with a 2 px divider give
     * 126 px.
     */
    fun fitListHeight(listView: ListView) {
        val listAdapter = listView.adapter ?: return
        var totalHeight = 0
        for (i in 0 until listAdapter.count) {
            // Each row is built fresh from the adapter and measured with unspecified width and
            // height, which gives its natural size.
            val listItem: View = listAdapter.getView(i, null, listView)
            listItem.measure(0, 0)
            val listItemHeight = listItem.measuredHeight
            totalHeight += listItemHeight + listView.dividerHeight
        }
        val params: ViewGroup.LayoutParams = listView.layoutParams

        val listHeight = totalHeight
        params.height = listHeight
        listView.layoutParams = params
        listView.requestLayout()
    }

    /**
     * Moves the view from 10 px left to 10 px right and back. Each pass lasts 20 ms, and 5 repeats
     * give six passes, about 120 ms.
     */
    fun shakeView(view: View) {
        val amount = 10f
        val shakeAnimation =
            TranslateAnimation(-amount, amount, 0f, 0f) // Offset in pixels
        shakeAnimation.setDuration(20)
        shakeAnimation.setRepeatMode(Animation.REVERSE)
        shakeAnimation.setRepeatCount(5)
        view.startAnimation(shakeAnimation)
    }

    /**
     * Shows an on-boarding dialog once per preference file. "more_menu" uses its own file and
     * layout and is skipped when its resource flag is off; any other value uses the general tips
     * file and layout.
     */
    fun showOnBoardingTips(activity: Activity, onBoarding: String, rlDialpad: ViewGroup?) {
        val sharedPreferences: SharedPreferences
        val layoutResource: Int
        if (onBoarding == "more_menu") {
            if (!activity.resources.getBoolean(R.bool.show_more_menu_on_boarding)) {
                return
            } else {
                sharedPreferences = activity.getSharedPreferences("more_menu_on_boarding_tips", Context.MODE_PRIVATE)
                layoutResource = R.layout.dialog_on_boarding_more_menu
            }
        } else {
            sharedPreferences = activity.getSharedPreferences("on_boarding_tips", Context.MODE_PRIVATE)
            layoutResource = R.layout.dialog_on_boarding_tips
        }

        val onBoardingViewed = sharedPreferences.getBoolean("viewed", false)

        if (onBoardingViewed) {
            return
        }
        // The viewed flag is stored before the dialog shows, so the tips never appear again even
        // if the user leaves at once.
        sharedPreferences.edit().putBoolean("viewed", true).apply()

        val layout = rlDialpad
        val inflater = activity.layoutInflater
        // rlDialpad only supplies layout parameters and may be null; the view is not attached to
        // it.
        val contentView = inflater.inflate(layoutResource, layout, false)
        val alertDialog = Dialog(activity, android.R.style.Theme_Light_NoTitleBar)

        if (alertDialog.window != null) {
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // This must come before setContentView, since the framework only accepts window features
        // before content is set.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.setContentView(contentView)
        alertDialog.setCancelable(true)
        // For the dial pad under one particular short app name, the brand tips text is shown and
        // six other hints are hidden; these views must exist in that layout, or the !! throws.
        if (onBoarding == "dial_pad" && activity.getString(R.string.app_name_short) == "Vantor") {
            val ivTips = contentView.findViewById<View>(R.id.onBoardingTxtTips) as ImageView?
            val ivVoiceSpy = contentView.findViewById<View>(R.id.onBoardingTxtVoiceSpy) as ImageView?
            val ivText = contentView.findViewById<View>(R.id.onBoardingTxtText) as ImageView?
            val tvCall = contentView.findViewById<View>(R.id.onBoardingTxtCall) as TextView?
            val tvGraph = contentView.findViewById<View>(R.id.onBoardingTxtGraph) as TextView?
            val tvBrandTips = contentView.findViewById<View>(R.id.onBoardingTxtTellTips) as TextView?
            val ivProfile = contentView.findViewById<View>(R.id.onBoardingTxtProfile) as ImageView?
            tvBrandTips!!.visibility = View.VISIBLE

            ivTips!!.visibility = View.INVISIBLE
            ivVoiceSpy!!.visibility = View.INVISIBLE
            ivText!!.visibility = View.INVISIBLE
            tvCall!!.visibility = View.INVISIBLE
            tvGraph!!.visibility = View.INVISIBLE
            ivProfile!!.visibility = View.INVISIBLE
        }
        alertDialog.show()
        // Both layouts use the same rlTipsFull id, so both branches look up the same view; tapping
        // it dismisses the dialog, with 1 passed to the listener.
        val rlTips =
            if (layoutResource == R.layout.dialog_on_boarding_more_menu) {
                contentView.findViewById<View>(R.id.rlTipsFull) as ViewGroup?
            } else {
                contentView.findViewById<View>(R.id.rlTipsFull) as ViewGroup?
            }

        rlTips!!.setOnClickListener(
            DialogDismissClickListener(
                alertDialog,
                1
            )
        )
    }

    /**
     * Maps text to a message and image: exact matches for no internet or timeout, text containing
     * the blocked message, and anything else as a server error. The dialog hides its yes button.
     */
    fun showCustomMessages(text: String, errorMessage: String, errorCode: Int, activity: Activity) {
        val customMessage: String?
        val img: Int
        if (text == activity.getString(R.string.no_internet)) {
            customMessage = activity.getString(R.string.no_internet)
            img = R.drawable.error_disconnect
        } else if (text == activity.getString(R.string.network_error_timeout)) {
            customMessage = activity.getString(R.string.network_error_timeout)
            img = R.drawable.error_disconnect
        } else if (text.contains(activity.getString(R.string.error_blocked))) {
            customMessage = activity.getString(R.string.error_blocked)
            img = R.drawable.error_warning
        } else {
            customMessage = activity.getString(R.string.server_error)
            img = R.drawable.error_warning
        }
        customDialog(activity, customMessage, progress = false, drawable = img, buttonYesVisibility = true)

        // Only an errorCode of 0 is reported to Crashlytics, as an exception carrying
        // errorMessage.
        if (errorCode == 0) {
            FirebaseCrashlytics.getInstance().recordException(Exception(errorMessage))
        }
    }

    companion object {
        /** showDialog in the form callers write with its default-arguments mask, which it ignores. */
        fun showDialog(
            ui: ManageUI,
            context: Activity,
            title: String?,
            description: String?,
            drawable: Int?,
            progress: Boolean,
            cancelable: Boolean,
            buttonYesText: String?,
            buttonYesVisibility: Boolean,
            onClick: ((Int) -> Any?)?,
            mask: Int
        ) = ui.showDialog(
            context, title, description, drawable, progress, cancelable,
            buttonYesText, buttonYesVisibility, onClick
        )

        /**
         * Each call makes a new ManageUI, which holds no state.
         */
        fun hideKeyboard(context: Context, token: IBinder) = ManageUI().hideKeyboard(context, token)

        fun shakeView(view: View) = ManageUI().shakeView(view)
    }
}
