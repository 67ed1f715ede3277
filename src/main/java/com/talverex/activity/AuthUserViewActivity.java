/*
 * Shows which verifications a user has passed and scrolls toward the row for the verification
 * being asked about. The user, the requested type and the nickname arrive as extras. Once the
 * views are bound, setupViews turns the user's phone, card and auth fields into three flags,
 * reveals the matching rows with the nickname, and picks a row to scroll past. The scroll is
 * deferred: a pre-draw listener measures the row, stores the offset in scrollOffset and posts
 * scrollRunnable, which reads that field when it runs.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.User;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.DisplayUtils;

@EActivity(R.layout.auth_user_view)
public class AuthUserViewActivity extends BaseActivity {

  @ViewById TextView titleView;
  @ViewById ImageView avatarView;

  @ViewById TextView phoneNicknameView;
  @ViewById TextView idNicknameView;
  @ViewById TextView videoNicknameView;

  @ViewById LinearLayout phoneRow;
  @ViewById LinearLayout idRow;
  @ViewById LinearLayout videoRow;

  @ViewById ScrollView scrollView;

  @Extra User authUser;
  @Extra String authType;
  @Extra String nickname;

  /**
   * Set only in setupViews; each flag decides whether its row is made visible and which scroll
   * target is picked.
   */
  boolean hasPhone = false;
  boolean hasIdCard = false;
  boolean hasVideo = false;

  private int scrollOffset;
  /**
   * Starts as 60 in dp and is replaced by its pixel value in setupViews, before any scroll
   * listener can read it.
   */
  private int extraOffset = 60;

  private Handler handler;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Click
  void goBack() {
    finish();
  }

  @AfterViews
  void setupViews() {
    // Created here, before either scroll helper runs, because their listeners post to it.
    handler = new Handler();
    extraOffset = DisplayUtils.dipToPx(this, extraOffset);

    titleView.setText("认证");

    if (authUser != null) {
      if (StringUtils.isNotEmpty(authUser.getPhone())) {
        hasPhone = true;
      }
      // The null check comes first so that a missing value counts as not verified rather than
      // failing to unbox; only the value 1 sets the flag.
      if (authUser.getAuth() != null && authUser.getAuth() == 1) {
        hasVideo = true;
      }
      if (authUser.getCard() != null && authUser.getCard() == 1) {
        hasIdCard = true;
      }

      if (hasPhone) {
        phoneRow.setVisibility(View.VISIBLE);
        // Appending an empty string makes this a String, so a null nickname shows as the text
        // null.
        phoneNicknameView.setText(nickname + "");
      }
      if (hasIdCard) {
        idRow.setVisibility(View.VISIBLE);
        idNicknameView.setText(nickname + "");
      }
      if (hasVideo) {
        videoRow.setVisibility(View.VISIBLE);
        videoNicknameView.setText(nickname + "");
      }

      // For card, only the phone row is scrolled past, and only when it is shown. For video,
      // showing both phone and card rows scrolls two row heights measured from the phone row,
      // showing one of them scrolls past that row, and showing neither leaves scrollOffset at 0.
      if ("card".equalsIgnoreCase(authType) && hasPhone) {
        scrollOffset = scrollToView(phoneRow);
      } else if ("video".equalsIgnoreCase(authType)) {
        if (hasPhone && hasIdCard) {
          scrollOffset = scrollToViewDoubled(phoneRow);
        } else if (hasPhone) {
          scrollOffset = scrollToView(phoneRow);
        } else if (hasIdCard) {
          scrollOffset = scrollToView(idRow);
        }
      } else if ("phone".equalsIgnoreCase(authType)) {

      }
    }
  }

  /**
   * Registers a one-shot pre-draw listener because the row has no measured height until layout;
   * the returned value is the field as it stands at registration, and the scroll itself uses the
   * value the listener writes later.
   */
  private int scrollToView(final View view) {
    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Removed first so the offset is computed and the scroll posted only once, not on every
        // frame.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        final int height = view.getMeasuredHeight();
        // Example: a 150 px row with extraOffset at 90 px gives scrollTo(0, 240).
        scrollOffset = (height + extraOffset);

        // The runnable reads scrollOffset when it runs, so it picks up the value stored just
        // above.
        handler.postAtTime(scrollRunnable, 200);
        return true;
      }
    });
    return scrollOffset;
  }

  // Scrolls past two rows of the given view's height
  private int scrollToViewDoubled(final View view) {
    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        final int height = view.getMeasuredHeight();
        // Uses the measured row's height for both rows: a 150 px row with a 90 px extraOffset
        // gives (150 + 90) * 2 = 480.
        scrollOffset = (height + extraOffset) * 2;

        handler.postAtTime(scrollRunnable, 200);
        return true;
      }
    });
    return scrollOffset;
  }

  /**
   * Shared by both scroll helpers; scrolls only vertically, to whatever scrollOffset holds at run
   * time.
   */
  private Runnable scrollRunnable = new Runnable() {
    @Override
    public void run() {
      scrollView.scrollTo(0, scrollOffset);
    }
  };
}
