package com.melnerio.managers

import L4.l_2
import J.f_2
import Z4.c_2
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
import l1.j

class ManageContacts(
    @JvmField val manageNumbers: ManageNumbers,
    @JvmField val logger: AppLogger
) {
    fun hasWriteContactsPermission(context: Context): Boolean {
        val hasPermission =
            f_2.a(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
        // Logs the result on every call.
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

        @JvmField
        val permissions = arrayOf(
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS
        )

        @JvmStatic
        fun loadContactPhoto(id: Long, imageView: ImageView?, nativeBackground: Boolean) {
            val placeHolder = if (nativeBackground) {
                R.drawable.ic_contacts_default_light
            } else {
                R.drawable.ic_contacts_default_dark
            }
            // Photo URI is the contact's URI for id with the photo directory appended.
            val contactUri = ContentUris.withAppendedId(contactsContentUri, id)
            val photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
            // A null view means nothing is requested and the call has no effect.
            if (imageView != null) {
                val context = imageView.context

                // Shared image loader, created once on first use
                val imgLoader: j = l1.a_2.b ?: synchronized(l1.a_2.a) {
                    l1.a_2.b ?: run {
                        context.applicationContext
                        T5.e_2(context).u().also { l1.a_2.b = it }
                    }
                }
                val request = v1.h_2(imageView.context)
                request.c = photoUri
                request.d = x1.a_2(imageView)
                request.M = null
                request.N = null
                request.O = null
                request.D = placeHolder
                request.E = null
                request.F = placeHolder
                request.G = null
                request.L = w1.g_2.FILL
                request.m = l_2.y(p8.h_2.F(arrayOf(y1.a_2())))
                imgLoader.b(request.a())
            }
        }

        @JvmStatic
        fun openContactEditor(phoneNumber: String?, newContact: Boolean, activity: Activity) {
            val action: String
            var type: String
            val intent: Intent

            synchronized("SYNCRONIZEFORMATTEDNUMBERLIST") {
                action = if (newContact) {
                    Intent.ACTION_INSERT
                } else {
                    Intent.ACTION_INSERT_OR_EDIT
                }
                // A new contact opens a blank raw-contact insert; otherwise the user chooses an
                // existing contact or creates one. Both prefill the phone number.
                type = if (newContact) {
                    ContactsContract.RawContacts.CONTENT_TYPE
                } else {
                    ContactsContract.Contacts.CONTENT_ITEM_TYPE
                }
            }
            intent = Intent(action)
            intent.type = type
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
            // Asks the contacts editor to return here once the contact is saved.
            intent.putExtra("finishActivityOnSaveCompleted", true)
            // Request code 1 identifies this result when it comes back to the activity.
            activity.startActivityForResult(intent, 1)
        }

        @JvmStatic
        fun hasReadContactsPermission(context: Context): Boolean {
            val hasPermission =
                f_2.a(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            Log.d("Permissions", "Write contacts permission: $hasPermission")
            return hasPermission
        }

        @JvmStatic
        fun applyContactBatch(list: ArrayList<ContentProviderOperation>, contentResolver: ContentResolver) {
            // Any exception is wrapped with its text and passed on, never rethrown, so callers
            // cannot tell that the batch failed.
            try {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, list)
            } catch (e: Exception) {
                val stringException = e.toString()
                c_2.a().c(
                    Exception(
                        "Can't add link to native contact. Error: $stringException"
                    )
                )
            }
        }
    }
}
