/*
 * When the Compose effect is disposed, returns orientation control to the system by clearing the
 * activity's requested orientation.
 */
package uk.co.elrenia.mobile.feature.studio

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult

class OrientationResetDisposable(

    private val activity: Activity?,

) : DisposableEffectResult {
    override fun dispose() {
		// A null activity makes disposal do nothing.
		activity?.requestedOrientation =
			ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
  }
