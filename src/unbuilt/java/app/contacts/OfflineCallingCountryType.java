/*
 * Empty subclass that fixes the type argument of L6.a_2 to OfflineCallingCountry.
 */
package app.contacts;


import com.melnerio.model.OfflineCallingCountry;

public final class OfflineCallingCountryType extends L6.a_2<OfflineCallingCountry> {
}
