/*
 * Tests ContactsPicker, which hosts ContactsList in its pickerFragment container, in single and
 * multiple choice. It also covers the call-log repository and the shared count of active screens.
 * open registers the provider and builds the picker with the multipleChoice extra. tap lays out
 * the list and waits for a row's number before clicking it, and results are read from the picker's
 * shadow.
 */
package com.melnerio.ui.contact

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import app.contacts.ContactRepository
import app.di.AppComponent
import com.melnerio.App
import com.melnerio.R
import com.melnerio.model.CallLog
import com.melnerio.model.ContactClass
import com.melnerio.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ContactsPickerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Same wait as in ContactsListTest: poll, idle the main looper, then assert once more.
     */
    private fun waitFor(check: () -> Boolean) {
        com.melnerio.waitFor(check = check)
        ShadowLooper.idleMainLooper()
        assertTrue(check())
    }

    private fun open(multipleChoice: Boolean): Pair<ContactsPicker, ContactsList> {
        // This class has no @Before, so the provider is registered on every open.
        Robolectric.setupContentProvider(ContactsListTest.Phones::class.java, ContactsContract.AUTHORITY)
        val intent = Intent(app, ContactsPicker::class.java).putExtra("multipleChoice", multipleChoice)
        val picker = Robolectric.buildActivity(ContactsPicker::class.java, intent).setup().get()
        return picker to picker.supportFragmentManager.findFragmentById(R.id.pickerFragment) as ContactsList
    }

    private fun tap(list: ContactsList, position: Int) {
        list.contactsRecycler.measure(0, 0); list.contactsRecycler.layout(0, 0, 1080, 5000)
        val row = list.contactsRecycler.findViewHolderForAdapterPosition(position) as contact.ContactViewHolder
        // The number text fills in after the row binds. Tapping only once it shows keeps the
        // result's number in step with the row.
        waitFor { row.numberText.text.isNotEmpty() }
        row.itemView.performClick()
    }

    @Test
    fun grantingThePermissionLoadsTheContactsAndNamesTheUnknownRecentCalls() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        // The repository comes from the app's generated dependency component, so the call log is
        // written through the app's own instance.
        val repository = ((app as App).generatedComponent() as AppComponent).contactRepository.get() as ContactRepository
        // Bob called before the app could read the contacts, so his call is kept under contact "0".
        runBlocking(Dispatchers.IO) { repository.saveCallLog("+442079460000", null, null, 1, 1000L, 0, app, null) }
        val (picker, list) = open(multipleChoice = false)
        assertEquals(android.view.View.VISIBLE, list.rationaleRL.visibility)

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Granting in the shadow app before delivering the result lets the picker reload with read
        // access.
        picker.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { list.contactsAdapter.itemCount == 6 }
        assertEquals(android.view.View.GONE, list.rationaleRL.visibility)
        // The earlier call is named only after the contacts load. The test polls until the single
        // recent call points to contact id 2, and then until its call logs carry the name as well.
        waitFor { runBlocking(Dispatchers.IO) { repository.selectRecentCalls() }.single().contactId == "2" }
        val recentCall = runBlocking(Dispatchers.IO) { repository.selectRecentCalls() }.single()
        assertEquals("Bob", recentCall.name)
        waitFor { runBlocking(Dispatchers.IO) { repository.loadCallLogs(recentCall.id) }.single().name == "Bob" }

        // One choice: a tap picks the contact and closes the picker.
        tap(list, 3)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("Bob", shadowOf(picker).resultIntent.getStringExtra("name"))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun withMultipleChoiceTheCheckedContactsAreHandedBack() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val (picker, list) = open(multipleChoice = true)
        waitFor { list.contactsAdapter.itemCount == 6 }
        // Position 3 is tapped twice and so ends unchecked, leaving the contacts at positions 1
        // and 5 to be handed back once the menu item is chosen.
        tap(list, 1)
        tap(list, 5)
        tap(list, 3)
        tap(list, 3)
        picker.onOptionsItemSelected(RoboMenuItem(R.id.menu_item))
        assertArrayEquals(arrayOf("Ann", "Carl"), shadowOf(picker).resultIntent.getStringArrayExtra("names"))
        // The picker hands back the numbers as the rows show them.
        assertEquals(listOf("14155550100", "49301234567"), shadowOf(picker).resultIntent.getStringArrayExtra("numbers")!!.map { it.filter(Char::isDigit) })
    }

    @Test
    fun aRowReboundToAnotherContactShowsThatContactAloneAndKeepsTheEarlierChoice() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val (_, list) = open(multipleChoice = true)
        waitFor { list.contactsAdapter.itemCount == 6 }
        tap(list, 1)
        val adapter = list.contactsAdapter
        val row = list.contactsRecycler.findViewHolderForAdapterPosition(1) as contact.ContactViewHolder
        // Scrolling binds Ann's row again and, before her number is looked up, to Dan, who has no number.
        adapter.contacts!!.add(ContactClass("Dan", 4L))
        // The second binding follows at once, so a lookup begun for the first must not end up
        // shown on the row. Fifty rounds of idling with 20 ms sleeps give such a lookup about a
        // second to arrive.
        adapter.onBindViewHolder(row, 1)
        adapter.onBindViewHolder(row, 6)
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals("", row.numberText.text.toString())
        assertNull(row.flagImage.drawable)
        // selectedMap keys are cut at #. Only the contact tapped before the rebinding stays
        // checked.
        assertEquals(listOf("Ann"), adapter.selectedMap.filterValues { it == true }.keys.map { it!!.substringBefore('#') })
    }

    @Test
    fun aPickerPausedAndResumedCountsAsOneActiveScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // MainActivity.activeInstances is shared, so the test compares against its value from
        // before the picker is built.
        val before = MainActivity.activeInstances
        val picker = Robolectric.buildActivity(ContactsPicker::class.java).setup()
        // A dialog over the picker pauses it without stopping it.
        picker.pause().resume()
        assertEquals(before + 1, MainActivity.activeInstances)
        // Only the full pause, stop and destroy brings the count back down.
        picker.pause().stop().destroy()
        assertEquals(before, MainActivity.activeInstances)
    }
}
