/*
 * Converts one JSON element into AuthenticationInfo for the Gson this deserializer is registered
 * with.
 */
package com.melnerio.retrofit

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.melnerio.model.AuthenticationInfo

import java.lang.reflect.Type

/**
 * Reads the response into AuthenticationInfo by its @SerializedName keys. A plain Gson is used, because the
 * context would hand the element back to this deserializer.
 */
class AuthenticateDeserializer : JsonDeserializer<AuthenticationInfo> {
    /**
     * typeOfT and context go unused. The new Gson built on each call has default settings and none
     * of the caller's adapters.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AuthenticationInfo? =
        Gson().fromJson(json, AuthenticationInfo::class.java)
}
