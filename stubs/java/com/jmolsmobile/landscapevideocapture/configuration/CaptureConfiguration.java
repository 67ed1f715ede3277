/*
 * Stand-in for JeroenMols' LandscapeVideoCamera library (com.jmolsmobile.landscapevideocapture),
 * which is not served: the settings of a recording (a duration or size of -1 means no limit).
 */
package com.jmolsmobile.landscapevideocapture.configuration;

import com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations.CaptureQuality;
import com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations.CaptureResolution;

public class CaptureConfiguration {

	private final CaptureResolution resolution;
	private final CaptureQuality quality;
	private final int maxDurationSecs;
	private final int maxFilesizeMb;

	public CaptureConfiguration(CaptureResolution resolution, CaptureQuality quality, int maxDurationSecs,
			int maxFilesizeMb) {
		this.resolution = resolution;
		this.quality = quality;
		this.maxDurationSecs = maxDurationSecs;
		this.maxFilesizeMb = maxFilesizeMb;
	}

	/** In milliseconds; -1 (or less than 0) for no limit. */
	public int getMaxCaptureDuration() {
		return maxDurationSecs < 0 ? -1 : maxDurationSecs * 1000;
	}
}
