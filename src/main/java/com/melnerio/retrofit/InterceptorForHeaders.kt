/*
 * An OkHttp interceptor that rebuilds each outgoing request with these headers and passes it on
 * down the chain. The app version comes from Useful through a Hilt entry point on the singleton
 * component.
 */
package com.melnerio.retrofit

import android.content.Context
import android.os.Build
import app.di.Useful
import com.melnerio.R
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every API request carries: Accept, as the JSON endpoints declare it, and a
 * User-Agent naming the app, its version and the Android release.
 */
class InterceptorForHeaders(private val context: Context) : Interceptor {

    @dagger.hilt.EntryPoint
    @InstallIn(SingletonComponent::class)
    interface InterceptorEntryPoint {
        fun provideUseful(): Useful
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Useful is looked up again on every request, through the application of context.
        val useful = EntryPointAccessors.fromApplication(context, InterceptorEntryPoint::class.java).provideUseful()
        val request = chain.request()
        return chain.proceed(
            request.newBuilder()
                .header("Accept", request.header("Accept") ?: "*/*")
                .header("User-Agent", "${context.getString(R.string.app_name)}/${useful.getAppVersion(context)} (Android ${Build.VERSION.RELEASE})")
                .build()
        )
    }
}
