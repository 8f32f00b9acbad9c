/*
 * Draws the first onboarding screen: the app icon and name, a subtitle, and two full-width buttons
 * stacked in one column. The start button moves the shared OnBoardingViewModel to the NameAndPhone
 * step, while the terms button leaves the app to open a web page through a view intent. A preview
 * renders the screen inside the app theme with its own view model.
 */
package com.bravotec.voteme.views.voterid

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R
import com.bravotec.voteme.models.OnBoardingViewModel
import com.bravotec.voteme.models.OnboardingStep
import com.bravotec.voteme.ui.theme.VoteMeAppTheme

@Composable
fun WelcomeScreen(onBoardingModel: OnBoardingViewModel) {
    // The one context serves both the string lookups and the activity launch below.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weights 2 and 3 split the column's leftover height 2:3 above and below the title block;
        // with 500dp free, 200dp goes above and 300dp below, pushing the buttons to the bottom
        // edge.
        Spacer(Modifier.weight(2f))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // A null content description marks the icon decorative so accessibility services skip
            // it; the 4dp start padding comes out of the 38dp box, leaving 34dp of width to draw
            // in.
            Image(painter = painterResource(R.drawable.ic_finder), contentDescription = null, modifier = Modifier.width(38.dp).height(38.dp).padding(start = 4.dp))
            Text(
                text = context.getString(R.string.app_name),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.h1.copy(fontWeight = FontWeight.ExtraBold)
            )
        }
        Text(
            text = context.getString(R.string.onboarding_welcome_screen_subtitle),
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
        Spacer(Modifier.weight(3f))
        // The click only hands NameAndPhone to the view model; this composable does no navigation
        // itself.
        Button(onClick = {
            onBoardingModel.SetNewValue(OnboardingStep.NameAndPhone)
        }, modifier = Modifier.fillMaxWidth()) {
            Text(
                text = context.getString(R.string.onboarding_welcome_screen_button_start),
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)
            )
        }
        // Launching from the composition's context hands the terms link to whatever app handles
        // ACTION_VIEW.
        OutlinedButton(onClick = {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://app.example/home/tos")
            )
            context.startActivity(intent)
        }, modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()) {
            Text(text = context.getString(R.string.onboarding_welcome_screen_button_terms), modifier = Modifier.padding(top = 4.dp, bottom = 4.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DefaultWelcomeLightViewPreview() {
    VoteMeAppTheme {
        // The preview builds its own view model, so steps set from its buttons reach no shared
        // state.
        WelcomeScreen(onBoardingModel = OnBoardingViewModel())
    }
}
