/*
 * Holds onboarding state for the UI: the current step as LiveData, plus the name and phone
 * captured at registration. registerDevice stores those three values and asks the repository to
 * register the phone. activateDevice later sends them with the entered code, so it must run after
 * registerDevice on the same instance. Results reach the caller only through its success and error
 * callbacks. registerPushNotification fetches the Firebase token and forwards it to the
 * repository, ignoring the reply.
 */
package com.bravotec.voteme.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravotec.voteme.ModelIO.DeviceActivationOutput
import com.bravotec.voteme.ModelIO.DeviceRegisterPushNotificationOutput
import com.bravotec.voteme.ModelIO.DeviceRegistrationOutput
import com.bravotec.voteme.repository.BallotsRepository
import com.bravotec.voteme.service.VoteMetException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

class OnBoardingViewModel(
            initialStep: OnboardingStep = OnboardingStep.Welcome
        ): ViewModel() {

    private var repository = BallotsRepository()

    private val _step = MutableLiveData(initialStep)
    val step: LiveData<OnboardingStep> = _step

    private var _firstName: String = ""
    val firstName: String get() = _firstName

    private var _lastName: String = ""
    val lastName: String get() = _lastName

    private var _phoneNumber: String = ""
    val phoneNumber: String get() =  _phoneNumber

    fun SetNewValue(newValue: OnboardingStep)
    {
        // postValue works from any thread, but observers see the change later on the main thread,
        // and several quick posts may collapse into the last one.
        _step.postValue(newValue)
    }

    fun registerDevice(firstName: String, lastName: String, phoneNumber: String,
                       language: String, onSucces: () -> Unit, onError: (e: Exception) -> Unit) {
        _firstName = firstName
        _lastName = lastName
        _phoneNumber = phoneNumber
        // Either, both or neither callback runs, depending on which of output and e the repository
        // passes back.
        repository.registerDevice(phoneNumber, language) { output: DeviceRegistrationOutput?, e: Exception? ->
            if (output != null)
                onSucces()
            if (e != null)
                onError(e)
        }
    }

    fun activateDevice(code: String, onSucces: (activation: MemberActivation) -> Unit, onError: (e: Exception) -> Unit)
    {
        // Catches activation attempted before registerDevice stored the details on this instance,
        // for example on a freshly created ViewModel.
        if (_firstName.isEmpty() || _lastName.isEmpty() || _phoneNumber.isEmpty()) {
            onError(VoteMetException("Something is wrong with registration process. Please start again."))
            return
        }

        repository.activateDevice(_firstName, _lastName, _phoneNumber, code) {activateDeviceResponse: DeviceActivationOutput?, e: Exception? ->
            if (activateDeviceResponse != null) {
                onSucces(MemberActivation(activateDeviceResponse.memberId,
                       activateDeviceResponse.activationKey))
            }
            if (e != null)
                onError(e)
        }
    }

    fun registerPushNotification(phoneNumber: String, activationKey: String) {
         FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
        if (!task.isSuccessful) {
            // A failed token fetch silently skips registration.
            return@OnCompleteListener
        }
        val token = task.result

       // The reply and any error are discarded, so failures here are invisible to the caller.
       repository.registerPushNotification(phoneNumber, activationKey, token) { output: DeviceRegisterPushNotificationOutput?, e: Exception? -> }
        })
    }
}
