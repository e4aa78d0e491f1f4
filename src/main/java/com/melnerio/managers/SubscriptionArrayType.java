/*
 * Gson type token that captures Subscription[] for parsing JSON arrays of subscriptions.
 */
package com.melnerio.managers;

import com.google.gson.reflect.TypeToken;

import com.melnerio.model.Subscription;

public final class SubscriptionArrayType extends TypeToken<Subscription[]> {
}
