package ui.adapters

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The entry point ChoiceAdapter looks up on the application's component for its alias list.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ChoiceAdapterEntryPoint
