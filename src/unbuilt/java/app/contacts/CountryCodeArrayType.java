package app.contacts;

import com.melnerio.model.CountryCodeClass;

/**
 * Subclassing keeps the CountryCodeClass[] type argument readable through its generic superclass.
 */
public final class CountryCodeArrayType extends L6.a_2<CountryCodeClass[]> {
}
