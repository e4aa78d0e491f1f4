package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.LiveDataScope
import app.contacts.ContactRepository
import com.melnerio.ui.viewmodels.SettingsViewModel
import java.util.Locale

class SettingsLocaleTask(
    val viewModel: SettingsViewModel,
    val context: Context
) {
    suspend fun run(call: LiveDataScope<Any?>) {
        // Uppercasing uses the root locale, so the device's language changes no letter before
        // the lookup.
        val countryCode = viewModel.repository.findCountryCode(
            ContactRepository.getDefaultCountry(context)
                .uppercase(Locale.ROOT)
        )
        call.emit(countryCode)
    }
}
