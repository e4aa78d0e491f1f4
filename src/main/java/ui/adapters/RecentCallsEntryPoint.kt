/*
 * Hilt generates the accessor for the singleton Useful that the recent-calls list reads without
 * injection.
 */
package ui.adapters

import app.di.Useful
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What the recent-calls list takes from the application's component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface RecentCallsEntryPoint {
    fun provideUseful(): Useful
}
