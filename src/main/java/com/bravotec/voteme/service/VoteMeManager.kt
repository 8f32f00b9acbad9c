/*
 * Wraps the app's HTTP calls to the voting server using Fuel for transport and Gson for parsing.
 * Most methods serialize an input object with its toJSON(), send it to an endpoint taken from
 * VoteMeConstants, read the reply as a string and parse it into the matching output type. The
 * result reaches the caller through a callback taking (output, error), which runs once the
 * response arrives rather than before the method returns. The class holds no state, so calls do
 * not depend on each other's order.
 */
package com.bravotec.voteme.service

import com.bravotec.voteme.ModelIO.BallotCreateInput
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.BallotJoinInput
import com.bravotec.voteme.ModelIO.BallotJoinOutput
import com.bravotec.voteme.ModelIO.BallotListInput
import com.bravotec.voteme.ModelIO.BallotMembersInput
import com.bravotec.voteme.ModelIO.BallotMembersOutput
import com.bravotec.voteme.ModelIO.BallotQuestionsInput
import com.bravotec.voteme.ModelIO.BallotQuestionsOutput
import com.bravotec.voteme.ModelIO.DeviceActivationInput
import com.bravotec.voteme.ModelIO.DeviceActivationOutput
import com.bravotec.voteme.ModelIO.DeviceRegisterPushNotificationInput
import com.bravotec.voteme.ModelIO.DeviceRegisterPushNotificationOutput
import com.bravotec.voteme.ModelIO.DeviceRegistrationInput
import com.bravotec.voteme.ModelIO.DeviceRegistrationOutput
import com.bravotec.voteme.ModelIO.StoreAnswersInput
import com.bravotec.voteme.ModelIO.StoreAnswersOutput
import com.bravotec.voteme.ModelIO.StorePricesInput
import com.bravotec.voteme.ModelIO.StorePricesOutput
import com.bravotec.voteme.ModelIO.StoreResultsInput
import com.bravotec.voteme.ModelIO.StoreResultsOutput
import com.bravotec.voteme.ModelIO.VoteDiscardInput
import com.bravotec.voteme.ModelIO.VoteDiscardOutput
import com.bravotec.voteme.ModelIO.VotesCastInput
import com.bravotec.voteme.ModelIO.VotesCastOutput
import com.bravotec.voteme.utils.VoteMeConstants
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.fuel.httpDelete
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.fuel.httpPut
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.JsonParseException

class VoteMeManager {

    companion object {
        /**
         * Builds a new instance on every call rather than reusing one; since the class has no
         * fields, every instance behaves the same.
         */
        fun shared(): VoteMeManager {
            return VoteMeManager()
        }
    }

    /**
     * Sends the device registration as a PUT; on success the callback gets the parsed
     * DeviceRegistrationOutput and a null error.
     */
    fun RegisterDevice(deviceRegisterInput: DeviceRegistrationInput, aClosure: (output: DeviceRegistrationOutput?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.DEVICE_REGISTER.httpPut()
            .jsonBody(deviceRegisterInput.toJSON())
            .responseString { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        // For a success, result.get() yields the response body text that
                        // responseString produced.
                        val json = result.get()
                        try {
                            // Gson returns null for an empty body, so the callback can receive a
                            // null output together with a null error; callers must handle that
                            // case.
                            aClosure(Gson().fromJson(json, DeviceRegistrationOutput::class.java), null)
                        } catch (e: JsonParseException) {
                            // Malformed JSON, including Gson's JsonSyntaxException subclass, lands
                            // here; the parser's own exception is dropped and replaced by a fixed
                            // message.
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        // Fuel reports failures here, both network errors and, under its default
                        // validation, status codes outside 2xx; the FuelError is passed to the
                        // caller unchanged.
                        val error = result.getException()
                        aClosure(null, error)
                    }
                }
            }
    }

    /**
     * Activates a device with a POST of the activation input; parsing and error handling follow
     * the same pattern as RegisterDevice.
     */
    fun ActivateDevice(deviceActivationInput: DeviceActivationInput, aClosure: (output: DeviceActivationOutput?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.DEVICE_ACTIVATE.httpPost()
            .jsonBody(deviceActivationInput.toJSON())
            .responseString { _, _, result ->
            when (result) {
                is Result.Success -> {
                    // As in every string-based method here, this body is parsed only inside the
                    // try so that a parse failure becomes an error callback rather than an
                    // uncaught exception.
                    val json = result.get()
                    try {
                        aClosure(Gson().fromJson(json, DeviceActivationOutput::class.java), null)
                    } catch (e: JsonParseException) {
                        aClosure(null, VoteMetException("Error when parsing data from server"))
                    }
                }
                is Result.Failure -> {
                    val error = result.getException()
                    aClosure(null, error)
                }
            }
        }
    }

    /**
     * Registers the device for push notifications with a POST and parses the reply into
     * DeviceRegisterPushNotificationOutput.
     */
    fun RegisterPushNotificationsDevice(deviceRegisterPushNotificationInput: DeviceRegisterPushNotificationInput, aClosure: (output: DeviceRegisterPushNotificationOutput?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.DEVICE_REGISTER_PUSHNOTIFICATION.httpPost()
            .jsonBody(deviceRegisterPushNotificationInput.toJSON())
            .responseString { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val json = result.get()
                    try {
                        aClosure(Gson().fromJson(json, DeviceRegisterPushNotificationOutput::class.java), null)
                    } catch (e: JsonParseException) {
                        aClosure(null, VoteMetException("Error when parsing data from server"))
                    }
                }
                is Result.Failure -> {
                    val error = result.getException()
                    aClosure(null, error)
                }
            }
        }
    }

    /**
     * Creates a ballot with a PUT; the server's reply is read as the same BallotInfoOutput shape
     * that BallotInfo and ListBallot return.
     */
    fun CreateBallot(ballotCreateInput: BallotCreateInput, aClosure: (output: BallotInfoOutput?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.BALLOT_CREATE.httpPut()
            .jsonBody(ballotCreateInput.toJSON())
            .responseString { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.get()
                        try {
                            aClosure(Gson().fromJson(json, BallotInfoOutput::class.java), null)
                        } catch (e: JsonParseException) {
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        val error = result.getException()
                        aClosure(null, error)
                    }
                }
            }
    }

    /**
     * Lists ballots with a POST; the reply is a JSON array, so it goes through
     * BallotInfoOutput.fromJsonList instead of a single Gson object parse.
     */
    fun ListBallot(ballotListInput: BallotListInput, aClosure: (output: ArrayList<BallotInfoOutput>?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.BALLOT_LIST.httpPost()
            .jsonBody(ballotListInput.toJSON())
            .responseString { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.get()
                        try {
                            // Only a JsonParseException from fromJsonList becomes an error
                            // callback; any other exception it throws is not caught in this
                            // handler.
                            aClosure(BallotInfoOutput.fromJsonList(json), null)
                        } catch (e: JsonParseException) {
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        val error = result.getException()
                        aClosure(null, error)
                    }
                }
            }
    }

    /**
     * Fetches one ballot with a GET and no body; the id is appended directly to BALLOT_INFO with
     * no separator or URL encoding, so a prefix ending in a slash plus id "42" gives a path ending
     * in "/42".
     */
    fun BallotInfo(ballotId: String, aClosure: (output: BallotInfoOutput?, error: java.lang.Exception?) -> Unit) {

        "${VoteMeConstants.BALLOT_INFO}$ballotId".httpGet()
            .responseString { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.get()
                        try {
                            aClosure(Gson().fromJson(json, BallotInfoOutput::class.java), null)
                        } catch (e: JsonParseException) {
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        val error = result.getException()
                        aClosure(null, error)
                    }
                }
            }
    }

    /**
     * Joins a ballot with a PUT and parses the reply into a single BallotJoinOutput.
     */
    fun BallotJoin(ballotJoinInput: BallotJoinInput, aClosure: (output: BallotJoinOutput?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.BALLOT_JOIN.httpPut()
            .jsonBody(ballotJoinInput.toJSON())
            .responseString { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.get()
                        try {
                            aClosure(Gson().fromJson(json, BallotJoinOutput::class.java), null)
                        } catch (e: JsonParseException) {
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        val error = result.getException()
                        aClosure(null, error)
                    }
                }
            }
    }

    /**
     * Requests a ballot's members with a POST; the reply is an array parsed by
     * BallotMembersOutput.fromJsonList.
     */
    fun BallotMembers(ballotMembersInput: BallotMembersInput, aClosure: (output: ArrayList<BallotMembersOutput>?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.BALLOT_MEMBERS.httpPost()
            .jsonBody(ballotMembersInput.toJSON())
            .responseString { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.get()
                        try {
                            aClosure(BallotMembersOutput.fromJsonList(json), null)
                        } catch (e: JsonParseException) {
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        val error = result.getException()
                        aClosure(null, error)
                    }
                }
            }
    }

    /**
     * Requests a ballot's questions with a POST; the reply is one BallotQuestionsOutput object,
     * not a list.
     */
    fun BallotQuestions(ballotQuestionsInput: BallotQuestionsInput, aClosure: (output: BallotQuestionsOutput?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.BALLOT_QUESTIONS.httpPost()
            .jsonBody(ballotQuestionsInput.toJSON())
            .responseString { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.get()
                        try {
                            aClosure(Gson().fromJson(json, BallotQuestionsOutput::class.java), null)
                        } catch (e: JsonParseException) {
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        val error = result.getException()
                        aClosure(null, error)
                    }
                }
            }
    }

    /**
     * Casts votes with a PUT of the VotesCastInput JSON and parses the reply into VotesCastOutput.
     */
    fun VotesCast(voteCastInput: VotesCastInput, aClosure: (output: VotesCastOutput?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.VOTES_CAST.httpPut()
            .jsonBody(voteCastInput.toJSON())
            .responseString { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.get()
                        try {
                            aClosure(Gson().fromJson(json, VotesCastOutput::class.java), null)
                        } catch (e: JsonParseException) {
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        val error = result.getException()
                        aClosure(null, error)
                    }
                }
            }
    }

    /**
     * Discards a vote using DELETE with a JSON body; the server must read a body on DELETE for the
     * input to take effect.
     */
    fun VoteDiscard(voteDiscardInput: VoteDiscardInput, aClosure: (output: VoteDiscardOutput?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.VOTES_DISCARD.httpDelete()
            .jsonBody(voteDiscardInput.toJSON())
            .responseString { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.get()
                        try {
                            aClosure(Gson().fromJson(json, VoteDiscardOutput::class.java), null)
                        } catch (e: JsonParseException) {
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        val error = result.getException()
                        aClosure(null, error)
                    }
                }
            }
    }

    /**
     * Posts a results query and parses the array reply with StoreResultsOutput.fromJsonList;
     * unlike most methods here, failures carry the server's body text instead of the Fuel error.
     */
    fun StoreResults(storeResultsInput: StoreResultsInput, aClosure: (output: ArrayList<StoreResultsOutput>?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.STORE_RESULTS.httpPost()
            .jsonBody(storeResultsInput.toJSON())
            .responseString { _, response, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.get()
                        try {
                            aClosure(StoreResultsOutput.fromJsonList(json), null)
                        } catch (e: JsonParseException) {
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        // The server's response body is passed on as the error message
                        val error = String(response.data)
                        // The message is whatever the server returned, so an empty error body
                        // yields an Exception with an empty message, and the HTTP status and the
                        // FuelError are not passed on.
                        aClosure(null, Exception(error))
                    }
                }
            }
    }

    /**
     * Posts answers and parses a single StoreAnswersOutput; it uses the same failure handling as
     * StoreResults.
     */
    fun StoreAnswers(storeAnswersInput: StoreAnswersInput, aClosure: (output: StoreAnswersOutput?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.STORE_ANSWERS.httpPost()
            .jsonBody(storeAnswersInput.toJSON())
            .responseString { _, response, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.get()
                        try {
                            aClosure(Gson().fromJson(json, StoreAnswersOutput::class.java), null)
                        } catch (e: JsonParseException) {
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        // response.data holds the raw bytes of the failed reply; String(...)
                        // decodes them with the platform default charset.
                        val error = String(response.data)
                        aClosure(null, Exception(error))
                    }
                }
            }
    }

    /**
     * Posts a prices query and parses the array reply with StorePricesOutput.fromJsonList;
     * failures pass the FuelError through as in the earlier methods.
     */
    fun StorePrices(storePricesInput: StorePricesInput, aClosure: (output: ArrayList<StorePricesOutput>?, error: java.lang.Exception?) -> Unit) {

        VoteMeConstants.STORE_PRICES.httpPost()
            .jsonBody(storePricesInput.toJSON())
            .responseString { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val json = result.get()
                        try {
                            aClosure(StorePricesOutput.fromJsonList(json), null)
                        } catch (e: JsonParseException) {
                            aClosure(null, VoteMetException("Error when parsing data from server"))
                        }
                    }
                    is Result.Failure -> {
                        val error = result.getException()
                        aClosure(null, error)
                    }
                }
            }
    }

    /**
     * Downloads raw bytes from any caller-given URL with a plain GET; no endpoint constant, JSON
     * body or parsing is involved.
     */
    fun DataAsset(url: String, aClosure: (output: ByteArray?, error: java.lang.Exception?) -> Unit) {

        Fuel.get(url)
            .response { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        // The bytes are handed over as received, so the only error path is a
                        // transport or status failure from Fuel; an empty body arrives as an empty
                        // array, not an error.
                        aClosure(result.get(), null)
                    }
                    is Result.Failure -> {
                        // Same Fuel failure path as the JSON methods, including non-2xx statuses,
                        // with the FuelError passed through unchanged.
                        val error = result.getException()
                        aClosure(null, error)
                    }
                }
            }
    }
}
