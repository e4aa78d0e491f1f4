/*
 * Keeps the state of SuspendSource.call between suspensions: the source, a flow collector, the
 * resume result and the label. invokeSuspend saves the result and calls source.call again with
 * this object.
 */
package app.viewmodel.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import sources.SuspendSource;
import kotlinx.coroutines.flow.FlowCollector;

public final class SuspendCallContinuation extends ContinuationImpl {
    public final SuspendSource source;
    public FlowCollector collector;
    public Object result;
    public int label;

    public SuspendCallContinuation(SuspendSource source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumption so the suspend function reuses this continuation.
        label |= Integer.MIN_VALUE;
        return source.call(null, this);
    }
}
