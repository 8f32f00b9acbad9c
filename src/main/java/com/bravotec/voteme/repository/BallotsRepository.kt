/*
 * Wraps the service object from VoteMeManager.shared() so callers can make ballot, device and
 * store requests through plain parameters. Most methods pack their arguments into an input model,
 * call the matching service operation, and pass that operation's output and error to the caller's
 * closure unchanged. getBallot and getDataAsset skip the input model and pass their string
 * straight through. Results arrive only through the closures, so callers must handle a null output
 * and a non-null error. The repository holds no state beyond the service reference, and its
 * methods need no set calling order.
 */
package com.bravotec.voteme.repository

import android.graphics.Bitmap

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
import com.bravotec.voteme.ModelIO.imageToBase64
import com.bravotec.voteme.service.VoteMeManager
import com.bravotec.voteme.utils.VoteMeConstants

class BallotsRepository  {
    /**
     * Fetched once, when the repository is constructed. Every method sends its request through
     * this reference.
     */
    private val webservice = VoteMeManager.shared()
    fun registerDevice(phoneNumber:String,language:String,aClosure:((DeviceRegistrationOutput)?, (java.lang.Exception)?) -> Unit) {
        // The OS name comes from a VoteMeConstants value, so callers supply only the phone number
        // and language.
        val input=DeviceRegistrationInput(phoneNumber,VoteMeConstants.DEVICE_OS_NAME,language)
        webservice.RegisterDevice(input){output,error->
            aClosure(output,error)
        }
    }
    fun activateDevice(firstName:String,lastName:String,phoneNumber:String,code:String,aClosure:((DeviceActivationOutput)?, (java.lang.Exception)?) -> Unit) {
        // The constructor order differs from this method's order: the phone number goes first,
        // then first name, last name and code. Keep this mapping if either signature changes.
        val input=DeviceActivationInput(phoneNumber,firstName,lastName,code)
        webservice.ActivateDevice(input) { output, error->
            aClosure(output,error)
        }
    }

    fun registerPushNotification(phoneNumber:String,activationKey:String,token:String,aClosure:((DeviceRegisterPushNotificationOutput)?, (java.lang.Exception)?) -> Unit) {
        // Uses PUSH_NOTIFICATION_DEVICE_OS_NAME rather than the DEVICE_OS_NAME that registerDevice
        // sends.
        val input=DeviceRegisterPushNotificationInput(phoneNumber,activationKey,VoteMeConstants.PUSH_NOTIFICATION_DEVICE_OS_NAME,token)
        webservice.RegisterPushNotificationsDevice(input) { output, error->
            aClosure(output,error)
        }
    }
    fun getBallots(ballotIds:HashSet<String>,aClosure:((ArrayList<BallotInfoOutput>)?, (java.lang.Exception)?) -> Unit) {
        // The set already drops duplicate ids. Copying it into an ArrayList gives BallotListInput
        // a list whose order follows the HashSet's iteration order, not the order the caller added
        // the ids. An empty set sends an empty list.
        val input=BallotListInput(ArrayList(ballotIds))
        webservice.ListBallot(input){output,error->
            aClosure(output,error)
        }
    }
    fun createBallot( votingType:Int,title:String,description:String,runMinutes:Int,questions:List<String>,reduceToWinners:Int,phoneNumber:String?,activationKey:String?,aClosure:((BallotInfoOutput)?, Exception?) -> Unit) {
        // The arguments are positional. votingType comes first here but goes last in the input,
        // and the sixth slot is always an empty string. A null phoneNumber or activationKey is
        // passed on as null.
        val input= BallotCreateInput( title,description,runMinutes,questions,reduceToWinners,"",phoneNumber,activationKey,votingType )
        webservice.CreateBallot(input){output,error->
            aClosure(output,error)
        }
    }

    fun getBallot(ballotId:String, aClosure:((BallotInfoOutput)?, Exception?) -> Unit) {
        // No input model is built. The ballot id goes straight to BallotInfo.
        webservice.BallotInfo(ballotId){output,error->
            aClosure(output,error)
        }
    }

    fun joinBallot(ballotId:String,phoneNumber:String,activationKey:String,photo:Bitmap, aClosure:((BallotJoinOutput)?, Exception?) -> Unit) {
        // The photo is turned into Base64 text on the calling thread before the request is handed
        // to BallotJoin, so a large bitmap adds work before the call starts.
        val input = BallotJoinInput(ballotId,phoneNumber,activationKey, imageToBase64(photo))
        webservice.BallotJoin(input){output,error->
            aClosure(output,error)
        }
    }

    fun getMembers(ballotId:String, memberId:String, activationKey:String, aClosure:((ArrayList<BallotMembersOutput>)?, Exception?) -> Unit) {
        val input = BallotMembersInput(ballotId,memberId,activationKey)
        webservice.BallotMembers(input){output,error->
            aClosure( output,error)
        }
    }

    fun getQuestions(ballotId:String,memberId:String,activationKey:String, aClosure:((BallotQuestionsOutput)?, Exception?) -> Unit) {
        val input = BallotQuestionsInput(ballotId,memberId,activationKey)
        webservice.BallotQuestions(input){output,error->
            aClosure(output,error)
        }
    }

    fun submitVotes(ballotId:String, memberId:String, activationKey:String, votes:List<String>, aClosure:((VotesCastOutput)?, Exception?) -> Unit) {
        // VotesCastInput takes an array, so the list is copied with its order kept. An empty list
        // sends an empty array.
        val votesIds=votes.toTypedArray()
        val input = VotesCastInput(ballotId,memberId,activationKey,votesIds)
        webservice.VotesCast(input){output,error->
            aClosure(output,error)
        }
    }

    fun discardVotes(ballotId:String, memberId:String, activationKey:String, aClosure:((VoteDiscardOutput)?, Exception?) -> Unit) {
        val input = VoteDiscardInput(ballotId,memberId,activationKey)
        webservice.VoteDiscard(input){output,error->
            aClosure(output,error)
        }
    }

    fun getWinners(ballotId:String, memberId:String, activationKey:String, productIdentifier:String, transactionIdentifier:String, receiptBaseEncoded:String, aClosure:((ArrayList<StoreResultsOutput>)?, Exception?) -> Unit){
        // Sends the purchase details (product id, transaction id and encoded receipt) with the
        // member's credentials. The closure receives a list of StoreResultsOutput.
        val input = StoreResultsInput(ballotId,memberId,activationKey,productIdentifier,transactionIdentifier,receiptBaseEncoded)
        webservice.StoreResults(input){output,error->
            aClosure(output,error)
        }
    }

    fun getAnswers(ballotId:String, memberId:String, activationKey:String,aClosure:((StoreAnswersOutput)?, Exception?) -> Unit){
        val input = StoreAnswersInput(ballotId,memberId,activationKey)
        webservice.StoreAnswers(input){output,error->
            aClosure(output,error)
        }
    }

    fun getStorePrices(ballotId:String, memberId:String, aClosure:((ArrayList<StorePricesOutput>)?, Exception?) -> Unit){
        // Unlike the other member requests, this one sends no activation key, only the ballot and
        // member ids.
        val input = StorePricesInput(ballotId,memberId)
        webservice.StorePrices(input){output,error->
            aClosure(output,error)
        }
    }

    fun getDataAsset(url:String, aClosure:((ByteArray)?, Exception?) -> Unit){
        // The url is passed on as given, and the closure receives raw bytes with no decoding here.
        webservice.DataAsset(url){output,error->
            aClosure(output,error)
        }
    }
}
