// Stand-in for ML Kit's InputImage (ML Kit is served by no registry here): holds the picture
// decoded from a uri, or null when it can't be read.
package com.google.mlkit.vision.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

class InputImage private constructor(val bitmap: Bitmap?) {
    companion object {
        @JvmStatic
        fun fromFilePath(context: Context, uri: Uri): InputImage {
            // An unreadable uri gives a null bitmap, whereas ML Kit's fromFilePath throws
            // IOException.
            val bitmap = try {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            return InputImage(bitmap)
        }
    }
}
