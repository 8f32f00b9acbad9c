/*
 * Builds the voter ID selfie screen. It shows the stored name, a masked phone number and the
 * current selfie, and lets the user pick or take a new photo. Each new photo is run through an ML
 * Kit face detector and judged by processFaceList. The save button is enabled only when the newest
 * photo has passed that check. VoterIDScreen hosts VoterIDView in a Scaffold: on save it stores a
 * thumbnail in VoteMeLocalStorage and navigates back, and on error it shows a snackbar. Within
 * VoterIDView, resultUri and validFace are shared by both photo sources and the button, and each
 * detection callback checks resultUri against its own uri so that stale answers are ignored.
 */
package com.bravotec.voteme.views

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R
import com.bravotec.voteme.models.OnBoardingViewModel
import com.bravotec.voteme.service.VoteMetException
import com.bravotec.voteme.ui.theme.IOSDarkSecondaryLabel
import com.bravotec.voteme.ui.theme.IOSSecondaryLabel
import com.bravotec.voteme.utils.AppColors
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

/**
 * Connects VoterIDView to the outside: its success callback persists the selfie and leaves the
 * screen, and its error callback reports through the Scaffold's snackbar.
 */
@Composable
fun VoterIDScreen(
    onBoardingModel: OnBoardingViewModel, onClickBack: () -> Unit
) {

    val context = LocalContext.current

    // The same host is passed into the scaffold state, so snackbars raised by errors appear inside
    // this Scaffold. The remembered scope belongs to this composition, so coroutines launched from
    // it are cancelled when the screen leaves.
    val state = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    Scaffold(
        scaffoldState = rememberScaffoldState(snackbarHostState = state),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = context.getString(R.string.voterid_fragment_title),
                        style = MaterialTheme.typography.h5
                    )
                },
                actions = {}
            )
        },
        content = { innerPadding ->

            // Content Screen
            VoterIDView(
                modifier = Modifier.padding(16.dp),
                onSucces = { uri ->
                    scope.launch {
                        // Store the thumbnail of the picture in the local storage
                        val thumbnail: ByteArray = ImageUtils.getThumnailCoil(context, uri)
                        // The thumbnail is saved before onClickBack runs, so the stored bytes are
                        // already in place when control returns to the previous screen.
                        VoteMeLocalStorage.shared().setSelfie(thumbnail)
                        // Go back to the previous screen
                        onClickBack()
                    }

                },
                onError = {
                    scope.launch {
                        // showSnackbar suspends until the message is dismissed or times out. That
                        // is why each error launches its own coroutine instead of blocking the
                        // caller.
                        state.showSnackbar(
                            "Error: ${it.localizedMessage}",
                            duration = SnackbarDuration.Short
                        )

                    }
                })

        }
    )
}

/**
 * Keeps the chosen photo and its face check in local state, and only hands a Uri to onSucces once
 * that check has passed. Errors from face detection go to onError as exceptions carrying a
 * readable message.
 */
@Composable
fun VoterIDView(
    modifier: Modifier = Modifier, onSucces: (uri: Uri) -> Unit,
    onError: (e: Exception) -> Unit
) {
    // Each stored value is read once when the view enters composition and is kept across
    // recompositions, so later changes in storage are not shown while the view stays on screen.
    val firstName = remember { VoteMeLocalStorage.shared().firstName }
    val lastName = remember { VoteMeLocalStorage.shared().lastName }
    // Only the masked form of the phone number is kept, and it is computed once.
    val phoneNumber = remember { cutMiddleNumbersFromPhone(VoteMeLocalStorage.shared().phoneNumber) }

    // Face detector used to validate the picked picture
    val faceDetector =
        remember {
            // The minimum face size is a ratio of face width to image width, so faces smaller than
            // VoteMeConstants.SELFIE_FACE_SMALL relative to the photo are not detected at all.
            FaceDetection.getClient(
                FaceDetectorOptions.Builder()
                    .setMinFaceSize(VoteMeConstants.SELFIE_FACE_SMALL.toFloat())
                    .build()
            )
        }
    // The client is released when the screen leaves.
    DisposableEffect(faceDetector) { onDispose { faceDetector.close() } }

    /* ************************* STATES ************************ */
    var resultUri: Uri? by remember { mutableStateOf(null) }
    // While true, this disables both photo sources and the save button.
    var runningNetworkRequest by remember { mutableStateOf(false) }
    var validFace by remember { mutableStateOf(false) }
    // This is a lambda, so each call reads the current state. Example: right after a photo is
    // picked, resultUri is set but validFace is false, so the button stays disabled until
    // detection succeeds.
    val disableButtonContinue = { resultUri == null || runningNetworkRequest || !validFace }
    // Stored selfie, shown until a new picture is chosen
    val selfie = remember { VoteMeLocalStorage.shared().selfie }

    val context = LocalContext.current

    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp)),
            elevation = 2.dp,
            content = {
                Row(
                    modifier = Modifier.background(
                        Brush.verticalGradient(AppColors.voterIDBackground)
                    )
                ) {
                    Row(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 32.dp,
                            end = 16.dp,
                            bottom = 32.dp
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column {
                            // A newly chosen photo takes precedence over the stored selfie. If
                            // neither exists, this column stays empty.
                            if (resultUri != null) {
                                // The non-null assertion is needed because resultUri is a
                                // delegated state property, so the null check above does not
                                // smart-cast it.
                                SelfiePhoto(selfie = resultUri!!)
                            } else if (selfie != null) {
                                SelfiePhoto(selfie = selfie)
                            }
                        }

                        Spacer(modifier = Modifier.width(16.dp))
                        Column {
                            Text(
                                text = "$firstName $lastName",
                                modifier = Modifier.padding(bottom = 4.dp),
                                style = MaterialTheme.typography.h3
                            )
                            Text(
                                text = phoneNumber,
                                style = MaterialTheme.typography.subtitle2,
                                color = IOSSecondaryLabel
                            )
                        }
                    }
                }
            }
        )


        // Description for the Selfie
        Text(
            modifier = Modifier.padding(start = 4.dp, top = 8.dp, end = 4.dp),
            text = context.getString(R.string.voterid_explanation),
            style = MaterialTheme.typography.caption,
            color = if (isSystemInDarkTheme()) IOSDarkSecondaryLabel else IOSSecondaryLabel,
        )

        // This is the only weighted child of the Column, so it takes all remaining height and
        // pushes the photo controls and button to the bottom.
        Spacer(modifier = Modifier.weight(3f))

        // Views for manage the photo
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {

            // Upload a picture
            UploadPictureView(
                modifier = Modifier.fillMaxWidth(),
                enabled = !runningNetworkRequest,
                onGetPicture = { uri ->
                    resultUri = uri
                    // Continue stays off until this photo passes its own check.
                    validFace = false
                    val image: InputImage = InputImage.fromFilePath(context, uri)
                    faceDetector.process(image)
                        .addOnSuccessListener { result ->
                            // A late answer about an earlier photo is dropped.
                            if (resultUri != uri) return@addOnSuccessListener
                            // An empty message means the detected faces were accepted. A non-empty
                            // message is the reason for rejection and is passed to onError.
                            val message = processFaceList(context, result)
                            if (message.isEmpty()) {
                                validFace = true
                            } else {
                                onError(VoteMetException(message))
                                // validFace stays false, so a rejected photo keeps the button
                                // disabled even though resultUri now holds it.
                                validFace = false
                            }
                        }
                        .addOnFailureListener {
                            // A failure for a photo that has since been replaced is ignored, just
                            // as the success listener ignores it.
                            if (resultUri != uri) return@addOnFailureListener
                            validFace = false
                            // Detection failures use a fixed localized message instead of the
                            // detector's own exception text.
                            onError(VoteMetException(context.getString(R.string.selfie_error_processing_face)))
                        }
                },
            )


            // Separates the gallery source from the camera source.
            Spacer(modifier = Modifier.height(16.dp))

            // Take a picture
            UploadCameraView(
                modifier = Modifier.fillMaxWidth(),
                enabled = !runningNetworkRequest,
                onGetPicture = { uri ->
                    resultUri = uri
                    validFace = false
                    val image: InputImage = InputImage.fromFilePath(context, uri)
                    faceDetector.process(image)
                        .addOnSuccessListener { result ->
                            if (resultUri != uri) return@addOnSuccessListener
                            // The camera path repeats the gallery path's checks step by step, so a
                            // change to one should be made to both.
                            val message = processFaceList(context, result)
                            if (message.isEmpty()) {
                                validFace = true
                            } else {
                                onError(VoteMetException(message))
                                validFace = false
                            }
                        }
                        .addOnFailureListener {
                            // The stale-uri check means that only the most recent camera or
                            // gallery photo can change validFace.
                            if (resultUri != uri) return@addOnFailureListener
                            validFace = false
                            // Like the gallery path, a failure here leaves the button disabled
                            // until another photo passes.
                            onError(VoteMetException(context.getString(R.string.selfie_error_processing_face)))
                        }
                },
            )
        }

        // Button to save the selfie
        Button(
            onClick = { onSucces(resultUri!!) },
            enabled = !disableButtonContinue(),
            modifier = Modifier
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp)
                .fillMaxWidth(),

            ) {
            Text(
                text = context.getString(R.string.selfie_save_button_title),
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 4.dp,
                    end = 0.dp,
                    bottom = 4.dp
                )
            )
        }

    }
}


/**
 * selfie is given directly to rememberCoilPainter. That lets callers pass either a Uri or the
 * value held in local storage. The Card clips the image to a 100dp circle, and Crop fills that
 * circle without distortion.
 */
@Composable
fun SelfiePhoto(selfie: Any, modifier: Modifier = Modifier) {
    val size = 100.dp
    val shape = CircleShape
    val stroke = BorderStroke(1.dp, Color.LightGray)
    Card(
        modifier = modifier
            .width(size)
            .height(size),
        shape = shape,
        border = stroke,
        elevation = 2.dp,
        content = {
            Image(
                painter = rememberCoilPainter(selfie, fadeIn = true),
                contentDescription = "Selfie",
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    )
}




/**
 * Keeps the first three and last three characters and replaces each character in between with a
 * dot. For example, "5551234567" (length 10) gives "555" + 4 dots + "567" = "555....567". A
 * six-character input has no dots. Input shorter than six characters makes repeat or substring
 * throw.
 */
fun cutMiddleNumbersFromPhone(phoneNumer: String): String {
    return (phoneNumer.substring(0,3) + ".".repeat((phoneNumer.length - 6)) + phoneNumer.substring(phoneNumer.length - 3 , phoneNumer.length))
}
