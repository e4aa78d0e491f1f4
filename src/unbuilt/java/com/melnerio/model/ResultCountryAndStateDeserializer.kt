package com.melnerio.model

import com.google.gson.l_2
import com.google.gson.m_2

import java.lang.reflect.Type

class ResultCountryAndStateDeserializer: l_2 
{
    override fun a(json: m_2, typeOfT: Type, context: X.l_2): Any? {
        val countries = ArrayList<CountryData>()

        val countryList = json.e()
        
        // Keys serve only for lookup; name and code come from each nested object, in key iteration
        // order.
        for(item in countryList.q.keys)
        {
            val countryObject = countryList.i(item).e()
            val name = countryObject.i("name").h()
            val code = countryObject.i("code").h()
            
            val stateList = countryObject.i("states")
            // A missing or differently shaped "states" value aborts the whole parse with
            // IllegalStateException.
            if (stateList !is com.google.gson.k_2) {
                throw IllegalStateException("Not a JSON Array: $stateList")
            }
            val states = ArrayList<CountryStates>()
            for(stateItem in stateList.q)
            {
                val stateObject = stateItem.e()
                val stateName = stateObject.i("name").h()
                val stateCode = stateObject.i("code").h()
                states.add(CountryStates(stateName, stateCode))
            }
            countries.add(CountryData(name = name, code = code, states = states))
        }

        // An object with no keys yields an empty countries list.
        val result = ResultCountryAndStates()
        result.countries = countries
        return result

    }

}
