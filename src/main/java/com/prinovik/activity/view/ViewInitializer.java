package com.prinovik.activity.view;

/** Android view 初始化接口 */
public interface ViewInitializer {
	/**
	 * findViews must run before setListeners, which uses the found views.
	 */
	public void findViews();
	public void setListeners();
}
