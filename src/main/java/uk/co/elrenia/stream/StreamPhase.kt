package uk.co.elrenia.stream

/**
 * Stream lifecycle, modelled as a sealed type so state transitions are
 * exhaustively `when`-checked. [Live] is the streaming state, with `paused`
 * and `background` flags.
 */
sealed interface StreamPhase {
    /** No stream running. */
    data object Idle : StreamPhase

    /** Prepared but not yet live. */
    data object Prepared : StreamPhase

    /** Streaming. */
    data class Live(val paused: Boolean = false, val background: Boolean = false) : StreamPhase
}
