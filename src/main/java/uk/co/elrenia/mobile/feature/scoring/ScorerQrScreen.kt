/*
 * Shows a match's scorer link as a QR code for another phone to scan. ScorerQrScreen asks
 * ScorerQrViewModel to load the link for the slug and redraws from its state flow: first a loading
 * message, then either the code with the link under it or an error banner. qrBitmap turns the link
 * text into a square black-and-white bitmap, which the screen keeps once per link.
 */
package uk.co.elrenia.mobile.feature.scoring

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import uk.co.elrenia.mobile.ui.AppRadius
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.ErrorBanner
import uk.co.elrenia.mobile.ui.LoadingState
import uk.co.elrenia.mobile.ui.ModernTokens
import uk.co.elrenia.mobile.ui.ScreenTopBar
import uk.co.elrenia.mobile.ui.StudioBackdrop

@Composable
fun ScorerQrScreen(
    matchSlug: String,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ScorerQrViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on matchSlug, so the load runs on first composition and again only when the slug
    // changes, not on every recomposition.
    LaunchedEffect(matchSlug) { viewModel.load(matchSlug) }

    StudioBackdrop(modifier = modifier) {
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            ScreenTopBar(title = "Scorer QR code", onBack = onNavigateBack, subtitle = matchSlug)
            Column(
                modifier = Modifier.fillMaxWidth().padding(AppSpacing.lg),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The view model sets loading with neither a link nor an error, then replaces that
                // with a state holding one or the other, so the loading message and the code are
                // not shown together.
                if (state.loading) LoadingState(message = "Loading the scorer link…")
                // remember(url) encodes the 512-pixel bitmap once per link instead of again on
                // each recomposition.
                state.scoringUrl?.let { url ->
                    val qr = remember(url) { qrBitmap(url, 512).asImageBitmap() }
                    // The white background and inner padding frame the code in white whatever
                    // colour the backdrop is.
                    Image(
                        bitmap = qr,
                        contentDescription = "QR code of the scorer link",
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(AppRadius.lg))
                            .background(Color.White)
                            .padding(AppSpacing.md),
                    )
                    Text(
                        "Scan on the scorer's phone to score this match.",
                        color = ModernTokens.TextMuted,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center,
                    )
                    // The raw link is printed as well, so it can be read or typed when scanning
                    // isn't possible.
                    Text(url, color = ModernTokens.Accent, style = MaterialTheme.typography.bodySmall)
                }
                state.error?.let { ErrorBanner(it) }
            }
        }
    }
}

/** Draws [text] as a black-on-white QR code [size] pixels square. */
internal fun qrBitmap(text: String, size: Int): Bitmap {
    // encode lays the code out as a size-by-size grid of set and unset cells, which the loop below
    // reads.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    // Pixels are filled row by row: index it maps to column it % size and row it / size, so with
    // size 512, index 513 is column 1, row 1; set cells turn black and the rest turn white.
    val pixels = IntArray(size * size) {
        if (matrix[it % size, it / size]) android.graphics.Color.BLACK else android.graphics.Color.WHITE
    }
    // createBitmap copies the ARGB array into a size-by-size bitmap, taking the width as the row
    // length.
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}
