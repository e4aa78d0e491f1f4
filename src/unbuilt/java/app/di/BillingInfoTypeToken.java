package app.di;

import com.melnerio.model.BillingInfo;

/**
 * Fixes BillingInfo as the type argument, so getGenericSuperclass can read it at runtime.
 */
public final class BillingInfoTypeToken extends L6.a_2<BillingInfo> {
	// empty: used solely for type information.
}
