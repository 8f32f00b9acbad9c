/*
 * Provides two outlined buttons that obtain an image Uri, one from the system content picker and
 * one from the camera. Each passes the Uri to the caller's onGetPicture only when a picture
 * actually came back. Each button registers an activity-result launcher through Compose and starts
 * it on click. The camera variant keeps its target Uri in remembered state so that the result
 * callback can report where the photo was written.
 */
package com.bravotec.voteme.utils

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.PhotoCamera
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * These are shared row-scoped button labels, padded by 4 dp so the text sits apart from the
 * leading icon.
 */
val SelectFromLibraryLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("Select from your library", modifier = Modifier.padding(4.dp))
}

val OpenCameraLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("Open camera", modifier = Modifier.padding(4.dp))
}

@Composable
fun UploadPictureView(modifier: Modifier = Modifier, enabled: Boolean, onGetPicture: (Uri) -> Unit) {
    val launcherImagePicker =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) {
            // GetContent yields null when the user backs out without choosing, and that case is
            // dropped.
            if (it != null) {
                onGetPicture(it)
            }
        }
    OutlinedButton(
        onClick = {
            launcherImagePicker.launch("image/jpeg")
        },
        modifier = modifier,
        enabled = enabled,
        content = {
            Icon(Icons.Rounded.Image, contentDescription = "")
            SelectFromLibraryLabel()
        }
    )
}

@Composable
fun UploadCameraView(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onGetPicture: (Uri) -> Unit
) {
    val context = LocalContext.current
    // The Uri is held in state because TakePicture reports only success, not the Uri. The callback
    // reads the value current at result time, which each click replaces before launching.
    val resultUri = remember { mutableStateOf(ImageUtils.getTempImageUriFile(context)) }
    val launcher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { success ->
            if (success) {
                onGetPicture(resultUri.value)
            }
        }
    OutlinedButton(
        onClick = {
            // a fresh temp file for every shot
            resultUri.value = ImageUtils.getTempImageUriFile(context)
            launcher.launch(resultUri.value)
        },
        modifier = modifier,
        enabled = enabled,
        content = {
            Icon(Icons.Rounded.PhotoCamera, contentDescription = "")
            OpenCameraLabel()
        }
    )
}
