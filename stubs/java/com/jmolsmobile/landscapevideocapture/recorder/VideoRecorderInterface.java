/*
 * Stand-in for JeroenMols' LandscapeVideoCamera library (com.jmolsmobile.landscapevideocapture),
 * which is not served: what the recorder tells its owner.
 */
package com.jmolsmobile.landscapevideocapture.recorder;

public interface VideoRecorderInterface {

	void onRecordingStarted();

	void onRecordingStopped(String message);

	void onRecordingSuccess();

	void onRecordingFailed(String message);
}
