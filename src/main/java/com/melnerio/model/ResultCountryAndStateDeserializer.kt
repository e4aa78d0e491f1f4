/*
 * Custom Gson deserializer for a JSON object whose values each describe a country; the keys are
 * ignored, and each value's name, code and states array become one CountryData with CountryStates
 * entries, kept in document order.
 */
package com.melnerio.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class ResultCountryAndStateDeserializer: JsonDeserializer<ResultCountryAndStates> 
{
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ResultCountryAndStates? {
        val countries = ArrayList<CountryData>()

        val countryList = json.asJsonObject
        
        for(item in countryList.keySet())
        {
            val countryObject = countryList.get(item).asJsonObject
            // If name or code is absent, get returns null and asString throws, which fails the
            // whole response.
            val name = countryObject.get("name").asString
            val code = countryObject.get("code").asString
            
            val stateList = countryObject.get("states")
            // An absent states field gives null, which also fails this check, so every country
            // must carry an array, even an empty one.
            if (stateList !is com.google.gson.JsonArray) {
                throw IllegalStateException("Not a JSON Array: $stateList")
            }
            val states = ArrayList<CountryStates>()
            for(stateItem in stateList)
            {
                val stateObject = stateItem.asJsonObject
                val stateName = stateObject.get("name").asString
                val stateCode = stateObject.get("code").asString
                states.add(CountryStates(stateName, stateCode))
            }
            // For example, {"k":{"name":"A","code":"a","states":[]}} yields one CountryData with
            // an empty states list.
            countries.add(CountryData(name, code, states))
        }

        val result = ResultCountryAndStates()
        result.countries = countries
        return result

    }

}
