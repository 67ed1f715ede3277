/*
 * Stand-in for JeroenMols' LandscapeVideoCamera library (com.jmolsmobile.landscapevideocapture),
 * which is not served: the camera. There is no camera here, so there is nothing to open or release;
 * the VideoRecorder stand-in records without one.
 */
package com.jmolsmobile.landscapevideocapture.camera;

public class CameraWrapper {

	public CameraWrapper() {
	}
}
