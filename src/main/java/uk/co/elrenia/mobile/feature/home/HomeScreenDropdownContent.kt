package uk.co.elrenia.mobile.feature.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Each item sets the menu state to false before running its action, so the menu is already closed
 * when the action starts.
 */
internal class HomeScreenDropdownContent(
   private val onOpenRemoteControl: () -> Unit,
   private val viewModel: HomeViewModel,
   private val onLogout: () -> Unit,
   private val menuExpanded: MutableState<Boolean>
) : (ColumnScope, Composer, Int) -> Unit {
   public override fun invoke(p0: ColumnScope, p1: Composer, p2: Int) {
      DropdownMenuItem(
         `ComposableSingletons$HomeScreensKt`.`lambda-3`,
         {
            menuExpanded.value = false
            onOpenRemoteControl.invoke()
         },
         null,
         `ComposableSingletons$HomeScreensKt`.`lambda-4`,
         null,
         false,
         null,
         null,
         null,
         p1,
         3078,
         500
      )
      DropdownMenuItem(
         `ComposableSingletons$HomeScreensKt`.`lambda-5`,
         {
            menuExpanded.value = false
            viewModel.openClubSheet()
         },
         null,
         `ComposableSingletons$HomeScreensKt`.`lambda-6`,
         null,
         false,
         null,
         null,
         null,
         p1,
         3078,
         500
      )
      DropdownMenuItem(
         `ComposableSingletons$HomeScreensKt`.`lambda-7`,
         {
            menuExpanded.value = false
            // onLogout goes to the view model instead of being called here, so when it runs is
            // decided by logout.
            viewModel.logout(onLogout)
         },
         null,
         `ComposableSingletons$HomeScreensKt`.`lambda-8`,
         null,
         false,
         null,
         null,
         null,
         p1,
         3078,
         500
      )
   }
}
