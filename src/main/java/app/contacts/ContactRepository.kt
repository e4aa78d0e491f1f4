/*
 * Reads contacts from the Android contacts provider and joins them with country, speed-dial, rate,
 * SMS and call-history data kept through the DAO. Contact lookups normalize numbers with
 * numbersManager and resolve countries through the country table. On a miss, loadDefaultCountries
 * refills that table from a bundled JSON list. Offline-calling country choices are kept as Gson
 * JSON in the "offline_calling" preferences. Suspend methods switch to Dispatchers.IO for DAO
 * reads, while several writes are launched in fresh IO coroutines and return before they finish.
 */
package app.contacts

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import androidx.lifecycle.LiveData
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.melnerio.R
import com.melnerio.managers.ManageContacts
import com.melnerio.managers.ManageDates
import com.melnerio.managers.ManageNumbers
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.managers.ManageSpeedDials
import com.melnerio.model.CallLog
import com.melnerio.model.PurchaseTokenObject
import com.melnerio.model.ContactClass
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.CountryCodeClass
import com.melnerio.model.OfflineCallingCountry
import com.melnerio.model.RatesClass
import com.melnerio.model.RecentCall
import com.melnerio.model.SmsThread
import com.melnerio.model.SpeedDialClass
import app.di.Useful
import app.di.ContactsUris
import logging.AppLogger
import java.sql.Date
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the app context, which some methods use in place of their own context parameter, and the
 * DAO through which the database is read and written.
 */
class ContactRepository(val context: Context, val dao: AppDao) {

    /**
     * Each lateinit manager and the logger must be assigned after construction; a method touching
     * one that is still unset throws UninitializedPropertyAccessException.
     */
    lateinit var contactsManager: ManageContacts
    lateinit var writeLog: AppLogger
    lateinit var useful: Useful
    lateinit var datesManager: ManageDates
    lateinit var numbersManager: ManageNumbers
    lateinit var speedDialManager: ManageSpeedDials
    lateinit var offlineCallsManager: ManageOfflineCalls

    private val executor = Executors.newSingleThreadExecutor()

    companion object {
        // Maps the Phone.TYPE of the cursor's current row to a localized label, so the cursor must
        // sit on a row that has the TYPE column, plus LABEL for custom types. A custom type with a
        // null LABEL falls back to the "other" label, and so does any type not listed.
        fun getPhoneTypeLabel(phones: Cursor, context: Context): String {
            val type = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))
            val label = when (type) {
                ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> context.getString(R.string.label_home)
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> context.getString(R.string.label_mobile)
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> context.getString(R.string.label_work)
                ContactsContract.CommonDataKinds.Phone.TYPE_OTHER -> context.getString(R.string.label_other)
                ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM -> phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))
                    ?: context.getString(R.string.label_other)
                ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> context.getString(R.string.label_fax_work)
                ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME -> context.getString(R.string.label_fax_home)
                ContactsContract.CommonDataKinds.Phone.TYPE_PAGER -> context.getString(R.string.label_pager)
                ContactsContract.CommonDataKinds.Phone.TYPE_MAIN -> context.getString(R.string.label_main)
                else -> context.getString(R.string.label_other)
            }
            return label
        }
        // Reads the stored default country from the "settings" preferences and lowercases it,
        // falling back to "us" when the key is absent; every caller here uppercases it again
        // before querying the country table.
        fun getDefaultCountry(context: Context): String{
            val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
            val default = "us"
            return prefs.getString("default_country", default)!!.lowercase(Locale.ROOT)
        }
    }

    // 🔹 contact details by id
    @SuppressLint("HardwareIds", "Range")
    fun getContactDetailsById(context: Context, contactId: Long): ContactClass {
        // The empty ContactClass is what callers get when permission is missing or the phone query
        // finds no rows; its null name also marks, further down, that no row has been read yet.
        var contactClass = ContactClass()
        if(!ManageContacts.hasReadContactsPermission(context)) {
            writeLog.log(context, ContactRepository::class.java, " getContactDetailsById : Contacts permissions not granted")
            return contactClass
        }

        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.LABEL
        )
        // Selects every phone row of this contact, so a contact with three numbers yields three
        // rows and three added numbers.
        val selection = "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?"
        val selectionArgs = arrayOf(contactId.toString())

        val cursor = context.contentResolver.query(
            ContactsUris.phoneUri,
            projection,
            selection,
            selectionArgs,
            null
        )

        if (cursor != null && cursor.count != 0) {
            while (cursor.moveToNext()) {
                val phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                // Raw contact id, "-1" if the contact has none
                val rawContactId: String? = context.contentResolver.query(
                    RawContacts.CONTENT_URI, arrayOf(RawContacts._ID),
                    RawContacts.CONTACT_ID + "=?", arrayOf(contactId.toString()), null
                )?.use {
                    // Takes the first raw contact only, so a contact merged from several raw
                    // contacts gets its company from that one alone.
                    val id = if (it.moveToFirst()) {
                        it.getInt(it.getColumnIndex(RawContacts._ID))
                    } else {
                        -1
                    }
                    id.toString()
                }
                // Get company
                var company: String? = null
                // The company and email lookups repeat for each phone row with the same contact
                // id, but only the first row's values reach the ContactClass; a failed company
                // query is logged and leaves company null, so the contact is still built.
                try {
                    context.contentResolver.query(
                        Data.CONTENT_URI, null,
                        Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                        arrayOf<String?>(
                            rawContactId,
                            CommonDataKinds.Organization.CONTENT_ITEM_TYPE
                        ), null
                    )?.use {
                        if (it.moveToFirst()) {
                            val columnIndex = it.getColumnIndex(CommonDataKinds.Organization.COMPANY)
                            company = it.getString(columnIndex)
                        }
                    }
                } catch (e: Exception) {
                    writeLog.log(context, ContactRepository::class.java, "OnError called for: getCompanyName with error: ${e.message}")
                    e.printStackTrace()
                    company = null
                }
                // Get email --> "" if the contact has no email, null if the query returned no cursor
                val emailProjection = arrayOf(
                    ContactsContract.CommonDataKinds.Email.DATA
                )
                val emailSelection = "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?"
                val emailSelectionArgs = arrayOf(contactId.toString())

                val contactEmailCursor: Cursor? =
                    context.contentResolver.query(
                        ContactsUris.emailUri,
                        emailProjection,
                        emailSelection,
                        emailSelectionArgs,
                        null
                    )
                var email: String? = null
                if (contactEmailCursor != null) {
                    email = ""
                    if (contactEmailCursor.moveToFirst()) {
                        email = contactEmailCursor.getString(
                            contactEmailCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Email.DATA
                            )
                        )
                    }
                    contactEmailCursor.close()
                }

                val phoneType = getPhoneTypeLabel(cursor, context)
                // Built only on the first row, while name is still null; later rows only add their
                // number with its label.
                if (contactClass.name == null) {
                    contactClass = ContactClass(contactId, name, company, email)
                }
                contactClass.addNumber(ContactNumberClass(number = phoneNumber, type = phoneType))
            }
            cursor.close()
        } else {
            // Reached both for a null cursor and for an empty one; either way the empty
            // ContactClass is returned.
            writeLog.log(context, ContactRepository::class.java, " getContactDetailsById : cursor is NULL")
            cursor?.close()
        }
        return contactClass
    }

    // 🔹 contact by number
    @SuppressLint("Range")
    suspend fun getContactByNumber(context: Context, number: String): ContactClass {
        // 0 is the not-found result of findContactId, which covers missing permission, no phone
        // rows and no matching number.
        val contactId = findContactId(context, number)
        if (contactId == 0L) {
            writeLog.log(context, ContactRepository::class.java, "ContactId is 0")
            return ContactClass()
        }
        var contactClass = ContactClass()
        if(!ManageContacts.hasReadContactsPermission(this.context)) {
            writeLog.log(this.context, ContactRepository::class.java, " getContactDetailsById : Contacts permissions not granted")
            return contactClass
        }

        // Same phone query as getContactDetailsById, but the result carries no company or email.
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.LABEL
        )
        val selection = "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?"
        val selectionArgs = arrayOf(contactId.toString())

        val cursor = this.context.contentResolver.query(
            ContactsUris.phoneUri,
            projection,
            selection,
            selectionArgs,
            null
        )

        if (cursor != null && cursor.count != 0) {
            while (cursor.moveToNext()) {
                val phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                val phoneType = getPhoneTypeLabel(cursor, this.context)
                // As in getContactDetailsById, the first row builds the contact and every row adds
                // its number with its type label.
                if (contactClass.name == null) {
                    contactClass = ContactClass(name, contactId)
                }
                contactClass.addNumber(ContactNumberClass(number = phoneNumber, type = phoneType))
            }
            cursor.close()
        } else {
            writeLog.log(this.context, ContactRepository::class.java, " getContactDetailsById : cursor is NULL")
            cursor?.close()
        }
        return contactClass
    }

    @SuppressLint("Range")
    suspend fun findContactId(context: Context, number: String): Long {
        // Returns 0 without permission; every caller here also treats 0 as not found.
        if (!ManageContacts.hasReadContactsPermission(context)) return 0L
        val contacts = HashMap<String, String>()
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        )
        // No selection: every phone row on the device is read and keyed on each call, so the cost
        // grows with the whole address book.
        val contactsCursor = context.contentResolver.query(
            ContactsUris.phoneUri,
            projection,
            null,
            null,
            null
        )

        if (contactsCursor == null || contactsCursor.count == 0) {
            contactsCursor?.close()
            return 0L
        }

        while (contactsCursor.moveToNext()) {
            val phoneNumber =
                contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            val contactId =
                contactsCursor.getLong(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
            val name =
                contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            val phoneUtil = PhoneNumberUtil.getInstance()
            var tempNumber = phoneNumber

            // A value that looks like a phone number gets the country found from its own digits,
            // and a match with an empty name counts as none. Any other value falls back to the
            // user's default country.
            val code: CountryCodeClass? = if (numbersManager.looksLikePhoneNumber(phoneNumber)) {
                lookupCountryCode(numbersManager.normalizeNumber(phoneNumber))?.takeIf { it.name != "" }
            } else {
                findCountryCode(getDefaultCountry(context).uppercase(Locale.ROOT))
            }
            // With no country, the number is keyed as it was read, only normalized.
            if (code != null) {
                try {
                    val prefix = numbersManager.getDialingPrefix(tempNumber)
                    // Parses with code.code as the default region and formats to E.164; with
                    // region US, "(202) 555-0100" becomes "+12025550100". The '+' is then stripped
                    // and the dialing prefix from numbersManager is put in front.
                    val formatted = phoneUtil.format(
                        phoneUtil.parse(numbersManager.normalizeNumber(tempNumber), code.code),
                        PhoneNumberUtil.PhoneNumberFormat.E164
                    )
                    tempNumber = prefix + Pattern.compile("[+]").matcher(formatted).replaceAll("")
                } catch (err: NumberParseException) {
                    // the number is kept as it was read
                }
            }
            // Keys are normalized numbers; when two rows reduce to the same key, the contact id of
            // the later row is kept.
            contacts[numbersManager.normalizeNumber(tempNumber)] = contactId.toString()
        }
        contactsCursor.close()

        // The searched number is only normalized, not E.164-formatted, so it finds an id only when
        // it already has the same form as a stored key.
        val target = numbersManager.normalizeNumber(number)
        return if (contacts.containsKey(target)) {
            contacts[target]!!.toLong()
        } else {
            0L
        }
    }

    /**
     * Builds the contact's content URI by appending its id to contactsUri; the not-found id 0
     * gives null instead.
     */
    suspend fun getContactUri(context: Context, number: String): Uri? {
        val contactId = findContactId(context, number)
        return if (contactId == 0L) {
            null
        } else ContentUris.withAppendedId(ContactsUris.contactsUri, contactId)
    }

    // 🔹 country lookups
    suspend fun findCountryCode(code: String): CountryCodeClass? {
        val country = withContext(Dispatchers.IO) { dao.findCountryCode(code) }
        // On a database miss, the bundled country list is reloaded and the user's default country
        // is returned, not the code that was asked for. That is null when the bundled list lacks
        // the default country too.
        return country ?: loadDefaultCountries(context)
    }

    /**
     * Every caller here passes a number already normalized by numbersManager, so the DAO match
     * runs on that form.
     */
    suspend fun lookupCountryCode(number: String): CountryCodeClass? {
        return withContext(Dispatchers.IO) { dao.findCode(number) }
    }

    /**
     * Normalizes first, so the LiveData query sees the same form as the other lookups.
     */
    fun observeCountryForNumber(number: String): LiveData<CountryCodeClass?> {
        val cleanedNumber = numbersManager.normalizeNumber(number)
        return dao.observeCountryForNumber(cleanedNumber)
    }

    suspend fun getDefaultCountryCode(context: Context): CountryCodeClass? {
       // null when neither the table nor the bundled country list has the default country.
       return findCountryCode(getDefaultCountry(context).uppercase(Locale.ROOT))
    }

    // 🔹 attach the country of the contact's number
    suspend fun resolveCountryCode(contact: ContactClass, codeOnError: CountryCodeClass?): ContactClass {
        // Starts from the fallback code, then mutates and returns the same contact object;
        // selected becomes true only when the lookup finds a country whose flag is not "blank".
        var countryCode = codeOnError
        var selected = false

        // If the number doesn't look like a phone number, keep the provided code
        if(!numbersManager.looksLikePhoneNumber(contact.defNumber)) {
            contact.selected = false
            // A value that is not a phone number keeps the fallback unchanged and is not marked
            // selected.
            contact.countryCode = codeOnError
            return contact
        }
        // Normalize the phone number and look up the corresponding country code
        val normalizedNumber: String = numbersManager.normalizeNumber(contact.defNumber)
        // A null result, or a country with the "blank" flag, leaves the fallback code in place
        // with selected false.
        lookupCountryCode(normalizedNumber)?.let { countryCodeClass ->
            if((countryCodeClass.flag != "blank")) {
                countryCode = countryCodeClass
                selected = true
            }
        }

        contact.selected = selected
        contact.countryCode = countryCode
        return contact
    }

    suspend fun getDistinctCountryCodes(): List<CountryCodeClass> {
        // Keeps the last entry of each run of equal adjacent prefixes, so the DAO list must come
        // grouped by prefix; for prefixes 1, 1, 44, the second 1 and the 44 are kept.
        val distinctCodes = mutableListOf<CountryCodeClass>()
        val allCountryCodes = withContext(Dispatchers.IO) { dao.getAllCountryCodes() }

        for (i in allCountryCodes.indices) {
            val countryCode = allCountryCodes[i]
            // Add only if next element has a different prefix or it's the last element
            if (i == allCountryCodes.size - 1 ||
                countryCode.prefix != allCountryCodes[i + 1].prefix) {
                distinctCodes.add(countryCode)
            }
        }

        return distinctCodes
    }

    // 🔹 Update speed dial
    suspend fun updateSpeedDial(speedDialClass: SpeedDialClass, activating: Boolean) {
        // Writes the normalized number back onto the passed object, so callers see it changed; a
        // null number throws here.
        val cleanedNumber = numbersManager.normalizeNumber(speedDialClass.number!!)
        speedDialClass.number = cleanedNumber
        speedDialClass.displayedNumber = numbersManager.formatForDialing(speedDialClass.number!!)

        // Execute on IO dispatcher
        val country = withContext(Dispatchers.IO) {
            dao.findCode(speedDialClass.number!!)
        }
        // A number with no matching country gets the "blank" flag, the same marker that
        // resolveCountryCode checks.
        speedDialClass.flag = if (country != null) country.flag else "blank"
        // Persist the activated speed dial in the background
        if (activating) {
            // Runs in a new scope that is not joined, so this method returns before the row is
            // written; when not activating, nothing is persisted here at all.
            CoroutineScope(Dispatchers.IO).launch {
                dao.updateSpeedDialEnabled(speedDialClass)
            }
        }
    }

    // 🔹 Observe all speed dials
    fun observeSpeedDials(): LiveData<List<SpeedDialClass>?> {
        return dao.observeSpeedDials()
    }

    fun observeUnsentPurchaseTokens(): LiveData<List<PurchaseTokenObject>> {
        return dao.observeUnsentPurchaseTokens()
    }

    /** The purchase token stored last (the purchase whose order was just made), or null. */
    fun loadPurchaseToken() = dao.getLastPurchaseToken()

    // 🔹 Load full contacts list from phone
    @SuppressLint("Range")
    suspend fun getFullContactsList(context: Context): ArrayList<ContactClass> {
        val list = ArrayList<ContactClass>()
        // Without permission an empty list is returned before the trace starts.
        if(!ManageContacts.hasReadContactsPermission(context)) return list

        val myTrace: Trace =
            FirebasePerformance.getInstance().newTrace("getFullContactsList")
        myTrace.start()
        val startTime: Long = System.currentTimeMillis()

        val projectionContact = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        )
        // Rows are ordered by display name ignoring case, and the loop below relies on the rows of
        // one contact arriving together.
        @SuppressLint("Range")
        val contactsCursor: Cursor? = context.getContentResolver().query(
            ContactsUris.phoneUri,
            projectionContact,
            null,
            null,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE"
        )

        if (contactsCursor == null || contactsCursor.count == 0) {
            contactsCursor?.close()
            return list
        }

        // The default country is looked up once and used as the fallback for every contact in the
        // list.
        val countryCode = findCountryCode(getDefaultCountry(context).uppercase(Locale.ROOT))
        var lastContactId: Long = -1
        // Only the first row of each contact id is used, so a contact with numbers A and B yields
        // one entry holding A.
        while (contactsCursor.moveToNext()) {
            val phoneNumber: String = contactsCursor.getString(
                contactsCursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                )
            )
            val id: Long = contactsCursor.getLong(
                contactsCursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                )
            )

            if (lastContactId != id) {
                // When a new id starts, the previous contact is complete, so its country is
                // resolved now; the start value -1 skips this on the first row.
                if (lastContactId > 0) {
                    list[list.size - 1] = resolveCountryCode(list[list.size - 1], countryCode)
                }
                val name: String = contactsCursor.getString(
                    contactsCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    )
                )
                val contactClass = ContactClass(name, id)
                contactClass.addNumber(
                    ContactNumberClass(
                        number = phoneNumber,
                        type = ""
                    )
                ) // type is not queried here
                list.add(contactClass)
                lastContactId = id
            }
        }
        // The last contact never meets a following id, so it is resolved after the loop; the count
        // check above guarantees the list holds at least one entry.
        list[list.size - 1] = resolveCountryCode(list[list.size - 1], countryCode)
        contactsCursor.close()
        val endTime = System.currentTimeMillis()
        // Wall-clock duration for the log, measured next to the Firebase trace.
        val executionTimeForGetFullContactsList: Long = endTime - startTime
        myTrace.stop()
        writeLog.log(context, ContactRepository::class.java, "GetContactsFull took : $executionTimeForGetFullContactsList ms")
        return list
    }

    // 🔹 Find speed dial contact by number
    suspend fun findSpeedDialContact(context: Context, number: String): String? {
        // Returns null when speed dial is disabled, before any database read.
        if(!ManageSpeedDials.isSpeedDialEnabled(context)) return null

        val speedDials = withContext(Dispatchers.IO) { dao.getAllSpeedDials() }
        // Strips every non-digit, so "+1 (202) 555" becomes "1202555", and a stored number must
        // equal that digit string exactly.
        val cleanedNumber = Pattern.compile("[^\\d]").matcher(number).replaceAll("")

        // The first matching speed dial's name wins; a null list or no match gives null.
        return speedDials?.firstOrNull { it.number == cleanedNumber }?.name
    }

    suspend fun findStaleCache(number: String): RatesClass? {
        // 12 hours
        val cacheLifetime: Long = 43200000
        // At now = 100,000,000 ms the threshold is 56,800,000 ms; it is passed with the number to
        // findStaleRates.
        val staleThreshold =
            System.currentTimeMillis() - cacheLifetime
        return withContext(Dispatchers.IO) { dao.findStaleRates(number, staleThreshold) }
    }

    suspend fun getResidentialCountry(context: Context): OfflineCallingCountry {
        // The residential country is stored as Gson JSON under "residential_country"; an empty
        // string means none has been saved.
        val preferences = context.getSharedPreferences("offline_calling", Context.MODE_PRIVATE)

        // Try to get JSON string from prefs
        val countryString = preferences.getString("residential_country", "")!!

        if (countryString.isNotEmpty()) {
            // Convert JSON back to object
            val type = object : TypeToken<OfflineCallingCountry>() {}.type
            // Gson rebuilds the object through the TypeToken type; a malformed string makes
            // fromJson throw.
            return Gson().fromJson<OfflineCallingCountry>(countryString, type)
        } else {
            // Fallback: use the default country
            val defaultCountry = withContext(Dispatchers.IO) {
                // The !! throws when neither the table nor the bundled list has the default
                // country.
                findCountryCode(getDefaultCountry(context).uppercase(Locale.ROOT))
            }!!

            // Only name and code are copied from the country row before the new country is saved.
            val country = OfflineCallingCountry(
                name = defaultCountry.name,
                code = defaultCountry.code
            )

            // Save country to prefs
            ManageOfflineCalls.saveResidentialCountry(country, context)

            return country
        }
    }

    /**
     * Saves the list as JSON first, then keeps the residential country in step with it;
     * getResidentialCountry may itself create and save a default before the comparison.
     */
    suspend fun saveAvailableCountries(countries: Array<OfflineCallingCountry>, context: Context) {
        val json = Gson().toJson(countries)
        context.getSharedPreferences("offline_calling", Context.MODE_PRIVATE).edit()
            .putString("available_countries", json).apply()
        val residentialCountry = getResidentialCountry(context)
        for (country in countries) {
            // Matched by code; the stored residential entry is replaced by the entry from the new
            // list.
            if (country.code == residentialCountry.code) {
                ManageOfflineCalls.saveResidentialCountry(country, context)
                return
            }
        }
        // The residential country is not among the available countries
        offlineCallsManager.setEnabled(context, false)
        // With no match, offline calling has been turned off, and the residential country is saved
        // without its access number.
        residentialCountry.clearAccessNumber()
        ManageOfflineCalls.saveResidentialCountry(residentialCountry, context)
    }

    fun countCountries(): Int = dao.countCountryCodes()

    fun insertAll(countries: List<CountryCodeClass>) {
        dao.insertCountryCodes(countries)
    }

    fun insertCountry(country: CountryCodeClass) {
        dao.insertCountry(country)
    }

    fun selectRecentCalls(): List<RecentCall> = dao.selectRecentCalls()

    fun loadCallLogs(recentCallId: Long): List<CallLog> = dao.loadCallLogs(recentCallId)

    fun insertCallLog(callLog: CallLog) {
        dao.upsertCallLog(callLog)
    }

    fun getSmsThread(number: String): SmsThread? {
        return dao.getSmsThread(number)
    }

    /**
     * The arguments reach the DAO in a different order than this method receives them: name,
     * lastSmsText, lastDate, then threadId.
     */
    fun updateSmsThread(threadId: Long,lastDate: Long, lastSmsText: String,name: String) : Int {
        return dao.updateSmsThread(name,lastSmsText,lastDate,threadId)
    }

    fun saveRecentCall(call: RecentCall) {
        // Launched in a new scope that is not joined, so the upsert may finish after this method
        // returns.
        CoroutineScope(Dispatchers.IO).launch {
            dao.upsert(call)
        }
    }

    fun updateSms(
        smsId: Long,
        platformId: Long,
        status: String,
        message: String?
    ) {
        // Throws a NullPointerException on a null message even though the parameter is nullable.
        dao.updateSms(status, message!!, platformId, smsId)
    }

    fun deleteSmsThreadByNumber(number: String): Int {
        // Execute the Room query
        return dao.deleteSmsThreadByNumber(number)
    }

    fun saveRates(rates: RatesClass) {
        // Fire-and-forget like saveRecentCall, so callers cannot wait for the rates to be written.
        CoroutineScope(Dispatchers.IO).launch {
            dao.upsert(rates)
        }
    }

    // Inserts a new recent call built from the call log and returns its id
    suspend fun saveRecentCallLog(callLog: CallLog): Long {
        // Builds a new recent call from the call log's fields, with id 0 and count 1; the returned
        // Long is what dao.upsert gives back for it on IO.
        val recentCall = RecentCall(
            0,
            callLog.number,
            callLog.formattedNumber,
            callLog.name,
            callLog.contactId,
            callLog.country,
            callLog.flag,
            callLog.type,
            callLog.date,
            1
        )

        return withContext(Dispatchers.IO) {
            dao.upsert(recentCall)
        }
    }

    suspend fun loadDefaultCountries(context: Context): CountryCodeClass? {
        // Read JSON file as string
        val jsonString = useful.readDefaultCountriesJson(context)
        val gson = Gson()
        val defaultCountries: Array<CountryCodeClass>? = gson.fromJson(jsonString, Array<CountryCodeClass>::class.java)

        // When Gson gives null, as for empty input, the method logs and returns null without
        // touching the table.
        if (defaultCountries == null) {
            writeLog.log(context, ContactRepository::class.java, "We can't read the file (default_countries.json) or can't convert it to CountryCodeClass array")
            return null
        }

        val list = ArrayList(defaultCountries.asList())
        val listWithFlags = ArrayList<CountryCodeClass>()
        for (country in list) {
            // Flag names are built from the lowercased code, so "FR" gets "x_fr"; a null code
            // gives "x_null" through string concatenation.
            country.flag = "x_" + country.code?.lowercase(Locale.ROOT)
            listWithFlags.add(country)
        }

        val savedRowsNumber = withContext(Dispatchers.IO) { dao.countCountryCodes() }

        // Save in DB in a background thread, before the default country is looked up in it
        withContext(Dispatchers.IO) {
            // The row count is read before this block starts. The table is cleared only when
            // that count differs from the file's size.
            if (savedRowsNumber != list.size) {
                dao.clearCountryCodes()
            }
            // The whole list is inserted whether or not the table was cleared.
            dao.insertCountryCodes(listWithFlags)
        }

        writeLog.log(context, ContactRepository::class.java, "Get the list of default countries from file, and insert it to DB")
        // Looked up in the table alone: a default country missing from the file gives null here.
        return withContext(Dispatchers.IO) { dao.findCountryCode(getDefaultCountry(context).uppercase(Locale.ROOT)) }
    }

    suspend fun saveCallLog(
        whatToCall: String?,
        name: String?,
        callId: String?,
        type: Int,
        date: Long?,
        creditUsed: Int,
        context: Context?,
        simCardNum: String?
    ) {
        // Number, display form and country come from numbersManager and the country table. A
        // number with no country gets an empty country and flag, and a "blank" flag is stored as
        // "unknown_flag".
        val normalizedNumber = numbersManager.normalizeNumber(whatToCall)
        val formattedNumber = numbersManager.formatForDialing(normalizedNumber)
        val tempCountry: CountryCodeClass? = lookupCountryCode(normalizedNumber)
        val country: String?
        val flag: String?
        if (tempCountry != null) {
            country = tempCountry.name
            flag = if (tempCountry.flag == "blank") {
                "unknown_flag"
            } else tempCountry.flag
        } else {
            country = ""
            flag = ""
        }

        // Build call log object
        val log = CallLog()
        log.number = normalizedNumber
        log.formattedNumber = formattedNumber
        // A null name falls back to the formatted number, and a null id falls back to "0".
        log.name = name ?: formattedNumber
        log.contactId = callId ?: "0"
        log.country = country
        log.flag = flag
        log.type = type
        // A null date throws here, before anything is written.
        log.date = date!!
        // creditUsed is stored as the duration, and count starts at 1.
        log.duration = creditUsed
        log.count = 1
        log.accessNumber = simCardNum

        // The call log is written first, and its returned id is kept for the link at the end.
        val callLogId = withContext(Dispatchers.IO) { dao.upsertCallLog(log) }

        // Check if previous record matches
        val lastRecentCall = withContext(Dispatchers.IO) { dao.getLast() }
        val recentCallId: Long
        if (lastRecentCall == null) {
            recentCallId = saveRecentCallLog(log)
        } else {
            // Days are compared as yyyyMMdd strings in the device time zone, so two calls 30
            // minutes apart on either side of midnight land in separate records.
            val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            if (lastRecentCall.number != null &&
                lastRecentCall.number == log.number &&
                lastRecentCall.type == log.type &&
                dateFormat.format(Date(lastRecentCall.date)) == dateFormat.format(Date(log.date))
            ) {
                // Same number, type and day: update the existing record
                lastRecentCall.count++
                lastRecentCall.date = date
                // The merged record is saved through saveRecentCall, which does not wait for the
                // write; its existing id is used for the link.
                saveRecentCall(lastRecentCall)
                recentCallId = lastRecentCall.id
            } else {
                recentCallId = saveRecentCallLog(log)
            }
        }

        // Link call log to recent call
        CoroutineScope(Dispatchers.IO).launch {
            // Launched in its own unjoined coroutine, so the link insert is not sequenced after an
            // update started by saveRecentCall.
            dao.insertCallLogRecentLink(recentCallId, callLogId)
        }

        // A null context throws here, after the writes have been started.
        writeLog.log(context!!, ContactRepository::class.java, "save call log in call_logs table")
    }
}
