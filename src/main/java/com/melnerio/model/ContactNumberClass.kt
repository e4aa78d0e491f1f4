/*
 * A mutable holder for one contact number with its derived forms, destinations, rates, currency
 * and flags. Every String field starts null and every flag false until a caller fills it, and the
 * constructor sets only number, name, type and country.
 */
package com.melnerio.model

class ContactNumberClass(
    var number: String? = null,
    var contactName: String? = null,
    var type: String? = null,
    var country: CountryCodeClass? = null
) {
    var phoneNumber: String? = null
    var countryCode: String? = null
    var formattedNumber: String? = null
    var nationalNumber: String? = null
    var countryPrefix: String? = null
    var dialNumber: String? = null
    var smsNumber: String? = null
    var callDestination: String? = null
    var detail: String? = null
    var secondaryDetail: String? = null
    var callRate: String? = null
    var smsRate: String? = null
    var rate: String? = null
    var currency: String? = null
    var hasCountry: Boolean = false
    /** The same fact as [hasCountry] (the number has its own country), under the name the number rows read. */
    var hasPrimaryNumber: Boolean
        get() = hasCountry
        set(value) { hasCountry = value }
    var isResolved: Boolean = false
    var isConfirmed: Boolean = false
}
