/*
 * Mutable holder of three coordinates and a tilt, visible only inside this file.
 */
package uk.co.elrenia.mobile.splash

private data class Cam(var x: Float, var y: Float, var z: Float, var tilt: Float)
