/*
 * Runs a WorkManager job that launches runApiCalls with this worker on a new IO coroutine scope.
 * The constructor takes the API client and the contact repository from the Hilt singleton graph,
 * so both are set before doWork runs. doWork reports success at once and does not wait for the
 * launched coroutine.
 */
package com.melnerio.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melnerio.retrofit.ApiCallsRef
import app.contacts.ContactRepository
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.di.AppComponent
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApiCallsWorker(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    val apiCallsRef: ApiCallsRef
    val repository: ContactRepository

    init {
        // The entry point is looked up on the application and cast to AppComponent. This cast
        // throws ClassCastException if the singleton component does not implement AppComponent.
        val appComponent = EntryPointAccessors.fromApplication(context, EntryPoint::class.java) as AppComponent
        apiCallsRef = appComponent.apiCalls.get() as ApiCallsRef
        repository = appComponent.contactRepository.get() as ContactRepository
    }

    override fun doWork(): Result {
        CoroutineScope(Dispatchers.IO).launch {
            runApiCalls(this@ApiCallsWorker)
        }
        return Result.success()
    }

    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface EntryPoint
}
