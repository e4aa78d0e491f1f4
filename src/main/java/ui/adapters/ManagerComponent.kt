package ui.adapters

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The application's component as the call-details list looks it up.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ManagerComponent
