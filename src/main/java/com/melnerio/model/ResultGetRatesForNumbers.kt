/*
 * Gson result that holds the rates list, null when the key is absent.
 */
package com.melnerio.model

import com.google.gson.annotations.SerializedName

class ResultGetRatesForNumbers(
    @SerializedName("rates") val rates: ArrayList<RatesClass>? = null,
)
