/*
 * Subclasses Gson's TypeToken so the OfflineCallingCountry type is kept at run time.
 */
package app.viewmodel.tasks;

import com.google.gson.reflect.TypeToken;
import com.melnerio.model.OfflineCallingCountry;

public final class OfflineCallingCountryTypeToken extends TypeToken<OfflineCallingCountry> {
}
