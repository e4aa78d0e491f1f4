/*
 * Robolectric tests of the SMS screens: composing to several recipients, the thread list, a
 * conversation with its counter and delivery polling, long-press options, the active-instance
 * count and PendingSmsSender. The Backend is signed in by keeping its account's session token, and
 * the server marks sent messages delivered; sent waits for that before a test goes on. Lists are
 * read through rows, which lays out a RecyclerView and joins each row's title and text with a bar,
 * so a whole list can be compared in one assertion. Long-press menus are answered with choose,
 * which clicks an item of the latest AlertDialog by position.
 */
package com.melnerio.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.tasks.PendingSmsSender
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.melnerio.Backend
import com.melnerio.R
import com.melnerio.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SmsTest {
    /**
     * keepSession stores the account's token so requests are made as that user. Calling it again
     * with another value, as one test does, changes what later sends use.
     */
    private val backend = Backend().apply { keepSession(account!!["session_token"].asString) }
    private val app = backend.app

    @After
    fun stopServer() = backend.stop()

    private fun rows(activity: Activity, list: Int): List<String> {
        val view = activity.findViewById<RecyclerView>(list)
        // Measuring with zero specs and a 1000 by 4000 layout binds every row, and only bound rows
        // are counted by childCount.
        view.measure(0, 0)
        view.layout(0, 0, 1000, 4000)
        return (0 until view.childCount).map {
            val row = view.getChildAt(it)
            row.findViewById<TextView>(R.id.sms_row_title).text.toString() + "|" + row.findViewById<TextView>(R.id.sms_row_text).text
        }
    }

    /**
     * Returns the child from the most recent layout, so rows must have run on the same list first.
     */
    private fun row(activity: Activity, list: Int, index: Int): View =
        activity.findViewById<RecyclerView>(list).getChildAt(index)

    private fun conversation(number: String): CustomSmsList =
        Robolectric.buildActivity(CustomSmsList::class.java, Intent(app, CustomSmsList::class.java).putExtra("number", number)).setup().get()

    private fun send(activity: Activity, text: String) {
        activity.findViewById<TextView>(R.id.body_edit_text).text = text
        activity.findViewById<View>(R.id.send_sms_text_view).performClick()
    }

    /** Sends [text] to [number] from its conversation and waits until the server has delivered it. */
    private fun sent(number: String, text: String): CustomSmsList {
        val screen = conversation(number)
        send(screen, text)
        assertTrue(waitFor { rows(screen, R.id.sms_messages).contains("$text|delivered") })
        return screen
    }

    private fun choose(item: Int): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The item is clicked by its position, which follows the order in which the dialog lists
        // its options.
        dialog.listView.performItemClick(null, item, item.toLong())
        return dialog
    }

    @Test
    fun newSmsTakesRecipientsAndSendsToThem() {
        val screen = Robolectric.buildActivity(NewSms::class.java, Intent(app, NewSms::class.java).putExtra("number", "+1 555 0100").putExtra("content_sms", "")).setup().get()
        screen.findViewById<TextView>(R.id.new_sms_number).text = "4420 7946 0000"
        screen.findViewById<View>(R.id.new_sms_add).performClick()
        val chips = screen.findViewById<ChipGroup>(R.id.new_sms_chips)
        // Recipients are kept as digits only, with the number from the extra first.
        assertEquals(listOf("15550100", "442079460000"), screen.recipients())
        (chips.getChildAt(1) as Chip).performCloseIconClick()
        // Closing the second chip removes its number from the recipients.
        assertEquals(listOf("15550100"), screen.recipients())

        send(screen, "")
        assertEquals(screen.getString(R.string.sms_empty_message), ShadowToast.getTextOfLatestToast())

        send(screen, "Hello")
        assertTrue(waitFor { screen.isFinishing })
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CustomSmsList::class.java.name, next.component!!.className)
        assertEquals("15550100", next.getStringExtra("number"))
    }

    @Test
    fun smsListShowsTheThreadsAndOpensThem() {
        val empty = Robolectric.buildActivity(MainSmsList::class.java).setup().get()
        assertTrue(waitFor { empty.findViewById<View>(R.id.sms_list_empty).visibility == View.VISIBLE })
        sent("15550100", "Hello")

        val list = Robolectric.buildActivity(MainSmsList::class.java).setup().get()
        assertTrue(waitFor { rows(list, R.id.sms_threads) == listOf("15550100|Hello") })
        assertEquals(View.GONE, list.findViewById<View>(R.id.sms_list_empty).visibility)
        row(list, R.id.sms_threads, 0).performClick()
        assertEquals("15550100", shadowOf(list).nextStartedActivity.getStringExtra("number"))
        list.findViewById<View>(R.id.sms_list_new).performClick()
        assertEquals(NewSms::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun conversationSendsCountsAndPollsUntilDelivered() {
        val screen = sent("15550100", "Hello")
        assertEquals("15550100", screen.supportActionBar!!.title)
        assertEquals("", screen.findViewById<TextView>(R.id.body_edit_text).text.toString())
        screen.findViewById<TextView>(R.id.body_edit_text).text = "x".repeat(200)
        assertEquals("200/306 (2)", screen.findViewById<TextView>(R.id.start_multiple_line_screen).text.toString())

        // The new token makes the next send fail, and the failed message is not added to the
        // conversation.
        backend.keepSession("expired")
        send(screen, "Again")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.sms_not_sent) })
        assertEquals(listOf("Hello|delivered"), rows(screen, R.id.sms_messages))
    }

    @Test
    fun messageOptionsCopyDeleteAndBlock() {
        val screen = sent("15550100", "First")
        send(screen, "Second")
        assertTrue(waitFor { rows(screen, R.id.sms_messages) == listOf("First|delivered", "Second|delivered") })

        row(screen, R.id.sms_messages, 0).performLongClick()
        choose(0)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("First", clipboard.primaryClip!!.getItemAt(0).text.toString())

        row(screen, R.id.sms_messages, 0).performLongClick()
        // Option 2 removes the message. When it removes the last message, the conversation screen
        // finishes.
        choose(2)
        val last = conversation("15550100")
        assertTrue(waitFor { rows(last, R.id.sms_messages) == listOf("Second|delivered") })
        row(last, R.id.sms_messages, 0).performLongClick()
        choose(2)
        assertTrue(waitFor { last.isFinishing })

        sent("15550199", "Other")
        sent("15550100", "Again")
        val list = Robolectric.buildActivity(MainSmsList::class.java).setup().get()
        assertTrue(waitFor { rows(list, R.id.sms_threads) == listOf("15550100|Again", "15550199|Other") })
        row(list, R.id.sms_threads, 0).performLongClick()
        choose(0)
        // The threads are reloaded on each poll before the rows are read again.
        assertTrue(waitFor { list.viewModel().loadThreads(); rows(list, R.id.sms_threads) == listOf("15550199|Other") })

        row(list, R.id.sms_threads, 0).performLongClick()
        // This option asks for confirmation, which is answered by clicking the dialog's positive
        // button.
        choose(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { list.viewModel().loadThreads(); list.findViewById<View>(R.id.sms_list_empty).visibility == View.VISIBLE })
        assertTrue(rows(list, R.id.sms_threads).isEmpty())
    }

    @Test
    fun aPausedAndResumedScreenCountsItselfOnce() {
        // activeInstances is a shared static count, so it is reset before this screen is counted.
        MainActivity.activeInstances = 0
        val screen = Robolectric.buildActivity(CustomSmsList::class.java, Intent(app, CustomSmsList::class.java).putExtra("number", "15550100")).setup()
        // A pause followed by a resume must leave the count at 1, and the final pause brings it
        // back to 0.
        screen.pause().resume()
        assertEquals(1, MainActivity.activeInstances)
        screen.pause()
        assertEquals(0, MainActivity.activeInstances)
    }

    @Test
    fun aPendingMessageWithANegativeIdIsCheckedByTheIdItIsStoredUnder() {
        val screen = sent("15550100", "Hello")
        val dao = screen.smsViewModel.repository.dao
        val checked = ArrayList<Long>()
        // runBlocking on Dispatchers.IO keeps the DAO calls and the sender's run off the main
        // thread.
        val (row, after) = runBlocking(Dispatchers.IO) {
            val row = dao.getSmsByNumber("15550100").single()
            // The stored platformId is lowered by 4294967296 and the status is set to pending. The
            // assertions then expect the sender to record the original platformId and to mark the
            // message delivered.
            dao.updateSms("pending", "", row.platformId - 4294967296L, row.id)
            PendingSmsSender(screen.smsViewModel, checked, screen).run()
            row to dao.getSmsByNumber("15550100").single()
        }
        assertEquals(listOf(row.platformId), checked)
        assertEquals("delivered", after.status)
    }
}
