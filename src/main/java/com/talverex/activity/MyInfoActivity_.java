/*
 * Extends MyInfoActivity with intent-extra parsing, view binding, click wiring and a launch
 * builder, all driven through the AndroidAnnotations notifier. onCreate makes injector current,
 * registers the activity and copies the user, the label list and a boolean flag from the launch
 * extras into fields. It then sets the application field, runs the superclass onCreate, restores
 * the previous notifier and inflates the profile layout. The resulting notification calls
 * onViewChanged, which binds the profile rows and text views, attaches a click handler to each
 * listed row and ends with loadData. The builder writes the same extra keys that setupPage reads,
 * so a screen launched through it finds its data already in place.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.activity.view.MeInfoItemLayout;
import com.prinovik.api.dto.LabelLikeModelChild;
import com.prinovik.api.dto.User;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.ScrollListView;

public final class MyInfoActivity_ extends MyInfoActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    /**
     * These keys are shared by the builder's with* methods and setupPage; both sides must use the
     * same string for an extra to arrive.
     */
    public static final String EXTRA_USER_INFO = "userInfo";
    public static final String EXTRA_LIST_LABELS = "listLabels";
    /**
     * Its value is stored in loadRemote, not in a field named after the key.
     */
    public static final String EXTRA_IS_NOT_FROM_ME_ACTIVITY = "isNotFromMeActivity";
    /**
     * Receives this activity's registration during onCreate and is fired from the setContentView
     * overloads.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle builder) {
        // route view notifications to this instance while the superclass is created
        OnViewChangedNotifier previousInjection = OnViewChangedNotifier.replaceNotifier(injector);
        // Must run while injector is current, because the registration inside targets whichever
        // notifier is current.
        initInjections(builder);
        super.onCreate(builder);
        OnViewChangedNotifier.replaceNotifier(previousInjection);
        // Inflating after super.onCreate means setupPage has already filled user, labels and
        // loadRemote before loadData runs from onViewChanged.
        setContentView(R.layout.me_user_info_detail);
    }

    private void initInjections(Bundle builder) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are read before the superclass onCreate, so user, labels and loadRemote are
        // already assigned while it runs.
        setupPage();
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call reruns onViewChanged, which rebinds the rows, reattaches the listeners and
        // calls loadData again.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static MyInfoActivityBuilder createBuilder(Context context) {
        return new MyInfoActivityBuilder(context);
    }

    public static MyInfoActivityBuilder createBuilder(android.app.Fragment fragment) {
        return new MyInfoActivityBuilder(fragment);
    }

    public static MyInfoActivityBuilder createBuilder(android.support.v4.app.Fragment fragment) {
        return new MyInfoActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Field lookups are not null-checked; an id missing from the layout leaves that field
        // null.
        bgImageView = (ImageView) finder.findViewById(R.id.iv_camera_goto_gally);
        // Row ids and field names do not pair by name: the row with the wish id is stored in
        // mateItem, and its click opens showMateDialog.
        mateItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_wish);
        labelList2 = (ScrollListView) finder.findViewById(R.id.listview_me_user_info_detail_biaoqian);
        salaryItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_salary);
        scrollView = (ScrollView) finder.findViewById(R.id.scrollview_myinfo_view);
        jobItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_job);
        emailItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_chat_email);
        hometownItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_location_guxiang);
        figureItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_shencai);
        heightItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_height);
        loveViewItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_aiqingguan);
        // wishView holds only the text view; clicks for this block are taken by its container with
        // the lilay_ id further down.
        wishView = (TextView) finder.findViewById(R.id.tv_user_info_detail_top_geren_dubai);
        addressItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_lay_city);
        marriageItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_ganqing_zhuankuan);
        sexViewItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_see_sex);
        birthdayItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_birthday);
        titleView = (TextView) finder.findViewById(R.id.titile_tv_title);
        weixinItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_chat_weixin);
        telItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_chat_phone);
        bloodItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_blood);
        qqItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_chat_qq);
        educationItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_education);
        nickItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_nickname);
        weightItem = (MeInfoItemLayout) finder.findViewById(R.id.ll_me_user_info_weight);
        // Many rows bound above are also click targets; each is looked up again and, when present,
        // gets a listener that opens that row's editor or dialog.
        View view_ll_me_user_info_chat_phone = finder.findViewById(R.id.ll_me_user_info_chat_phone);
        if (view_ll_me_user_info_chat_phone != null) {
            view_ll_me_user_info_chat_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.openPhoneEditor();
                }

            });
        }
        View view_ll_me_user_info_chat_weixin = finder.findViewById(R.id.ll_me_user_info_chat_weixin);
        if (view_ll_me_user_info_chat_weixin != null) {
            view_ll_me_user_info_chat_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.openWeixinEditor();
                }

            });
        }
        View view_ll_me_user_info_birthday = finder.findViewById(R.id.ll_me_user_info_birthday);
        if (view_ll_me_user_info_birthday != null) {
            view_ll_me_user_info_birthday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showBirthdayDialog();
                }

            });
        }
        View view_ll_me_user_info_education = finder.findViewById(R.id.ll_me_user_info_education);
        if (view_ll_me_user_info_education != null) {
            view_ll_me_user_info_education.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showEducationDialog();
                }

            });
        }
        View view_ll_me_user_info_job = finder.findViewById(R.id.ll_me_user_info_job);
        if (view_ll_me_user_info_job != null) {
            view_ll_me_user_info_job.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showJobDialog();
                }

            });
        }
        View view_ll_me_user_info_chat_email = finder.findViewById(R.id.ll_me_user_info_chat_email);
        if (view_ll_me_user_info_chat_email != null) {
            view_ll_me_user_info_chat_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.openEmailEditor();
                }

            });
        }
        // This row has no field; it serves only as the click target for openTagEditor.
        View view_ll_me_user_info_qianming_id = finder.findViewById(R.id.ll_me_user_info_qianming_id);
        if (view_ll_me_user_info_qianming_id != null) {
            view_ll_me_user_info_qianming_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.openTagEditor();
                }

            });
        }
        // The title bar's left button routes to onBackClicked; this listener does not affect the
        // system back key.
        View view_titile_bt_left = finder.findViewById(R.id.titile_bt_left);
        if (view_titile_bt_left != null) {
            view_titile_bt_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.onBackClicked();
                }

            });
        }
        View view_ll_me_user_info_nickname = finder.findViewById(R.id.ll_me_user_info_nickname);
        if (view_ll_me_user_info_nickname != null) {
            view_ll_me_user_info_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showNickDialog();
                }

            });
        }
        View view_ll_me_user_info_shencai = finder.findViewById(R.id.ll_me_user_info_shencai);
        if (view_ll_me_user_info_shencai != null) {
            view_ll_me_user_info_shencai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showFigureDialog();
                }

            });
        }
        View view_ll_me_user_info_wish = finder.findViewById(R.id.ll_me_user_info_wish);
        if (view_ll_me_user_info_wish != null) {
            view_ll_me_user_info_wish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showMateDialog();
                }

            });
        }
        View view_ll_me_user_info_ganqing_zhuankuan = finder.findViewById(R.id.ll_me_user_info_ganqing_zhuankuan);
        if (view_ll_me_user_info_ganqing_zhuankuan != null) {
            view_ll_me_user_info_ganqing_zhuankuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showMarriageDialog();
                }

            });
        }
        View view_ll_me_user_info_aiqingguan = finder.findViewById(R.id.ll_me_user_info_aiqingguan);
        if (view_ll_me_user_info_aiqingguan != null) {
            view_ll_me_user_info_aiqingguan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.openLoveViewPicker();
                }

            });
        }
        View view_ll_me_user_info_salary = finder.findViewById(R.id.ll_me_user_info_salary);
        if (view_ll_me_user_info_salary != null) {
            view_ll_me_user_info_salary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showSalaryDialog();
                }

            });
        }
        // The click target is the container rather than wishView, so a tap anywhere in that block
        // opens showWishDialog.
        View view_lilay_user_info_detail_top_geren_dubai = finder.findViewById(R.id.lilay_user_info_detail_top_geren_dubai);
        if (view_lilay_user_info_detail_top_geren_dubai != null) {
            view_lilay_user_info_detail_top_geren_dubai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showWishDialog();
                }

            });
        }
        View view_ll_me_user_info_location_guxiang = finder.findViewById(R.id.ll_me_user_info_location_guxiang);
        if (view_ll_me_user_info_location_guxiang != null) {
            view_ll_me_user_info_location_guxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showHometownDialog();
                }

            });
        }
        View view_ll_me_user_info_chat_qq = finder.findViewById(R.id.ll_me_user_info_chat_qq);
        if (view_ll_me_user_info_chat_qq != null) {
            view_ll_me_user_info_chat_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.openQqEditor();
                }

            });
        }
        View view_ll_me_user_info_lay_city = finder.findViewById(R.id.ll_me_user_info_lay_city);
        if (view_ll_me_user_info_lay_city != null) {
            view_ll_me_user_info_lay_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showAddressDialog();
                }

            });
        }
        View view_ll_me_user_info_blood = finder.findViewById(R.id.ll_me_user_info_blood);
        if (view_ll_me_user_info_blood != null) {
            view_ll_me_user_info_blood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showBloodDialog();
                }

            });
        }
        View view_ll_me_user_info_height = finder.findViewById(R.id.ll_me_user_info_height);
        if (view_ll_me_user_info_height != null) {
            view_ll_me_user_info_height.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showHeightDialog();
                }

            });
        }
        View view_ll_me_user_info_see_sex = finder.findViewById(R.id.ll_me_user_info_see_sex);
        if (view_ll_me_user_info_see_sex != null) {
            view_ll_me_user_info_see_sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showSexViewDialog();
                }

            });
        }
        View view_ll_me_user_info_weight = finder.findViewById(R.id.ll_me_user_info_weight);
        if (view_ll_me_user_info_weight != null) {
            view_ll_me_user_info_weight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyInfoActivity_.this.showWeightDialog();
                }

            });
        }
        // loadData runs after all rows and listeners are in place, so it finds the rows bound and
        // the extras already stored by setupPage.
        loadData();
    }

    // reads the launch extras into the activity's fields
    private void setupPage() {
        // getIntent returns the current intent, which after setIntent is the replacement.
        Intent cameIntent_ = getIntent();
        Bundle extras_ = cameIntent_.getExtras();
        // With no extras at all, user, labels and loadRemote keep their previous values.
        if (extras_ != null) {
            // Each key is checked separately; a key that is present but mapped to null still
            // assigns null, replacing any previous value.
            if (extras_.containsKey(EXTRA_USER_INFO)) {
                user = (User) extras_.getSerializable(EXTRA_USER_INFO);
            }
            if (extras_.containsKey(EXTRA_LIST_LABELS)) {
                // Unchecked cast: the element types are not verified here, so a list of another
                // element type fails only when an element is read as LabelLikeModelChild.
                labels = (List<LabelLikeModelChild>) extras_.getSerializable(EXTRA_LIST_LABELS);
            }
            if (extras_.containsKey(EXTRA_IS_NOT_FROM_ME_ACTIVITY)) {
                // Reads the flag written by withNotFromMeActivity.
                loadRemote = extras_.getBoolean(EXTRA_IS_NOT_FROM_ME_ACTIVITY);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras whenever the intent is replaced; a new intent that carries userInfo
        // but not listLabels updates user and keeps the old labels.
        setupPage();
    }

    /**
     * Builds the launch Intent for MyInfoActivity_, which setupPage later unpacks; the with*
     * methods fill the extras.
     */
    public static class MyInfoActivityBuilder {
        private final Intent intent;
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public MyInfoActivityBuilder(Context context) {
            // A plain context is used both to build the intent and, in start(), to launch it.
            this.context = context;
            intent = new Intent(context, MyInfoActivity_.class);
        }

        public MyInfoActivityBuilder(android.app.Fragment fragment) {
            this.fragment = fragment;
            // Requires an attached fragment, because its host activity is the context used for the
            // intent's component and for start().
            context = fragment.getActivity();
            intent = new Intent(context, MyInfoActivity_.class);
        }

        public MyInfoActivityBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, MyInfoActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MyInfoActivityBuilder withFlags(int flags) {
            // setFlags overwrites, so withFlags(A).withFlags(B) keeps only B.
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            // Launches without a result whichever constructor was used; only startForResult makes
            // use of the stored fragments.
            context.startActivity(intent);
        }

        // the fragment that built the intent receives the result; a plain context just starts it
        public void startForResult(int requestCode) {
            // A support fragment receives the result first, then a framework fragment, then an
            // Activity context; any other context starts the screen without a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }

        public MyInfoActivityBuilder withUserInfo(User userInfo) {
            // setupPage reads this back with getSerializable and a cast to User.
            intent.putExtra(EXTRA_USER_INFO, userInfo);
            return this;
        }

        public MyInfoActivityBuilder withLabels(List<LabelLikeModelChild> labels) {
            // The cast needs a Serializable list implementation such as ArrayList; a list that is
            // not Serializable throws ClassCastException here.
            intent.putExtra(EXTRA_LIST_LABELS, (Serializable) labels);
            return this;
        }

        public MyInfoActivityBuilder withNotFromMeActivity(boolean notFromMeActivity) {
            // setupPage reads this back into loadRemote; leaving it unset keeps loadRemote at
            // whatever value it already had.
            intent.putExtra(EXTRA_IS_NOT_FROM_ME_ACTIVITY, notFromMeActivity);
            return this;
        }

    }

}
