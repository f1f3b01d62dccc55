/*
 * Checks the pure rules of StreamReconnectPolicy.backoffMs and StreamLifecyclePolicy with plain
 * JUnit, with no Android runtime or coroutines. Each lifecycle decision has one true case,
 * followed by cases that each change a single input and must come out false.
 */
package uk.co.elrenia.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.co.elrenia.stream.StreamLifecyclePolicy.RenderTarget

/** The pure reconnect and lifecycle rules of the stream layer. */
class StreamRulesTest {
    @Test
    fun backoffAndLifecycleDecisions() {
        // Doubles from 1000 ms per attempt and stops at 8000. Int.MAX_VALUE must give the capped
        // value, and a negative attempt gets the first delay.
        assertEquals(listOf(1000L, 2000L, 4000L, 8000L, 8000L, 8000L, 1000L),
            listOf(0, 1, 2, 3, 4, Int.MAX_VALUE, -1).map(StreamReconnectPolicy::backoffMs))

        with(StreamLifecyclePolicy) {
            // Rendering stays on the view when a surface exists or picture-in-picture is active;
            // only with neither does it go offscreen.
            assertEquals(RenderTarget.OnView, renderTarget(surfacePresent = true, inPip = false))
            assertEquals(RenderTarget.OnView, renderTarget(surfacePresent = false, inPip = true))
            assertEquals(RenderTarget.Offscreen, renderTarget(surfacePresent = false, inPip = false))

            // Background rendering starts only while streaming with no surface and no
            // picture-in-picture.
            assertTrue(shouldEnterBackground(isStreaming = true, surfacePresent = false, inPip = false))
            assertFalse(shouldEnterBackground(isStreaming = false, surfacePresent = false, inPip = false))
            assertFalse(shouldEnterBackground(isStreaming = true, surfacePresent = true, inPip = false))
            assertFalse(shouldEnterBackground(isStreaming = true, surfacePresent = false, inPip = true))

            // Leaving background needs all three: streaming, rendering in the background, and a
            // surface present again.
            assertTrue(shouldExitBackground(isStreaming = true, backgroundRendering = true, surfacePresent = true))
            assertFalse(shouldExitBackground(isStreaming = true, backgroundRendering = false, surfacePresent = true))
            assertFalse(shouldExitBackground(isStreaming = true, backgroundRendering = true, surfacePresent = false))
            assertFalse(shouldExitBackground(isStreaming = false, backgroundRendering = true, surfacePresent = true))

            // The view is restored only when the screen is interactive and the keyguard is
            // unlocked.
            assertTrue(shouldRestoreOnView(isInteractive = true, keyguardLocked = false))
            assertFalse(shouldRestoreOnView(isInteractive = true, keyguardLocked = true))
            assertFalse(shouldRestoreOnView(isInteractive = false, keyguardLocked = false))

            // Entering picture-in-picture on leave needs both an active stream and device support.
            assertTrue(shouldEnterPipOnLeave(isStreaming = true, pipSupported = true))
            assertFalse(shouldEnterPipOnLeave(isStreaming = true, pipSupported = false))
            assertFalse(shouldEnterPipOnLeave(isStreaming = false, pipSupported = true))
        }
    }
}
