package uk.co.elrenia.stream

/**
 * Pure decision rules for how the stream behaves across foreground, background,
 * Picture-in-Picture and device sleep.
 */
object StreamLifecyclePolicy {

    /**
     * Where the video should render: `OnView` draws into the on-screen view,
     * `Offscreen` renders without a visible surface.
     */
    enum class RenderTarget { OnView, Offscreen }

    /**
     * Render rule, checked in priority order:
     *  - Surface present                           -> OnView
     *  - Surface gone but PiP already entered      -> OnView
     *  - Surface gone otherwise                    -> Offscreen
     */
    fun renderTarget(surfacePresent: Boolean, inPip: Boolean): RenderTarget =
        if (surfacePresent) RenderTarget.OnView
        else if (inPip) RenderTarget.OnView
        else RenderTarget.Offscreen

    /**
     * Whether to move into background rendering. True only while streaming,
     * with no surface, and not in PiP.
     */
    fun shouldEnterBackground(isStreaming: Boolean, surfacePresent: Boolean, inPip: Boolean): Boolean =
        isStreaming && !surfacePresent && !inPip

    /** Whether to leave background rendering once a surface is present again. */
    fun shouldExitBackground(
        isStreaming: Boolean,
        backgroundRendering: Boolean,
        surfacePresent: Boolean,
    ): Boolean = isStreaming && backgroundRendering && surfacePresent

    /** True when the device is interactive and the keyguard is not locked. */
    fun shouldRestoreOnView(isInteractive: Boolean, keyguardLocked: Boolean): Boolean =
        isInteractive && !keyguardLocked

    /**
     * Whether to auto-enter Picture-in-Picture when the user leaves the app:
     * only while streaming and when PiP is supported.
     */
    fun shouldEnterPipOnLeave(isStreaming: Boolean, pipSupported: Boolean): Boolean =
        isStreaming && pipSupported
}
