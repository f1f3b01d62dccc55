/*
 * Adapts a one-string callback so each edited URL is passed unchanged to the create-stream view
 * model's URL handler.
 */
package uk.co.elrenia.mobile.feature.home

internal class CreateStreamUrlChange(private val viewModel: CreateStreamViewModel) : (String) -> Unit {
   override fun invoke(url: String) {
      viewModel.onCricheroesUrlChange(url)
   }
}
