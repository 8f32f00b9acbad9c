/*
 * Gives the UI read-only access to the stored user profile and membership checks by forwarding to
 * VoteMeLocalStorage.shared().
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel

import com.bravotec.voteme.utils.VoteMeLocalStorage

class UserProfileViewModel:ViewModel() {

    /**
     * Each getter reads storage on every access and keeps no backing field, so values always
     * reflect what is stored now rather than what was stored when the view model was created.
     */
    val firstName: String get() {
        return VoteMeLocalStorage.shared().firstName
    }

    val lastName: String get() {
        return VoteMeLocalStorage.shared().lastName
    }

    val memberId: String get() {
        return VoteMeLocalStorage.shared().memberId
    }

    val phoneNumber: String get() {
        return VoteMeLocalStorage.shared().phoneNumber
    }

    val activationKey: String get() {
        return VoteMeLocalStorage.shared().activationKey
    }

    fun isMemberOfBallot(ballotId: String): Boolean {
        return VoteMeLocalStorage.shared().isJoinedBallot(ballotId)
    }

    fun hasValidIdentity(): Boolean {
        return VoteMeLocalStorage.shared().hasValidIdentity()
    }

    fun hasSelfie(): Boolean {
        return VoteMeLocalStorage.shared().hasSelfie()
    }

}
