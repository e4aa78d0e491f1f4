/*
 * Helpers around the Android contacts provider: checking permissions, loading a contact's photo
 * into an ImageView, opening the system contact editor for a number, and applying a batch of
 * provider operations. The write-permission check is the only instance method and logs through the
 * injected logger. Everything else sits in the companion and needs only what the caller passes in:
 * a Context, Activity, ImageView or ContentResolver.
 */
package com.melnerio.managers

import androidx.core.content.ContextCompat
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import coil.target.ImageViewTarget
import coil.transform.CircleCropTransformation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.Manifest
import android.app.Activity
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import android.widget.ImageView
import com.melnerio.R
import logging.AppLogger

class ManageContacts(
    @JvmField val manageNumbers: ManageNumbers,
    @JvmField val logger: AppLogger
) {
    /**
     * The grant is read fresh on every call, not cached.
     */
    fun hasWriteContactsPermission(context: Context): Boolean {
        val hasPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
        logger.log(context, javaClass, "Write contacts permission: $hasPermission")
        return hasPermission
    }


    companion object {
        @JvmField
        val phoneContentUri: Uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI

        @JvmField
        val contactsContentUri: Uri = ContactsContract.Contacts.CONTENT_URI

        private val emailContentUri: Uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI

        private val dataContentUri: Uri = ContactsContract.Data.CONTENT_URI

        /**
         * Both contact permissions, ready to pass to a runtime permission request.
         */
        @JvmField
        val permissions = arrayOf(
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS
        )

        @JvmStatic
        fun loadContactPhoto(id: Long, imageView: ImageView?, nativeBackground: Boolean) {
            // nativeBackground true picks the light default avatar and false the dark one; the
            // same drawable serves as both the placeholder and the error image.
            val placeHolder = if (nativeBackground) {
                R.drawable.ic_contacts_default_light
            } else {
                R.drawable.ic_contacts_default_dark
            }
            val contactUri = ContentUris.withAppendedId(contactsContentUri, id)
            // For id 42 this yields the contact URI ending in /42/photo, which Coil loads from the
            // contacts provider.
            val photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
            // A null ImageView makes the call do nothing.
            if (imageView != null) {
                val context = imageView.context

                // Shared image loader, created once on first use
                val imgLoader: ImageLoader = Coil.imageLoader(context)
                val request = ImageRequest.Builder(imageView.context)
                request.data(photoUri)
                request.target(ImageViewTarget(imageView))
                request.placeholder(placeHolder)
                // If the photo can't be loaded, the view keeps showing the default avatar.
                request.error(placeHolder)
                request.scale(Scale.FILL)
                request.transformations(CircleCropTransformation())
                // Enqueueing is asynchronous; the circle-cropped, fill-scaled image reaches the
                // view later through the target.
                imgLoader.enqueue(request.build())
            }
        }

        @JvmStatic
        fun openContactEditor(phoneNumber: String?, newContact: Boolean, activity: Activity) {
            val action: String
            var type: String
            val intent: Intent

            synchronized("SYNCRONIZEFORMATTEDNUMBERLIST") {
                // A new contact uses ACTION_INSERT with the raw-contacts type. Otherwise
                // ACTION_INSERT_OR_EDIT with a single-contact item type lets the user add the
                // number to an existing contact or create one.
                action = if (newContact) {
                    Intent.ACTION_INSERT
                } else {
                    Intent.ACTION_INSERT_OR_EDIT
                }
                type = if (newContact) {
                    ContactsContract.RawContacts.CONTENT_TYPE
                } else {
                    ContactsContract.Contacts.CONTENT_ITEM_TYPE
                }
            }
            intent = Intent(action)
            intent.type = type
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
            intent.putExtra("finishActivityOnSaveCompleted", true)
            // The activity's result handler receives request code 1 when the editor closes.
            activity.startActivityForResult(intent, 1)
        }

        @JvmStatic
        fun hasReadContactsPermission(context: Context): Boolean {
            val hasPermission =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            Log.d("Permissions", "Write contacts permission: $hasPermission")
            return hasPermission
        }

        @JvmStatic
        fun applyContactBatch(list: ArrayList<ContentProviderOperation>, contentResolver: ContentResolver) {
            // Failures are not rethrown. The exception text is wrapped in a new Exception and
            // reported to Crashlytics, so callers get no signal that the batch failed.
            try {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, list)
            } catch (e: Exception) {
                val stringException = e.toString()
                FirebaseCrashlytics.getInstance().recordException(
                    Exception(
                        "Can't add link to native contact. Error: $stringException"
                    )
                )
            }
        }
    }
}
