package uk.co.elrenia.mobile.feature.home

/**
 * Passes each URL edit through as typed; nothing is trimmed or checked here.
 */
internal class CreateStreamUrlChange(private val viewModel: CreateStreamViewModel) : (String) -> Unit {
   public override fun invoke(p0: String) {
      viewModel.onCricheroesUrlChange(p0)
   }
}
