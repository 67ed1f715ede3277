/*
 * Stand-in for the PullToNextLayout library the app renamed to com.quaneren (not served):
 * one page of a PullToNextLayout, a container the adapter puts the page's view into and, below it,
 * the prompt line (tip and time) the app writes its countdown into.
 */
package com.quaneren;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToNextView extends LinearLayout {

	private final FrameLayout container;
	private final TextView promptTimeTip;
	private final TextView promptTime;

	public PullToNextView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		container = new FrameLayout(context);
		container.setId(generateViewId());
		addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout prompt = new LinearLayout(context);
		prompt.setOrientation(HORIZONTAL);
		prompt.setGravity(Gravity.CENTER);
		promptTimeTip = new TextView(context);
		promptTime = new TextView(context);
		prompt.addView(promptTimeTip);
		prompt.addView(promptTime);
		addView(prompt, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public int getContainerId() {
		return container.getId();
	}

	public TextView getPromptTV_txt_time_tip() {
		return promptTimeTip;
	}

	public TextView getPromptTV_txt_time() {
		return promptTime;
	}
}
