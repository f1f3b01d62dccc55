package uk.co.elrenia.mobile.feature.home

/** Forwards a scanned QR payload into the ViewModel. */
internal class OnQrScannedFunction(
    private val viewModel: RemoteControlViewModel,
) : (String) -> Unit {
    /**
     * Passes the scanned text through unchanged, with no validation at this layer.
     */
    override fun invoke(code: String) { viewModel.onQrScanned(code) }
}
