/*
 * Holds the state of a suspended resolveCountryCode call and re-enters that method when resumed,
 * passing itself as the continuation.
 */
package app.contacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.melnerio.model.ContactClass;
import com.melnerio.model.CountryCodeClass;

public final class ContactCountryContinuation extends ContinuationImpl {

    public final ContactRepository repository;
    public ContactClass contact;
    public CountryCodeClass countryCode;
    public Object value;
    public int resultFlags;

    public ContactCountryContinuation(ContactRepository repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object resultValue) {
        // Store the result and mark the continuation as resumed before re-entering the suspend call
        this.value = resultValue;
        // OR with 0x80000000 sets only the top bit and keeps the lower bits of resultFlags.
        this.resultFlags |= 0x80000000;
        // Both arguments are null on this path, and the return value goes straight back to the
        // caller of invokeSuspend.
        return this.repository.resolveCountryCode(null, null, this);
    }
}
