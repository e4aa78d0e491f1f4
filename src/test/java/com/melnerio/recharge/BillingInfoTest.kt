/*
 * Checks the billing form's country and state pickers against the backend's country list, and the
 * Room query that returns countries with their states. The form loads four countries in
 * alphabetical order. Typing a partial name clears an error already shown but picks no country in
 * the view model. A full name that has states fills the state picker and shows its layout, and a
 * country without states hides the layout again. The second test reads the same stored data
 * directly through CursorQueryTask.
 */
package com.melnerio.recharge

import android.view.View
import android.widget.AutoCompleteTextView
import androidx.room.RoomSQLiteQuery
import app.contacts.AppDatabase
import app.contacts.ContactRepository
import app.contacts.CursorQueryTask
import app.di.AppComponent
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.App
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.model.CountriesAndStates
import com.melnerio.ui.BillingInfoActivity
import com.melnerio.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingInfoTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun countriesComeFromTheBackendAndAKnownCountryShowsItsStates() {
        val form = Robolectric.buildActivity(BillingInfoActivity::class.java).setup().get()
        val country = form.findViewById<AutoCompleteTextView>(R.id.billing_country_input)
        // The countries arrive asynchronously, so the test waits until the adapter holds all four.
        waitFor { country.adapter?.count == 4 }
        assertEquals(listOf("Canada", "Germany", "United Kingdom", "United States"), form.countryList.map { it?.countryName })
        val stateLayout = form.findViewById<View>(R.id.billing_state_layout)
        val states = form.findViewById<AutoCompleteTextView>(R.id.billing_state_input)

        // The error is set first, so the next step can prove that editing the field clears it.
        form.findViewById<TextInputLayout>(R.id.billing_country_layout).error = "Choose a country"
        country.setText("United")
        assertNull(form.findViewById<TextInputLayout>(R.id.billing_country_layout).error)
        // A partial name leaves the view model's country null, so no state list is loaded for it.
        assertEquals(null, form.viewModel().country.value)
        country.setText("United States")
        waitFor { states.adapter?.count == 3 }
        assertEquals(View.VISIBLE, stateLayout.visibility)
        assertEquals(listOf("California", "New York", "Texas"), form.stateNames)

        country.setText("Germany")
        // Germany brings no states, so the state layout goes back to GONE.
        waitFor { stateLayout.visibility == View.GONE }
        assertEquals(View.GONE, stateLayout.visibility)
    }

    @Test
    fun theCountriesWithTheirStatesComeBackWithTheStates() {
        val form = Robolectric.buildActivity(BillingInfoActivity::class.java).setup().get()
        waitFor { form.findViewById<AutoCompleteTextView>(R.id.billing_country_input).adapter?.count == 4 }
        val repository = ((form.application as App).generatedComponent() as AppComponent).contactRepository.get() as ContactRepository
        // The 0 is the number of bind arguments, and this query has none.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM countries_data ORDER BY countryName", 0)
        @Suppress("UNCHECKED_CAST")
        val countries = java.util.concurrent.Executors.newSingleThreadExecutor().submit<Any> { CursorQueryTask(repository.dao as AppDatabase, query, 10).call() }.get() as List<CountriesAndStates>
        assertEquals("United States", countries.last().countryData!!.countryName)
        // Sorted because the query orders only the countries, not the states inside each one.
        assertEquals(listOf("California", "New York", "Texas"), countries.last().states.map { it.stateName }.sorted())
    }
}
