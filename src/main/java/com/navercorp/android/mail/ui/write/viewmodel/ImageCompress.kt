/*
 * Downscales a picked image so its shorter side equals the device screen's shorter side, writes
 * the result as a JPEG under the app cache and returns a FileProvider uri for it. resize first
 * reads the stored pixel bounds and returns the input uri untouched when the image is already
 * small enough. It then reads the EXIF rotation to orient the target size, decodes through Glide
 * and compresses the bitmap to a new file. Failures in bounds reading, decoding or writing are
 * logged and fall back to the original uri.
 */
package com.navercorp.android.mail.ui.write.viewmodel

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import androidx.annotation.WorkerThread
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.signature.MediaStoreSignature
import com.navercorp.android.mail.util.MailLogger
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

@Suppress("MagicNumber")
object ImageCompress {
    private const val INLINE_PATH = "inline"

    /**
     * Pixel size of the display from system resources; the shorter side is the resize target, for
     * example 1080 on a 1080x2340 screen.
     */
    private fun getScreenMinSide(): Int {
        val displayMetrics = Resources.getSystem().displayMetrics
        return minOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    private fun readExifRotation(
        context: Context,
        uri: Uri,
    ): Int {
        return context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val exif = ExifInterface(inputStream)
            rotationDegrees(exif)
        } ?: 0
    }

    private fun rotationDegrees(exif: ExifInterface): Int {
        return when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    /**
     * Width and height come from the options after decoding from the descriptor. If no descriptor
     * opens, these int fields keep their Java default of 0, so the min-side check in resize
     * returns the original uri.
     */
    private fun decodeImageBounds(
        context: Context,
        uri: Uri,
    ): Pair<Int, Int> {
        val options =
            BitmapFactory.Options().apply {
                inJustDecodeBounds = false
            }
        context.contentResolver.openFileDescriptor(uri, "r")?.use {
            BitmapFactory.decodeFileDescriptor(it.fileDescriptor, Rect(), options)
        }
        return options.outWidth to options.outHeight
    }

    /**
     * Scales the image down so that its shorter side matches the screen's shorter side and
     * stores it as a JPEG in the cache. Returns the original [uri] when no resize is needed or it fails.
     */
    @WorkerThread
    suspend fun resize(
        context: Context,
        uri: Uri,
    ): Uri {
        try {
            val (width, height) = decodeImageBounds(context, uri)
            val screenMinSide = getScreenMinSide()

            // With a 1080 screen side, a 4000x2000 image has minSide 2000, which exceeds 1080, so
            // it is resized; a 1000x3000 image has minSide 1000 and is returned as is.
            val minSide = min(width, height)
            if (minSide <= screenMinSide) return uri

            // The longer side keeps the aspect ratio: 4000/2000 gives ratio 2.0, so a landscape
            // image targets 2160x1080 and a portrait one 1080x2160.
            val ratio = max(width, height).toFloat() / minSide.toFloat()
            val targetWidth: Int
            val targetHeight: Int
            if (width < height) {
                targetWidth = screenMinSide
                targetHeight = (screenMinSide * ratio).toInt()
            } else {
                targetWidth = (screenMinSide * ratio).toInt()
                targetHeight = screenMinSide
            }

            if (targetWidth <= 0 || targetHeight <= 0) return uri

            val rotation = readExifRotation(context, uri)
            // The bounds describe the stored pixels, so for a 90 or 270 degree EXIF rotation the
            // pair is swapped to the upright shape; the 2160x1080 example becomes 1080x2160.
            val (finalWidth, finalHeight) =
                if (rotation == 90 || rotation == 270) {
                    targetHeight to targetWidth
                } else {
                    targetWidth to targetHeight
                }

            // submit().get() blocks until decoding finishes, which is why this runs off the main
            // thread; Glide rejects get() on the main thread.
            val image =
                Glide.with(context)
                    .asBitmap()
                    .apply {
                        this.override(finalWidth, finalHeight)
                        this.encodeQuality(90)
                        this.format(DecodeFormat.PREFER_ARGB_8888)
                    }
                    .load(uri)
                    .apply {
                        // When the query yields an item, its MIME type, date and orientation
                        // become part of Glide's cache key, so a changed image at the same uri is
                        // decoded again rather than served from the cache.
                        val imageItem = ImageLoader(context).queryImageInfo(uri, rotation)
                        imageItem?.let {
                            signature(
                                MediaStoreSignature(
                                    it.mimeType,
                                    it.dateModified,
                                    it.orientation,
                                ),
                            )
                        }
                    }.submit()
                    .get()

            return try {
                val uuid = UUID.randomUUID().toString()
                val childFile = File("${context.cacheDir}/$INLINE_PATH/$uuid.jpg")
                if (childFile.parentFile?.exists() != true) {
                    childFile.parentFile?.mkdirs()
                }
                FileOutputStream(childFile, false).use {
                    image.compress(Bitmap.CompressFormat.JPEG, 90, it)
                }

                // The authority must match a FileProvider declared for the app, and the inline
                // directory must be among its shared paths, or this throws and the catch returns
                // the original uri.
                FileProvider.getUriForFile(context, "com.example.android.mail.fileprovider", childFile)
            } catch (e: Throwable) {
                MailLogger.reportWithThrowable(
                    ImageCompress::class.java.name,
                    "ImageCompress.resize() failed",
                    e,
                )
                e.printStackTrace()
                uri
            }
        } catch (e: Exception) {
            MailLogger.reportWithThrowable("ImageCompress", "ImageCompress.resize() failed : $uri", e)
            e.printStackTrace()
        }

        // Reached only after the outer catch has run, since every other path returns earlier.
        return uri
    }
}
