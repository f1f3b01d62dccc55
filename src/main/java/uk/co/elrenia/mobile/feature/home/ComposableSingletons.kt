/*
 * Holds the home screen's fixed pieces of composable content as single lambda instances in one
 * object: titles, icons, menu labels and list headings. Every use passes the same object instead
 * of a fresh lambda. None of them reads state, so each draws the same thing every time.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.SettingsRemote
import androidx.compose.material.icons.outlined.SportsCricket
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import uk.co.elrenia.mobile.ui.AppFonts
import uk.co.elrenia.mobile.ui.AppSpacing
import uk.co.elrenia.mobile.ui.AppTypography

/**
 * The home screen's constant composable lambdas, in screen order: top bar title and overflow icon,
 * the overflow menu's texts and icons, the list's headings, the FAB icon.
 */
internal object ComposableSingletons {
    /**
     * Only the title sets AppFonts.archivo instead of a typography style.
     */
    val topBarTitle: @Composable () -> Unit = { Text("ElreNia", fontFamily = AppFonts.archivo) }
    /**
     * Described as More for accessibility services, unlike the null-described menu icons below.
     */
    val overflowIcon: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, contentDescription = "More") }
    val remoteControlText: @Composable () -> Unit = { Text("Remote control") }
    val remoteControlIcon: @Composable () -> Unit = { Icon(Icons.Outlined.SettingsRemote, contentDescription = null) }
    val clubText: @Composable () -> Unit = { Text("Play-Cricket club") }
    val clubIcon: @Composable () -> Unit = { Icon(Icons.Outlined.SportsCricket, contentDescription = null) }
    val logOutText: @Composable () -> Unit = { Text("Log out") }
    val logOutIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Outlined.Logout, contentDescription = null) }
    /**
     * These take a LazyItemScope receiver so they can be passed straight as item content of a lazy
     * list.
     */
    val tagline: @Composable LazyItemScope.() -> Unit = {
        Text("Film, score and stream your club's matches.", style = AppTypography.bodyMedium)
    }
    /**
     * Both headings add top padding to set them apart from the items above.
     */
    val streamsHeading: @Composable LazyItemScope.() -> Unit = {
        Text("Your streams", style = AppTypography.titleMedium, modifier = Modifier.padding(top = AppSpacing.sm))
    }
    val platformsHeading: @Composable LazyItemScope.() -> Unit = {
        Text("Platforms", style = AppTypography.titleMedium, modifier = Modifier.padding(top = AppSpacing.sm))
    }
    val platformsHint: @Composable LazyItemScope.() -> Unit = {
        Text("Sign in once and the studio streams straight to your channel.", style = AppTypography.bodySmall)
    }
    /**
     * New stream is what accessibility services read for the FAB.
     */
    val fabIcon: @Composable () -> Unit = { Icon(Icons.Filled.Add, contentDescription = "New stream") }
}
