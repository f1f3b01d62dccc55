package uk.co.elrenia.mobile.feature.studio

class OrientationResetDisposable(

    private val activity: android.app.Activity?,

) : androidx.compose.runtime.DisposableEffectResult {
    /**
     * Releases any orientation lock and does nothing when there is no activity.
     */
    override fun dispose() {
		activity?.requestedOrientation =
			android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
  }
