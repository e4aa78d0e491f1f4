package com.melnerio.model

import com.google.gson.annotations.SerializedName
import com.melnerio.managers.ManageNumbers

class ContactClass {
    var selected: Boolean = false
    var countryCode: CountryCodeClass? = null
    @SerializedName(value = "name")
    var name: String? = null
    @SerializedName(value = "contactId")
    var contactId: Long = 0
    var title: String? = null
    var subtitle: String? = null
    var numbers: ArrayList<ContactNumberClass>? = null
    @SerializedName(value = "defNumber")
    var defNumber: String? = null
    var sectionLabel: String? = null // To see if it is a header or not

    constructor(contactName:String?, id: Long)
    {
        name = contactName
        contactId = id
    }

    constructor(id: Long, contactName: String?, company: String?, email: String?)
    {
        name = contactName
        contactId = id
        title = company
        subtitle = email
    }
    constructor(contactName: String?, number: String) {
        name = contactName
        defNumber = number
    }

    /**
     * Builds a section header entry; the name holds the header text and the number is empty.
     */
    constructor(headerText:String?)
    {
        name = headerText
        defNumber = ""
        sectionLabel = "#header#"
    }

    constructor() {

    }

    /**
     * A number becomes the default only while the current default is null or doesn't look like a
     * phone number. A null number never replaces it.
     */
    fun addNumber(newNumber: ContactNumberClass) {
        // Use the new number as default if the current default doesn't look like a phone number
        val newNumberStr = newNumber.number
        if (defNumber == null || !ManageNumbers.looksLikePhoneNumber(
                defNumber!!
            )
        ) {
            if (newNumberStr != null) {
                defNumber = newNumberStr
            }
        }
        // Compare number to existing numbers
        if (numbers == null) {
            // Initialize and add the number
            numbers = ArrayList()
            numbers!!.add(newNumber)
        } else {
            // Check if the same number is already in the list before adding
            for (aNumber in numbers!!) {
                // Duplicates are matched on normalized form, so a differently formatted copy is
                // dropped. The default may already have been set from it above.
                if (ManageNumbers.normalizeNumber(aNumber.number)
                    == ManageNumbers.normalizeNumber(
                        newNumberStr
                    )) {
                    return
                }
            }

            // Added the new number if it's not already in the list
            numbers!!.add(newNumber)
        }
    }

    /**
     * selected, countryCode, title and subtitle are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ContactClass

        if (name != other.name) return false
        if (contactId != other.contactId) return false
        if (defNumber != other.defNumber) return false
        if (sectionLabel != other.sectionLabel) return false
        if (numbers != null) {
            if (numbers != other.numbers) return false
        } else if (other.numbers != null) return false

        return true
    }

    /**
     * Built from the same fields that equals compares, so equal contacts hash alike.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + contactId.hashCode()
        result = 31 * result + (defNumber?.hashCode() ?: 0)
        result = 31 * result + (sectionLabel?.hashCode() ?: 0)
        result = 31 * result + (numbers?.hashCode() ?: 0)
        return result
    }

    // Method to clear contactId, if needed.
    fun clearContactId() {
        contactId = 0
    }
}
