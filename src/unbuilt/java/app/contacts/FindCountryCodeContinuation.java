package app.contacts;

public final class FindCountryCodeContinuation extends u8.c_2 {
    public ContactRepository L$0;
    public Object result;
    public int label;
    public final ContactRepository this$0;

    public FindCountryCodeContinuation(ContactRepository contactRepository, s8.f_2 continuation) {
        super(continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Object f(Object obj) {
        this.result = obj;
        // Label 0 becomes Integer.MIN_VALUE. The lower bits are never cleared here.
        this.label |= Integer.MIN_VALUE;
        // The single argument is null on re-entry.
        return this.this$0.findCountryCode(null, this);
    }
}
