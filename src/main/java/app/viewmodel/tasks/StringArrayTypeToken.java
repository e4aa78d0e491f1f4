/*
 * Subclasses Gson's TypeToken so the String[] type is kept at run time.
 */
package app.viewmodel.tasks;

import com.google.gson.reflect.TypeToken;

public final class StringArrayTypeToken extends TypeToken<String[]> {
}
