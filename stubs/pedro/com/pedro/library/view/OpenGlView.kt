// Stand-in for the RootEncoder streaming library (a device + renderer, not rebuilt): only the members the app calls.
package com.pedro.library.view

import android.content.Context
import android.view.SurfaceView

/** The preview surface the library renders the camera into. Stand-in: an empty surface. */
open class OpenGlView(context: Context) : SurfaceView(context)
