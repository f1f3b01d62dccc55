package uk.co.elrenia.mobile.feature.studio

class OrientationListenerDisposable(

    private val listener: uk.co.elrenia.mobile.feature.studio.OrientationListener,

) : androidx.compose.runtime.DisposableEffectResult {
    /**
     * Stops orientation callbacks when the effect leaves composition.
     */
    override fun dispose() {
    listener.disable()
    }
  }
