/*
 * Carries the member id and activation key that device activation returns.
 */
package com.bravotec.voteme.models

data class MemberActivation (
    val memberId: String,
    val activationKey: String
)
