package uk.co.elrenia.mobile.feature.studio

class ViewModelHiddenDisposable(

    private val viewModel: uk.co.elrenia.mobile.feature.studio.StudioViewModel,

) : androidx.compose.runtime.DisposableEffectResult {
    /**
     * Notifies the model when the effect leaves composition.
     */
    override fun dispose() {
    viewModel.onStudioHidden()
    }
  }
