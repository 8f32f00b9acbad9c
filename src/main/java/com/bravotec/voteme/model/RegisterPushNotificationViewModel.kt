/*
 * Sends a push token to BallotsRepository along with the phone number and activation key from
 * VoteMeLocalStorage. The reply's status code and any error message are exposed as read-only
 * LiveData.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravotec.voteme.repository.BallotsRepository
import com.bravotec.voteme.utils.VoteMeLocalStorage

class RegisterPushNotificationViewModel : ViewModel() {

    private var _status = MutableLiveData<Int>()
    private var _error = MutableLiveData<String>()

    private var repository = BallotsRepository()

    /**
     * Read from shared storage on each call, so a changed value is picked up by the next
     * registration.
     */
    fun getPhoneNumber(): String {
        return VoteMeLocalStorage.shared().phoneNumber
    }
    fun getActivationKey(): String {
        return VoteMeLocalStorage.shared().activationKey
    }

    fun registerPushNotification(token: String) {
        repository.registerPushNotification(getPhoneNumber(), getActivationKey(), token) {
            output, error ->
            output?.let {
                _status.postValue(it.status)
            }
            // Handled separately from the output, so a reply carrying both updates both streams.
            error?.let {
                _error.postValue(it.localizedMessage)
            }
        }
    }

    val status: LiveData<Int>
        get() = _status

    val error: LiveData<String>
        get() = _error
}
