/*
 * Keeps the SMS screens' LiveData filled from the local sms and sms_threads tables and sends
 * messages through apiCalls. sendSms stores every message the server accepts and updates or
 * creates that number's thread. When any reply is pending it sets smsPending and starts
 * pollPendingSms, which runs PendingSmsSender every POLL_INTERVAL milliseconds while the flag
 * stays set. smsPending is shared by the send coroutine, the poll coroutine and PendingSmsSender,
 * which receives this view model. Database work in the launched coroutines runs on Dispatchers.IO
 * and reaches observers through postValue.
 */
package com.melnerio.ui.viewmodels

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.ContactRepository
import app.contacts.MultiStatementQuery
import app.viewmodel.tasks.PendingSmsSender
import app.viewmodel.tasks.SmsErrorHandlerCoroutine
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageCountries
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.ResultSendSms
import com.melnerio.model.SmsClass
import com.melnerio.model.SmsThread
import com.melnerio.retrofit.ApiCallsRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import logging.AppLogger

/** The SMS screens' state: the threads, the messages of one thread, sending and the pending-status poll. */
class SmsViewModel(
    application: Application,
    val repository: ContactRepository,
    val contactsManager: ManageContacts,
    val numbersManager: ManageNumbers,
    val countriesManager: ManageCountries,
    @JvmField val apiCalls: ApiCallsRef,
    @JvmField val logger: AppLogger,
) : ViewModel() {
    @Volatile
    var smsPending: Boolean = false
    val smsThreads = MutableLiveData<List<SmsThread>>()
    val messages = MutableLiveData<List<SmsClass>>()

    /** True once a send is stored, false when the server refused it or could not be reached. */
    val sendResult = MutableLiveData<Boolean>()

    /**
     * Reads all threads on Dispatchers.IO. postValue hands the list to the main thread, so
     * observers see it later, not when this returns.
     */
    fun loadThreads() {
        viewModelScope.launch(Dispatchers.IO) { smsThreads.postValue(repository.dao.getSmsThreads()) }
    }

    /**
     * sendSms and the poll loop post to the same LiveData, so an open thread refreshes after a
     * send.
     */
    fun loadMessages(number: String) {
        viewModelScope.launch(Dispatchers.IO) { messages.postValue(repository.dao.getSmsByNumber(number)) }
    }

    /** The contact name for the number, or null when no contact has it. */
    suspend fun getSmsDetails(activity: Activity, number: String?): String? =
        if (number == null) null else repository.getContactByNumber(activity, number).name

    /** Sends [text] to each number; each message the server takes is kept with its status and its thread moved on. */
    fun sendSms(activity: Activity, numbers: List<String>, text: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Starts true only when there is something to send, so an empty list reports false.
            // Any number without an accepted result turns it false for the whole batch. For
            // example, with two numbers where the first is accepted and the second failed,
            // sendResult gets false even though the first message is stored.
            var sent = numbers.isNotEmpty()
            for (number in numbers) {
                // The API call returns an untyped flow. catch hands any error to
                // SmsErrorHandlerCoroutine, and firstOrNull takes only the first emission. An
                // error or an empty flow therefore yields null unless the handler emits a value.
                @Suppress("UNCHECKED_CAST")
                val results = (apiCalls.sendSms(number, text, activity) as Flow<Array<ResultSendSms>?>?)
                    ?.catch(SmsErrorHandlerCoroutine(this@SmsViewModel, activity, null, 1) as suspend FlowCollector<Array<ResultSendSms>?>.(Throwable) -> Unit)
                    ?.firstOrNull()
                // Keeps results whose status is anything but failed, ignoring case. Null statuses
                // are dropped, so a null reply, an empty array or all-failed results leave
                // nothing.
                val accepted = results?.filter { it.status != null && it.status.lowercase() != "failed" }.orEmpty()
                if (accepted.isEmpty()) {
                    sent = false
                    // Nothing is stored and no thread is touched for this number.
                    continue
                }
                // One timestamp for all results of this number, so its messages and its thread's
                // lastDate match exactly.
                val date = System.currentTimeMillis()
                for (result in accepted) {
                    val sms = SmsClass()
                    sms.number = number
                    sms.date = date
                    sms.smsText = text
                    sms.status = result.status
                    sms.message = ""
                    sms.platformId = result.id
                    repository.dao.insertSms(sms)
                    // The !! holds because the filter above dropped null statuses. Any pending
                    // result in the batch turns on polling after the loop.
                    if (result.status!!.lowercase() == "pending") smsPending = true
                }
                // Reuses the stored thread of the number, or starts a new one; upsertSmsThread
                // writes it back below.
                val thread = repository.getSmsThread(number) ?: SmsThread()
                thread.number = number
                // A name already stored wins. Otherwise the contact name is used, and if no
                // contact has the number, the number itself.
                thread.name = thread.name ?: getSmsDetails(activity, number) ?: number
                thread.lastDate = date
                thread.lastSmsText = text
                repository.dao.upsertSmsThread(thread)
            }
            sendResult.postValue(sent)
            // Only a single-recipient send refreshes messages, since it holds one number's list.
            if (numbers.size == 1) messages.postValue(repository.dao.getSmsByNumber(numbers[0]))
            // With one recipient the poll also refreshes that thread. With several it gets null
            // and only updates statuses.
            if (smsPending) pollPendingSms(activity, numbers.singleOrNull())
        }
    }

    /** Asks the server for the status of the pending messages until none is pending, then shows the thread again. */
    fun pollPendingSms(activity: Activity, number: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // Each round gives PendingSmsSender a fresh empty list. The loop goes on only while
            // smsPending is still true and that list came back non-empty, waiting POLL_INTERVAL
            // (2000 ms) between rounds. The delay and the loop test share the same condition, so
            // the last round exits without waiting.
            do {
                val pending = ArrayList<Long>()
                PendingSmsSender(this@SmsViewModel, pending, activity).run()
                // Reloads after each round so status changes show while polling.
                if (number != null) messages.postValue(repository.dao.getSmsByNumber(number))
                if (smsPending && pending.isNotEmpty()) delay(POLL_INTERVAL)
            } while (smsPending && pending.isNotEmpty())
        }
    }

    // Empties the sms and sms_threads tables (shared statements 3 and 4).
    fun clearSmsHistoryTask() {
        // Runs on the caller's thread, unlike the launched methods above. Each statement is
        // acquired before and released after its own transaction.
        for (index in intArrayOf(3, 4)) {
            val statement = MultiStatementQuery(repository.dao.database, index)
            val sqlite = statement.acquire()
            repository.dao.database.runInTransaction { sqlite.executeUpdateDelete() }
            statement.release(sqlite)
        }
    }

    /**
     * Deletes the number's messages first and then its thread, also on the caller's thread.
     */
    fun deleteSmsHistoryTask(number: String) {
        repository.dao.deleteSmsByNumber(number)
        repository.deleteSmsThreadByNumber(number)
    }

    companion object {
        /**
         * Milliseconds between two status rounds in pollPendingSms.
         */
        const val POLL_INTERVAL = 2000L
    }
}
