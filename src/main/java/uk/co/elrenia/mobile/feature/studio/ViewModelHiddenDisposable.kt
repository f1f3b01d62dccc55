/*
 * Calls onStudioHidden on the view model when the Compose effect that owns this result is
 * disposed.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.runtime.DisposableEffectResult

class ViewModelHiddenDisposable(

    private val viewModel: StudioViewModel,

) : DisposableEffectResult {
    override fun dispose() {
    viewModel.onStudioHidden()
    }
  }
