/*
 * Base for fragment activities that caches the application object and hands out a service binder
 * through ServiceHost. The binder is filled only when serviceConnection receives a connection;
 * until then getService returns null, and a disconnect leaves the last binder in place.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;

import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;

public class BaseFragmentActivity extends FragmentActivity implements ServiceHost {

	/**
	 * 全局应用对象
	 */
	MyApplication application;

	public PaopaoService.PaopaoBinder binder;

	protected ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (PaopaoService.PaopaoBinder)service;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
	}

	@Override
	public PaopaoService.PaopaoBinder getService() {
		return binder;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	
}
