/*
 * Gson type token capturing BillingInfo, used by BillingConverter when parsing.
 */
package com.melnerio.model;

import com.google.gson.reflect.TypeToken;

public final class BillingInfoType extends TypeToken<BillingInfo> {
}
