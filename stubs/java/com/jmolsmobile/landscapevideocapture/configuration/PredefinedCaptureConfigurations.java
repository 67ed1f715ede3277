/*
 * Stand-in for JeroenMols' LandscapeVideoCamera library (com.jmolsmobile.landscapevideocapture),
 * which is not served: the resolution and quality choices the app names.
 */
package com.jmolsmobile.landscapevideocapture.configuration;

public class PredefinedCaptureConfigurations {

	public enum CaptureResolution {
		RES_480P
	}

	public enum CaptureQuality {
		LOW
	}
}
