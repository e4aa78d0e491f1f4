/*
 * Passes the job name and throwable unchanged to handleError.
 */
package com.melnerio.retrofit

@Suppress("SameParameterValue")
private fun ApiCallsRef.handleErrorsBody(
    job: String,
    throwable: Throwable
) {
    handleError(job, throwable)
}
