/*
 * Holds fixed sample model objects in one singleton: a ballot, a member and a result sharing one
 * ballot id, a replaceable question, and list wrappers.
 */
package com.bravotec.voteme.test

import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.BallotMembersOutput
import com.bravotec.voteme.ModelIO.Question
import com.bravotec.voteme.ModelIO.StoreResultsOutput
import java.util.Date

object TestData {
    /**
     * The Date constructor used below counts years from 1900 and months from zero, hence the
     * subtractions; values are read in the default time zone.
     */
    val ballot1:BallotInfoOutput = BallotInfoOutput(
        ballotId = "f5893386-2286-4548-89e9-4b618df44f77",
        title = "Test android ballot",
        description = "We need to test a ballot form new android version. ".repeat(30),
        createdAt = Date(2021 - 1900, 4 - 1, 16, 6, 37, 46),
        closingTimeAt = Date(2021 - 1900, 5 - 1, 16, 6, 35, 20),
        status = 0,
        color = "#009EFF",
        banner = "https://media.example/banners/1d12ad7d-8659-4bda-bf93-c24b4814dffb.jpg",
        votingType = 0,
        verifiedMember = true
    )
    val ballots = listOf(ballot1)

    val member1: BallotMembersOutput = BallotMembersOutput(
        ballotId = "f5893386-2286-4548-89e9-4b618df44f77",
        memberId = "f5893386-2286-4548-89e9-4b618df44f71",
        registered = Date(2021 - 1900, 5 - 1, 16, 6, 35, 20),
        firstName = "Alex",
        lastName = "Sample",
        photoUrl = "",
        thumnailUrl = "",
        verified = true
    )


    /**
     * Matches member1 on both ballot id and member id.
     */
    val winner:StoreResultsOutput = StoreResultsOutput(
        ballotId = "f5893386-2286-4548-89e9-4b618df44f77",
        memberId = "f5893386-2286-4548-89e9-4b618df44f71",
        registered = Date(2021 - 1900, 5 - 1, 16, 6, 35, 20),
        firstName = "Jamie",
        lastName = "Example",
        photoUrl = "",
        thumnailUrl = "",
        position = "1"
    )

    /**
     * Being var, any caller can swap it; its text is "Yes " repeated 100 times, 400 characters.
     */
    var question:Question = Question("123","Yes ".repeat(100))

    /**
     * Object properties initialize in declaration order, so member1 must stay above this line or
     * the list would hold null.
     */
    val members = listOf(member1)
}
