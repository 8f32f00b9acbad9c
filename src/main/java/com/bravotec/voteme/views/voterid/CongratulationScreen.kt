/*
 * Shows the last onboarding screen: a title, a message and a continue button, laid out in a
 * full-size column where weighted spacers set the vertical space. Pressing the button reads the
 * stored phone number and activation key and passes them to the view model's push registration. It
 * then marks the Done step in local storage and in the view model, and finally calls the supplied
 * callback.
 */
package com.bravotec.voteme.views.voterid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bravotec.voteme.R
import com.bravotec.voteme.models.OnBoardingViewModel
import com.bravotec.voteme.models.OnboardingStep
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.VoteMeLocalStorage

@Composable
fun CongratulationScreen(onBoardingModel: OnBoardingViewModel,onClickBack: () -> Unit) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This spacer and the one below have weights 2 and 3, so free height splits two fifths
        // above the text and three fifths between the text and the button.
        Spacer(Modifier.weight(2f))
        Text(
            modifier = Modifier.padding(16.dp),
            text = context.getString(R.string.onboarding_congratulation_screen_title),
            style = MaterialTheme.typography.h1.copy(
                fontWeight = FontWeight.ExtraBold
            )
        )
        Text(
            modifier = Modifier.padding(16.dp),
            text = context.getString(R.string.onboarding_congratulation_screen_main_message),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
        Spacer(Modifier.weight(3f))
        // The steps run in order. Push registration is requested first. Done is then saved to
        // local storage before the view model's step changes. Setting the step to Done makes
        // OnBoardingScreen switch to VoterIDScreen on its next recomposition, and then onClickBack
        // pops the back stack.
        Button(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            onClick = {
                val phoneNumber = VoteMeLocalStorage.shared().getPhoneNumber()
                val activationKey = VoteMeLocalStorage.shared().getActivationKey()
                onBoardingModel.registerPushNotification(phoneNumber, activationKey)
                VoteMeLocalStorage.shared().onBoardingStep = OnboardingStep.Done
                onBoardingModel.SetNewValue(OnboardingStep.Done)
                onClickBack()
            })
        {
            Text(
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
                text = context.getString(R.string.onboarding_congratulation_screen_continue_button)
            )
        }
    }
}



/**
 * The preview canvas is 360 by 640 dp. The theme block holds no content, so only the background is
 * drawn.
 */
@Preview(showBackground = true, heightDp = 640, widthDp = 360)
@Composable
fun DefaultCongratulationViewPreview() {
    VoteMeAppTheme {
    }
}
