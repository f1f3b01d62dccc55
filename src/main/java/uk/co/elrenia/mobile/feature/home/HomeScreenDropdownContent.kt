/*
 * Builds the three entries of the home screen's overflow menu: remote control, club sheet and log
 * out. Each entry first collapses the menu by writing false to the shared menuExpanded state, then
 * runs its action, so the menu is closed before any navigation or logout work starts.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class HomeScreenDropdownContent(
   private val onOpenRemoteControl: () -> Unit,
   private val viewModel: HomeViewModel,
   private val onLogout: () -> Unit,
   private val menuExpanded: MutableState<Boolean>
) {
   @Composable
   operator fun invoke(columnScope: ColumnScope) {
      DropdownMenuItem(
         text = ComposableSingletons.remoteControlText,
         onClick = {
            menuExpanded.value = false
            onOpenRemoteControl()
         },
         leadingIcon = ComposableSingletons.remoteControlIcon,
      )
      DropdownMenuItem(
         text = ComposableSingletons.clubText,
         onClick = {
            menuExpanded.value = false
            viewModel.openClubSheet()
         },
         leadingIcon = ComposableSingletons.clubIcon,
      )
      // The caller's onLogout is not run here but handed to viewModel.logout, so any call to it
      // happens inside the view model.
      DropdownMenuItem(
         text = ComposableSingletons.logOutText,
         onClick = {
            menuExpanded.value = false
            viewModel.logout(onLogout)
         },
         leadingIcon = ComposableSingletons.logOutIcon,
      )
   }
}
