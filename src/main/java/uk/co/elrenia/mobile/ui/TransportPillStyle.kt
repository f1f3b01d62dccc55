package uk.co.elrenia.mobile.ui

/** Visual variant for transport pills. */
enum class TransportPillStyle { Default, GoldActive, ErrorTint }
