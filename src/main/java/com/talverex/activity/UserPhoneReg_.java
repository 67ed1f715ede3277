/*
 * Binds the registration screen's views at runtime and provides a way to start it. onCreate
 * installs its own OnViewChangedNotifier, registers itself and injects the application, runs the
 * parent onCreate, restores the previous notifier, and then sets the layout. Each setContentView
 * override fires the notifier, which calls onViewChanged. That method looks up every view field,
 * attaches click, focus, checked and text listeners that forward to the parent's handlers, and
 * finally runs setupViews. IntentBuilder builds an Intent that targets this class from a Context
 * or either kind of Fragment, and starts it with or without a result.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.text.ClearEditText;

public final class UserPhoneReg_
  extends UserPhoneReg
  implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
  /**
   * A per-instance notifier that holds this activity as its listener once initInjection has run
   * while it was installed.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  
  public void onCreate(Bundle paramBundle)
  {
    // Swapping the notifier in first makes the registration inside initInjection land on
    // viewHelper. The old notifier is restored afterwards so later registrations elsewhere are not
    // redirected here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    initInjection(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the parent onCreate, so the parent's User, ApiClient, loading dialog
    // and activity field already exist when onViewChanged calls setupViews.
    setContentView(R.layout.user_phone_reg);
  }
  
  private void initInjection(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    // Fills the parent's application field from the application singleton.
    this.application = MyApplication_.getInstance();
  }
  
  /**
   * Each overload notifies after the layout changes, so whichever form is used, the fields are
   * re-bound and the listeners reattached to the new views.
   */
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.viewHelper.notifyViewChanged((HasViews) this);
  }
  
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.viewHelper.notifyViewChanged((HasViews) this);
  }
  
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.viewHelper.notifyViewChanged((HasViews) this);
  }
  
  /**
   * Static entry points for launching. The Fragment variants take their Context from the
   * fragment's activity.
   */
  public static UserPhoneReg_.IntentBuilder newIntentBuilder(Context paramContext)
  {
    return new IntentBuilder(paramContext);
  }
  
  public static UserPhoneReg_.IntentBuilder newIntentBuilder(Fragment paramFragment)
  {
    return new IntentBuilder(paramFragment);
  }
  
  public static UserPhoneReg_.IntentBuilder newIntentBuilder(android.support.v4.app.Fragment paramFragment)
  {
    return new IntentBuilder(paramFragment);
  }
  
  /**
   * Fields are assigned straight from findViewById, so an id missing from the layout leaves that
   * field null. The listener hookups are null-checked and skip missing views. resendView and the
   * tv_60s click target are the same view, and the username field gets both a focus listener and a
   * text listener.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.headDivider = hasViews.findViewById(R.id.view_inc_head_viewlineid);
    this.passwordLayout = ((LinearLayout)hasViews.findViewById(R.id.lilay_user_phone_reg_password));
    this.loginHintView = ((TextView)hasViews.findViewById(R.id.bt_login_have_zhanghao));
    this.resendView = ((TextView)hasViews.findViewById(R.id.tv_60s));
    this.submitButton = ((Button)hasViews.findViewById(R.id.btn_user_phone_reg_next));
    this.nextButton = ((Button)hasViews.findViewById(R.id.titile_bt_right));
    this.agreementText = ((TextView)hasViews.findViewById(R.id.txt_paopao_agreement));
    this.usernameLayout = ((LinearLayout)hasViews.findViewById(R.id.lilay_user_phone_reg_username));
    this.usernameEdit = ((ClearEditText)hasViews.findViewById(R.id.txt_user_reg_username));
    this.passwordToggle = ((CheckBox)hasViews.findViewById(R.id.cb_user_password_hide_show));
    this.passwordEdit = ((EditText)hasViews.findViewById(R.id.txt_user_reg_pass1));
    this.verifyCodeEdit = ((EditText)hasViews.findViewById(R.id.txt_user_reg_verify));
    this.titleText = ((TextView)hasViews.findViewById(R.id.titile_tv_title));
    this.agreeCheckBox = ((CheckBox)hasViews.findViewById(R.id.cb_reg_agree));
    View localView1 = hasViews.findViewById(R.id.btn_weixin_loginbtn);
    if (localView1 != null) {
      localView1.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          UserPhoneReg_.this.onWeixinLoginClicked();
        }
      });
    }
    View localView2 = hasViews.findViewById(R.id.tv_60s);
    if (localView2 != null) {
      localView2.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          UserPhoneReg_.this.onSendCodeClicked();
        }
      });
    }
    View localView3 = hasViews.findViewById(R.id.bt_login_have_zhanghao);
    if (localView3 != null) {
      localView3.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          UserPhoneReg_.this.onLoginLinkClicked();
        }
      });
    }
    View localView4 = hasViews.findViewById(R.id.txt_paopao_agreement);
    if (localView4 != null) {
      localView4.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          UserPhoneReg_.this.onAgreementClicked();
        }
      });
    }
    View localView5 = hasViews.findViewById(R.id.titile_bt_right);
    if (localView5 != null) {
      localView5.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          UserPhoneReg_.this.onNextClicked();
        }
      });
    }
    View localView6 = hasViews.findViewById(R.id.btn_user_phone_reg_next);
    if (localView6 != null) {
      localView6.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          UserPhoneReg_.this.onSubmitClicked();
        }
      });
    }
    View localView7 = hasViews.findViewById(R.id.btn_qq_login);
    if (localView7 != null) {
      localView7.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          UserPhoneReg_.this.onQqLoginClicked();
        }
      });
    }
    View localView8 = hasViews.findViewById(R.id.titile_bt_left);
    if (localView8 != null) {
      localView8.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          UserPhoneReg_.this.onBackClicked();
        }
      });
    }
    View localView9 = hasViews.findViewById(R.id.txt_user_reg_username);
    if (localView9 != null) {
      localView9.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
        {
          UserPhoneReg_.this.onUsernameFocusChanged(paramAnonymousView, paramAnonymousBoolean);
        }
      });
    }
    View localView10 = hasViews.findViewById(R.id.txt_user_reg_pass1);
    if (localView10 != null) {
      localView10.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
        {
          UserPhoneReg_.this.onPasswordFocusChanged(paramAnonymousView, paramAnonymousBoolean);
        }
      });
    }
    CompoundButton localCompoundButton1 = (CompoundButton)hasViews.findViewById(R.id.cb_reg_agree);
    if (localCompoundButton1 != null) {
      localCompoundButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
        public void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean)
        {
          UserPhoneReg_.this.onAgreeChanged(paramAnonymousCompoundButton, paramAnonymousBoolean);
        }
      });
    }
    CompoundButton localCompoundButton2 = (CompoundButton)hasViews.findViewById(R.id.cb_user_password_hide_show);
    if (localCompoundButton2 != null) {
      localCompoundButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
        public void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean)
        {
          UserPhoneReg_.this.onPasswordVisibilityChanged(paramAnonymousCompoundButton, paramAnonymousBoolean);
        }
      });
    }
    // Only afterTextChanged forwards, and the before and on-change callbacks are empty. The same
    // pattern holds for the password and code fields below.
    TextView localTextView1 = (TextView)hasViews.findViewById(R.id.txt_user_reg_username);
    if (localTextView1 != null) {
      localTextView1.addTextChangedListener(new TextWatcher()
      {
        public void afterTextChanged(Editable paramAnonymousEditable)
        {
          UserPhoneReg_.this.onUsernameChanged(paramAnonymousEditable);
        }
        
        public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
        
        public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
      });
    }
    TextView localTextView2 = (TextView)hasViews.findViewById(R.id.txt_user_reg_pass1);
    if (localTextView2 != null) {
      localTextView2.addTextChangedListener(new TextWatcher()
      {
        public void afterTextChanged(Editable paramAnonymousEditable)
        {
          UserPhoneReg_.this.onPasswordChanged(paramAnonymousEditable);
        }
        
        public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
        
        public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
      });
    }
    TextView localTextView3 = (TextView)hasViews.findViewById(R.id.txt_user_reg_verify);
    if (localTextView3 != null) {
      localTextView3.addTextChangedListener(new TextWatcher()
      {
        public void afterTextChanged(Editable paramAnonymousEditable)
        {
          UserPhoneReg_.this.onVerifyChanged(paramAnonymousEditable);
        }
        
        public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
        
        public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
      });
    }
    // Runs last because setupViews uses fields assigned above, such as titleText, nextButton and
    // resendView.
    setupViews();
  }
  
  /**
   * Holds at most one of fragment or supportFragment, depending on which constructor was used. The
   * context is set by every constructor, and the intent is fixed at construction.
   */
  public static class IntentBuilder
  {
    private Context context;
    private Fragment fragment;
    private final Intent intent;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder(Context paramContext)
    {
      this.context = paramContext;
      this.intent = new Intent(paramContext, UserPhoneReg_.class);
    }
    
    public IntentBuilder(Fragment paramFragment)
    {
      this.fragment = paramFragment;
      this.context = paramFragment.getActivity();
      this.intent = new Intent(this.context, UserPhoneReg_.class);
    }
    
    public IntentBuilder(android.support.v4.app.Fragment paramFragment)
    {
      this.supportFragment = paramFragment;
      this.context = paramFragment.getActivity();
      this.intent = new Intent(this.context, UserPhoneReg_.class);
    }
    
    /**
     * Returns the live Intent, so any extras the caller adds are part of what start or
     * startForResult sends.
     */
    public Intent getIntent()
    {
      return this.intent;
    }
    
    /**
     * Intent.setFlags replaces any flags set earlier rather than adding to them. It returns the
     * builder so calls can be chained.
     */
    public IntentBuilder setFlags(int paramInt)
    {
      this.intent.setFlags(paramInt);
      return this;
    }
    
    public void start()
    {
      this.context.startActivity(this.intent);
    }
    
    /**
     * Picks the launcher in the order support fragment, platform fragment, then Activity context,
     * so the result returns to whichever one started it. A non-Activity Context cannot receive a
     * result, so it falls back to startActivity and the request code is dropped.
     */
    public void startForResult(int paramInt)
    {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, paramInt);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, paramInt);
      } else if ((this.context instanceof Activity)) {
        ((Activity)this.context).startActivityForResult(this.intent, paramInt);
      } else {
        this.context.startActivity(this.intent);
      }
    }
  }
}
