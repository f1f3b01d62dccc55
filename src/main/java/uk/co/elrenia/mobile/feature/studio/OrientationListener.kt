package uk.co.elrenia.mobile.feature.studio

class OrientationListener(

    context: android.content.Context,
    private val viewModel: uk.co.elrenia.mobile.feature.studio.StudioViewModel,

) : android.view.OrientationEventListener(context, 3) {
    override fun onOrientationChanged(orientation: Int) {
    // Without this check, the unknown value would fall through to else and be reported as 0.
    if (orientation == android.view.OrientationEventListener.ORIENTATION_UNKNOWN) return
    // Snaps to the nearest quarter turn and reports 360 minus it: 100 → 270, 300 → 90, 340 → 0.
    viewModel.onDeviceOrientationChanged(when (orientation) {
		in 45..134 -> 270
		in 135..224 -> 180
		in 225..314 -> 90
		else -> 0
		})
    }
  }
