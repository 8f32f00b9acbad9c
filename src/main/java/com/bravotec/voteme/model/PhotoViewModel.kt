/*
 * Holds the last photo Uri for observers. setPhoto posts it, so it may be called off the main
 * thread.
 */
package com.bravotec.voteme.model

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PhotoViewModel : ViewModel() {
    val lastPhoto: MutableLiveData<Uri> = MutableLiveData()

    fun setPhoto(photo: Uri) {
        lastPhoto.postValue(photo)
    }

}
