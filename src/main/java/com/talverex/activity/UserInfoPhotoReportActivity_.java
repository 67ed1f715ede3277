/*
 * Prepares UserInfoPhotoReportActivity for display by reading the user and photo from the launch
 * extras, requesting the title-less and indeterminate-progress window features, binding the report
 * views and their click handlers, and then calling refreshReportState. Extras and window features
 * are handled in initialize, before super.onCreate runs. The later setContentView fires the
 * notifier that leads to onViewChanged. The nested builder puts User and Photo objects under the
 * same keys and chooses which component receives the result.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.User;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoPhotoReportActivity_
        extends UserInfoPhotoReportActivity
        implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * "phoneUser" carries the User and "dataPid" carries the whole Photo object; both are read
     * back with getSerializable.
     */
    public final static String EXTRA_PHONE_USER = "phoneUser";
    public final static String EXTRA_DATA_PID = "dataPid";

    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindingHelper is current while initialize and super.onCreate run, so the listener
        // registered in initialize is attached to it; the earlier notifier is restored right
        // after.
        OnViewChangedNotifier previousBindingHelper = OnViewChangedNotifier.replaceNotifier(bindingHelper);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousBindingHelper);
        // Setting the layout here fires bindingHelper, which runs onViewChanged and, through it,
        // refreshReportState.
        setContentView(R.layout.user_info_dyn_photo_report_dialog);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        // Window features must be requested before any content view is set, so this happens in
        // initialize, ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        bindingHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindingHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindingHelper.notifyViewChanged(this);
    }

    public static UserInfoPhotoReportActivityBuilder builder(Context context) {
        return (new UserInfoPhotoReportActivityBuilder(context));
    }

    public static UserInfoPhotoReportActivityBuilder builder(Fragment fragment) {
        return (new UserInfoPhotoReportActivityBuilder(fragment));
    }

    public static UserInfoPhotoReportActivityBuilder builder(android.support.v4.app.Fragment fragment) {
        return (new UserInfoPhotoReportActivityBuilder(fragment));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup that misses leaves its field null, and refreshReportState dereferences
        // btn_photo_report and tv_photo_report.
        this.probar_photo_report = ((ProgressBar) finder.findViewById(R.id.probar_photo_report));
        this.btn_photo_report_return = ((ImageButton) finder.findViewById(R.id.btn_photo_report_return));
        this.btn_photo_report = ((ImageButton) finder.findViewById(R.id.btn_photo_report));
        this.tv_photo_report = ((TextView) finder.findViewById(R.id.tv_photo_report));
        // The return button is looked up again for its listener; the null check skips the wiring
        // when the layout lacks the view.
        View view_btn_photo_report_return = finder.findViewById(R.id.btn_photo_report_return);
        if (view_btn_photo_report_return!= null) {
            view_btn_photo_report_return.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserInfoPhotoReportActivity_.this.finishWithResult();
                }
            });
        }
        View view_btn_photo_report = finder.findViewById(R.id.btn_photo_report);
        if (view_btn_photo_report!= null) {
            view_btn_photo_report.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserInfoPhotoReportActivity_.this.reportPhoto();
                }
            });
        }
        // Runs last because it needs the photo from the extras and the bound button and text view.
        refreshReportState();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves user or photo unchanged, which is null on first launch.
            if (extras_.containsKey(EXTRA_PHONE_USER)) {
                this.user = ((User) extras_.getSerializable(EXTRA_PHONE_USER));
            }
            if (extras_.containsKey(EXTRA_DATA_PID)) {
                this.photo = ((Photo) extras_.getSerializable(EXTRA_DATA_PID));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the extras are re-read; the views are not updated until refreshReportState runs
        // again.
        readIntentExtras();
    }

    public static class UserInfoPhotoReportActivityBuilder {

        private final Intent intent;
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public UserInfoPhotoReportActivityBuilder(Context context) {
            this.context = context;
            // The Intent targets UserInfoPhotoReportActivity_, so readIntentExtras picks up the
            // values on launch.
            intent = new Intent(context, UserInfoPhotoReportActivity_.class);
        }

        public UserInfoPhotoReportActivityBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, UserInfoPhotoReportActivity_.class);
        }

        public UserInfoPhotoReportActivityBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, UserInfoPhotoReportActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public UserInfoPhotoReportActivityBuilder withFlags(int flag) {
            // setFlags overwrites earlier flags, so chaining two calls keeps only the second
            // value.
            intent.setFlags(flag);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * The launcher is chosen in this order: support fragment, then framework fragment, then an
         * Activity context. Any other context falls back to startActivity, so no result comes back
         * and the RESULT_OK from finishWithResult is not delivered.
         */
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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

        public UserInfoPhotoReportActivityBuilder withUser(User user) {
            // Stored under "phoneUser" to match the key that readIntentExtras reads.
            intent.putExtra(EXTRA_PHONE_USER, user);
            return this;
        }

        public UserInfoPhotoReportActivityBuilder withPhoto(Photo photo) {
            // Stored under "dataPid"; the Photo's reported value decides which branch
            // refreshReportState shows.
            intent.putExtra(EXTRA_DATA_PID, photo);
            return this;
        }

    }

}
