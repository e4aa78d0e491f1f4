package app.handlers

import com.melnerio.ui.viewmodels.SmsViewModel

/**
 * Asks the screen's [SmsViewModel] for the text shown as the action bar title.
 */
internal suspend fun smsViewModelCoroutine(v: BaseSmsActivity): Any? {
    val viewModel: SmsViewModel = v.smsViewModel
    val smsId = v.savedPhone
    // Throws when activity is null. The shown caller passes only a non-null number.
    return viewModel.getSmsDetails(v.activity!!, smsId)
}
