/*
 * Stand-in for the PullToNextLayout library the app renamed to com.quaneren (not served):
 * what an adapter attaches or detaches, the page position and the PullToNextView (with the id
 * of its container) that shows it.
 */
package com.quaneren;

public class Operation {

	private final int position;
	private final PullToNextView pullToNextView;

	public Operation(int position, PullToNextView pullToNextView) {
		this.position = position;
		this.pullToNextView = pullToNextView;
	}

	public int getPosition() {
		return position;
	}

	public PullToNextView getPullToNextView() {
		return pullToNextView;
	}

	public int getContainerId() {
		return pullToNextView.getContainerId();
	}
}
