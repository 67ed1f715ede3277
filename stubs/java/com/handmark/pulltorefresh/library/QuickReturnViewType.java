/*
 * Stand-in for the QuickReturn scroll listener bundled into the app's copy of the handmark
 * PullToRefresh package (not served): which kind of view returns (only HEADER is used).
 */
package com.handmark.pulltorefresh.library;

public enum QuickReturnViewType {
	HEADER
}
