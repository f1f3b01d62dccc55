package uk.co.elrenia.mobile.ui

import androidx.compose.ui.graphics.Color

/** Label, colour and pulse flag shown in a stream status chip. */
data class StreamStatusChip(
  val label: String,
  val color: Color,
  val pulse: Boolean = false
)
