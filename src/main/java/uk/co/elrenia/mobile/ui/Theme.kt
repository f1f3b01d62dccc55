/*
 * Builds a dark Material 3 colour scheme and a text style set from AppColors and AppFonts, then
 * applies both to composable content. ElreNiaTheme is the entry point: content placed inside it
 * reads these colours and styles through MaterialTheme.
 */
package uk.co.elrenia.mobile.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Some roles share one colour: onSurface reuses onBackground, and surfaceContainer and
 * surfaceContainerHigh both use surfaceElevated, so those two containers look the same. Roles not
 * named here keep the darkColorScheme defaults.
 */
private val DarkScheme = darkColorScheme(
  primary = AppColors.primary,
  onPrimary = AppColors.onPrimary,
  secondary = AppColors.accent,
  background = AppColors.background,
  onBackground = AppColors.onBackground,
  surface = AppColors.surface,
  onSurface = AppColors.onBackground,
  onSurfaceVariant = AppColors.onBackgroundMuted,
  error = AppColors.error,
  outline = AppColors.border,
  outlineVariant = AppColors.borderSubtle,
  surfaceContainerHigh = AppColors.surfaceElevated,
  surfaceContainer = AppColors.surfaceElevated
)

/**
 * Each style fixes its own text colour. Headlines get negative letter spacing, while labels widen
 * as they shrink, from labelMedium at 0.4sp to labelSmall at 1sp. Styles not set here, such as
 * bodyLarge or the display sizes, keep Material defaults and do not use dmSans.
 */
val AppTypography: Typography = Typography(
  headlineLarge = TextStyle(
    color = AppColors.onBackground,
    fontSize = 28.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = AppFonts.dmSans,
    letterSpacing = (-0.5).sp
  ),
  headlineMedium = TextStyle(
    color = AppColors.onBackground,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = AppFonts.dmSans,
    letterSpacing = (-0.3).sp
  ),
  titleLarge = TextStyle(
    color = AppColors.onBackground,
    fontSize = 20.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = AppFonts.dmSans
  ),
  titleMedium = TextStyle(
    color = AppColors.onBackground,
    fontSize = 18.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = AppFonts.dmSans
  ),
  titleSmall = TextStyle(
    color = AppColors.onBackground,
    fontSize = 15.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = AppFonts.dmSans
  ),
  bodyMedium = TextStyle(
    color = AppColors.onBackgroundMuted,
    fontSize = 15.sp,
    fontFamily = AppFonts.dmSans,
    lineHeight = 22.sp
  ),
  bodySmall = TextStyle(
    color = AppColors.onBackgroundDim,
    fontSize = 13.sp,
    fontFamily = AppFonts.dmSans,
    lineHeight = 18.sp
  ),
  labelLarge = TextStyle(
    color = AppColors.onBackground,
    fontSize = 16.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = AppFonts.dmSans
  ),
  labelMedium = TextStyle(
    color = AppColors.onBackgroundMuted,
    fontSize = 13.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = AppFonts.dmSans,
    letterSpacing = 0.4.sp
  ),
  labelSmall = TextStyle(
    color = AppColors.onBackgroundDim,
    fontSize = 11.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = AppFonts.dmSans,
    letterSpacing = 1.sp
  )
)

/**
 * DarkScheme is passed with no check of the system setting, so everything wrapped in this theme is
 * always drawn dark.
 */
@Composable
fun ElreNiaTheme(content: @Composable () -> Unit) {
  MaterialTheme(
    colorScheme = DarkScheme,
    typography = AppTypography,
    content = content
  )
}
