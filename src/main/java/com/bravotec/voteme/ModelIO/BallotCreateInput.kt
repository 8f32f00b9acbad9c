/*
 * Carries the fields for creating a ballot, and each Gson name maps a property to its capitalised
 * JSON key.
 */
package com.bravotec.voteme.ModelIO

import com.google.gson.annotations.SerializedName

/**
 * Only questions and winnersDisplay have defaults (an empty list and 1), so every other argument
 * must be passed, including the nullable phoneNumber and activationKey.
 */
data class BallotCreateInput(
        @SerializedName("Title")
        val title: String,
        @SerializedName("Description")
        val description: String,
        @SerializedName("RunMinutes")
        val runMinutes: Int,
        @SerializedName("Questions")
        val questions: List<String> = emptyList(),
        @SerializedName("WinnersDisplay")
        val winnersDisplay: Int = 1,
        @SerializedName("Banner")
        val banner: String,
        @SerializedName("PhoneNumber")
        val phoneNumber: String?,
        @SerializedName("ActivationKey")
        val activationKey: String?,
        @SerializedName("VotingType")
        val votingType: Int
) : JSONConvertable
