/*
 * Runs the real StreamController against a loopback ServerSocket that accepts connections but
 * never reads from them. The controller's coroutines run on a StandardTestDispatcher set as Main,
 * so reconnect backoff delays pass in virtual time while socket I/O happens in real time.
 * awaitEvent interleaves the two. The backoff test checks that the virtual time spent between the
 * drop and stream_lost equals the sum of backoffMs over MAX_ATTEMPTS.
 */
package uk.co.elrenia.stream

import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The controller against a real local TCP server; backoff runs on virtual time. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class StreamControllerTest {
    private val dispatcher = StandardTestDispatcher()
    /**
     * Backlog of ten on loopback, so the controller's connect completes without accept().
     */
    private val server = ServerSocket(0, 10, InetAddress.getLoopbackAddress())
    /**
     * Collects every lastEvent passed on the way, since reconnecting is only a passing state
     * between the drop and stream_lost.
     */
    private val seen = mutableSetOf<String?>()
    private lateinit var controller: StreamController

    @Before
    fun setUp() {
        Dispatchers.setMain(dispatcher)
        // Streaming starts here, so each test begins with the connection attempt already queued.
        controller = StreamController().apply { prepare(RuntimeEnvironment.getApplication()) }
        controller.startStream("rtmp://127.0.0.1:${server.localPort}/live/key")
    }

    @After
    fun tearDown() {
        controller.release()
        server.close()
        Dispatchers.resetMain()
    }

    /** Runs queued work, skipping delays, until [event]; only the socket is waited for in real time. */
    private fun awaitEvent(event: String) {
        // A 30-second real-time limit; the check fails with the current status if the event never
        // comes.
        val deadline = System.currentTimeMillis() + 30_000
        while (controller.status.value.lastEvent?.event != event) {
            check(System.currentTimeMillis() < deadline) { "no $event: ${controller.status.value}" }
            // Runs ready work and jumps virtual time over any delay; the sleep then gives socket
            // threads real time before the next pass.
            dispatcher.scheduler.advanceUntilIdle()
            Thread.sleep(5)
            seen += controller.status.value.lastEvent?.event
        }
    }

    @Test
    fun goingLiveEmitsConnected() {
        awaitEvent("connected")
        assertTrue(controller.status.value.streaming)
    }

    @Test
    fun droppedConnectionRetriesWithBackoffThenStreamLost() {
        awaitEvent("connected")
        // Virtual time at the drop, to compare once stream_lost arrives.
        val start = dispatcher.scheduler.currentTime
        server.accept().close()
        server.close()
        awaitEvent("stream_lost")
        assertFalse(controller.status.value.streaming)
        assertTrue("reconnecting" in seen)
        // Sums backoffMs(0) to backoffMs(MAX_ATTEMPTS - 1). For example, with the values in
        // StreamRulesTest, three attempts would give 1000 + 2000 + 4000 = 7000 ms.
        val backoff = (0 until StreamReconnectPolicy.MAX_ATTEMPTS).sumOf { StreamReconnectPolicy.backoffMs(it) }
        assertEquals(backoff, dispatcher.scheduler.currentTime - start)
    }
}
