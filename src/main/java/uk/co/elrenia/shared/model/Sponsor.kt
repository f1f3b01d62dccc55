package uk.co.elrenia.shared.model

import kotlinx.serialization.Serializable

/** A sponsor whose logo can show on the stream. */
@Serializable
data class Sponsor(val id: String, val name: String, val logoUrl: String = "")

/** Sponsor layout modes: "single" shows one logo, "multi" and "carousel" take several. */
object SponsorLayoutMode {
    fun allowsMultiSelect(mode: String): Boolean = mode == "multi" || mode == "carousel"
}
