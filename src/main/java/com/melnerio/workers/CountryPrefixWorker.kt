/*
 * Keeps the country prefix table filled. doWork starts launchCountryPrefixRefresh, and the
 * companion function loads the bundled country list and stores it through the contact repository.
 * insertDefaultCountries reads the worker's useful, repository and logger fields, so it needs a
 * worker whose constructor has already pulled them from the Hilt graph. Inserts run on detached IO
 * coroutines, so callers return before the rows are written.
 */
package com.melnerio.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnerio.managers.ManageCountries
import com.melnerio.model.CountryCodeClass
import com.melnerio.retrofit.ApiCallsRef
import app.contacts.ContactRepository
import app.worker.launchCountryPrefixRefresh
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import app.di.AppComponent
import app.di.Useful
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import java.util.Locale

class CountryPrefixWorker(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    val logger: AppLogger
    val useful: Useful
    val countryManager: ManageCountries
    val apiCallsRef: ApiCallsRef
    val repository: ContactRepository

    init {
        val appComponent = EntryPointAccessors.fromApplication(context, EntryPoint::class.java) as AppComponent
        apiCallsRef = appComponent.apiCalls.get() as ApiCallsRef
        repository = appComponent.contactRepository.get() as ContactRepository
        useful = appComponent.provideUseful()
        logger = appComponent.provideAppLogger()
        countryManager = appComponent.provideCountries()
    }

    override fun doWork(): Result {
        // The refresh runs in a detached IO scope, so success is reported before the countries are
        // read or stored. It inserts the bundled countries first when the table was never filled.
        launchCountryPrefixRefresh()
        return Result.success()
    }

    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface EntryPoint

    companion object {
        /**
         * Reads the asset text through Useful and parses it with Gson into CountryCodeClass
         * records. Gson returns null for empty input, which leads to the logged early return.
         * Malformed JSON throws out of this function instead.
         */
        suspend fun insertDefaultCountries(worker: CountryPrefixWorker, context: Context) {
            val jsonString = worker.useful.readAssetFile(context)
            val listType = object : TypeToken<Array<CountryCodeClass>>() {}.type
            val countryArray: Array<CountryCodeClass> = Gson().fromJson<Array<CountryCodeClass>>(jsonString, listType)
                ?: run {
                    worker.logger.log(context, CountryPrefixWorker::class.java, "We can't read the file (default_countries.json) or can't convert it to CountryCodeClass array")
                    return
                }
            val list = countryArray.toMutableList()
            val newList = mutableListOf<CountryCodeClass>()
            for (country in list) {
                // The flag comes from the lowercased code, so code "DE" gives "x_de" and a null
                // code gives "x_null". Locale.ROOT keeps the result the same in every device
                // language. The records are changed in place, so list and newList hold the same
                // flagged objects.
                country.flag = "x_" + country.code?.lowercase(Locale.ROOT)
                newList.add(country)
            }
            val count = withContext(Dispatchers.IO) {
                worker.repository.countCountries()
            }
            // A table that already has rows gets the whole list in one insertAll call. An empty
            // table gets one insertCountry launch per record.
            if (count > 0) {
                CoroutineScope(Dispatchers.IO).launch {
                    worker.repository.insertAll(newList)
                }
            } else {
                for (country in list) {
                    CoroutineScope(Dispatchers.IO).launch {
                        worker.repository.insertCountry(country)
                    }
                }
            }
            // This line is logged as soon as the inserts are launched, not when they finish.
            worker.logger.log(context, CountryPrefixWorker::class.java, "Get the list of default countries from file, and insert it to DB")
        }
    }
}
