/*
 * Exposes the platform content URIs for phone numbers, contacts and email addresses as shared
 * static constants.
 */
package app.di;

import android.net.Uri;
import android.provider.ContactsContract;

public abstract class ContactsUris {

	public static final Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

	public static final Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

	public static final Uri emailUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

}
