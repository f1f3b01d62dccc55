package uk.co.elrenia.shared.model

import kotlinx.serialization.Serializable

/** Score board overlay and sponsor layout for one stream. Empty bg/text mean the theme's own colours. */
@Serializable
data class OverlayLayoutPrefs(
    val widthFraction: Float = 0.9f,
    val heightFraction: Float = 0.12f,
    val fontScale: Float = 1f,
    val opacity: Float = 1f,
    val bottomMargin: Float = 0.04f,
    val bg: String = "",
    val text: String = "",
    val themeId: String = "classic",
    val bowlingIsland: Boolean = false,
    val watermarkEnabled: Boolean = false,
    val watermarkText: String = "",
    val sponsorEnabled: Boolean = false,
    val sponsorId: String? = null,
    val activeSponsorIds: List<String> = emptyList(),
    val lowerThirdSponsorId: String? = null,
    val sponsorLayoutMode: String = "single",
    val sponsorCarouselIntervalSec: Float = 8f,
    val sponsorDisplayMode: String = "static",
    val sponsorPositionX: Float = 0.95f,
    val sponsorPositionY: Float = 0.05f,
    val sponsorSizeScale: Float = 1f,
    val sponsorOpacity: Float = 1f,
    val sponsorScrollSpeed: Float = 1f,
    val sponsorScrollDirection: String = "rtl",
)
