/*
 * Onboarding step where the user picks a selfie from the gallery or the camera and ML Kit checks
 * it for a face; Continue is enabled once the check passes. SetPhotoScreen wraps SetPhotoView in a
 * scaffold with a title bar and a snackbar host. SetPhotoView keeps the chosen uri and the face
 * result as remembered state and reports out only through onSucces and onError. On Continue, the
 * screen turns the uri into a thumbnail and stores it together with the next onboarding step, then
 * advances the view model. Detection errors reach the snackbar through onError.
 */
package com.bravotec.voteme.views.voterid

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bravotec.voteme.R
import com.bravotec.voteme.models.OnBoardingViewModel
import com.bravotec.voteme.models.OnboardingStep
import com.bravotec.voteme.service.VoteMetException
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.bravotec.voteme.utils.ImageUtils
import com.bravotec.voteme.utils.UploadCameraView
import com.bravotec.voteme.utils.UploadPictureView
import com.bravotec.voteme.utils.VoteMeConstants
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.utils.processFaceList
import com.google.accompanist.coil.rememberCoilPainter
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import kotlinx.coroutines.launch

const val PICK_IMAGE = 1

@Composable
fun SetPhotoScreen(onBoardingModel: OnBoardingViewModel) {
    // The title string is read from this Context.
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // This scope belongs to the composition, so a coroutine started from the callbacks, including
    // a thumbnail save in progress, is cancelled when the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    // Passing the remembered host into the scaffold state makes the error callback's showSnackbar
    // appear in this scaffold.
    Scaffold(scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = context.getString(R.string.onboarding_selfie_title),
                        style = MaterialTheme.typography.h5
                    )
                },
            )
        },
        content = {
            SetPhotoView(onBoardingModel, onSucces = { uri ->
                coroutineScope.launch {
                    // The thumbnail is stored before the step is persisted, so Congratulations is
                    // saved only once a selfie exists. The view model is updated last to move the
                    // UI on.
                    val bs = ImageUtils.getThumnailCoil(context, uri)
                    VoteMeLocalStorage.shared().setSelfie(bs)
                    VoteMeLocalStorage.shared()
                        .setOnBoardingStep(OnboardingStep.Congratulations)
                    onBoardingModel.SetNewValue(OnboardingStep.Congratulations)
                }
            }, onError = {
                coroutineScope.launch {
                    // showSnackbar suspends until the snackbar is dismissed, so it runs in a
                    // coroutine rather than in the callback.
                    snackbarHostState.showSnackbar(
                        "Error: ${it.localizedMessage}",
                        duration = SnackbarDuration.Short
                    )
                }
            })
        }
    )
}

/**
 * All state here is remembered inside the composable, so leaving and re-entering the screen starts
 * again with no photo and no passed check.
 */
@Composable
fun SetPhotoView(
    onBoardingModel: OnBoardingViewModel,
    onSucces: (Uri) -> Unit, onError: (Exception) -> Unit
) {
    val context = LocalContext.current
    // Remembered so one detector client is reused across recompositions. A min face size of 0.1
    // makes ML Kit ignore faces narrower than a tenth of the image width.
    val detector = remember {
        // setMinFaceSize takes a Float, hence the conversion of the constant.
        val options = FaceDetectorOptions.Builder().setMinFaceSize(VoteMeConstants.SELFIE_FACE_SMALL.toFloat()).build()
        FaceDetection.getClient(options)
    }
    // The client is released when the screen leaves.
    DisposableEffect(detector) { onDispose { detector.close() } }
    // resultUri also identifies the photo whose check is awaited; the detector listeners compare
    // their own uri against it.
    var resultUri: Uri? by remember { mutableStateOf(null) }
    // While this is true, both picture sources are disabled and Continue is off.
    var runningNetworkRequest: Boolean by remember { mutableStateOf(false) }
    // Reset to false on every new pick and set to true only by a successful check of the photo
    // still shown.
    var validFace: Boolean by remember { mutableStateOf(false) }


    // Continue is enabled only when a photo is chosen, no request is running, and the last face
    // check on that photo passed.
    val disableButtonContinue: () -> Boolean = {
        resultUri == null || runningNetworkRequest || !validFace
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 2:3 weights split the spare height, so the card sits above the vertical centre.
        Spacer(Modifier.weight(2f))
        // A fixed 200dp square with CircleShape crops whatever is inside it to a circle.
        Card(
            Modifier
                .width(200.dp)
                .height(200.dp),
            shape = CircleShape,
            border = BorderStroke(1.dp, MaterialTheme.colors.primary),
            elevation = 6.dp
        ) {
            // The chosen photo is loaded through Coil from its uri string. Otherwise a placeholder
            // icon fills the circle.
            if (resultUri != null) {
                // ContentScale.Crop scales the photo to cover the whole circle and trims the
                // overflow, so it is never stretched.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = rememberCoilPainter(resultUri.toString(), fadeIn = true),
                    contentDescription = "Selfie",
                    contentScale = ContentScale.Crop
                )
            } else {

                // A null description makes accessibility services skip this placeholder.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(R.drawable.ic_person),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
        }
        Text(
            text = context.getString(R.string.onboarding_selfie_footer),
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle2
        )
        // For example, with 300dp of spare height the weight-2 spacer above takes 120dp and this
        // one 180dp.
        Spacer(Modifier.weight(3f))
        Column(
            modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both sources are disabled while a request runs, so no new pick can replace resultUri
            // during it.
            UploadPictureView(
                Modifier.fillMaxWidth(), enabled = !runningNetworkRequest
            ) { uri ->
                resultUri = uri
                // Continue stays off until this photo passes its own check.
                validFace = false
                // resultUri is set before detection, so the preview shows the new photo while the
                // check is still pending. The ML Kit task completes later, and its listeners
                // update validFace after this lambda returns.
                val image = InputImage.fromFilePath(context, uri)
                // Listeners added without an executor run on the main thread, so the Compose state
                // below is written on the UI thread.
                detector.process(image).addOnSuccessListener { faces ->
                    // A late answer about an earlier photo is dropped.
                    if (resultUri != uri) return@addOnSuccessListener
                    // processFaceList receives every detected face, including an empty list when
                    // none was found, and returns a text.
                    val result = processFaceList(context, faces)
                    // An empty result means processFaceList reported no problem with the detected
                    // faces. Otherwise the result becomes the error message shown to the user.
                    if (result.isEmpty()) {
                        validFace = true
                    } else {
                        // onError and the validFace reset happen in the same main-thread callback,
                        // so the snackbar and the disabled button arrive together.
                        onError(VoteMetException(result))
                        validFace = false
                    }
                }.addOnFailureListener {
                    if (resultUri != uri) return@addOnFailureListener
                    // A detection failure also blocks Continue, just like a rejected face.
                    validFace = false
                    // The generic message from resources is shown, not the failure's own text.
                    onError(VoteMetException(context.getString(R.string.selfie_error_processing_face)))
                }
            }

            Spacer(Modifier.height(16.dp))
            UploadCameraView(
                Modifier.fillMaxWidth(), enabled = !runningNetworkRequest
            ) { uri ->
                resultUri = uri
                // Clearing validFace before detection keeps Continue off while the camera photo is
                // checked, even if the previous photo had passed.
                validFace = false
                val image = InputImage.fromFilePath(context, uri)
                // The camera path runs the same face check as the gallery path, so both sources
                // are held to the same rules.
                detector.process(image).addOnSuccessListener { faces ->
                    if (resultUri != uri) return@addOnSuccessListener
                    val result = processFaceList(context, faces)
                    if (result.isEmpty()) {
                        validFace = true
                    } else {
                        onError(VoteMetException(result))
                        validFace = false
                    }
                }.addOnFailureListener {
                    if (resultUri != uri) return@addOnFailureListener
                    validFace = false
                    onError(VoteMetException(context.getString(R.string.selfie_error_processing_face)))
                }
            }
        }

        // The !! relies on the button being disabled while resultUri is null.
        Button(
            onClick = { onSucces(resultUri!!) },
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            enabled = !disableButtonContinue()
        ) {
            // The extra vertical padding makes the button taller than the default height.
            Text(
                text = context.getString(R.string.onboarding_continue_button_title),
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)
            )
        }
    }
}

/**
 * The preview renders SetPhotoView without the scaffold, so no title bar or snackbar appears.
 */
@Preview(showBackground = true)
@Composable
fun DefaultSetPhotoViewPreview() {
    // The view reads MaterialTheme colors and typography, so it is wrapped in the app theme here.
    VoteMeAppTheme {
        // The preview passes no-op callbacks, so Continue does nothing there.
        SetPhotoView(onSucces = {}, onError = {}, onBoardingModel = viewModel())
    }
}
