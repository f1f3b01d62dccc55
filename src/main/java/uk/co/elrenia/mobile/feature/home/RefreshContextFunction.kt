package uk.co.elrenia.mobile.feature.home

/** Forwards a context-refresh request to the ViewModel. */
internal class RefreshContextFunction(
    private val viewModel: RemoteControlViewModel,
) : () -> Unit {
    /**
     * Each invocation forwards exactly one refresh call, with no arguments or state.
     */
    override fun invoke() { viewModel.refreshContext() }
}
