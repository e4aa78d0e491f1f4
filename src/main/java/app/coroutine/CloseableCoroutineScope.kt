package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** An [AutoCloseable] [CoroutineScope] that cancels its [Job] when closed. */
class CloseableCoroutineScope(
    override val coroutineContext: CoroutineContext
) : AutoCloseable, CoroutineScope {

    /**
     * Does nothing when the context holds no Job, since there is nothing to cancel.
     */
    override fun close() {
        coroutineContext[Job]?.cancel(null)
    }
}
