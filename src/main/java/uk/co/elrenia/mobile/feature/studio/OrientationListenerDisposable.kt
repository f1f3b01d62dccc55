/*
 * Stops the listener's sensor callbacks when the Compose effect that holds this result is
 * disposed.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.runtime.DisposableEffectResult

class OrientationListenerDisposable(

    private val listener: OrientationListener,

) : DisposableEffectResult {
    override fun dispose() {
    listener.disable()
    }
  }
