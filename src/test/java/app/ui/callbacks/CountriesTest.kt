/*
 * Robolectric tests of the country data and the country picker against the local backend, without
 * an account. One test runs the country worker and checks prefix lookups, another fills the
 * bundled list under a Turkish locale, and the third checks the picker's offline message. The
 * searchThePicker helper waits for the full list, filters it to a single row and lays the list out
 * so that the row can be clicked.
 */
package app.ui.callbacks

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.contacts.ContactRepository
import app.di.AppComponent
import com.melnerio.App
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.ui.FragmentContainerActivity
import com.melnerio.workers.CountryPrefixWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CountriesTest {
    /**
     * No account is created here, since none of these tests needs a session.
     */
    private val backend = Backend(withAccount = false)
    private val app = backend.app

    @After
    fun stopServer() = backend.stop()

    /**
     * Fails the test when the condition doesn't hold within waitFor's 15-second limit.
     */
    private fun waitFor(check: () -> Boolean) = assertTrue(com.melnerio.waitFor(check = check))

    /** The country picker, once its list has loaded, with [text] typed into its search; the one row found. */
    private fun searchThePicker(text: String): Pair<FragmentContainerActivity, View> {
        val picker = Robolectric.buildActivity(FragmentContainerActivity::class.java).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.countries_list)
        // Waits for the whole list, more than 200 rows, so the search filters a complete snapshot.
        waitFor { (list.adapter?.itemCount ?: 0) > 200 }
        picker.findViewById<android.widget.EditText>(R.id.inputSearchET).setText(text)
        // Requires the text to narrow the list to exactly one row.
        waitFor { list.adapter!!.itemCount == 1 }
        // A RecyclerView creates no row views until it is measured and laid out, and without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return picker to list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun theWorkerFillsTheCountriesAndThePickerSetsTheDefaultCountry() {
        // An executor that runs each task on the calling thread makes the worker run inline.
        WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.build())
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(CountryPrefixWorker::class.java))
        // The bundled countries come first, then the server's list, due again in 24 days.
        waitFor { app.getSharedPreferences("country_prefix", 0).getLong("country_prefix_date", 0) > System.currentTimeMillis() }
        val repository = ((app as App).generatedComponent() as AppComponent).contactRepository.get() as ContactRepository
        // Both numbers start with 1, so the assertions require the 1809 number to resolve to
        // Dominican Republic while the 1415 one stays US.
        waitFor { runBlocking { repository.lookupCountryCode("18095550100") }?.name == "Dominican Republic" }
        assertEquals("US", runBlocking { repository.lookupCountryCode("14155550100") }!!.code)
        // The count runs on the IO dispatcher rather than the test thread.
        assertTrue(runBlocking(kotlinx.coroutines.Dispatchers.IO) { repository.countCountries() } > 240)

        val (picker, row) = searchThePicker("ger")
        // Clicking the filtered row must store its code as the default and finish the picker.
        row.performClick()
        assertEquals("de", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("default_country", null))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun onATurkishDeviceThePickerShowsAndKeepsItalysCode() {
        Locale.setDefault(Locale("tr", "TR"))
        try {
            // The bundled countries, as a first start stores them.
            runBlocking { (((app as App).generatedComponent() as AppComponent).contactRepository.get() as ContactRepository).loadDefaultCountries(app) }
            val row = searchThePicker("Ital").second
            assertTrue(row.findViewById<android.widget.ImageView>(R.id.country_flag).drawable != null)
            row.performClick()
            assertEquals("it", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("default_country", null))
        } finally {
            // Restored in finally so that a failing assertion doesn't leave later tests on the
            // Turkish locale.
            Locale.setDefault(Locale.US)
        }
    }

    @Test
    fun withoutAConnectionThePickerSaysTheListCantBeLoaded() {
        // With no active network, the picker must show its empty view with the offline text
        // instead of the list.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val picker = Robolectric.buildActivity(FragmentContainerActivity::class.java).setup().get()
        val empty = picker.findViewById<android.widget.TextView>(R.id.countries_empty)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(app.getString(R.string.currencies_info_offline), empty.text.toString())
        assertEquals(View.GONE, picker.findViewById<View>(R.id.countries_list).visibility)
    }
}
