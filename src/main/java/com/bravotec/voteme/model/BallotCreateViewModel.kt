/*
 * Holds the state of a ballot-creation form and submits it through the repository. Title,
 * description, run minutes, questions and winner count each sit in a private MutableLiveData, are
 * exposed read-only, and have a validator built in init. The mediator re-runs validateForm
 * whenever a watched field changes and publishes one Boolean for the whole form. Which fields
 * count depends on votingType. Publish reads the current values, moves newBallotUIState to
 * Submiting, and then to Submited or Error when the repository calls back.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravotec.voteme.ApplicationContext
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.BallotVoteType
import com.bravotec.voteme.R
import com.bravotec.voteme.repository.BallotsRepository
import com.bravotec.voteme.utils.LiveDataValidator
import com.bravotec.voteme.utils.LiveDataValidatorInt
import com.bravotec.voteme.utils.LiveDataValidatorResolver
import com.bravotec.voteme.utils.LiveDataValidatorString
import com.bravotec.voteme.utils.LiveDataValidatorStrings

class BallotCreateViewModel(
    val phoneNumber: String,
    val activationKey: String,
    val votingType: BallotVoteType
) : ViewModel() {

    /**
     * Every Publish call from this instance goes through this one repository.
     */
    private var repository = BallotsRepository()

    /**
     * Starts Idle and changes only through SetNewValue, which Publish calls.
     */
    private val _newBallotUIState = MutableLiveData<SubmitingUiState>(SubmitingUiState.Idle())
    val newBallotUIState: LiveData<SubmitingUiState> = _newBallotUIState

    private val _title = MutableLiveData<String>("")
    val title: LiveData<String> = _title

    private val _description = MutableLiveData<String>("")
    val description: LiveData<String> = _description

    /**
     * The default of 30 already lies inside the 15..43200 range that runMinutesValidator checks.
     */
    private val _runMinutes = MutableLiveData<Int>(30)
    val runMinutes: LiveData<Int> = _runMinutes

    /**
     * Starts empty, so the questions rule for fewer than two entries holds until two are added.
     */
    private val _questions = MutableLiveData<List<String>>(listOf())
    val questions: LiveData<List<String>> = _questions

    val titleValidator: LiveDataValidatorString
    val descriptionValidator: LiveDataValidatorString
    val runMinutesValidator: LiveDataValidatorInt
    val questionsValidator: LiveDataValidatorStrings
    val reduceWinnersToValidator: LiveDataValidatorInt

    /**
     * The default of 1 passes the rule for fewer than one winner. Publish sends it for every
     * voting type.
     */
    private val _reduceToWinners = MutableLiveData<Int>(1)
    val reduceToWinners: LiveData<Int> = _reduceToWinners

    /**
     * Not backed by its own source; its value is recomputed by validateForm.
     */
    val isBallotFormValidMediator : MediatorLiveData<Boolean> = MediatorLiveData()

    init {
        titleValidator =
            LiveDataValidatorString(_title)
        // Each rule pairs a message with a predicate that is true for the case the message names.
        // The later length rules use !!, so a null title would throw there rather than return.
        titleValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_title_fill_title),
            fun(it: String?): Boolean { return it.isNullOrBlank() })
        titleValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_title_short_title),
            fun(it: String?): Boolean { return it!!.length < 10 })
        titleValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_title_long_title),
            fun(it: String?): Boolean { return it!!.length > 128 })
        
        descriptionValidator =
            LiveDataValidatorString(_description)
        descriptionValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_description_fill_title),
            fun(it: String?): Boolean { return it.isNullOrBlank() })
        descriptionValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_description_short_title),
            fun(it: String?): Boolean { return it!!.length < 10 })
        descriptionValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_description_long_title),
            fun(it: String?): Boolean { return it!!.length > 512 })
        
        runMinutesValidator =
            LiveDataValidatorInt(_runMinutes)
        // Together these rules mark anything outside 15..43200 minutes. For example, 10 makes the
        // first predicate true and 50000 makes the second true.
        runMinutesValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_runminutes_short_title),
            fun(it: Int?): Boolean { return it!! < 15 })
        runMinutesValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_runminutes_long_title),
            fun(it: Int?): Boolean { return it!! > 43200 })

        questionsValidator =
            LiveDataValidatorStrings(_questions)
        questionsValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_question_few),
            fun(it: List<String>?): Boolean { return it!!.size < 2 })
        questionsValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_question_empty),
            fun(it: List<String>?): Boolean { return it!!.any{ str -> str.isBlank() } })
        // Duplicates collapse in the hash set. For example, ["A","A"] gives a set of size 1, which
        // differs from 2, so the rule is true.
        questionsValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_question_unique),
            fun(it: List<String>?): Boolean { return it!!.toHashSet().size != it.size })
        
        reduceWinnersToValidator =
            LiveDataValidatorInt(_reduceToWinners)
        reduceWinnersToValidator.addRule(
            ApplicationContext.context.getString(R.string.ballot_create_status_winner_few),
            fun(it: Int?): Boolean { return it!! < 1 })

        // Stays false until a source emits while the mediator is observed.
        isBallotFormValidMediator.value=false
        isBallotFormValidMediator.addSource(_title) {validateForm()}
        isBallotFormValidMediator.addSource(_description) {validateForm()}
        isBallotFormValidMediator.addSource(_runMinutes) {validateForm()}
        // Questions and winner count only affect validity for these types. Other types are checked
        // on title, description and minutes alone.
        if (votingType == BallotVoteType.SingleVote || votingType == BallotVoteType.MultipleVote || votingType == BallotVoteType.RankChoice) {
            isBallotFormValidMediator.addSource(_questions) {validateForm()}
        }
        if (votingType == BallotVoteType.RankChoice) {
            isBallotFormValidMediator.addSource(_reduceToWinners) {validateForm()}
        }
    }

    /**
     * postValue hands the change to the main thread, so value does not change right away. The same
     * holds for the other Set methods.
     */
    fun SetNewValue(newValue: SubmitingUiState) {
        _newBallotUIState.postValue(newValue)
    }

    fun SetTitleValue(newValue: String) {
        _title.postValue(newValue)
    }

    fun SetDescriptionValue(newValue: String) {
        _description.postValue(newValue)
    }

    fun SetRunMinutesValue(newValue: Int) {
        _runMinutes.postValue(newValue)
    }

    fun SetReduceToWinnersValue(newValue: Int) {
        // Only 1 up to size minus 1 is accepted. With 4 questions that means 1..3. Anything else
        // is silently ignored.
        val maxValue = _questions.value!!.size
        if (newValue >= 1 && newValue < maxValue) {
            _reduceToWinners.postValue(newValue)
        }
    }

    fun SetQuestionsValue(questions: List<String>) {
        _questions.postValue(questions)
    }

    fun UpdateQuestionValue(index: Int, question: String) {
        // Reads and assigns value synchronously, so this must run on the main thread. It does not
        // see a change from SetQuestionsValue that has not been delivered yet.
        val list = _questions.value!!.toMutableList()
        list[index] = question
        _questions.value = list
    }

    fun AddQuestionValue(question: String) {
        val list = _questions.value!!.toMutableList()
        list.add(question)
        _questions.value = list
    }

    fun DeleteQuestionValue(index: Int) {
        val list = _questions.value!!.toMutableList()
        list.removeAt(index)
        _questions.value = list
        // Clamps the winner count after a removal. For example, with 3 questions and 2 winners,
        // deleting one leaves size 2, 2 > 1, so 1 is posted. If one question is left, 0 fails the
        // >= 1 check and the count stays as it was.
        val reduceToWinners = _reduceToWinners.value!!
        if(reduceToWinners > list.size - 1 ) {
            SetReduceToWinnersValue(list.size - 1)
        }
    }

    fun validateForm() {
        // The list is rebuilt on every call and follows the same votingType checks as the mediator
        // sources in init.
        val validators = mutableListOf<LiveDataValidator>()
        validators.add(titleValidator)
        validators.add(descriptionValidator)
        validators.add(runMinutesValidator)
        if (votingType == BallotVoteType.SingleVote || votingType == BallotVoteType.MultipleVote || votingType == BallotVoteType.RankChoice) {
            validators.add(questionsValidator)
        }
        if (votingType == BallotVoteType.RankChoice) {
            validators.add(reduceWinnersToValidator)
        }

        val liveDataValidatorResolver = LiveDataValidatorResolver(
            validators
        )
        // The resolver decides validity from these validators, and that result becomes the form's
        // single flag.
        isBallotFormValidMediator.value = liveDataValidatorResolver.isValid()
    }

    fun Publish(
        onSuccess : (BallotInfoOutput) -> Unit,
        onError : (e : Exception) -> Unit,
    ) {
        SetNewValue(SubmitingUiState.Submiting())
        // Every value is dereferenced with !!, and the questions and winner count are sent even
        // for types that do not validate them.
        repository.createBallot(votingType.votingType,
            _title.value!!,
            _description.value!!,
            _runMinutes.value!!,
            _questions.value!!,
            reduceToWinners.value!!,
            phoneNumber,
            activationKey,
            { ballot : BallotInfoOutput?, error: Exception? ->
                if (ballot != null)
                {
                    SetNewValue(SubmitingUiState.Submited())
                    onSuccess(ballot)
                }
                // Both branches are checked independently. If both arguments are non-null, both
                // callbacks run; if both are null, the state stays Submiting.
                if (error != null)
                {
                    SetNewValue(SubmitingUiState.Error(error))
                    onError(error)
                }
            })
    }
}
