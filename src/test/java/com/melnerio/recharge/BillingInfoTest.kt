package com.melnerio.recharge

import android.view.View
import android.widget.AutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.Backend
import com.melnerio.R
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
        waitFor { country.adapter?.count == 4 }
        assertEquals(listOf("Canada", "Germany", "United Kingdom", "United States"), form.countryList.map { it?.countryName })
        val stateLayout = form.findViewById<View>(R.id.billing_state_layout)
        val states = form.findViewById<AutoCompleteTextView>(R.id.billing_state_input)

        form.findViewById<TextInputLayout>(R.id.billing_country_layout).error = "Choose a country"
        country.setText("United")
        assertNull(form.findViewById<TextInputLayout>(R.id.billing_country_layout).error)
        assertEquals(null, form.viewModel().country.value)
        country.setText("United States")
        waitFor { states.adapter?.count == 3 }
        assertEquals(View.VISIBLE, stateLayout.visibility)
        assertEquals(listOf("California", "New York", "Texas"), form.stateNames)

        country.setText("Germany")
        waitFor { stateLayout.visibility == View.GONE }
        assertEquals(View.GONE, stateLayout.visibility)
    }
}
