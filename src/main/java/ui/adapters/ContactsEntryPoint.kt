/*
 * Hilt generates the accessor that yields the singleton Useful for code that cannot be injected.
 */
package ui.adapters

import app.di.Useful
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What the contact picker takes from the application's component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ContactsEntryPoint {
    fun provideUseful(): Useful
}
