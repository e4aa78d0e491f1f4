/*
 * Uploads locally stored purchase tokens to Firebase Realtime Database. The constructor takes the
 * repository, Useful and the logger from the Hilt singleton graph. doWork launches
 * uploadPurchaseTokens on a detached IO scope and reports success straight away, so WorkManager
 * never sees how the writes turned out.
 */
package com.melnerio.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melnerio.model.PurchaseTokenObject
import app.contacts.ContactRepository
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.di.AppComponent
import app.di.Useful
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import com.google.firebase.database.FirebaseDatabase
import com.melnerio.retrofit.ApiCallsRef

class PurchaseTokenRtdb(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    val useful: Useful
    val logger: AppLogger
    val repository: ContactRepository

    init {
        val appComponent = EntryPointAccessors.fromApplication(context, EntryPoint::class.java) as AppComponent
        // Resolved but not kept by this worker
        val apiCallsRef = appComponent.apiCalls.get() as ApiCallsRef
        repository = appComponent.contactRepository.get() as ContactRepository
        useful = appComponent.provideUseful()
        logger = appComponent.provideAppLogger()
    }

    override fun doWork(): Result {
        CoroutineScope(Dispatchers.IO).launch {
            uploadPurchaseTokens(this@PurchaseTokenRtdb)
        }
        return Result.success()
    }

    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface EntryPoint

    companion object {
        /**
         * Reads the unsent tokens from the DAO and writes each one as a PurchaseTokenObject under
         * "Purchase Tokens/<session token>/tokens/<timeSaved>". setValue replaces any node already
         * at that path, so when two tokens share the same timeSaved only the last one remains.
         */
        suspend fun uploadPurchaseTokens(rtdb: PurchaseTokenRtdb) {
            val firebaseDatabase = FirebaseDatabase.getInstance().getReference()
            val sessionToken = rtdb.useful.getSessionToken(rtdb.context)
            val purchaseTokensRef = firebaseDatabase.child("Purchase Tokens")

            val tokens = withContext(Dispatchers.IO) {
                rtdb.repository.dao.getUnsentPurchaseTokens()
            }

            // A null session token makes the !! throw here. This happens after the tokens are read
            // and before anything is written.
            val tokensRef = purchaseTokensRef.child(sessionToken!!).child("tokens")
            for (token in tokens) {
                val purchaseToken = PurchaseTokenObject(
                    token.purchaseToken,
                    token.productId,
                    token.timeSaved,
                    token.wasSentToServer,
                    token.setToServerTime,
                    token.customerId,
                    token.storeId,
                    token.appVersion,
                    null,
                    token.sessionToken
                )
                tokensRef.child(token.timeSaved.toString()).setValue(purchaseToken)
            }
        }
    }
}
