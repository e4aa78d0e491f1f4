package app.viewmodel.tasks;

import L6.a_2;
import com.melnerio.model.OfflineCallingCountry;

/**
 * Empty subclass whose generic superclass keeps OfflineCallingCountry at runtime.
 */
public final class OfflineCallingCountryTypeToken extends a_2<OfflineCallingCountry> {
}
