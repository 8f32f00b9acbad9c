/*
 * Collects a person's first name, last name and phone number during onboarding, checks them, and
 * asks the view model to register the device. SetPersonNameScreen puts SetPersonNameView inside a
 * Scaffold. On success it moves onboarding to the activation-code step, and on error it shows a
 * snackbar. SetPersonNameView keeps each field in remembered MutableState, filtering what is typed
 * on every change, and derives the Continue button's enabled state from those values. The dial
 * code comes from a wrapped CountryCodePicker view, and a running-request flag keeps the button
 * disabled while registration is pending.
 */
package com.bravotec.voteme.views.voterid

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.bravotec.voteme.ApplicationContext
import com.bravotec.voteme.R
import com.bravotec.voteme.models.OnBoardingViewModel
import com.bravotec.voteme.models.OnboardingStep
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.hbb20.CountryCodePicker
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale
import kotlinx.coroutines.launch

@Composable
fun SetPersonNameScreen(
    onBoardingModel: OnBoardingViewModel
) {
    // The snackbar host state is remembered so that it survives recomposition, and the scaffold
    // shows its snackbars through it.
    val scaffoldState =
        rememberScaffoldState(snackbarHostState = remember { SnackbarHostState() })
    // This scope is tied to the composition. The error callback is plain code, but showSnackbar
    // suspends, so it has to be launched from here.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current



    // The success callback only switches the onboarding step to ActivationCode. Navigation itself
    // follows from the view model's step value.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        context.getString(R.string.onboarding_setname_screen_title),
                        style = MaterialTheme.typography.h5
                    )
                })
        },
        content = { SetPersonNameView(
            onBoardingModel,
            { onBoardingModel.SetNewValue(OnboardingStep.ActivationCode) },
            {
                // Show the error in a snackbar
                scope.launch {
                    // Each error launches its own coroutine, and showSnackbar suspends until the
                    // snackbar is dismissed or times out.
                    scaffoldState.snackbarHostState.showSnackbar(
                        "Error: " + it.localizedMessage,
                        duration = SnackbarDuration.Short
                    )
                }
            }) },
    )
}


/**
 * Shows the form and calls registerDevice. onSucces and onError are called after the running flag
 * has been cleared, so the caller decides what success or failure leads to.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SetPersonNameView(
    onBoardingModel: OnBoardingViewModel,
    onSucces: () -> Unit,
    onError: (Exception) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The three requesters chain the keyboard's Next action: first name, then last name, then
    // phone.
    val firstNameRequester = remember { FocusRequester() }
    val lastNameRequester = remember { FocusRequester() }
    val phoneRequester = remember { FocusRequester() }
    val context = LocalContext.current
    val firstname = remember { mutableStateOf("") }
    val lastname = remember { mutableStateOf("") }
    // Holds the picker's dial code without a plus sign. isValidPhoneNumber adds the plus itself,
    // while registerDevice receives it without one.
    val countryCode = remember { mutableStateOf("") }
    val phonenumber = remember { mutableStateOf("") }
    val runningNetworkRequest = remember { mutableStateOf(false) }

    // Keyed on the MutableState objects, which keep their identity, so this lambda is built once.
    // It reads the current values each time it is called. Example: firstname "Ana" with an empty
    // lastname returns true, which disables the button.
    val disableButtonContinue = remember(
        firstname,
        lastname,
        countryCode,
        phonenumber,
        runningNetworkRequest,
    ) {
        {
            // Each name must be non-empty and at most 40 characters once trimmed. Leading spaces
            // never reach the state because input is trimStart-ed, so a name typed as only spaces
            // is empty. Trailing spaces do not count toward the 40 because of the trim.
            firstname.readFirstname().isEmpty()
                    || firstname.readFirstname().trim().count() > 40
                    || lastname.readLastname().isEmpty()
                    || lastname.readLastname().trim().count() > 40
                    || !isValidPhoneNumber(countryCode.readCountryCode(), phonenumber.readPhonenumber())
                    || runningNetworkRequest.readRunningNetworkRequest()
        }
    }
    //===================================== Main UI ==============================
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The inner column left-aligns the fields, while the outer column centres the button.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //====================================================
            // First name
            //====================================================
            OutlinedTextField(
                value = firstname.readFirstname(),
                onValueChange = { firstname.writeFirstname(it.trimStart()) },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(firstNameRequester)
                    .padding(bottom = 8.dp),
                label = {
                    Text(
                        context.getString(R.string.onboarding_setname_screen_firstname_hint)
                    )
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrect = false,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        lastNameRequester.requestFocus()
                    }
                ),
                singleLine = true,
                maxLines = 1
            )

            //====================================================
            // Last name
            //====================================================
            OutlinedTextField(
                value = lastname.readLastname(),
                onValueChange = { lastname.writeLastname(it.trimStart()) },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(lastNameRequester),
                label = {
                    Text(
                        context.getString(R.string.onboarding_setname_screen_lastname_hint)
                    )
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrect = false,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        phoneRequester.requestFocus()
                    }
                ),
                singleLine = true,
                maxLines = 1
            )
            // A caption under the name fields.
            Text(
                text = context.getString(R.string.onboarding_setname_note),
                modifier = Modifier
                    .padding(
                        top = 8.dp,
                    ),
                style = MaterialTheme.typography.caption
            )

            //====================================================
            // CountryCodePicker
            //====================================================
            Spacer(modifier = Modifier.height(16.dp))
            // Places the dial-code picker and the local-number field on one line.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // CPPView reports the picker's code once when its view is created and again on
                // every country change, so countryCode follows the picker.
                CPPView(
                    onCountryCodeChange = {
                        countryCode.writeCountryCode(it)
                    }
                )
                // Input is trimmed, then passed through OnlyValidLocalPhone. Example: typing "06
                // 12-34" keeps the digits "061234" and drops the one leading zero, giving "61234".
                OutlinedTextField(
                    value = phonenumber.readPhonenumber(),
                    onValueChange = { phonenumber.writePhonenumber(OnlyValidLocalPhone(it.trim())) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(phoneRequester),
                    label = {
                        Text(
                            context.getString(R.string.onboarding_setname_screen_phonenumber_hint)
                        )
                    },
                    placeholder = {
                        Text(
                            context.getString(R.string.onboarding_setname_screen_phonenumber_placeholder)
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardController?.hide()
                        }
                    ),
                    singleLine = true,
                    maxLines = 1
                )
            }
            // A caption under the phone row.
            Text(
                text = context.getString(R.string.onboarding_setname_note_phone),
                modifier = Modifier
                    .padding(
                        top = 8.dp,
                    ),
                style = MaterialTheme.typography.caption
            )
        }

        //====================================================
        // Button Continue
        //====================================================
        Spacer(modifier = Modifier.height(16.dp))
        // The running flag is set before the request starts, so the button disables at once and
        // cannot send a second request. The full number is the dial code plus local digits with no
        // plus, for example "33" + "612345678" gives "33612345678", and the language is the
        // default locale's language code.
        Button(
            onClick = {
                runningNetworkRequest.writeRunningNetworkRequest(true)
                val lang = Locale.getDefault().language
                // Spaces between words stay; the ones at the end are dropped here.
                onBoardingModel.registerDevice(
                    firstname.readFirstname().trim(),
                    lastname.readLastname().trim(),
                    countryCode.readCountryCode() + phonenumber.readPhonenumber(),
                    lang,
                    {
                        // The flag is cleared before notifying the caller. It is cleared only in
                        // these two callbacks, so the button stays disabled until registerDevice
                        // calls one of them.
                        runningNetworkRequest.writeRunningNetworkRequest(false)
                        onSucces() },
                    { exception ->
                        runningNetworkRequest.writeRunningNetworkRequest(false)
                        // The failure path also clears the flag, so the user can correct the input
                        // and try again.
                        onError(exception)
                    }
                )
            },
            enabled = !disableButtonContinue(),
            modifier = Modifier.fillMaxWidth()
        ) {
            // The label's vertical padding makes the button taller than its default.
            Text(
                text = context.getString(R.string.onboarding_continue_button_title),
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)
            )
        }
    }
    //====================================================
    // Focus the first name field on start
    //====================================================
    DisposableEffect(Unit) {
        // DisposableEffect(Unit) runs once when the view enters the composition, after the
        // focusRequester modifiers above are attached, so the first-name field gets focus on
        // start. Nothing needs releasing, hence the empty onDispose.
        firstNameRequester.requestFocus()
        onDispose { }
    }
}

/**
 * These accessors only read or write value. Reads during composition subscribe the view, so every
 * write triggers recomposition.
 */
private fun MutableState<String>.readFirstname() : String = value
private fun MutableState<String>.writeFirstname(newName : String) {
    value = newName
}

private fun MutableState<String>.readLastname() : String = value
private fun MutableState<String>.writeLastname(newName : String) {
    value=newName
}

private fun MutableState<String>.readCountryCode() : String = value
private fun MutableState<String>.writeCountryCode(newCountryCode : String) {
    value=newCountryCode
}
private fun MutableState<String>.readPhonenumber() : String = value
private fun MutableState<String>.writePhonenumber(newPhonenumber : String) {
    value=newPhonenumber
}

/**
 * Read in disableButtonContinue and written around the registerDevice call.
 */
private fun MutableState<Boolean>.readRunningNetworkRequest() : Boolean = value
private fun MutableState<Boolean>.writeRunningNetworkRequest(newBool: Boolean) {
    value=newBool
}

/**
 * Builds "+" plus the code plus the local digits and parses with an empty region, leaving the
 * leading plus to identify the country. A number that cannot be parsed or is not valid returns
 * false. A new PhoneNumberUtil is created on each call, and the function runs whenever the
 * button's state is evaluated.
 */
fun isValidPhoneNumber(countryCode : String, localPhoneNumber: String) : Boolean {
    val phoneUtil = PhoneNumberUtil.createInstance(ApplicationContext.context)
    val fullNumber = "+" + countryCode + localPhoneNumber

    return try {
        val phone = phoneUtil.parse(fullNumber, "")
        phoneUtil.isValidNumber(phone)
    } catch (e : NumberParseException) {
        false
    }
}
/**
 * Keeps only digits, then removes at most one leading zero, because removePrefix strips a single
 * occurrence. Example: "0061" gives "061", and an empty input stays empty.
 */
fun OnlyValidLocalPhone(number : String): String {
    var digits = number.filter { it.isDigit() }
    //Remove starting 0
    if (digits.count() > 0) {
        if (digits[0] == '0') {
            digits = digits.removePrefix("0")
        }
    }

    return digits


}

/**
 * Embeds the CountryCodePicker Android view in Compose. The factory runs when the view is created,
 * so its settings and listener are applied then and not on each recomposition.
 */
@Composable
fun CPPView(
    modifier: Modifier = Modifier,
    onCountryCodeChange: (String) -> Unit
) {
    AndroidView(
        factory = { context ->
            CountryCodePicker(context).apply {
                // Wrap-content sizing lets the phone field in the same row take the remaining
                // width.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The picker starts on an auto-detected country, with no example-number hint, no
                // flag emoji and the dial code shown.
                setAutoDetectedCountry(true)
                setHintExampleNumberEnabled(false)
                useFlagEmoji(false)
                setDialogCornerRaius(16F)
                setShowPhoneCode(true)

                // Reports the new code each time the user picks a country.
                setOnCountryChangeListener {
                    onCountryCodeChange(selectedCountryCode)
                }

                // Sends the starting code right away, so countryCode is filled before the user
                // touches the picker.
                onCountryCodeChange(selectedCountryCode)
            }


        },
        modifier = modifier
    )
}


/**
 * Preview with a Hilt-provided view model and no-op callbacks.
 */
@ExperimentalComposeUiApi
@Preview(showSystemUi = false)
@Composable
fun DefaultSetPersonNameViewPreview() {
    VoteMeAppTheme {
        SetPersonNameView(hiltViewModel(), {}, {})
    }
}
