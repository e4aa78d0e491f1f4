/*
 * Converts one JSON element into ResultGetAllCountryCodes whenever the Gson this deserializer is
 * registered with reads that type.
 */
package com.melnerio.retrofit

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.melnerio.model.ResultGetAllCountryCodes

import java.lang.reflect.Type

/**
 * Reads the response into ResultGetAllCountryCodes by its @SerializedName keys. A plain Gson is used, because the
 * context would hand the element back to this deserializer.
 */
class GetAllCountryCodesDeserializer : JsonDeserializer<ResultGetAllCountryCodes> {
    /**
     * typeOfT and context go unused. Each call builds a fresh Gson with default settings, which
     * lacks every adapter registered on the calling one.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ResultGetAllCountryCodes? =
        Gson().fromJson(json, ResultGetAllCountryCodes::class.java)
}
