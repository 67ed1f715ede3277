/*
 * Subclass that AndroidAnnotations runs in place of MeiLiPublish2Activity. Before super.onCreate
 * it registers itself with viewBinder, reads the infos extra and sets app from
 * MyApplication_.getInstance(). Inflating meili_publish2 then notifies viewBinder, and
 * onViewChanged looks up each view, wires clicks and calls initDiamondSelector last.
 * MeiLiPublish2IntentBuilder builds the starting Intent and stores the list under "infos".
 * setIntent re-reads the extras whenever the activity's Intent is replaced.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.DynamicInfo;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeiLiPublish2Activity_
    extends MeiLiPublish2Activity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Key shared by setInfos and readIntentExtras.
     */
    public final static String EXTRA_INFOS = "infos";
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @SuppressWarnings("unchecked")
    public static MeiLiPublish2IntentBuilder createBuilder(Context context) {
        return new MeiLiPublish2IntentBuilder(context);
    }

    @SuppressWarnings("unchecked")
    public static MeiLiPublish2IntentBuilder createBuilder(Fragment fragment) {
        return new MeiLiPublish2IntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewBinder is made current so setupInjection's registration attaches to it, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // Runs before super.onCreate, so infos and app are in place before the layout is inflated
        // and initDiamondSelector reads them.
        setupInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
        setContentView(R.layout.meili_publish2);
    }

    private void setupInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    public static class MeiLiPublish2IntentBuilder {

        private Context context;
        private final Intent intent;

        public MeiLiPublish2IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeiLiPublish2Activity_.class);
        }

        public MeiLiPublish2IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeiLiPublish2Activity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MeiLiPublish2IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

	    public void start() {
	    	context.startActivity(intent);
	    }

	    /**
	     * Prefers the fragment, then an Activity context, and otherwise starts without a result.
	     */
	    public void startForResult(int requestCode) {
	        if (fragment!= null) {
	            fragment.startActivityForResult(intent, requestCode);
	        } else if (context instanceof Activity) {
	            ((Activity) context).startActivityForResult(intent, requestCode);
	        } else {
	            context.startActivity(intent);
	        }
	    }

        private Fragment fragment;

	    public MeiLiPublish2IntentBuilder setInfos(List<DynamicInfo> infos) {
	        // The list is stored as Serializable, so a list that doesn't implement it fails this
	        // cast with ClassCastException.
	        intent.putExtra("infos", ((Serializable) infos));
	        return this;
	    }

	}

    @Override
    public void onViewChanged(HasViews view) {
        diamondNumView = ((TextView) view.findViewById(R.id.tv_tuhao_publish_2_diamon_num));
        titleView = ((TextView) view.findViewById(R.id.titile_tv_title));
        tuhaoListView = ((TextView) view.findViewById(R.id.tv_tuhao_publish_2_tuhao_list));
        maxDiamondsView = ((TextView) view.findViewById(R.id.tv_iwant_listview_end_my_maxdiamons));
        diamondSeekBar = ((SeekBar) view.findViewById(R.id.sb_tuhao_publish_2));
        minDiamondsView = ((TextView) view.findViewById(R.id.tv_iwant_listview_end_my_mindiamons));
        // The minimum and maximum labels also work as step buttons: the minimum label calls
        // decrease and the maximum label calls increase.
        View view_minDiamondsView = view.findViewById(R.id.tv_iwant_listview_end_my_mindiamons);
        if (view_minDiamondsView!= null) {
            view_minDiamondsView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeiLiPublish2Activity_.this.decrease();
                }

            }
            );
        }
        View view_maxDiamondsView = view.findViewById(R.id.tv_iwant_listview_end_my_maxdiamons);
        if (view_maxDiamondsView!= null) {
            view_maxDiamondsView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeiLiPublish2Activity_.this.increase();
                }

            }
            );
        }
        // btn_iwant_listview_end triggers submit.
        View view_depostButton = view.findViewById(R.id.btn_iwant_listview_end);
        if (view_depostButton!= null) {
            view_depostButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeiLiPublish2Activity_.this.submit();
                }

            }
            );
        }
        View view_headerLeftButton = view.findViewById(R.id.titile_bt_left);
        if (view_headerLeftButton!= null) {
            view_headerLeftButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeiLiPublish2Activity_.this.goBack();
                }

            }
            );
        }
        // Runs after every view field is assigned, because it sizes the seek bar and fills the
        // labels.
        initDiamondSelector();
    }

    private void readIntentExtras() {
        // With no extras or no "infos" key, infos keeps its current value, which is null on the
        // first read.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("infos")) {
                infos = ((java.util.List<com.prinovik.api.dto.DynamicInfo> ) extras_.getSerializable("infos"));
            }
        }
    }

    /**
     * Re-reading on a new Intent keeps infos in step with it. An Intent without the key leaves the
     * earlier list in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

}
