/*
 * Persists a more-menu response. Items are sorted with MoreMenuComparator. An item of type "MR" is
 * stored separately and sets has_mr, while the rest are saved as more_menu_list. Their
 * notification counts are summed, possibly plus one, and written as total_notifications on an
 * IO-dispatcher coroutine, after which MainRandomCountPostCoroutine is launched in the view
 * model's scope. A null array is only logged.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.di.SharedPreferencesWriter
import com.google.gson.Gson
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.managers.MoreMenuComparator
import com.melnerio.model.MoreMenuClass
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.ui.viewmodels.MainActivityViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MoreMenuSaver(
    private val context: Context,
    private val viewModel: MainActivityViewModel,
    private val methodName: String,
) {
    suspend fun run(moreMenuClasses: Array<MoreMenuClass>?) {
        if (moreMenuClasses != null) {
            val manageMoreMenu = viewModel.moreMenuManager
            // Sorting happens before the split, so more_menu_list keeps comparator order.
            val array = moreMenuClasses.sortedWith(MoreMenuComparator()).toTypedArray()
            val preferences = manageMoreMenu.moreMenuPreferences
            var moreMenuList: Array<MoreMenuClass> = emptyArray<MoreMenuClass>()
            for (menuItem in array) {
                // Each "MR" item overwrites recharge_menu_item, so with several such items the
                // last in sorted order is kept. "MR" items never enter the notification total.
                if (menuItem.type == "MR") {
                    manageMoreMenu.settingsPreferences
                        .edit()
                        .putBoolean("has_mr", true)
                        .apply()
                    preferences
                        .edit()
                        .putString("recharge_menu_item", Gson().toJson(menuItem))
                        .apply()
                } else {
                    // Using += on an array builds a new array each time, copying the previous
                    // items into it.
                    moreMenuList += menuItem
                }
            }
            preferences
                .edit()
                .putString("more_menu_list", Gson().toJson(moreMenuList))
                .apply()
            var notificationsRunningTotal = 0
            for (menuItem in moreMenuList) {
                notificationsRunningTotal += menuItem.notification
                // With several "reviewPopUp" items, showRate_url holds the url of the last one.
                if (menuItem.popup != null && menuItem.popup == "reviewPopUp") {
                    context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                        .edit()
                        .putString("showRate_url", menuItem.url)
                        .apply()
                }
            }
            // The offline calling notice counts as one more notification until it has been shown
            val predicate =
                ManageOfflineCalls.hasTelephony(context) &&
                        !context.getSharedPreferences("offline_calling", Context.MODE_PRIVATE)
                            .getBoolean("notification_displayed", false)
            // Example: items with notifications 2 and 3, on a telephony device whose notice has
            // not yet been displayed, give 2 + 3 + 1 = 6.
            val lastMoreMenuNotification = if (predicate) notificationsRunningTotal + 1 else notificationsRunningTotal
            val writer = Dispatchers.IO
            // This fresh scope on Dispatchers.IO is independent of the view model's scope, so the
            // write is not cancelled along with it.
            val scope = CoroutineScope(writer)
            val task = SharedPreferencesWriter(context, "more_menu", lastMoreMenuNotification, "total_notifications", null)
            scope.launch {
                task.invoke(this, null)
            }
            viewModel.viewModelScope.launch {
                MainRandomCountPostCoroutine(viewModel, null).invoke(this, null)
            }
            val logger = viewModel.logger
            logger.writeLog(
                context, ApiCallsRef::class.java, "Api method called " + methodName + "."
            )
            return
        }
        // Reached only when moreMenuClasses is null, in which case nothing is stored.
        val logger = viewModel.logger
        val text = "OnError called for method " + methodName + ", moreMenuClasses is NULL"
        logger.writeLog(
            context, ApiCallsRef::class.java, text
        )
    }

}
