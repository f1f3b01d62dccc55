/*
 * Adapts a one-string callback so each new label reaches the create-stream view model's label
 * handler.
 */
package uk.co.elrenia.mobile.feature.home

internal class CreateStreamLabelChange(private val viewModel: CreateStreamViewModel) : (String) -> Unit {
   override fun invoke(label: String) {
      viewModel.onLabelChange(label)
   }
}
