@file:JvmName("ImageUtilsKt")

package com.bravotec.voteme.utils

import android.content.Context
import com.bravotec.voteme.R
import com.google.mlkit.vision.face.Face

/**
 * Returns an empty string only when exactly one face was found.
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
