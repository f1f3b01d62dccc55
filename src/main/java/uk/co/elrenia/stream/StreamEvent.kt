package uk.co.elrenia.stream

/** Named stream event with an optional message. */
data class StreamEvent(val event: String, val message: String = "")
