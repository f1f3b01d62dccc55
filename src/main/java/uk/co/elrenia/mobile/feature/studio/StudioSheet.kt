/*
 * Names which studio sheet is showing, with None meaning no sheet is open.
 */
package uk.co.elrenia.mobile.feature.studio

enum class StudioSheet {
  None,
  Destination,
  Overlay,
  Scoring,
  Camera,
  Menu,
}
