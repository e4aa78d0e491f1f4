/*
 * Writes one value into a named, private SharedPreferences file as the body of a coroutine. The
 * context, file name, value and key are captured at construction. create copies them onto a new
 * continuation, and invoke builds such a copy and runs its body at once with Unit as input. The
 * body picks the editor's put call from the runtime type of the value and then applies the edit.
 */
package app.di;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Arity 2 matches Function2: invoke takes a scope and a continuation.
 */
public final class SharedPreferencesWriter extends SuspendLambda implements Function2<Object, Object, Object> {
	public final String prefsName;
	public final Object value;
	public final String key;
	public final android.content.Context context;

	public SharedPreferencesWriter(android.content.Context context, String prefsName, Object value, String key,
	                               Continuation continuation) {
		super(2, continuation);
		this.context = context;
		this.prefsName = prefsName;
		this.value = value;
		this.key = key;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new SharedPreferencesWriter(this.context, this.prefsName, this.value, this.key, continuation);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		// Rethrows when the incoming result is a failure, before any preference is touched.
		ResultKt.throwOnFailure(result);
		// MODE_PRIVATE limits the file to this app, and the file is created if it does not exist
		// yet.
		android.content.SharedPreferences sharedPreferences = this.context.getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor edit = sharedPreferences.edit();
		Object storedValue = this.value;
		// Only String, Integer, Long, Boolean and Float get a put. Any other type, or null, falls
		// through with no put, and apply then commits an empty edit. For example, value 5 becomes
		// putInt(key, 5), while 5L goes to putLong.
		if (storedValue instanceof String) {
			edit.putString(this.key, (String) storedValue);
		} else if (storedValue instanceof Integer) {
			edit.putInt(this.key, ((Number) storedValue).intValue());
		} else if (storedValue instanceof Long) {
			edit.putLong(this.key, ((Number) storedValue).longValue());
		} else if (storedValue instanceof Boolean) {
			edit.putBoolean(this.key, (Boolean) storedValue);
		} else if (storedValue instanceof Float) {
			edit.putFloat(this.key, ((Number) storedValue).floatValue());
		}
		// apply updates memory at once and writes to disk in the background, so the body returns
		// without waiting for the disk write.
		edit.apply();
		return Unit.INSTANCE;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		// The cast throws ClassCastException if the first argument is not a CoroutineScope. The
		// body never suspends, so Unit is returned after the edit is applied.
		return ((SharedPreferencesWriter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}
}
