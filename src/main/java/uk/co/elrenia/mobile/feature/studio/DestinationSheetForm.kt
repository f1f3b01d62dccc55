/*
 * Collects a custom streaming destination in a sheet body. Each of the three text fields reads and
 * writes a MutableState owned by the caller, so the values outlive this composable and can be
 * prefilled from outside. The save button passes the three current values to onSaveCustom and then
 * calls onDismiss. Nothing is validated or trimmed here.
 */
package uk.co.elrenia.mobile.feature.studio

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.PrimaryButton
import uk.co.elrenia.mobile.ui.StudioTextField

// Bottom sheet body: custom destination entry (RTMP server URL, stream key, optional watch URL)
internal class DestinationSheetForm(
    private val rtmpUrlState: MutableState<String>,
    private val streamKeyState: MutableState<String>,
    private val watchUrlState: MutableState<String>,
    private val onSaveCustom: (String, String, String?) -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column {
            Spacer(Modifier.height(AppSpacing.md))
            StudioTextField(
                value = rtmpUrlState.value, onValueChange = { rtmpUrlState.value = it },
                label = "RTMP server URL",
                modifier = Modifier.padding(horizontal = AppSpacing.lg),
            )
            Spacer(Modifier.height(AppSpacing.sm))
            // Only the stream key field sets isPassword. The value typed here is still written to
            // streamKeyState unchanged.
            StudioTextField(
                value = streamKeyState.value, onValueChange = { streamKeyState.value = it },
                label = "Stream key",
                modifier = Modifier.padding(horizontal = AppSpacing.lg),
                isPassword = true,
            )
            Spacer(Modifier.height(AppSpacing.sm))
            StudioTextField(
                value = watchUrlState.value, onValueChange = { watchUrlState.value = it },
                label = "Watch URL (optional)",
                modifier = Modifier.padding(horizontal = AppSpacing.lg),
            )
            Spacer(Modifier.height(AppSpacing.md))
            PrimaryButton(
                text = "Save stream key",
                onClick = {
                    onSaveCustom(rtmpUrlState.value, streamKeyState.value, watchUrlState.value)
                    onDismiss()
                },
                modifier = Modifier.padding(horizontal = AppSpacing.lg),
            )
        }
    }
}
