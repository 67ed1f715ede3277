/*
 * Stand-in for JeroenMols' LandscapeVideoCamera library (com.jmolsmobile.landscapevideocapture),
 * which is not served: the buttons of the VideoCaptureView.
 */
package com.jmolsmobile.landscapevideocapture.view;

public interface RecordingButtonInterface {

	void onRecordButtonClicked();

	void onAcceptButtonClicked();

	void onDeclineButtonClicked();
}
