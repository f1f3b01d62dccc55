package uk.co.elrenia.mobile.feature.home

import androidx.compose.runtime.DisposableEffectResult
import com.google.mlkit.vision.barcode.BarcodeScanner
import java.util.concurrent.ExecutorService

/**
 * Disposable effect result that closes the ML Kit scanner and shuts down the executor.
 *
 * @param scanner       the active [BarcodeScanner] to close on disposal.
 * @param executor      the [ExecutorService] to shut down on disposal.
 */
internal class ScannerDisposable(
    private val scanner: BarcodeScanner,
    private val executor: ExecutorService,
) : DisposableEffectResult {
    /**
     * Closes the scanner before stopping the executor. shutdown() lets already-queued tasks finish
     * but refuses new submissions.
     */
    override fun dispose() {
        scanner.close()
        executor.shutdown()
    }
}
