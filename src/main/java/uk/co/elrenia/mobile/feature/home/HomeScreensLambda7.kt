/*
 * Holds every argument of one QuickActionCard call so the card can be composed again with the same
 * values. The colour is kept as a Long and rebuilt into a Color from its unsigned bit pattern on
 * each call.
 */
package uk.co.elrenia.mobile.feature.home

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal class HomeScreensLambda7(
   private val title: String,
   private val subtitle: String,
   private val icon: ImageVector,
   private val tint: Long,
   private val onClick: () -> Unit,
   private val modifier: Modifier,
   private val changed: Int,
   private val defaults: Int
) : (Composer, Int) -> Unit {
   /**
    * The stored changed flags are passed with their lowest bit set.
    */
   public override fun invoke(p0: Composer, p1: Int) {
      // Restarts the card composable with the arguments it was first called with
      QuickActionCard(title, subtitle, icon, Color(tint.toULong()), onClick, modifier, p0, changed or 1, defaults)
   }
}
