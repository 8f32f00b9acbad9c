// Stand-in for ML Kit face detection, which no registry serves and which can't run here: a plain
// stand-in. The task fails for an image it can't read and reports one face for an image it can.
package com.google.mlkit.vision.face

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.IOException

class Face

class FaceDetectorOptions private constructor(val minFaceSize: Float) {
    class Builder {
        private var minFaceSize = 0.1f

        fun setMinFaceSize(minFaceSize: Float): Builder {
            this.minFaceSize = minFaceSize
            return this
        }

        fun build(): FaceDetectorOptions = FaceDetectorOptions(minFaceSize)
    }
}

class FaceDetector internal constructor(val options: FaceDetectorOptions) {
    fun process(image: InputImage): Task<List<Face>> {
        return if (image.bitmap == null) {
            Tasks.forException(IOException("The image can't be read"))
        } else {
            // Any readable image gives exactly one Face without looking at it, unlike ML Kit,
            // which returns the faces it actually detects.
            Tasks.forResult(listOf(Face()))
        }
    }

    // The stand-in holds nothing to release.
    fun close() {}
}

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
