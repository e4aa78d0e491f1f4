/*
 * Either reports that drawing has finished or decodes an image into a BitmapDrawable, depending on
 * kind. The decode path first reads only the image bounds, may then read the exif orientation, and
 * chooses the pixel config, sample size and density scaling from the request options before the
 * full decode. Exif flips and rotations are applied afterwards by redrawing into a new bitmap. The
 * result is wrapped in m1.g_2 along with a flag saying whether sampling or scaling was used.
 */
package backevent

import W.C0_2
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import backevent.k_2

class BitmapLoader(val kind: Int, val source: Any?) : () -> Any? {

    override fun invoke(): Any? {
        // Kind 0 only calls reportFullyDrawn on the source and returns null. Any other kind treats
        // the source as an m1.e_2 and decodes it.
        if (kind == 0) {
            (source as k_2).reportFullyDrawn()
            return null
        } else {
            val bitmapOptions = BitmapFactory.Options()
            val drawable = source as m1.e_2 // Cast source to m1.e_2
            val imageSource = drawable.a
            // Keeps read errors so they can be rethrown after each decode.
            val exceptionSource = l9.q_2(imageSource.b())
            val bufferedSource = k2.j.c(exceptionSource)

            // Decode the stream for image bounds only.
            bitmapOptions.inJustDecodeBounds = true
            BitmapFactory.decodeStream(i9.f_2(k2.j.c(i9.x_2(bufferedSource)), 1), null, bitmapOptions)
            (exceptionSource.s as Exception?)?.let { throw it }

            bitmapOptions.inJustDecodeBounds = false

            // If possible, decode the image's exif to determine if we need to flip/rotate the resulting bitmap.
            val mimeType = bitmapOptions.outMimeType
            // Ordinal 0 never reads exif. Ordinal 1 reads it only when the bounds pass found a
            // mime type contained in m1.k_2.a. Ordinal 2 always reads it.
            val exifPolicy = drawable.d.ordinal
            val exifData = when (exifPolicy) {
                0 -> m1.h_2.c
                1, 2 -> if (exifPolicy == 1 && (mimeType == null || !m1.k_2.a.contains(mimeType))) {
                    m1.h_2.c
                } else {
                    // Get exif from a peek of the source.
                    val exifSource = e2.a_2(i9.f_2(k2.j.c(i9.x_2(bufferedSource)), 1))
                    val exif = p0.g_2(exifSource)
                    val orientation = exif.c()
                    // Orientations 2, 4, 5 and 7 are mirrored, and 3 through 8 also rotate. For
                    // example, orientation 7 gives a flip plus 90 degrees, and 8 gives 270 degrees
                    // with no flip.
                    val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    val rotation = when (exif.c()) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    m1.h_2(rotation, flipped)
                }
                else -> throw NoWhenBranchMatchedException()
            }
            (exceptionSource.s as Exception?)?.let { throw it }

            bitmapOptions.inMutable = false

            val requestOptions = drawable.b
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requestOptions.c?.let { X.f_2.v(bitmapOptions, it) } // Set color space
            }
            bitmapOptions.inPremultiplied = requestOptions.h // Set premultiplied alpha

            val isFlipped = exifData.a
            val rotationDegrees = exifData.b

            var decodeConfig = requestOptions.b // Get the decode configuration from the request
            // A flip or rotation forces ARGB_8888 when no config was requested or C0_2.k accepts
            // it. The JPEG check runs after that, so a rotated JPEG with requestOptions.g set
            // still ends up as RGB_565. RGBA_F16 is kept only when the source decodes as F16 and
            // HARDWARE was not chosen.
            if ((isFlipped || rotationDegrees > 0) && (decodeConfig == null || C0_2.k(decodeConfig))) {
                decodeConfig = Bitmap.Config.ARGB_8888
            }
            if (requestOptions.g && decodeConfig == Bitmap.Config.ARGB_8888 && bitmapOptions.outMimeType == "image/jpeg") {
                decodeConfig = Bitmap.Config.RGB_565
            }
            bitmapOptions.inPreferredConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                bitmapOptions.outConfig == Bitmap.Config.RGBA_F16 && decodeConfig != Bitmap.Config.HARDWARE) {
                Bitmap.Config.RGBA_F16
            } else {
                decodeConfig
            }

            val imageDrawable = imageSource.a()
            val context = requestOptions.a
            val isDensityDrawable = imageDrawable is m1.n_2 && requestOptions.d == w1.h_2.c

            // Calculate inSampleSize and inScaled based on target size and precision.

            if (isDensityDrawable) {
                // An m1.n_2 image with the w1.h_2.c size is decoded without sampling, and
                // BitmapFactory scales it from the drawable's density to the screen density.
                bitmapOptions.inSampleSize = 1
                bitmapOptions.inScaled = true
                bitmapOptions.inDensity = (imageDrawable as m1.n_2).a
                bitmapOptions.inTargetDensity = context.resources.displayMetrics.densityDpi
            } else if (bitmapOptions.outWidth <= 0 || bitmapOptions.outHeight <= 0) {
                bitmapOptions.inSampleSize = 1
                bitmapOptions.inScaled = false
            } else {
                // Swap the width/height if we're flipping from portrait to landscape or vice versa.
                val imageWidth = if (rotationDegrees == 90 || rotationDegrees == 270) {
                    bitmapOptions.outHeight
                } else {
                    bitmapOptions.outWidth
                }
                val imageHeight = if (rotationDegrees == 90 || rotationDegrees == 270) {
                    bitmapOptions.outWidth
                } else {
                    bitmapOptions.outHeight
                }

                val dstWidth = if (requestOptions.d == w1.h_2.c) imageWidth else A1.f_2.f(requestOptions.d.a, requestOptions.e)
                val dstHeight = if (requestOptions.d == w1.h_2.c) imageHeight else A1.f_2.f(requestOptions.d.b, requestOptions.e)

                // Each axis takes the largest power of two that does not exceed its integer ratio.
                // For example, 4000x3000 into 1000x1000 gives 4 and 2, so ordinal 0 samples by 2
                // and ordinal 1 by 4. A target larger than the image gives a ratio of 0, which is
                // raised to 1 below.
                val widthInSampleSize = Integer.highestOneBit(imageWidth / dstWidth)
                val heightInSampleSize = Integer.highestOneBit(imageHeight / dstHeight)

                bitmapOptions.inSampleSize = when (requestOptions.e.ordinal) {
                    0 -> Math.min(widthInSampleSize, heightInSampleSize)
                    1 -> Math.max(widthInSampleSize, heightInSampleSize)
                    else -> throw NoWhenBranchMatchedException()
                }.coerceAtLeast(1)

                var inSampleSizeScale = bitmapOptions.inSampleSize.toDouble()
                // Scale back down to the correct size for the given precision.
                val widthScale = dstWidth / (imageWidth / inSampleSizeScale)
                val heightScale = dstHeight / (imageHeight / inSampleSizeScale)

                // Continuing the example: ordinal 0 with sample 2 gets scales 0.5 and 0.667 and
                // keeps 0.667, giving 1333x1000 so both sides reach the target. Ordinal 1 with
                // sample 4 gets 1.0 and 1.333 and keeps 1.0, giving 1000x750, which fits inside
                // the target.
                var scale = when (requestOptions.e.ordinal) {
                    0 -> Math.max(widthScale, heightScale)
                    1 -> Math.min(widthScale, heightScale)
                    else -> throw NoWhenBranchMatchedException()
                }

                if (requestOptions.f && scale > 1) {
                    // Downsample only.
                    scale = 1.0
                }

                bitmapOptions.inScaled = scale != 1.0
                if (bitmapOptions.inScaled) {
                    // BitmapFactory scales by inTargetDensity divided by inDensity. Fixing one
                    // side at Integer.MAX_VALUE keeps the ratio precise, and dividing or
                    // multiplying the other side by the scale keeps it within Int range. For
                    // example, scale 0.667 keeps inDensity at MAX_VALUE and sets the target to
                    // about two thirds of it.
                    if (scale > 1) {
                        bitmapOptions.inDensity = j2.c_2.r(Integer.MAX_VALUE / scale)
                        bitmapOptions.inTargetDensity = Integer.MAX_VALUE
                    } else {
                        bitmapOptions.inDensity = Integer.MAX_VALUE
                        bitmapOptions.inTargetDensity = j2.c_2.r(Integer.MAX_VALUE * scale)
                    }
                }
            }

            // Decode the stream with the requested configuration.
            val bitmap = bufferedSource.use {
                // use closes bufferedSource after this decode, so this step has to come after the
                // bounds and exif reads that also wrap it.
                BitmapFactory.decodeStream(i9.f_2(it, 1), null, bitmapOptions)
            }
            (exceptionSource.s as Exception?)?.let { throw it }

            if (bitmap == null) {
                throw IllegalStateException(
                    ("BitmapFactory returned a null bitmap. " +
                            "Often this means BitmapFactory could not decode the image data read from " +
                            "the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                )
            }

            // Set the bitmap's density correctly, as it may differ from the density of the resources' display metrics.
            bitmap.density = context.resources.displayMetrics.densityDpi

            // Apply any transformations that rely on image metadata (e.g. exif).
            val localBitmap = if (isFlipped || rotationDegrees > 0) {
                // The matrix mirrors the image about its centre, rotates it about the centre, then
                // shifts the mapped bounds back to the origin. For example, a 200x100 bitmap
                // rotated 90 degrees maps to left 50 and top -50, so it is moved by (-50, 50) to
                // fit the new 100x200 bitmap.
                val matrix = Matrix()
                val px = bitmap.width / 2f
                val py = bitmap.height / 2f
                if (isFlipped) matrix.postScale(-1f, 1f, px, py)
                if (rotationDegrees > 0) matrix.postRotate(rotationDegrees.toFloat(), px, py)

                val mappedBounds = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                matrix.mapRect(mappedBounds)
                val dx = mappedBounds.left
                val dy = mappedBounds.top
                if (dx != 0f || dy != 0f) matrix.postTranslate(-dx, -dy)

                val flippedBitmap = if (rotationDegrees == 90 || rotationDegrees == 270) {
                    Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                } else {
                    Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                }

                val canvas = Canvas(flippedBitmap)
                canvas.drawBitmap(bitmap, matrix, m1.j.a)
                // The decoded bitmap is recycled once it has been drawn, so only the transformed
                // copy is kept.
                bitmap.recycle()
                flippedBitmap
            } else {
                bitmap
            }

            return m1.g_2(
                BitmapDrawable(context.resources, localBitmap),
                bitmapOptions.inSampleSize > 1 || bitmapOptions.inScaled
            )

        }
    }
}
