/*
 * Gson type token that captures the CountryCodeClass[] array type for parsing.
 */
package app.contacts;

import com.melnerio.model.CountryCodeClass;

public final class CountryCodeArrayType extends com.google.gson.reflect.TypeToken<CountryCodeClass[]> {
}
