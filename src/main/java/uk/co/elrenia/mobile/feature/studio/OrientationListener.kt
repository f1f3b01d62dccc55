/*
 * Turns raw sensor angles into one of four right-angle values and passes each reading to the
 * StudioViewModel.
 */
package uk.co.elrenia.mobile.feature.studio

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener

class OrientationListener(

    context: Context,
    private val viewModel: StudioViewModel,

) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
    override fun onOrientationChanged(orientation: Int) {
    // Unknown readings are dropped, so the view model keeps its last value.
    if (orientation == ORIENTATION_UNKNOWN) return
    // Each band is centred on a right angle and sent as 360 minus that angle: 100 falls in 45..134
    // and sends 270, while 350 and 10 both reach else and send 0.
    viewModel.onDeviceOrientationChanged(when (orientation) {
		in 45..134 -> 270
		in 135..224 -> 180
		in 225..314 -> 90
		else -> 0
		})
    }
  }
