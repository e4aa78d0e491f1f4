/*
 * Converts one input value to another form, with kind picking the conversion. It turns byte arrays
 * into ByteBuffers, Uris into Files, HttpUrls into strings, resource ids into android.resource
 * Uris, name-based android.resource Uris into id-based ones, and strings into Uris. Inputs are
 * cast unchecked, so a value of the wrong type throws ClassCastException, while a conversion that
 * does not apply returns null. Resource lookups go through l.a, which is the only use of the l
 * parameter.
 */
package app.mapping

import A1.f_2
import android.content.res.Resources
import android.net.Uri
import okhttp3.HttpUrl
import v1.l_2
import java.io.File
import java.nio.ByteBuffer

class DataMapper(val kind: Int) {
    fun map(o: Any, l: l_2): Any? {
        return when (kind) {
            0 -> {
                val byteArray = o as ByteArray
                // wrap shares the array rather than copying it, so later writes to the array show
                // through the buffer.
                ByteBuffer.wrap(byteArray)
            }

            1 -> {
                val uri = o as Uri
                // Uris for which f_2.e returns true are never turned into Files and fall through
                // to null.
                val isResource = f_2.e(uri)
                if (!isResource) {
                    val scheme = uri.scheme
                    if (scheme == null || scheme == "file") {
                        val path = if (uri != null) uri.path ?: "" else ""
                        if (path.length > 0) {
                            val firstChar = path.get(0)
                            // The path must be absolute and have at least one segment, so a bare
                            // "/" or a relative "a/b" yields null.
                            if (firstChar == '/' && uri.getPathSegments().firstOrNull() != null) {
                                if (uri.getScheme() == "file") {
                                    val path1 = uri.getPath()
                                    if (path1 != null) {
                                        return File(path1)
                                    }
                                } else {
                                    // With no scheme, the whole Uri string becomes the path; for
                                    // example, "/data/x.jpg" becomes File("/data/x.jpg").
                                    val uriString = uri.toString()
                                    return File(uriString)
                                }
                            }
                        }
                    }
                }
                null
            }

            2 -> (o as HttpUrl).toString()
            3 -> {
                val context = l.a
                val resourceId = (o as Number).toInt()
                try {
                    // An unknown id makes getResourceEntryName throw NotFoundException, which is
                    // caught below. So only ids found through l.a's resources produce a Uri.
                    val resourceEntryName = context.getResources().getResourceEntryName(resourceId)
                    if (resourceEntryName == null) {
                        return null as? Uri
                    } else {
                        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId)
                    }
                } catch (_: Resources.NotFoundException) {
                    return null as? Uri
                }
            }

            4 -> {
                var uri = o as Uri
                val scheme = uri.getScheme()
                if (scheme == "android.resource") {
                    val authority = uri.getAuthority()
                    if (authority != null) {
                        if (authority.isBlank()) {
                            return null as? Uri
                        }
                        if (uri.getPathSegments().size != 2) {
                            return null as? Uri
                        }
                        val authority1 = uri.getAuthority() ?: ""

                        // getResourcesForApplication throws PackageManager.NameNotFoundException
                        // for an unknown package, and the exception propagates to the caller.
                        val resourcesForApplication = l.a
                            .getPackageManager()
                            .getResourcesForApplication(authority1)
                        val pathSegments = uri.getPathSegments()
                        val type = pathSegments.get(0)
                        val identifier = resourcesForApplication.getIdentifier(pathSegments.get(1), type, authority1)
                        if (identifier != 0) {
                            return Uri.parse("android.resource://" + authority1 + "/" + identifier)
                        }

                        val msg = "Invalid android.resource URI: " + uri
                        throw IllegalStateException(msg.toString())
                    }
                }
                // Any other scheme, or a missing authority, maps to null.
                null as? Uri
            }

            else -> Uri.parse(o as String)
        }
    }
}
