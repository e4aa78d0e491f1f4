package app.contacts;

import android.content.Context;

public final class GetContactByNumberContinuation extends u8.c_2 {
    public ContactRepository L$0;
    public Context L$1;
    public Object result;
    public int label;
    public final ContactRepository this$0;

    public GetContactByNumberContinuation(ContactRepository contactRepository, s8.f_2 continuation) {
        super(continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Object f(Object obj) {
        this.result = obj;
        // Sets the top bit and keeps the lower 31, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        // Both arguments are null, so only this object carries values back in.
        return this.this$0.getContactByNumber(null, null, this);
    }
}
