/*
 * Loads the login layout for LoginActivity and wires it to the handlers. Around the base onCreate
 * it installs its own notifier, then calls setContentView, which triggers onViewChanged. That
 * method binds the view fields by id, attaches click, focus, checked and text listeners that
 * forward to the LoginActivity handlers, and finally calls initWeixin. Every setContentView
 * overload notifies, so replacing the layout repeats the whole binding and the initWeixin setup.
 * LoginActivityIntentBuilder builds an Intent aimed at this subclass from a Context, a framework
 * Fragment or a support Fragment, and starts it with or without a result request.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
	implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

	/**
	 * Notifier owned by this instance. Only listeners registered while it is installed (see
	 * onCreate) hear about view changes through it.
	 */
	private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The value returned here is kept and passed back to OnViewChangedNotifier.replaceNotifier after super.onCreate, which
		// brackets the base onCreate.
		OnViewChangedNotifier preInjectionLoggers = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
		// Runs while injectionHelper is installed, so the registration attaches this activity to
		// injectionHelper and not to the previous notifier.
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(preInjectionLoggers);
		// Set after super.onCreate. The override below then calls onViewChanged(this), which binds the fields.
		setContentView(R.layout.login);
	}

	private void injectDependencies(Bundle savedInstanceState) {
		// Registers on whichever notifier is current; it is called only from onCreate, where that
		// notifier is injectionHelper.
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Notifies only after the views exist, so onViewChanged can find them by id. The two other
		// overloads follow the same order.
		this.injectionHelper.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.injectionHelper.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.injectionHelper.notifyViewChanged((HasViews) this);
	}

	/**
	 * All three factories build an Intent for LoginActivity_; they differ only in where it is
	 * launched from.
	 */
	public static LoginActivityIntentBuilder createIntentBuilder(Context context) {
		return new LoginActivityIntentBuilder(context);
	}

	public static LoginActivityIntentBuilder createIntentBuilder(
		Fragment fragment) {
		return new LoginActivityIntentBuilder(fragment);
	}

	public static LoginActivityIntentBuilder createIntentBuilder(
		android.support.v4.app.Fragment supportFragment) {
		return new LoginActivityIntentBuilder(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Binds only the fields marked @ViewById in LoginActivity; userNameField, passwordField
		// and loginButton are looked up in initWeixin instead.
		this.passwordLayout = ((LinearLayout) hasViews
			.findViewById(R.id.lilay_login_password));
		this.usernameLayout = ((LinearLayout) hasViews
			.findViewById(R.id.lilay_login_username));
		this.loginButton2 = ((TextView) hasViews.findViewById(R.id.bt_login));
		this.titleText = ((TextView) hasViews
			.findViewById(R.id.titile_tv_title));
		this.headerLine = hasViews.findViewById(R.id.view_inc_head_viewlineid);

		// Each listener below is attached only if its view is found, so an id absent from the
		// layout leaves that handler unconnected without any error.
		View view = hasViews.findViewById(R.id.btn_weixin_loginbtn);

		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					LoginActivity_.this.onWeixinLoginClicked();
				}
			});
		}
		// bt_login is also bound to loginButton2 above. The text watchers toggle its enabled
		// state, and a disabled view does not deliver this click.
		View view1 = hasViews.findViewById(R.id.bt_login);

		if (view1 != null) {
			view1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					LoginActivity_.this.onLoginClicked();
				}
			});
		}
		View view2 = hasViews.findViewById(R.id.btn_qq_login);

		if (view2 != null) {
			view2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					LoginActivity_.this.onQqLoginClicked();
				}
			});
		}
		View view3 = hasViews.findViewById(R.id.bt_login_forgot);

		if (view3 != null) {
			view3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					LoginActivity_.this.onForgotPasswordClicked();
				}
			});
		}
		// The title's left button takes the same path as the back key.
		View view4 = hasViews.findViewById(R.id.titile_bt_left);

		if (view4 != null) {
			view4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					LoginActivity_.this.goToFirstTimeLogin();
				}
			});
		}
		// The username and password edits are looked up twice: once here for focus listeners and
		// again below for text watchers.
		View view5 = hasViews.findViewById(R.id.txt_login_username);

		if (view5 != null) {
			view5
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View view, boolean hasFocus) {
						LoginActivity_.this.onUsernameFocusChanged(view, hasFocus);
					}
				});
		}
		View view6 = hasViews.findViewById(R.id.txt_login_passwd);

		if (view6 != null) {
			view6
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View view, boolean hasFocus) {
						LoginActivity_.this.onPasswordFocusChanged(view, hasFocus);
					}
				});
		}
		CompoundButton passwordToggle = (CompoundButton) hasViews.findViewById(R.id.cb_user_password_hide_show);

		if (passwordToggle != null) {
			passwordToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton button, boolean value) {
						LoginActivity_.this.onPasswordVisibilityChanged(button, value);
					}
				});
		}
		// Only afterTextChanged forwards; the other two TextWatcher callbacks are required by the
		// interface and do nothing.
		TextView passwordTextView = (TextView) hasViews
			.findViewById(R.id.txt_login_passwd);

		if (passwordTextView != null) {
			passwordTextView.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable arg0) {
					LoginActivity_.this.onPasswordTextChanged(arg0);
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				}
			});
		}
		TextView usrView = (TextView) hasViews
			.findViewById(R.id.txt_login_username);

		if (usrView != null) {
			usrView.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable arg0) {
					LoginActivity_.this.onUsernameTextChanged(arg0);
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				}
			});
		}
		// Called last so that every field and listener is in place, since its setText on the
		// username fires the watcher attached just above.
		initWeixin();
	}

	public static class LoginActivityIntentBuilder {

		private final Intent intent;
		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;
		private Context context;

		public LoginActivityIntentBuilder(Context context) {
			this.context = context;
			// Targets LoginActivity_ rather than LoginActivity, so the binding above runs in the
			// launched screen.
			this.intent = new Intent(context, LoginActivity_.class);
		}

		public LoginActivityIntentBuilder(Fragment fragment) {
			this.fragment = fragment;
			// The context comes from the fragment's activity and is read once, at construction.
			this.context = fragment.getActivity();
			this.intent = new Intent(context, LoginActivity_.class);
		}

		public LoginActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
			this.supportFragment = fragment;
			this.context = fragment.getActivity();
			this.intent = new Intent(context, LoginActivity_.class);
		}

		public Intent getIntent() {
			return this.intent;
		}

		/**
		 * Intent.setFlags replaces any flags set before; the method returns this for chaining.
		 */
		public LoginActivityIntentBuilder setFlags(int flags) {
			intent.setFlags(flags);
			return this;
		}

		public void startActivity() {
			// Starts through the context even when the builder was made from a fragment.
			context.startActivity(intent);
		}

		public void startActivityForResult(int requestCode) {
			// Uses the most specific source: support fragment, then framework fragment, then an
			// Activity context. A plain Context cannot receive a result, so it falls back to
			// startActivity and requestCode is dropped.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, requestCode);
			} else {
				context.startActivity(intent);
			}
		}
	}
}
