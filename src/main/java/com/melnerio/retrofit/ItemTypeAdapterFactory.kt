/*
 * A Gson factory that wraps the adapter of every type it is asked for. A read loads the whole
 * value as a tree, unwraps the envelope if there is one, and hands the rest to the next adapter in
 * line.
 */
package com.melnerio.retrofit

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Unwraps a response sent inside a "data" envelope, {"data": {...}} or {"data": [...]}, before the
 * type's own adapter reads it. Any other JSON, flat objects included, reaches that adapter as sent.
 */
class ItemTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        val delegate = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        return object : TypeAdapter<T>() {
            // Writing goes straight to the delegate, so output never gains an envelope.
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            override fun read(reader: JsonReader): T {
                var element = elementAdapter.read(reader)
                // Only a one-member object unwraps. {"data":{"id":1}} becomes {"id":1}, while
                // {"data":{},"status":"ok"} (two members) and {"data":"x"} (a primitive) stay as
                // sent.
                if (element.isJsonObject && element.asJsonObject.size() == 1) {
                    val data = element.asJsonObject.get("data")
                    if (data != null && (data.isJsonObject || data.isJsonArray)) element = data
                }
                return delegate.fromJsonTree(element)
            }
        }.nullSafe()
    }
}
