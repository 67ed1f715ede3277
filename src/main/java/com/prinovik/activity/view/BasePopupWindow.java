/*
 * PopupWindow base that runs six empty hook methods from its constructor, so subclasses can look
 * up and wire their views as soon as the content view is set.
 */
package com.prinovik.activity.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup around an inflated content view. The constructor runs the subclass hooks in order:
 * findViews/initViews to look up views, then bindListeners/setListeners/initListeners/
 * initEvents to wire them. Subclasses override the ones they use; the hooks run before the
 * subclass constructor body.
 */
public class BasePopupWindow extends PopupWindow {

	/**
	 * The hooks run inside this constructor. A subclass field given an initializer in its
	 * declaration is therefore assigned after the hook and overwrites what the hook stored. Fields
	 * that the subclass constructor sets are still unset while the hooks run.
	 */
	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
		// A background lets touches outside the popup reach it when it is outside-touchable.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		findViews();
		initViews();
		bindListeners();
		setListeners();
		initListeners();
		initEvents();
	}

	public void findViews() {
	}

	public void initViews() {
	}

	public void bindListeners() {
	}

	public void setListeners() {
	}

	public void initListeners() {
	}

	public void initEvents() {
	}

	/** A view of the popup's content. */
	public View findView(int id) {
		return getContentView().findViewById(id);
	}

	/**
	 * Same lookup as findView, under the View method's name.
	 */
	public View findViewById(int id) {
		return findView(id);
	}

	/** Shows the popup in the middle of the window that holds parent. */
	public void showAt(View parent) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
