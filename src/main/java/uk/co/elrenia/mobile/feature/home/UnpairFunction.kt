package uk.co.elrenia.mobile.feature.home

/** Forwards an unpair request to the ViewModel. */
internal class UnpairFunction(
    private val viewModel: RemoteControlViewModel,
) : () -> Unit {
    /**
     * Every invocation, including repeated taps, goes straight to the ViewModel.
     */
    override fun invoke() { viewModel.unpair() }
}
