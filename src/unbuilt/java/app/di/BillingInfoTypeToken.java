package app.di;

import com.melnerio.model.BillingInfo;
import com.google.gson.reflect.TypeToken;

/**
 * Fixes BillingInfo as the type argument, so getGenericSuperclass can read it at runtime.
 */
public final class BillingInfoTypeToken extends TypeToken<BillingInfo> {
	// empty: used solely for type information.
}
