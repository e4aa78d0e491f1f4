package app.di;

import com.melnerio.model.CustomMessageClass;

/**
 * Fixes CustomMessageClass[] as the type argument, so getGenericSuperclass can read it at runtime.
 */
public final class CustomMessageArrayTypeToken extends com.google.gson.reflect.TypeToken<CustomMessageClass[]> {
	// empty: used solely for type information.
}
