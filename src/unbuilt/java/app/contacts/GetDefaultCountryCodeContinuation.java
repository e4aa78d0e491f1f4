package app.contacts;

public final class GetDefaultCountryCodeContinuation extends u8.c_2 {
    public Object result;
    public int label;
    public final ContactRepository this$0;

    public GetDefaultCountryCodeContinuation(ContactRepository contactRepository, s8.f_2 continuation) {
        super(continuation);
        this.this$0 = contactRepository;
    }

    @Override
    public final Object f(Object obj) {
        this.result = obj;
        // Bit 31 is set and the lower bits are kept, so label 3 becomes 0x80000003.
        this.label |= Integer.MIN_VALUE;
        // The argument is null on re-entry.
        return this.this$0.getDefaultCountryCode(null, this);
    }
}
