/*
 * Carries the suspended state of ContactRepository.getFullContactsList. Its slots span a Context,
 * two lists, a Firebase Performance Trace, an open Cursor, a string, two longs and an int. On
 * resume, invokeSuspend saves the value, flags label and calls getFullContactsList again with a
 * null argument and itself.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;
import android.database.Cursor;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;

public final class GetFullContactsListContinuation extends ContinuationImpl {
    public ArrayList L$7;
    public long J$0;
    public long J$1;
    public int I$0;
    public Object result;
    public int label;
    public ContactRepository L$0;
    public Context L$1;
    public ArrayList L$2;
    public Trace L$3;
    /**
     * A Cursor kept here stays open across a suspension unless the repository method closes it.
     */
    public Cursor L$4;
    public Object L$5;
    public String L$6;
    public final ContactRepository this$0;

    public GetFullContactsListContinuation(ContactRepository contactRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so label's lower bits still carry the step number.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getFullContactsList(null, this);
    }
}
