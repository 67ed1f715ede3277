/*
 * Shows a help screen whose only behaviour is a title and a back button. onCreate pushes the
 * activity onto a shared activity stack before the base setup runs, then keeps the application
 * object and builds an API client. onStart writes the title into the injected title view, and the
 * back click finishes the activity.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.ellaria.app.callback.ResultCallback;

@EActivity(R.layout.paopao_help)
@WindowFeature({ Window.FEATURE_NO_TITLE,Window.FEATURE_INDETERMINATE_PROGRESS }) 
public class PaopaoHelpActivity extends BaseActivity{

	@ViewById
	TextView titleView;
	MyApplication application;
	ApiClient api;
	
	ResultCallback callback=new ResultCallback() {
		
		@Override
		public void onResult(Object obj) {
			
		}
	};
	@Override
	protected void onCreate(Bundle arg0) {
		org.ellaria.view.activity.ActivityStack.getInstance().push(this);
		super.onCreate(arg0);
		application = (MyApplication) this.getApplication();
		initApi();
	}
	void initApi() {
		api = new ApiClient();
	}
	
	@Click
	void onBackClicked() {
		this.finish();
	}

	@Override
	protected void onStart() {
		// titleView is already bound here because the subclass binds it while setting the layout
		// in onCreate, and onCreate always completes before onStart.
		titleView.setText("乐园技巧");
		super.onStart();
	}
	
	
}
