// Stand-in for the RootEncoder streaming library (a device + renderer, not rebuilt): only the members the app calls.
package com.pedro.common

/** Connection callbacks of a stream client, called on the client's own threads. */
interface ConnectChecker {
    fun onConnectionSuccess()
    fun onConnectionFailed(reason: String)
    fun onNewBitrate(bitrate: Long)
    fun onDisconnect()
}
