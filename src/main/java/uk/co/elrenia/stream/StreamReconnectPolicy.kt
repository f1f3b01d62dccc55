package uk.co.elrenia.stream

/**
 * Reconnect backoff: a bounded exponential curve, doubling from
 * [BASE_DELAY_MS] and capped at [MAX_DELAY_MS].
 *
 * Kept pure (no Android dependencies) so the curve can be unit-tested directly.
 */
object StreamReconnectPolicy {
    /** Bounded reconnect attempt count. */
    const val MAX_ATTEMPTS = 5

    /**
     * Attempt 0 waits 1000 ms, doubling to 2000, 4000, then 8000 ms at attempt 3.
     */
    private const val BASE_DELAY_MS = 1000L
    /**
     * From attempt 3 on, every delay is clamped to 8000 ms.
     */
    private const val MAX_DELAY_MS = 8000L

    /** Delay before reconnect `attempt` (clamped at [MAX_DELAY_MS]). */
    fun backoffMs(attempt: Int): Long =
        (BASE_DELAY_MS shl attempt.coerceIn(0, 30)).coerceAtMost(MAX_DELAY_MS)
}
