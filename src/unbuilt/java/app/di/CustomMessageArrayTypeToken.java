package app.di;

import com.melnerio.model.CustomMessageClass;

/**
 * Fixes CustomMessageClass[] as the type argument, so getGenericSuperclass can read it at runtime.
 */
public final class CustomMessageArrayTypeToken extends L6.a_2<CustomMessageClass[]> {
	// empty: used solely for type information.
}
