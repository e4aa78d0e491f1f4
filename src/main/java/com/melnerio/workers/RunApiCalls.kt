/*
 * Runs the worker's network step, which is only the countries refresh from app.worker.
 */
package com.melnerio.workers

import app.worker.refreshCountriesIfEmpty

/**
 * The worker's API calls: the countries and states are fetched when none are stored.
 */
internal suspend fun runApiCalls(worker: ApiCallsWorker) {
    worker.refreshCountriesIfEmpty()
}
