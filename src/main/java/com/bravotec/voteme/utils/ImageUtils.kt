/*
 * Makes a new timestamp-named file Uri for a photo, turns an image Uri into a small square JPEG,
 * and maps a face-detection result to an error message. The thumbnail path is: Coil loads the
 * image, the bitmap is cropped to a square, and the result is compressed into a byte array.
 */
@file:JvmName("ImageUtilsKt")

package com.bravotec.voteme.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import coil.ImageLoader
import coil.request.ImageRequest
import com.bravotec.voteme.R
import com.google.mlkit.vision.face.Face
import java.io.ByteArrayOutputStream
import java.io.File

object ImageUtils {
    fun getTempImageUriFile(context: Context): Uri {
        val mediaStorageDir = File(context.filesDir.absolutePath, "images")
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir()
        }
        // The name is the current time in milliseconds, so two calls within the same millisecond
        // would produce the same file.
        val mediaFile = File(
            mediaStorageDir.absolutePath,
            System.currentTimeMillis().toString() + ".jpg"
        )
        if(!mediaFile.parentFile.exists()){
            mediaFile.parentFile.mkdir()
        }
        // From API 23 the file is exposed through the app's FileProvider authority as a content
        // Uri; older versions get a plain file Uri.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(context,
                "com.bravotec.voteme.fileprovider", mediaFile)
        } else {
            Uri.fromFile(mediaFile)
        }
    }

    /**
     * A new ImageLoader is built on each call, and the call suspends until loading finishes. The
     * cast throws if the result drawable is not a BitmapDrawable.
     */
    suspend fun getThumnailCoil(context : Context, url: Uri) : ByteArray {
        val imageLoader = ImageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(url)
            .build()
        val result = imageLoader.execute(request)
        val image = (result.drawable as BitmapDrawable).bitmap
        // extractThumbnail scales the image and crops it from the center to a square of
        // SELFIE_WIDTH_HEIGHT pixels per side.
        val ThumbImage: Bitmap = ThumbnailUtils.extractThumbnail(image, VoteMeConstants.SELFIE_WIDTH_HEIGHT.toInt(), VoteMeConstants.SELFIE_WIDTH_HEIGHT.toInt())
        val baos = ByteArrayOutputStream()
        // Compresses as JPEG at quality 90 into memory.
        ThumbImage.compress(Bitmap.CompressFormat.JPEG, 90, baos)
        return baos.toByteArray()
    }

}

/**
 * Returns the no-face message for zero faces, the more-faces message for two or more, and an empty
 * string for exactly one face.
 */
fun processFaceList(context: Context, faces: List<Face>): String {
    return if (faces.isEmpty()) {
         context.getString(R.string.selfie_error_no_face)
    } else if (faces.size > 1) {
        context.getString(R.string.selfie_error_more_faces)
    } else {
        ""
    }
}
