/*
 * After Hilt injection, picks the first screen from the session and hosts the Compose navigation.
 * It also reports stream-related events to the shared StreamController: the user leaving the app,
 * Picture-in-Picture changes and screen state on each start. The controller makes the decisions;
 * the activity only reports, and enters PiP when the controller says so.
 */
package uk.co.elrenia.mobile

import android.app.KeyguardManager
import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.PowerManager
import androidx.activity.compose.setContent
import javax.inject.Inject
import uk.co.elrenia.mobile.navigation.ElreNiaNavHost
import uk.co.elrenia.mobile.ui.ElreNiaTheme
import uk.co.elrenia.shared.repository.AuthRepository
import uk.co.elrenia.stream.StreamController

/**
 * The app's one activity: opens sign-in, onboarding or home from the session, and keeps a live
 * stream going across leaving the app (Picture-in-Picture) and the screen going off.
 */
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var streamController: StreamController

    @Inject
    lateinit var authRepository: AuthRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked in order: a signed-out user gets login even if onboarding is pending.
        val startDestination = when {
            !authRepository.isLoggedIn() -> "login"
            authRepository.needsOnboarding() -> "onboarding"
            else -> "home"
        }
        setContent { ElreNiaTheme { ElreNiaNavHost(startDestination) } }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        val pipSupported = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        if (streamController.shouldEnterPipOnLeave(pipSupported)) {
            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        streamController.onPipChanged(isInPictureInPictureMode)
    }

    override fun onStart() {
        super.onStart()
        // Sent each time the activity becomes visible again, with whether the screen is on and
        // whether the keyguard is up.
        streamController.onScreenState(
            (getSystemService(POWER_SERVICE) as PowerManager).isInteractive,
            (getSystemService(KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked,
        )
    }
}
