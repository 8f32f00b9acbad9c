package com.bravotec.voteme

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.rememberNavController
import com.bravotec.voteme.ui.theme.VoteMeAppTheme
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

class MainActivity : ComponentActivity() {
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first so that everything below that reads ApplicationContext.context finds it
        // assigned.
        ApplicationContext.context = this
        firebaseAnalytics = Firebase.analytics
        displayToken()
        setContent {
            val navController = rememberNavController()
            VoteMeAppTheme {
                // A surface container using the 'background' color from the theme
                Surface(color = MaterialTheme.colors.background) {
                    MainScreen(navController)
                    // A "ballotId" extra, for example from a notification tap, opens that ballot's
                    // info route once, when the activity first starts: neither a recomposition nor
                    // a recreated activity, which restores its own back stack, opens it again.
                    if (intent.extras != null && savedInstanceState == null) {
                        LaunchedEffect(Unit) {
                            intent.getStringExtra("ballotId")?.let {
                                navController.navigate("info/$it") {
                                    launchSingleTop = true
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun displayToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("PUSH", "Fetching FCM registration token failed", task.exception)
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result
            })
    }
}
