/*
 * Carries the suspended state of ContactRepository.findContactId between resumptions. On resume,
 * invokeSuspend stores the incoming value in result, marks label and calls findContactId again
 * with null for both arguments and this object as the continuation.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

public final class FindContactIdContinuation extends ContinuationImpl {
    /**
     * Typed public slots, one per kept value; nothing in this class sets them, so they stay zero
     * or null until other code fills them.
     */
    public long J$0;
    public Object result;
    public int label;
    public ContactRepository L$0;
    public String L$1;
    public Context L$2;
    public HashMap L$3;
    public Cursor L$4;
    public String L$5;
    public M6.b_2 L$6;
    public final ContactRepository this$0;

    public FindContactIdContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and keeps the low bits, so a label of 2
        // becomes 0x80000002 and the step number survives next to the flag.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.findContactId(null, null, this);
    }
}
