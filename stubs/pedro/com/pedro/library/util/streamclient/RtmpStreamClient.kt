// Stand-in for the RootEncoder streaming library (a device + renderer, not rebuilt): only the members the app calls.
package com.pedro.library.util.streamclient

import com.pedro.common.ConnectChecker
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/**
 * The RTMP publisher: a real TCP connection to the URL's host and port (1935 by default) on a
 * background thread, sending the encoder's bytes while live. It reports success, failure, the peer
 * closing and the measured bitrate (once a second) to [connectChecker]; a stop asked for by the
 * caller is not reported.
 */
class RtmpStreamClient(private val connectChecker: ConnectChecker) {
    @Volatile private var session: Session? = null
    @Volatile var sentVideoFrames = 0L
        private set
    @Volatile var droppedVideoFrames = 0L
        private set
    val isStreaming: Boolean get() = session != null

    internal fun connect(url: String, fps: Int, frameBytes: () -> Int) {
        sentVideoFrames = 0
        droppedVideoFrames = 0
        Session(url, fps, frameBytes).also { session = it }.start()
    }

    internal fun disconnect() {
        session?.let {
            session = null
            it.close()
        }
    }

    /** One connection: this thread connects and sends, a second one reads until the peer closes. */
    private inner class Session(
        private val url: String,
        private val fps: Int,
        private val frameBytes: () -> Int,
    ) : Thread("rtmp-publisher") {
        private val socket = Socket()
        private val ended = AtomicBoolean()

        init {
            isDaemon = true
        }

        fun close() {
            ended.set(true)
            socket.close()
        }

        override fun run() {
            val uri = runCatching { URI(url) }.getOrNull()
            val host = uri?.host
            if (uri?.scheme?.startsWith("rtmp") != true || host == null) {
                return end { connectChecker.onConnectionFailed("Endpoint malformed: $url") }
            }
            try {
                socket.connect(InetSocketAddress(host, if (uri.port > 0) uri.port else 1935), 5000)
            } catch (e: IOException) {
                return end { connectChecker.onConnectionFailed("Connection failed: ${e.message}") }
            }
            if (session !== this) return close()
            try {
                // Names the stream, as an RTMP publish names its app and key.
                socket.getOutputStream().write("${uri.path}\n".toByteArray())
            } catch (e: IOException) {
                return end { connectChecker.onConnectionFailed("Connection failed: ${e.message}") }
            }
            connectChecker.onConnectionSuccess()
            thread(isDaemon = true, name = "rtmp-reader") { watch() }
            try {
                send()
            } catch (e: IOException) {
                end { connectChecker.onConnectionFailed("Error send packet: ${e.message}") }
            }
        }

        private fun watch() = try {
            val buffer = ByteArray(4096)
            while (socket.getInputStream().read(buffer) != -1) Unit
            end { connectChecker.onDisconnect() }
        } catch (e: IOException) {
            end { connectChecker.onConnectionFailed("Connection lost: ${e.message}") }
        }

        /** Writes a frame per frame interval; frames that fall behind the clock count as dropped. */
        private fun send() {
            val out = socket.getOutputStream()
            val interval = 1_000_000_000L / fps
            var next = System.nanoTime()
            var windowStart = next
            var bytes = 0L
            while (!ended.get()) {
                val frame = ByteArray(frameBytes())
                out.write(frame)
                sentVideoFrames++
                bytes += frame.size
                next += interval
                val now = System.nanoTime()
                if (now > next + interval) {
                    val late = (now - next) / interval
                    droppedVideoFrames += late
                    next += late * interval
                } else if (next > now) {
                    Thread.sleep((next - now) / 1_000_000)
                }
                if (now - windowStart >= 1_000_000_000L) {
                    connectChecker.onNewBitrate(bytes * 8 * 1_000_000_000L / (now - windowStart))
                    bytes = 0
                    windowStart = now
                }
            }
        }

        /** Closes once; reports only if this is still the current session. */
        private fun end(report: () -> Unit) {
            if (!ended.compareAndSet(false, true)) return
            socket.close()
            if (session !== this) return
            session = null
            report()
        }
    }
}
