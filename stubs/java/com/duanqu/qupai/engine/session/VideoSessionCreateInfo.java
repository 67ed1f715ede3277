/*
 * Stand-in for the Qupai video SDK, which is not served: the settings of a recording session.
 */
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {

	private final float outputDurationLimit;
	private final int outputVideoBitrate;
	private final boolean hasImporter;
	private final int waterMarkPosition;
	private final boolean hasEditorPage;

	private VideoSessionCreateInfo(Builder builder) {
		outputDurationLimit = builder.outputDurationLimit;
		outputVideoBitrate = builder.outputVideoBitrate;
		hasImporter = builder.hasImporter;
		waterMarkPosition = builder.waterMarkPosition;
		hasEditorPage = builder.hasEditorPage;
	}

	public static class Builder {
		private float outputDurationLimit;
		private int outputVideoBitrate;
		private boolean hasImporter;
		private int waterMarkPosition;
		private boolean hasEditorPage;

		public Builder setOutputDurationLimit(float seconds) {
			outputDurationLimit = seconds;
			return this;
		}

		public Builder setOutputVideoBitrate(int bitrate) {
			outputVideoBitrate = bitrate;
			return this;
		}

		public Builder setHasImporter(boolean hasImporter) {
			this.hasImporter = hasImporter;
			return this;
		}

		public Builder setWaterMarkPosition(int position) {
			waterMarkPosition = position;
			return this;
		}

		public Builder setHasEditorPage(boolean hasEditorPage) {
			this.hasEditorPage = hasEditorPage;
			return this;
		}

		public VideoSessionCreateInfo build() {
			return new VideoSessionCreateInfo(this);
		}
	}
}
