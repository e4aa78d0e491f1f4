package app.handlers

import com.melnerio.ui.viewmodels.SmsViewModel

/**
 * Asks the screen's [SmsViewModel] for the text shown as the action bar title.
 */
internal suspend fun smsViewModelCoroutine(screen: BaseSmsActivity): Any? {
    val viewModel: SmsViewModel = screen.smsViewModel
    val smsId = screen.savedPhone
    // Throws when activity is null. The shown caller passes only a non-null number.
    return viewModel.getSmsDetails(screen.activity!!, smsId)
}
