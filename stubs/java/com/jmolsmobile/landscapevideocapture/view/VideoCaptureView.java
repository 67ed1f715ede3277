/*
 * Stand-in for JeroenMols' LandscapeVideoCamera library (com.jmolsmobile.landscapevideocapture),
 * which is not served, with the app's additions (getPreviewSurfaceView, getImageView,
 * performRecordClick, performAcceptClick): the capture screen, a preview surface, a thumbnail and
 * the record / accept / decline buttons, which call the RecordingButtonInterface.
 */
package com.jmolsmobile.landscapevideocapture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class VideoCaptureView extends FrameLayout implements View.OnClickListener {

	private final SurfaceView previewView;
	private final ImageView thumbnailView;
	private final Button recordButton;
	private final Button acceptButton;
	private final Button declineButton;
	private RecordingButtonInterface recordingButtonInterface;

	public VideoCaptureView(Context context) {
		this(context, null);
	}

	public VideoCaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		previewView = new SurfaceView(context);
		thumbnailView = new ImageView(context);
		thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(previewView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(thumbnailView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		declineButton = addButton(buttons, "取消");
		recordButton = addButton(buttons, "录制");
		acceptButton = addButton(buttons, "确定");
		addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		updateUINotRecording();
	}

	private Button addButton(LinearLayout buttons, String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(this);
		buttons.addView(button);
		return button;
	}

	public void setRecordingButtonInterface(RecordingButtonInterface recordingButtonInterface) {
		this.recordingButtonInterface = recordingButtonInterface;
	}

	public SurfaceHolder getPreviewSurfaceHolder() {
		return previewView.getHolder();
	}

	public SurfaceView getPreviewSurfaceView() {
		return previewView;
	}

	public ImageView getImageView() {
		return thumbnailView;
	}

	public void updateUINotRecording() {
		recordButton.setVisibility(VISIBLE);
		recordButton.setSelected(false);
		acceptButton.setVisibility(GONE);
		declineButton.setVisibility(VISIBLE);
		thumbnailView.setVisibility(GONE);
		previewView.setVisibility(VISIBLE);
	}

	public void updateUIRecordingOngoing() {
		recordButton.setVisibility(VISIBLE);
		recordButton.setSelected(true);
		acceptButton.setVisibility(GONE);
		declineButton.setVisibility(GONE);
		thumbnailView.setVisibility(GONE);
		previewView.setVisibility(VISIBLE);
	}

	public void updateUIRecordingFinished(Bitmap videoThumbnail) {
		recordButton.setVisibility(GONE);
		acceptButton.setVisibility(VISIBLE);
		declineButton.setVisibility(VISIBLE);
		thumbnailView.setVisibility(VISIBLE);
		previewView.setVisibility(GONE);
		if (videoThumbnail != null) {
			thumbnailView.setImageBitmap(videoThumbnail);
		}
	}

	/** Starts or stops the recording, as a tap on the record button does. */
	public void performRecordClick() {
		onClick(recordButton);
	}

	/** Accepts the recording, as a tap on the accept button does. */
	public void performAcceptClick() {
		onClick(acceptButton);
	}

	@Override
	public void onClick(View v) {
		if (recordingButtonInterface == null) {
			return;
		}
		if (v == recordButton) {
			recordingButtonInterface.onRecordButtonClicked();
		} else if (v == acceptButton) {
			recordingButtonInterface.onAcceptButtonClicked();
		} else if (v == declineButton) {
			recordingButtonInterface.onDeclineButtonClicked();
		}
	}
}
