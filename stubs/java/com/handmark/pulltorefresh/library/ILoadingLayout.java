/*
 * Stand-in for the handmark (chrisbanes) Android-PullToRefresh library, which is not served:
 * the labels of the loading header/footer, as set through getLoadingLayoutProxy().
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
