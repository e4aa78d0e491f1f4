package ui.adapters

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The entry point the contacts sync adapter and the sync account's authenticator look up on the
 * application's component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SyncComponent
