/*
 * Runs a one-to-one chat screen for the user passed in the launching intent. Stored history is
 * read from the app's cache manager a page at a time into a ChatMessageAdapter, and outgoing text,
 * emoji, image, voice and gift messages go through buildMessage and dispatchMessage.
 * dispatchMessage saves each message and shows it locally. It then hands the message to the bound
 * PaopaoService binder, or first to uploadHandler when the message carries an image or sound file.
 * Incoming traffic arrives as broadcasts handled by messageReceiver, and the screen broadcasts its
 * own open, close, unread and new-message events for other screens. setInputMode switches the
 * input panels, raw touch events in onTouchEvent drive voice recording, and a proximity sensor can
 * move playback to the earpiece.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.activity.ext.PhotoChooserActivity;
import com.prinovik.activity.view.AcceptSayHiPopup;
import com.prinovik.activity.view.MsgListView;
import com.prinovik.activity.view.SendFlowerPopup;
import com.prinovik.android.adapter.ChatFaceGridAdapter;
import com.prinovik.android.adapter.ChatMessageAdapter;
import com.prinovik.android.adapter.FaceNavAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.dialog.ReportDialog;
import com.prinovik.android.dialog.WaitingDialog;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.android.utils.FaceItem;
import com.prinovik.android.utils.FaceSet;
import com.prinovik.android.utils.FollowHelper;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseChatGive;
import com.prinovik.api.dto.ApiJsonResponseHiCancel;
import com.prinovik.api.dto.ApiJsonResponseMedia;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.Chatmonitor;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.GiftInfo;
import com.prinovik.api.dto.GoldInfo;
import com.prinovik.api.dto.MediaInfo;
import com.prinovik.api.dto.ReportChatJsonMode;
import com.prinovik.api.dto.ReportClassModel;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ProfileOptions;
import com.prinovik.chat.ChatMessageConverter;
import com.prinovik.chat.MessageType;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.core.audio.SoundRecorder;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.util.file.FileCopier;
import org.ellaria.base.cache.SimpleCache;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.activity.CountdownTimer;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;
import org.ellaria.view.image.BitmapUtil2;

/**
 * Acts as click listener for the toggle, send and back buttons, as proximity sensor listener for
 * earpiece switching, and as the pull-to-refresh listener that loads older history pages.
 */
public class ChatActivity extends BaseActivity implements OnClickListener, SensorEventListener,
        MsgListView.ListRefreshListener {

    private GridView faceNavGrid;
    private ViewPager facePager;
    private LinearLayout pageIndicator;
    private RelativeLayout facePanel;
    private RelativeLayout extPanel;
    private TextView recordButton;
    private LinearLayout voiceLoadingHint;
    private LinearLayout voiceCancelHint;
    private LinearLayout voiceTooShortHint;
    private ImageView cancelIcon;
    /**
     * Created with the activity, so its runnables (voice hint switches and the amplitude poll) run
     * on the thread that built the activity, the UI thread.
     */
    private Handler mainHandler = new Handler();
    private Button sendButton;
    private Button leftButton;
    private Button reportButton;
    private ImageButton rightButton;
    private CheckBox extToggle;
    private CheckBox faceToggle;
    private CheckBox keyboardToggle;
    private String recordFilePath;
    private GridView extGrid;
    private RelativeLayout headerLayout;
    public Sensor proximitySensor;
    public AudioManager audioManager;
    public SensorManager sensorManager;
    /**
     * Starts at -1 so the first selectFaceTab(0) call from initFacePanel is not skipped by its
     * same-tab check.
     */
    int currentFaceTab = -1;
    private EditText messageInput;
    private SoundRecorder voiceRecorder;
    private WaitingDialog earpieceDialog;
    /**
     * Tick interval of the 60000 ms record countdown created in initChat, so onTick fires once a
     * second.
     */
    private static final int ONE_SECOND_MS = 1000;
    private RelativeLayout voiceCancelWaitLayout;
    private RelativeLayout voiceTalkingLayout;
    /**
     * Voice recorder state: 1 when idle, 2 while recording. onTouchEvent starts a recording only
     * on ACTION_DOWN in state 1 and finishes only on ACTION_UP in state 2, so a second press
     * cannot start a second recording.
     */
    private int voiceState = 1;
    private RelativeLayout chatAllLayout;
    private long recordStartTime;
    private long recordEndTime;
    /**
     * Delay between amplitude reads; amplitudeTask reposts itself with this period.
     */
    private final int LEVEL_INTERVAL_MS = 300;
    private ArrayList<GridView> faceGrids;
    private ImageView volumeIcon;
    /**
     * True while the too-short hint is up; it stops the delayed runnable posted on press from
     * swapping the loading hint for the cancel hint during that time.
     */
    private boolean voiceTooShortShown = false;
    /**
     * Gates all recording logic in onTouchEvent; only MODE_VOICE or the voice entry of the
     * extension grid sets it.
     */
    private boolean voiceModeActive = false;
    /**
     * Holds one of the MODE_ constants. onClick compares against it so a second press on the face
     * or extension toggle returns to text mode.
     */
    private int inputMode = 0;
    private final int MODE_TEXT = 0;
    private final int MODE_VOICE = 1;
    private final int MODE_FACE = 2;
    private final int MODE_EXT = 3;
    private final int MODE_GIFT = 4;
    private FaceNavAdapter faceNavAdapter;
    AcceptSayHiPopup sayHiPopup;
    private Context context;
    private ChatMessageAdapter messageAdapter;
    private MsgListView messageList;
    ApiClient apiClient = new ApiClient();
    private LinearLayout buttonsLayout;
    private TextView userInfoGotoText;
    private PopupWindow popupWindow;
    private User otherUser;
    boolean messageSent = false;
    private Timer hideTimer;
    private View topLine;
    /**
     * Receives broadcasts whose action is MainActivity's class name and branches on "xmpp_state":
     * 2 carries a stored incoming record, 5 a message that still needs its media uploaded, 6 a
     * gift to send into this chat.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra yields -1 and falls to the default branch, so the broadcast is
            // ignored.
            int state = intent.getIntExtra("xmpp_state", -1);
            switch (state) {
            case 2:
                WideRecord message = (WideRecord) intent.getExtras().getSerializable("xmpp_message");

                // Records without a refKey are skipped entirely, including the hint check below.
                if (message != null && message.getRefKey() != null) {
                    try {
                        // Only a record with state 0, code "text" and a non-empty description can
                        // show the profile hint; the empty catch lets a failure here (for example
                        // a null state) still reach the list update below.
                        if (message.getState().shortValue() == 0
                                && "text".equalsIgnoreCase(message.getCode())
                                && StringUtils.isNotEmpty(message.getDescription())) {
                            Log.d("message_remote:", message.getDescription());
                            showUserInfoHint(message.getDescription());
                        }
                    } catch (Exception e) {

                    }
                    // A record counts for this screen only if it is addressed to the current user
                    // and comes from the open conversation partner. A "receipt" marks the matching
                    // sent message read in the adapter, and relation-type codes are appended to
                    // the list.
                    if (message.getRefKey().longValue() == app.getCurrentUser().getUid()
                            && message.getParentKey().longValue() == otherUser.getUid()) {
                        if (message.getCode().equalsIgnoreCase("receipt")) {
                            if (messageAdapter != null) {
                                messageAdapter.markMessageRead(message);
                            }
                        } else if (MessageType.isRelationType(message.getCode()) && messageAdapter != null) {
                            messageAdapter.addMessage(message);
                        }
                        // Each relation-type record is reported to the main screen as one read
                        // message and marked received in the cache, since it is already being
                        // shown here.
                        if (MessageType.isRelationType(message.getCode())) {
                            notifyMainUnread(1);
                            if (message.getKey() != null) {
                                app.getCacheManager().markReceived(message.getKey().longValue());
                            }

                        }

                    } else if (message.getRefKey().longValue() == app.getCurrentUser().getUid()
                                   && message.getParentKey().longValue() == 10000L) {
                        // Records addressed to the current user whose parentKey is 10000 update a
                        // gift's status in the adapter instead of being listed.
                        messageAdapter.updateGiftStatus(message);
                    }
                }
                break;
            case 5:
                // Repackages the payload into the same Bundle shape dispatchMessage builds ("data"
                // plus "mid"), so uploadHandler uploads it exactly as it would a locally sent
                // image or sound.
                MessageType messageType = (MessageType) intent.getExtras().getSerializable("xmpp_message");
                Message message1 = new Message();
                Bundle bundle = IntentHelper.buildSerializableBundle("data", messageType);
                bundle.putLong("mid", intent.getExtras().getLong("mid"));
                message1.setData(bundle);
                uploadHandler.sendMessage(message1);
                break;
            case 6:
                // The broadcast gift goes through sendGift, so it is saved, listed and enqueued
                // like a gift the user picked.
                GiftInfo gift = (GiftInfo) intent.getExtras().getSerializable("xmpp_message");
                sendGift(gift.getName(), "gift", gift);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Regex taken from the app's keyword filter; showUserInfoHint matches sent and received text
     * against it.
     */
    private String filterPattern;
    private RefreshHandler refreshHandler;
    private PreferenceHelper dialogTipCache;
    private LoadingDialog loadingDialog;
    private DynamicInfo dynamicInfo;
    private int pendingState;
    private SoundPool soundPool;
    private android.media.MediaPlayer mediaPlayer;
    /**
     * Counters keyed by trimmed message text, with an expiry set on first use; recordSendFrequency
     * keeps per-minute counts here and per-day counts in oneDayCache.
     */
    private SimpleCache oneMinuteCache;
    private SimpleCache oneDayCache;
    /**
     * Supplies the length threshold, the per-minute and per-day send limits and the window lengths
     * used by recordSendFrequency.
     */
    private Chatmonitor chatMonitor;
    private long timestamp;
    /**
     * Readings below this value, and below the sensor's own maximum range, count as "near" in
     * onSensorChanged.
     */
    float proximityThreshold = 5.0f;
    /**
     * Recomputed from the chat DAO each time the menu opens; it chooses both the block button's
     * label and whether a click adds or removes the blacklist entry.
     */
    private boolean isBlacklisted;

    /**
     * Order matters here. loadUserAndCheckGag must run before setContentView and initChat because
     * initViews and refreshChat read otherUser. The say-hi popup it may trigger is posted to a
     * Handler, so it shows only after the views exist. loadUserAndCheckGag may call finish(), but
     * onCreate still finishes setting up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        loadUserAndCheckGag();

        setContentView(R.layout.chat);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        initChat();

        // Tip shown while playback is routed to the earpiece; onSensorChanged shows and hides it,
        // and onPause and unregisterSensor hide it.
        earpieceDialog = new WaitingDialog(this, "听筒模式");

        notifyChatOpened();
    }

    /**
     * Reads the cached messages from this user and passes them to showSayHiPopup, which also asks
     * the server for the user's status.
     */
    private void loadMessages(long otherUserId) {
        List<WideRecord> messages = app.getCacheManager().queryMessagesBefore(otherUserId);
        showSayHiPopup(messages);
    }

    // tells the message list which conversation is open
    void notifyChatOpened() {
        // State 207 with the partner's uid is paired with the state 208 broadcast in onDestroy,
        // which carries no uid.
        Intent intent = IntentHelper.buildIntExtraIntent("xmpp_state", Integer.valueOf(207));
        intent.putExtra("uid", otherUser.getUid());
        intent.setAction(MessageActivity.class.getName());
        sendBroadcast(intent);
    }

    /**
     * Reads the "user" extra into otherUser; getExtras() is expected to be non-null. A missing
     * user gives id 0, which skips both the message load and the gag check. Because onNewIntent
     * calls this again, it also reassigns app each time.
     */
    private void loadUserAndCheckGag() {
        otherUser = (User) getIntent().getExtras().getSerializable("user");
        long otherId = otherUser != null ? otherUser.getUid() : 0;

        app = (MyApplication) getApplication();

        if (otherId > 0) loadMessages(otherId);

        // The gag check applies only to partner ids above 10001: if the current user's gag value
        // is positive, an alert is shown and the activity finishes.
        if (otherId > 10001L
                && app.getCurrentUser() != null
                && app.getCurrentUser().getGag() != null
                && app.getCurrentUser().getGag().intValue() > 0) {
            AlertDialogs.create(this, "您目前处于禁言状态", 1).show();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Saved before setIntent, because loadUserAndCheckGag overwrites otherUser with the new
        // intent's user.
        User previousUser = otherUser;
        setIntent(intent);
        loadUserAndCheckGag();
        User newUser = (User) getIntent().getExtras().getSerializable("user");

        // Switching to a different partner stops voice playback, drops the adapter and resets
        // loadBeforeId. refreshChat's history load then builds a fresh adapter from the newest
        // page instead of prepending to the old conversation. The same partner only gets the open
        // broadcast again.
        if (newUser != null && previousUser != null && newUser.getUid() != previousUser.getUid()) {
            otherUser = newUser;
            if (messageAdapter != null) {
                messageAdapter.stopVoice();
            }
            messageAdapter = null;
            loadBeforeId = Long.MAX_VALUE;

            refreshChat();
        }

        notifyChatOpened();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's start to the analytics agent; onPause reports the matching end.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Hides the earpiece tip so it does not stay up while another screen is in front.
        if (earpieceDialog != null) {
            earpieceDialog.hideTip();
        }
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            Intent intent = IntentHelper.buildIntExtraIntent("xmpp_state", Integer.valueOf(208));
            intent.setAction(MessageActivity.class.getName());
            sendBroadcast(intent);
            if (messageAdapter != null) {
                messageAdapter.stopVoice();
            }

            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            unregisterReceiver(messageReceiver);
            unbindService(serviceConnection);

            ActivityStack.getInstance().finishActivity(this);
            super.onDestroy();
        }catch(Exception e){

        }
    }

    /**
     * Starts proximity updates at normal delay; unregisterSensor undoes this and restores the
     * loudspeaker.
     */
    public void registerSensor() {
        if (sensorManager != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    /**
     * Besides removing the listener, this hides the earpiece tip and switches audio back to the
     * loudspeaker, so playback does not stay on the earpiece.
     */
    public void unregisterSensor() {
        if (sensorManager != null && earpieceDialog != null) {
            earpieceDialog.hideTip();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (audioManager != null) {
            this.setSpeakerphone(true);
        }
    }

    void initChat() {
        recordCountdown = new RecordCountdownTimer(60000L, ONE_SECOND_MS);

        context = this;
        activity = this;
        filterPattern = AppUtils.getKeywordFilter(this).getPattern();
        dialogTipCache = new PreferenceHelper(this, "dialogtips");

        initViews();
        initFacePanel();
        refreshChat();
        initExtGrid();

        oneMinuteCache = SimpleCache.open(this, "oneminus");
        oneDayCache = SimpleCache.open(this, "oneday");
        chatMonitor = AppUtils.getChatMonitor(this);

        IntentFilter filter = new IntentFilter(MainActivity.class.getName());
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter, MyApplication.RECEIVER_PERMISSION, null);
        }

        Intent serviceIntent = new Intent(this, PaopaoService.class);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    void broadcastMessage(WideRecord message) {
        Intent messageIntent = new Intent(MessageActivity.class.getName());
        messageIntent.putExtra("xmpp_state", 4);
        Bundle extras = new Bundle();
        extras.putSerializable("message", message);
        messageIntent.putExtras(extras);
        sendBroadcast(messageIntent);
    }

    void notifyMainUnread(int readed) {
        Intent intent = new Intent(MainActivity.class.getName());
        intent.putExtra("xmpp_state", 3);
        intent.putExtra("readed", readed);
        this.sendBroadcast(intent);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float range = event.values[0];
        Log.i("tag", "max:" + this.proximitySensor.getMaximumRange());
        Log.i("tag", "range:" + String.valueOf(range));
        // Every reading first resets audio to the loudspeaker, then switches to the earpiece only
        // if the reading counts as near.
        this.setSpeakerphone(true);

        // Near means a value in [0, proximityThreshold) that is also below the sensor's maximum
        // range. For example, with a maximum of 5.0 a reading of 0 is near, while 5.0 is far
        // because it equals the threshold.
        boolean isNear = range >= 0.0f
                && range < proximityThreshold
                && range < proximitySensor
                .getMaximumRange();
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {// 靠近
            if (isNear) {
                this.setSpeakerphone(false);
                if (earpieceDialog != null) {
                    earpieceDialog.showTip();
                }
            } else { // 远离
                this.setSpeakerphone(true);
                if (earpieceDialog != null) {
                    earpieceDialog.hideTip();
                }
            }
        }
    }

    /**
     * true routes playback to the loudspeaker in normal mode. false turns the speaker off, routes
     * audio to the earpiece, points the volume keys at the voice-call stream and enters in-call
     * mode, then sends message 100 to the adapter's replayHandler.
     */
    private void setSpeakerphone(final boolean loudStreams) {
        if (loudStreams) {// 扬声器
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else { // 听筒
            audioManager.setSpeakerphoneOn(false);
            audioManager.setRouting(AudioManager.MODE_NORMAL,
                    AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            // pause the voice that is playing
            if (messageAdapter != null) {
                messageAdapter.replayHandler.sendEmptyMessage(100);
            }
        }
    }

    /**
     * Chooses a ChatMessageConverter factory by code, ignoring case. "image" depends on the
     * isPrivateImage field; "sound" needs a non-null duration, which is unboxed; "image_private"
     * needs giftInfo for its image and gold; "receipt" passes receiptKey. Any other code, "text"
     * included, builds a plain text message. For example, "IMAGE" with isPrivateImage false gives
     * newImageMessage.
     */
    private MessageType buildMessage(String content, String code, GiftInfo giftInfo, Long receiptKey, Long bonusKey, Short duration, String publicFrequency, String publicUrl) {
        User me = app.getCurrentUser();
        long other = otherUser.getUid();
        MessageType message = null;
        if ("image".equalsIgnoreCase(code) && isPrivateImage) {
            message = ChatMessageConverter.newIndexedImageMessage(me, other, content, 1);
        } else if ("image".equalsIgnoreCase(code) && !isPrivateImage) {
            message = ChatMessageConverter.newImageMessage(me, other, content);
        } else if ("sound".equalsIgnoreCase(code)) {
            message = ChatMessageConverter.newSoundMessage(me, other, content, duration.shortValue());
        } else if ("image_private".equalsIgnoreCase(code)) {
            message = ChatMessageConverter.newPrivateImageMessage(me, other, content, giftInfo.getImage(), giftInfo.getGold(), 5);
        } else if ("gift".equalsIgnoreCase(code)) {
            message = ChatMessageConverter.newGiftMessage(me, other, content, giftInfo);
        } else if ("receipt".equalsIgnoreCase(code)) {
            message = ChatMessageConverter.newReceiptMessage(me, other, content, receiptKey);
        } else {
            message = ChatMessageConverter.newTextMessage(me, other, content);
        }
        return message;
    }

    /**
     * Plain send: the message is saved, shown in the list, broadcast and queued.
     */
    private void sendMessage(String content, String code) {
        MessageType message = buildMessage(content, code, null, null, null, null, null, null);
        dispatchMessage(message, true);
    }

    private void sendSound(String content, String code, short duration) {
        MessageType message = buildMessage(content, code, null, null, null, duration, null, null);
        dispatchMessage(message, true);
    }

    /**
     * Receipts are queued with addToList false, so they are neither saved locally nor shown.
     */
    private void sendReceipt(String content, String code, Long messageKey) {
        MessageType message = buildMessage(content, code, null, null, messageKey, null, null, null);
        dispatchMessage(message, false);

    }

    private void sendGift(String content, String code, GiftInfo giftInfo) {
        MessageType message = buildMessage(content, code, giftInfo, null, null, null, null, null);
        dispatchMessage(message, true);
    }

    /**
     * Same gift message as sendGift, but queued without being saved to the cache or added to the
     * list.
     */
    private void sendGiftSilently(String content, String code, GiftInfo giftInfo) {
        MessageType message = buildMessage(content, code, giftInfo, null, null, null, null, null);
        dispatchMessage(message, false);
    }

    private void sendMessageWithExt(String content, String code, String publicFrequency, String publicUrl) {

        MessageType message = buildMessage(content, code, null, null, null, null, publicFrequency, publicUrl);
        dispatchMessage(message, true);
    }

    /**
     * Messages whose getSuffix() is empty are dropped. getSuffix() holds the payload, which
     * uploadHandler uploads and replaces with the returned URL.
     */
    private void dispatchMessage(MessageType message, boolean addToList) {
        messageSent = true;
        if (message.getSuffix().length() > 0) {

            // Resets the private-image choice so the next image is built as a plain image unless
            // it is set again.
            isPrivateImage = false;
            voicePopup.setVisibility(View.GONE);

            long messageKey = 0;
            try {
                if (addToList) {
                    // The saved record carries the partner's gender, nick, head, sex label and
                    // vip, so the list can render the conversation row. parentKey is always the
                    // partner and refKey the current user, which is the same orientation
                    // messageReceiver checks for incoming records.
                    WideRecord messageRecord = ChatMessageConverter.toRecord(message, Short.valueOf((short) 1));
                    messageRecord.setStatus(Short.valueOf(otherUser.getGender().shortValue())); //对方信息
                    messageRecord.setRemark(otherUser.getNick());
                    messageRecord.setTag(otherUser.getHead());
                    messageRecord.setPath(otherUser.getSexlabel());
                    messageRecord.setVip(otherUser.getVip());
                    messageRecord.setParentKey(Long.valueOf(otherUser.getUid()));
                    messageRecord.setRefKey(Long.valueOf(app.getCurrentUser().getUid()));
                    // String.matches needs the whole description to match the keyword regex; a
                    // match sets phase 1 on the stored record.
                    if (messageRecord.getDescription().matches(app.getKeywordRegex())) messageRecord.setPhase(Short.valueOf((short) 1));

                    // The cache key returned here becomes the record's key and, for media, the
                    // "mid" that uploadHandler later uses to store the uploaded URL; it stays 0
                    // when addToList is false.
                    messageKey = app.getCacheManager().saveMessage(messageRecord);

                    messageRecord.setKey(Long.valueOf(messageKey));

                    messageAdapter.addMessage(messageRecord);
                    broadcastMessage(messageRecord);
                }
                // images and sounds are uploaded before they are sent
                if ("image".equalsIgnoreCase(message.getSessionKey()) || "sound".equalsIgnoreCase(message.getSessionKey())) {
                    // Images and sounds are not queued here; the message and its cache key travel
                    // in a Bundle to uploadHandler, which queues the message only after a
                    // successful upload.
                    Message msg = new Message();
                    Bundle bundle = IntentHelper.buildSerializableBundle("data", message);
                    bundle.putLong("mid", messageKey);
                    msg.setData(bundle);
                    uploadHandler.sendMessage(msg);
                } else {
                    serviceBinder.enqueueMessage(message);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Runs after the try, so the input is cleared and the list scrolled even if saving or
            // queuing threw.
            messageInput.setText("");
            messageAdapter.scrollToBottom();
        }
    }

    /**
     * Asks the server for the partner's status first and shows any message it returns; this runs
     * even when the rest of the method returns early. The popup is built only if there are cached
     * messages and the current user does not follow the partner.
     */
    private void showSayHiPopup(List<WideRecord> messages) {

        new ApiClient().getUserStatus(otherUser.getUid(), new ResultCallback() {
            @Override
            public void onResult(Object data) {
                ApiJsonResponse result = (ApiJsonResponse) data;
                if (result != null && StringUtils.isNotEmpty(result.getMessage())) {
                    AlertDialogs.create(ChatActivity.this, result.getMessage(), 1).show();
                }
            }
        });

        if (messages == null || messages.size() < 1 || app.getChatDao().isFollowed(Long.valueOf(app.getCurrentUser().getUid()), Long.valueOf(otherUser.getUid())) )
            return;

        // Collects say_hi records whose stage is not 1; the popup is built for the last one
        // collected, but accepting or refusing acts on all of them.
        final List<WideRecord> sayHiMessages = new ArrayList<WideRecord>();
        for (WideRecord message : messages) {
            if (message.getCode().equalsIgnoreCase("say_hi")) {
                if (message.getStage().shortValue() != 1) {
                    sayHiMessages.add(message);
                }
            }
        }
        if (sayHiMessages.size() > 0) {
            WideRecord latest = sayHiMessages.get(sayHiMessages.size() - 1);

            sayHiPopup = new AcceptSayHiPopup(this, otherUser, latest,
                    new ItemActionCallback() {

                        @Override
                        public void onAction(Object result) {
                            // Callback ids: 2 accepts, 0 and 1 refuse (the id is passed to
                            // cancelHi), -2 opens the menu without the clear-history entry, -1
                            // closes the chat.
                            if (result == null) return;
                            int id = (Integer) result;
                            switch (id) {
                                case 2:
                                    apiClient.replyHi(otherUser.getUid(), new ResultCallback() {
                                        @Override
                                        public void onResult(Object data) {
                                            ApiJsonResponseReward result = (ApiJsonResponseReward) data;
                                            // A null or failed reply closes the chat, showing the
                                            // server's message first when there is one.
                                            if (result == null || !"success".equalsIgnoreCase(result.getStatus())) {
                                                if (result != null) {
                                                    AlertDialogs.create(ChatActivity.this, result.getMessage(), 0).show();
                                                }
                                                finish();
                                                return;
                                            }
                                            if (result.getStatus().equalsIgnoreCase("success")) {
                                                // A positive gold reward from the server is added to
                                                // the locally held user so the balance updates
                                                // without a reload.
                                                int reward = result.getData().getGold();
                                                if (reward > 0) {
                                                    app.getCurrentUser().setGold(app.getCurrentUser().getGold() + reward);
                                                }
                                                // Each collected say-hi is set to status 1 in the
                                                // cache before the accept message and greeting go
                                                // out.
                                                for (WideRecord message : sayHiMessages) {
                                                    long key = message.getKey();
                                                    app.getCacheManager().updateStatusById(key, (short) 1);
                                                }

                                                // The accept message goes straight to the service
                                                // binder and is not listed; sendHiGreeting then adds
                                                // a visible greeting locally.
                                                MessageType receipt = ChatMessageConverter.newSayHiAcceptMessage(app.getCurrentUser(), otherUser.getUid(), "你好!");
                                                serviceBinder.enqueueMessage(receipt);

                                                sendHiGreeting();
                                            }
                                        }
                                    });
                                    break;
                                case 0:
                                case 1:
                                    // The refusal request runs in the background; its reply only
                                    // shows an error. The local say-hi records are deleted and the
                                    // activity finishes without waiting for it.
                                    apiClient.cancelHi(otherUser.getUid(), id, new ResultCallback() {
                                        @Override
                                        public void onResult(Object data) {
                                            ApiJsonResponseHiCancel result = (ApiJsonResponseHiCancel) data;
                                            if (result == null
                                                    || !"success"
                                                    .equalsIgnoreCase(result.getStatus())) {
                                                if (result != null) {
                                                    AlertDialogs.create(ChatActivity.this, result.getMessage(), 0).show();
                                                }
                                                return;
                                            }
                                        }

                                    });
                                    // Each collected say-hi is deleted from the cache and the
                                    // partner's notification is removed; the key and uid are
                                    // narrowed to int for these calls.
                                    for (WideRecord message : sayHiMessages) {
                                        long key = message.getKey();
                                        app.getCacheManager().deleteMessage((int) key);
                                        int uid = (int) otherUser.getUid();
                                        app.getUploadManager().removeNotification(uid);
                                    }
                                    // After finishing, the message list is told to refresh, so it
                                    // drops the deleted say-hi entries.
                                    finish();
                                    IntentHelper.sendBroadcast(ChatActivity.this, MessageActivity.class.getName() + "chatmessagenotify", new String[]{"action", "refresh"});
                                    break;
                                case -2:
                                    showPopupMenu(false);
                                    break;
                                case -1:
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            // Posting delays showAsDropDown until the current work on the UI thread is done, so
            // topLine is laid out; no popup is posted once the activity is finishing, for example
            // after the gag check.
            if (!isFinishing()) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        sayHiPopup.showAsDropDown(topLine);
                    }
                });
            }
        }
    }

    /**
     * Saves and lists a fixed greeting using the same record fields as dispatchMessage, but does
     * not queue it to the service; only the accept message queued just before goes out.
     */
    private void sendHiGreeting() {
        String content = "你好";
        MessageType message = buildMessage(content, "text", null, null, null, null, null, null);
        if (message.getSuffix().length() > 0) {
            voicePopup.setVisibility(View.GONE);
            try {
                WideRecord messageRecord = ChatMessageConverter.toRecord(message, Short.valueOf((short) 1));
                messageRecord.setStatus(Short.valueOf(otherUser.getGender().shortValue())); //对方信息
                messageRecord.setRemark(otherUser.getNick());
                messageRecord.setTag(otherUser.getHead());
                messageRecord.setPath(otherUser.getSexlabel());
                messageRecord.setVip(otherUser.getVip());
                messageRecord.setParentKey(Long.valueOf(otherUser.getUid()));
                messageRecord.setRefKey(Long.valueOf(app.getCurrentUser().getUid()));
                if (messageRecord.getDescription().matches(app.getKeywordRegex())) messageRecord.setPhase(Short.valueOf((short) 1));
                long messageKey = app.getCacheManager().saveMessage(messageRecord);

                messageRecord.setKey(Long.valueOf(messageKey));
                messageAdapter.addMessage(messageRecord);
                broadcastMessage(messageRecord);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            messageInput.setText("");
            messageAdapter.scrollToBottom();
        }
    }


    /**
     * Binds views and their listeners. It reads otherUser, which loadUserAndCheckGag must already
     * have set, to decide whether to add the fixed list header.
     */
    public void initViews() {
        topLine = findViewById(R.id.v_top_line);
        userInfoGotoText = (TextView) findViewById(R.id.tv_chat_view_top_user_info_alter_goto);
        headerLayout = (RelativeLayout) findViewById(R.id.main_relativelayout_header);
        chatAllLayout = (RelativeLayout) findViewById(R.id.resizelay_chat_all);
        soundCountdownText = (TextView) findViewById(R.id.chat_cutdownsoundtime);
        titleText = (TextView) findViewById(R.id.usertop_titile_tv_title);
        rightButton = (ImageButton) findViewById(R.id.usertop_titile_bt_right);

        reportButton = (Button) findViewById(R.id.btn_chat_jubao_fu_btnid);
        buttonsLayout = (LinearLayout) findViewById(R.id.ll_anniu);

        // Tapping the hint hides it and opens the current user's profile editor with
        // isNotFromMeActivity set.
        userInfoGotoText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                userInfoGotoText.setVisibility(View.GONE);
                IntentHelper.startActivityWithObject(ChatActivity.this, MyInfoActivity_.class, "isNotFromMeActivity", Boolean.valueOf(true));
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(true);
            }

        });

        reportButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        faceToggle = (CheckBox) findViewById(R.id.chatting_biaoqing_btn);
        faceToggle.setOnClickListener(this);

        keyboardToggle = (CheckBox) findViewById(R.id.chatting_keyboard_btn);
        keyboardToggle.setOnClickListener(this);


        extGrid = (GridView) findViewById(R.id.gv_ext_grid);

        facePanel = (RelativeLayout) findViewById(R.id.relay_id_resize_face);
        extPanel = (RelativeLayout) findViewById(R.id.ll_grid_chat_ext);
        sendButton = (Button) findViewById(R.id.btn_chat_face_send_txt_top);
        sendButton.setOnClickListener(this);

        messageList = (MsgListView) findViewById(R.id.listview_chat);
        // Loading more at the bottom is off; older history comes only from pull-down refresh via
        // onRefresh.
        messageList.setPullLoadEnable(false);
        messageList.setXListViewListener(this);

        // Adds a header with a fixed label above the list when isNormalUserId is true for the
        // partner's uid.
        if (AppHelper.getInstance().isNormalUserId(otherUser.getUid())) {
            View headView = LayoutInflater.from(this).inflate(R.layout.chat_list_head, null);
            TextView textView = (TextView) headView.findViewById(R.id.tv_chat_top_txtid);
            textView.setText("官方客服号");
            messageList.addHeaderView(headView);
        }

        facePager = (ViewPager) findViewById(R.id.vp_chat_face_viewpager);
        pageIndicator = (LinearLayout) findViewById(R.id.page_select);
        faceNavGrid = (GridView) findViewById(R.id.lv_chat_face_nav);

        extToggle = (CheckBox) findViewById(R.id.btn_chat_ext);
        recordButton = (TextView) findViewById(R.id.btn_rcd);
        extToggle.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.usertop_titile_bt_left);
        leftButton.setOnClickListener(this);

        volumeIcon = (ImageView) findViewById(R.id.volume);
        voicePopup = findViewById(R.id.rcChat_popup);
        cancelIcon = (ImageView) findViewById(R.id.imageView1_cancle);
        voiceCancelWaitLayout = (RelativeLayout) findViewById(R.id.relay_voice_rcd_wait_cancle);
        voiceTalkingLayout = (RelativeLayout) findViewById(R.id.relay_voice_rcd_talking);
        voiceCancelHint = (LinearLayout) findViewById(R.id.lilay_voice_redingor_cancle);
        voiceLoadingHint = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
        voiceTooShortHint = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        voiceRecorder = SoundRecorder.getInstance();
        messageInput = (EditText) findViewById(R.id.et_sendmessage);
        messageInput.requestFocus();
        // A press on the input switches to text mode. Returning false leaves the event to the
        // EditText, so cursor placement still works.
        messageInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setInputMode(MODE_TEXT);
                }
                return false;
            }
        });

        // The send button and the extension toggle share one slot: any edit shows send, and an
        // edit that leaves the text empty brings the toggle back.
        messageInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("tag", "onTextChanged");

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("tag", "beforeTextChanged");
                sendButton.setVisibility(View.VISIBLE);
                extToggle.setVisibility(View.GONE);
            }

            public void afterTextChanged(Editable s) {
                Log.d("tag", "afterTextChanged");
                if (messageInput.getText().length() < 1) {
                    sendButton.setVisibility(View.GONE);
                    extToggle.setVisibility(View.VISIBLE);
                }
            }
        });
        // Enter sends the raw text directly, skipping the profile hint, the frequency check and
        // the empty check that the send button runs.
        messageInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((KeyEvent.KEYCODE_ENTER == keyCode)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String messageText = messageInput.getText().toString();
                    sendMessage(messageText, "text");
                    return true;
                }
                return false;
            }
        });
        // Returning false leaves the press unconsumed, so it falls through to the activity's
        // onTouchEvent, where recording is handled.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    /**
     * On ACTION_DOWN, presses inside the bottom button bar pass straight through; other presses
     * hide the keyboard when outside the focused EditText and collapse the panels when outside a
     * visible panel. Other actions go to the window and then to onTouchEvent if unconsumed, so
     * recording still sees moves and releases.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchInButtons(ev)) {
                return super.dispatchTouchEvent(ev);
            }

            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            // Either check collapses both panels and resets both toggle icons, because only one
            // panel is expected to be open.
            if (isTouchOutsideFacePanel(ev)) {
                extPanel.setVisibility(View.GONE);
                facePanel.setVisibility(View.GONE);
                faceToggle.setBackgroundResource(R.drawable.chatting_setmode_biaoqing_btn);
                extToggle.setBackgroundResource(R.drawable.chatting_type_select_btn);
            }

            if(isTouchOutsideExtPanel(ev)){
                extPanel.setVisibility(View.GONE);
                facePanel.setVisibility(View.GONE);
                faceToggle.setBackgroundResource(R.drawable.chatting_setmode_biaoqing_btn);
                extToggle.setBackgroundResource(R.drawable.chatting_type_select_btn);
            }

            ret = super.dispatchTouchEvent(ev);
        } else {
            // app.isUploading is set elsewhere; on the next release this closes the
            // private-picture viewer and treats the adapter's selected message as viewed, with
            // sort order 0.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (app.isUploading) {
                    app.isUploading = false;
                    ActivityStack.getInstance().finishActivitiesOf(ChatToSeePrivatePicActivity_.class);
                    if (messageAdapter.getSelectedMessage() != null) {
                        WideRecord messageRecord = messageAdapter.getSelectedMessage();
                        messageRecord.setSortOrder(Integer.valueOf(0));
                        onPrivateImageViewed(messageRecord);
                    }
                }
            }

            // Mirrors the framework's dispatch order, giving onTouchEvent every move and release
            // that no view consumed, so it can hit-test the record and cancel areas.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        }
        return ret;
    }

    /**
     * Event coordinates at activity level are relative to the window's root view, which is why
     * getLocationInWindow is the matching frame. The strict comparisons count the border itself as
     * outside.
     */
    private boolean isTouchInButtons(MotionEvent event) {
        int[] location = new int[2];
        buttonsLayout.getLocationInWindow(location);
        int viewY = location[1];
        int viewX = location[0];

        if (event.getY() > viewY
                && event.getX() > viewX
                && event.getX() < (viewX + buttonsLayout.getWidth())
                && event.getY() < (viewY + buttonsLayout.getHeight())) {
            return true;
        }

        return false;

    }

    /**
     * A hidden panel never counts as touched outside, so nothing collapses while it is closed; the
     * face-panel check below follows the same rule.
     */
    private boolean isTouchOutsideExtPanel(MotionEvent event) {
        if (extPanel.isShown()) {
            int[] l = {0, 0};
            extPanel.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + extPanel.getHeight();
            int right = left + extPanel.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;

    }

    public boolean isTouchOutsideFacePanel(MotionEvent event) {
        if (facePanel.isShown()) {
            int[] l = {0, 0};
            facePanel.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + facePanel.getHeight();
            int right = left + facePanel.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;

    }

    /**
     * Only applies when the focused view is an EditText; with no focus or another focused view it
     * returns false and the keyboard is left alone.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;

    }

    /**
     * Shows the menu under the title bar's right button.
     *
     * @param showDelete whether the clear-history entry is shown
     */
    private void showPopupMenu(boolean showDelete) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(ChatActivity.this).inflate(
                R.layout.popupchatdialogright, null);
        Button showUserInfoButton = (Button) layout.findViewById(R.id.btn_popupchat_ziliao);
        showUserInfoButton.setText(String.format(getResources().getString(R.string.chat_right_btn_user_info), otherUser.getGenderTaStr()));

        Button blockButton = (Button) layout.findViewById(R.id.btn_popupchat_lahei);
        Button reportButton = (Button) layout.findViewById(R.id.btn_popupchat_jubao);
        Button deleteButton = (Button) layout.findViewById(R.id.btn_popupchat_qingkong);
        // System users get no block or report entries.
        if (AppHelper.getInstance().isSystemUserId(otherUser.getUid())){
            blockButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
        }else{
            blockButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.VISIBLE);
        }
        if (showDelete) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Uses the button's measured width, so the popup is twice as wide as the right title
        // button.
        int width = rightButton.getWidth();
        popupWindow.setWidth(width + width);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setContentView(layout);
        popupWindow.showAsDropDown(rightButton);

        // Blocked state is read from the local DAO on each opening, so the label matches the
        // latest local state.
        if (app.getChatDao().isBlocked(Long.valueOf(app.getCurrentUser().getUid()), Long.valueOf(otherUser.getUid()))) {
            isBlacklisted = true;
        } else {
            isBlacklisted = false;
        }

        showUserInfoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each menu action dismisses the popup and clears the field first, so a later
                // click sees it as gone.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("isChatting", true);
                hashMap.put("user", otherUser);
                IntentHelper.startActivity(activity, UserInfoActivity_.class, hashMap);

            }
        });

        if (isBlacklisted) {
            String unblacklistString = "解除拉黑";
            blockButton.setText(unblacklistString);
        } else {
            String blacklistString = "拉黑";
            blockButton.setText(blacklistString);
        }
        blockButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // FollowHelper does the add or remove with no callback; the new label shows the
                // next time the menu opens.
                if (isBlacklisted) {
                    FollowHelper.removeFromBlacklist(ChatActivity.this, serviceBinder, apiClient, otherUser, null);
                } else {
                    FollowHelper.addToBlacklist(ChatActivity.this, serviceBinder, apiClient, otherUser, null);

                }

            }
        });

        // 举报
        reportButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                if (!isFinishing()) {
                    // Builds the report in the background and shows the dialog on the UI thread;
                    // both steps are skipped once the activity is finishing.
                    new AsyncTask() {

                        @Override
                        protected Object doInBackground(Object[] params) {
                            return buildReport((Void[]) params);
                        }

                        @Override
                        protected void onPostExecute(Object data) {
                            this.onReportReady((String) data);
                        }

                        protected String buildReport(Void... params) {
                            String info = null;
                            // Same query as a history page, starting from Long.MAX_VALUE, so it
                            // takes the newest 20 records of this conversation.
                            List<WideRecord> chatList = app.getCacheManager().queryHistory(
                                    Long.MAX_VALUE, app.getCurrentUser().getUid(), otherUser.getUid(), 20, -1);
                            if (chatList != null) {
                                List<ReportChatJsonMode> list = new ArrayList<ReportChatJsonMode>();
                                for (int i = 0; i < chatList.size(); ++i) {
                                    if (StringUtils.isNotEmpty(chatList.get(i).getDescription())) {
                                        ReportChatJsonMode reportChatJsonMode = new ReportChatJsonMode();
                                        // Records with state 0 take parentKey, the others refKey.
                                        // Since records store the partner in parentKey and the
                                        // current user in refKey, each line is attributed to its
                                        // author.
                                        if (chatList.get(i).getState().shortValue() == 0) {
                                            reportChatJsonMode.setUid(chatList.get(i).getParentKey());
                                        } else {
                                            reportChatJsonMode.setUid(chatList.get(i).getRefKey());
                                        }
                                        reportChatJsonMode.setContent(ChatMessageConverter.resolveContentText(ChatActivity.this, chatList.get(i)));
                                        Long timestamp = chatList.get(i).getCreatedAt();
                                        if (timestamp == null) timestamp = 0L;
                                        // A missing creation time becomes 0; the value is
                                        // multiplied by 1000 for the report's date field.
                                        reportChatJsonMode.setDate(timestamp * 1000L);
                                        reportChatJsonMode.setModel(chatList.get(i).getCode());
                                        list.add(reportChatJsonMode);
                                    }
                                }
                                Gson gson = new Gson();
                                info = gson.toJson(list);
                            }
                            return info;
                        }

                        protected void onReportReady(String info) {
                            // Calls AsyncTask's own onPostExecute from this helper, which
                            // onPostExecute above delegates to.
                            super.onPostExecute(info);
                            if (!isFinishing()) {
                                Log.d("chatActivity report api", "聊天记录内容：" + info);
                                ReportClassModel classModel = new ReportClassModel(0L, "chat", info);
                                new ReportDialog(ChatActivity.this, serviceBinder, otherUser, classModel).show();
                            }

                        }
                    }.execute(new Void[0]);
                }

            }
        });

        // Only present when showPopupMenu was called with showDelete true; it asks for
        // confirmation before clearing.
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                confirmClearHistory();
            }
        });

    }

    /**
     * The nav grid gets one column per emoji group; tapping a group rebuilds the pager for it and
     * moves the highlight. Tab 0 is built at start.
     */
    private void initFacePanel() {
        final List<FaceSet> groups = ExpressionHelper.smileyGroups;
        faceNavGrid.setNumColumns(groups.size());
        faceNavAdapter = new FaceNavAdapter(this, groups);
        faceNavGrid.setAdapter(faceNavAdapter);
        faceNavGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        faceNavGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectFaceTab(position);
                faceNavAdapter.setSelectedPosition(position);
                faceNavAdapter.notifyDataSetChanged();
            }
        });
        selectFaceTab(0);

    }

    private void selectFaceTab(int position) {
        // Reselecting the current tab returns at once, keeping the pager's pages and position.
        if (currentFaceTab == position) {
            return;
        }
        currentFaceTab = position;
        pageIndicator.removeAllViews();
        currentFaceSet = ExpressionHelper.smileyGroups.get(position);

        LayoutInflater inflater = LayoutInflater.from(this);
        List<FaceItem> faces = currentFaceSet.faces;
        int faceSize = faces.size();
        // Example: a 7×3 first tab holds 20 faces per page plus the delete key. 45 faces give 45 %
        // 20 = 5, so 3 pages of 20, 20 and 5 faces, each with a delete cell appended.
        int pageSize = currentFaceSet.columns * currentFaceSet.rows;
        // the first tab keeps one cell per page for the delete key
        if (currentFaceTab == 0) pageSize = currentFaceSet.columns * currentFaceSet.rows - 1;
        int pageCount = (faceSize % pageSize == 0) ?
                faceSize / pageSize : faceSize / pageSize + 1;
        faceGrids = new ArrayList<GridView>();
        for (int i = 0; i < pageCount; i++) {
            GridView grid = (GridView) inflater.inflate(R.layout.chat_face_grid1, null);
            grid.setNumColumns(currentFaceSet.columns);
            int fromIdx = i * pageSize;
            int toIdx = (i + 1) * pageSize > faceSize ?
                    faceSize : (i + 1) * pageSize;
            if (fromIdx > faceSize || toIdx > faceSize) {
                break;
            }
            List<FaceItem> newList = new ArrayList<FaceItem>(faces.subList(fromIdx, toIdx));
            // The delete key is a FaceItem with empty text; the click handler tells it apart by
            // that empty text.
            if (currentFaceTab == 0) newList.add(new FaceItem("", R.drawable.talk_expression_deletechoice));

            grid.setAdapter(new ChatFaceGridAdapter(context, newList, grid, currentFaceSet));

            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FaceItem face = ((ChatFaceGridAdapter) ((GridView) parent).getAdapter()).getFace(position);

                    // Faces from tabs other than the first are sent as text messages right away;
                    // first-tab faces edit the input instead.
                    if (currentFaceTab > 0) {
                        sendMessage(face.text, "text");
                    } else {
                        if (StringUtils.isEmpty(face.text)) {
                            // Sends the shared backspace event to the EditText, which removes the
                            // character or span before the cursor.
                            messageInput.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
                        } else {
                            Bitmap bitmap = face.loadBitmap(view.getContext());
                            ImageSpan imageSpan = new ImageSpan(context, bitmap);
                            SpannableString spannableString = new SpannableString(face.text);
                            spannableString.setSpan(imageSpan, 0, face.text.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int index = messageInput.getSelectionStart();
                            Editable edit_text = messageInput.getEditableText();
                            // With no cursor or the cursor at the end, the face is appended;
                            // otherwise it is inserted at the cursor as text carrying an
                            // ImageSpan.
                            if (index < 0 || index >= edit_text.length()) {
                                edit_text.append(spannableString);
                            } else {
                                edit_text.insert(index, spannableString);
                            }
                            System.out.println("edit的内容 = " + messageInput.getText().toString());
                        }
                    }
                }
            });
            faceGrids.add(grid);

            ImageView pageIndicatorImage = new ImageView(this);
            if (i == 0) {
                pageIndicatorImage.setImageResource(R.drawable.page_focused_yellow);
            } else {
                pageIndicatorImage.setImageResource(R.drawable.page_unfocused);
            }
            pageIndicatorImage.setPadding(10, 10, 10, 10);
            pageIndicator.addView(pageIndicatorImage);
        }

        // The adapter reads the faceGrids field, which each tab switch replaces; setting a new
        // adapter below makes the pager re-read the count.
        PagerAdapter facePagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return faceGrids.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                if (position < faceGrids.size()) {
                    ((ViewPager) container).removeView(faceGrids.get(position));
                }
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(faceGrids.get(position));
                return faceGrids.get(position);
            }
        };


        // An offscreen limit equal to the page count keeps every page of the set instantiated.
        facePager.setOffscreenPageLimit(pageCount);
        facePager.setAdapter(facePagerAdapter);
        facePager.setOnPageChangeListener(new FacePageChangeListener());

    }

    /**
     * Forwards page changes to highlightPageDot; the other callbacks are not needed.
     */
    class FacePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            highlightPageDot(position);
        }
    }

    /**
     * The dot whose index equals the selected page gets the focused image, the others the
     * unfocused one.
     */
    private void highlightPageDot(int position) {
        int nchild = pageIndicator.getChildCount();
        for (int i = 0; i < nchild; ++i) {
            ImageView child = (ImageView) pageIndicator.getChildAt(i);
            if (i == position) {
                child.setImageResource(R.drawable.page_focused_yellow);
            } else {
                child.setImageResource(R.drawable.page_unfocused);
            }
        }
    }

    /**
     * Upper bound on record keys for the next history query: Long.MAX_VALUE fetches the newest
     * page, and each load lowers it to the oldest key seen.
     */
    long loadBeforeId = Long.MAX_VALUE;
    /**
     * History page size, separate from the local pageSize in selectFaceTab.
     */
    int pageSize = 10;

    public void loadHistoryPage() {
        new LoadHistoryTask().execute(new Void[0]);
    }

    public void refreshChat() {
        // Posted so the say-hi check runs after the current setup, against the latest cached
        // messages of MessageType.QUERY_TYPES.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showSayHiPopup(app.getCacheManager().queryLatestByType(otherUser.getUid(), MessageType.QUERY_TYPES));
            }
        });

        // For uid 10000 the input bar is hidden; for uid 10001 only the gift button is hidden.
        if (10000L == otherUser.getUid()) {
            buttonsLayout.setVisibility(View.GONE);
        } else {
            buttonsLayout.setVisibility(View.VISIBLE);
            if (10001L == otherUser.getUid()) {
                keyboardToggle.setVisibility(View.GONE);
            } else {
                keyboardToggle.setVisibility(View.VISIBLE);
            }
        }

        titleText.setText(otherUser.getNick());
        // Loads the first page asynchronously, then zeroes the unread count in the cache and tells
        // the main screen.
        loadHistoryPage();
        app.getCacheManager().clearUnread(otherUser.getUid());
        notifyMainUnread(0);
    }

    /**
     * Returns the smallest key in the list, or the given bound when no key is lower. Example: keys
     * 57, 52, 60 with a bound of Long.MAX_VALUE give 52.
     */
    long findOldestId(List<WideRecord> messages, long oldest) {
        for (WideRecord record : messages) {
            if (record.getKey() < oldest) {
                oldest = record.getKey();
            }
        }
        return oldest;
    }

    /**
     * Entry order fixes the positions ExtMenuItemClickListener switches on: 0 album, 1 camera, 2
     * voice.
     */
    public void initExtGrid() {
        ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.chatting_more_pic_selector);
        map.put("ItemText", "相册");
        meumList.add(map);

        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.chatting_more_camera_selector);
        map.put("ItemText", "拍照");
        meumList.add(map);

        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.chatting_more_voice_selector);
        map.put("ItemText", "语音");
        meumList.add(map);

        SimpleAdapter gridAdapter =
                new SimpleAdapter(this, meumList, R.layout.chat_ext_grid_item,
                        new String[]{"ItemImage", "ItemText"},
                        new int[]{R.id.iv_chat_ext_grid_item, R.id.tv_chat_ext_grid_item});

        extGrid.setAdapter(gridAdapter);
        extGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        extGrid.setOnItemClickListener(new ExtMenuItemClickListener());
    }

    /**
     * Chooses between the indexed-image and plain-image factories in buildMessage; dispatchMessage
     * and the extension grid reset it to false.
     */
    boolean isPrivateImage = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            Bundle bd = data.getExtras();
            if (bd != null) {
                switch (requestCode) {
                    // 4001 returns a viewed private-image record. 1010 and 1011 are the album and
                    // camera request codes from ExtMenuItemClickListener and return a file path.
                    case 4001:
                        WideRecord messageRecord = (WideRecord) bd.getSerializable("data");
                        onPrivateImageViewed(messageRecord);
                        break;
                    case 1010:
                    case 1011:
                        String fileName = bd.getString("data");
                        boolean isFromCamera = bd.getBoolean("fromCamert");// 是否是拍照得到的
                        try {
                            File file = new File(fileName);
                            if (!file.exists()) {
                                AlertDialogs.create(this, "找不到文件或文件已损坏", 0).show();
                                return;
                            }
                            // The picked file is compressed into messageFileDir as
                            // small_<millis>.jpg, and that copy is sent.
                            String saveFileName = "small_" + System.currentTimeMillis() + ".jpg";
                            fileName = BitmapUtil2.compressAndSave(this, fileName, saveFileName, ProfileOptions.messageFileDir, 80);

                            // the original camera picture is removed once compressed
                            if (isFromCamera
                                    && requestCode == 1011
                                    && file.exists()) {
                                file.delete();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        // If compression throws FileNotFoundException, fileName still holds the
                        // picked file's path and that file is sent.
                        sendMessage(fileName, "image");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Only image_private records are handled. The read flag is stored with the record's sort order
     * and the adapter row is refreshed.
     */
    private void onPrivateImageViewed(WideRecord messageRecord) {
        if (messageRecord.getCode().equalsIgnoreCase("image_private")) {
            Log.i("tag", "1257:flash...返回....");
            app.getCacheManager().updateReadFlag(messageRecord.getKey().longValue(), messageRecord.getSortOrder().intValue());
            messageAdapter.updateMessageContent(messageRecord);
            // For received records (state 0), the flash image is marked read in both the adapter
            // and the cache.
            if (messageRecord.getState().shortValue() == 0) {
                messageAdapter.markFlashRead(messageRecord);
                app.getCacheManager().markRead(messageRecord.getKey().longValue());
                // When isPublicImage holds, a receipt whose content and key are the record's
                // createdAt goes straight to the service without being listed.
                if (MessageType.isPublicImage(messageRecord.getCode(), messageRecord.getLevel())) {
                    MessageType mtypeReceipt = buildMessage(messageRecord.getCreatedAt().toString(), "receipt", null,
                            messageRecord.getCreatedAt(), null, null, null, null);

                    serviceBinder.enqueueMessage(mtypeReceipt);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first collapses an open panel and the keyboard; only a press with both
        // panels closed leaves, with RESULT_OK and a broadcast that clears this chat's red point.
        if (!extPanel.isShown() && !facePanel.isShown()) {
            setResult(RESULT_OK);
            IntentHelper.sendBroadcast(this, MessageActivity.class.getName() + "chatmessagenotify", new String[]{"action", "redpointGone", "chatuid", "" + otherUser.getUid()});
            finish();
        } else {
            extPanel.setVisibility(View.GONE);
            facePanel.setVisibility(View.GONE);
            faceToggle.setBackgroundResource(R.drawable.chatting_setmode_biaoqing_btn);
            extToggle.setBackgroundResource(R.drawable.chatting_type_select_btn);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Each mode sets every panel's visibility, both toggle icons and voiceModeActive, so switching
     * never leaves two panels open. Text mode also restores the send/extension slot from the
     * input's content and shows the keyboard.
     */
    void setInputMode(int newMode) {
        inputMode = newMode;
        switch (inputMode) {
            case MODE_TEXT:
                faceToggle.setBackgroundResource(R.drawable.chatting_setmode_biaoqing_btn);
                extToggle.setBackgroundResource(R.drawable.chatting_type_select_btn);
                facePanel.setVisibility(View.GONE);
                extPanel.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                if (messageInput.getText().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    extToggle.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    extToggle.setVisibility(View.VISIBLE);
                }
                messageInput.setVisibility(View.VISIBLE);
                messageInput.requestFocus();
                InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.showSoftInput(messageInput, 0);
                voiceModeActive = false;
                break;
            // Voice mode shows the extension panel together with the record button and hides the
            // text input.
            case MODE_VOICE:
                hideKeyboard();
                faceToggle.setBackgroundResource(R.drawable.chatting_setmode_biaoqing_btn);
                extToggle.setBackgroundResource(R.drawable.chatting_type_cancel_select_btn);
                facePanel.setVisibility(View.GONE);
                extPanel.setVisibility(View.VISIBLE);
                messageInput.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                extToggle.setVisibility(View.VISIBLE);
                voiceModeActive = true;
                break;
            case MODE_FACE:
                hideKeyboard();
                faceToggle.setBackgroundResource(R.drawable.chatting_setmode_input_keys_btn);
                extToggle.setBackgroundResource(R.drawable.chatting_type_select_btn);
                recordButton.setVisibility(View.GONE);
                extPanel.setVisibility(View.GONE);
                facePanel.setVisibility(View.VISIBLE);
                messageInput.setVisibility(View.VISIBLE);
                messageInput.setVisibility(View.VISIBLE);
                voiceModeActive = false;
                break;

            case MODE_EXT:
                hideKeyboard();
                extToggle.setBackgroundResource(R.drawable.chatting_type_cancel_select_btn);
                faceToggle.setBackgroundResource(R.drawable.chatting_setmode_biaoqing_btn);
                facePanel.setVisibility(View.GONE);
                voicePopup.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                extPanel.setVisibility(View.VISIBLE);
                messageInput.setVisibility(View.VISIBLE);
                voiceModeActive = false;
                break;
            // Gift mode only hides the keyboard, leaving the current panels as they are before the
            // gift popup opens.
            case MODE_GIFT:
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard without forcing, then blocks the calling thread for 80 ms before the
     * caller changes the panels.
     */
    private void hideKeyboard() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        View focus = getCurrentFocus();
        if (focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        try {
            Thread.sleep(80L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single reused backspace event for the emoji delete key.
     */
    final KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatting_keyboard_btn:
                // The gift button needs at least one diamond; with fewer, a dialog offers a link
                // to the purchase screen.
                if (app.getCurrentUser().getDiamond().intValue() < 1) {
                    new SweetAlertDialog(this, 4)
                            .setCustomImageResource(R.drawable.f033)
                            .setTitleText("钻石不够啦！")
                            .setCancelText("知道了")
                            .setConfirmText("去购买")
                            .setShowCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    IntentHelper.startActivity(ChatActivity.this, MeTreasureFragmentActivity_.class);
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
                    return;
                }
                // Hides the keyboard before the gift popup opens at the bottom; the choice comes
                // back through giftSelectListener.
                setInputMode(MODE_GIFT);
                SendFlowerPopup alert = new SendFlowerPopup(this, giftSelectListener);
                alert.showAtLocation(chatAllLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.chatting_biaoqing_btn:
                // Pressing an open panel's toggle again returns to text mode.
                if (inputMode != MODE_FACE) {
                    setInputMode(MODE_FACE);
                } else {
                    setInputMode(MODE_TEXT);
                }
                break;
            case R.id.btn_chat_ext:
                if (inputMode != MODE_EXT) {
                    setInputMode(MODE_EXT);
                } else {
                    setInputMode(MODE_TEXT);
                }
                break;
            case R.id.btn_chat_face_send_txt_top:
                // The send button runs the profile hint and the frequency counter before sending
                // non-empty text.
                String messageText = messageInput.getText().toString();
                showUserInfoHint(messageText);
                recordSendFrequency(messageText);
                if (!StringUtils.isEmpty(messageText)) {
                    sendMessage(messageText, "text");
                }
                break;
            // The title-bar back button clears this chat's red point and closes the screen without
            // setting a result.
            case R.id.usertop_titile_bt_left:
                IntentHelper.sendBroadcast(this, MessageActivity.class.getName() + "chatmessagenotify", new String[]{"action", "redpointGone", "chatuid", "" + otherUser.getUid()});
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Ticks left before the profile hint hides.
     */
    private int countdown = 5;

    // shows the profile hint for a few seconds when the text matches the filter
    private void showUserInfoHint(String messageText) {
        if (AppHelper.getInstance().matchesRegex(filterPattern, messageText)) {
            // A new match cancels any running timer, so the countdown restarts. Ticks start after
            // 1 s and repeat every second on the UI thread; the hint hides when countdown drops
            // below 0, about 6 s after being shown.
            if (hideTimer != null) {
                hideTimer.cancel();
                hideTimer = null;
            }
            hideTimer = new Timer();
            userInfoGotoText.setVisibility(View.VISIBLE);
            countdown = 5;
            hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countdown--;
                            if (countdown < 0) {
                                if (hideTimer != null) {
                                    hideTimer.cancel();
                                    hideTimer = null;
                                }
                                userInfoGotoText.setVisibility(View.GONE);
                            }
                        }
                    });


                }
            }, 1000L, 1000L);
        }
    }

    // counts repeated long messages per minute and per day and reports them when over the limit
    private void recordSendFrequency(String message) {
        try {
            final String key = message.trim();
            // Only text whose trimmed length reaches words_overlength is counted.
            if (chatMonitor.getWords_overlength() <= key.length()) {
                if (oneMinuteCache == null) oneMinuteCache = SimpleCache.open(this, "oneminus");
                if (oneDayCache == null) oneDayCache = SimpleCache.open(this, "oneday");
                final String count = oneMinuteCache.get(key);
                Log.d("saveSimpleCache:", "" + count);
                // Example with minute_times 3: the first send stores "1" with a lifetime of
                // minute_value × 60 s and the second stores "2". The third reaches 3, so the text
                // is reported and the key removed on success, which restarts counting.
                if (StringUtils.isNotEmpty(count)) {// 在一分钟内已经有了这条记录
                    int realCount = Integer.parseInt(count) + 1;
                    Log.d("saveSimpleCache:", "" + realCount);
                    if (realCount >= chatMonitor.getMinute_times()) {// 已经到了一分内发送次数上限了
                        new ApiClient().monitorChat(key, new ResultCallback() {
                            @Override
                            public void onResult(Object data) {
                                Log.d("saveSimpleCache:", "finish...");
                                ApiJsonResponse response = (ApiJsonResponse) data;
                                if (response.getStatus().equalsIgnoreCase("success")) {
                                    oneMinuteCache.remove(key);
                                }
                            }
                        });
                    } else {
                        oneMinuteCache.put(key, "" + realCount);
                    }
                } else {
                    Log.d("saveSimpleCache:", "cache first...");
                    oneMinuteCache.put(key, "1", chatMonitor.getMinute_value() * 60);
                }
                // The daily count works the same way, with day_times as the limit and day_value ×
                // 86400 s as the lifetime. Any parse or call failure is caught and only printed.
                final String dayCount = oneDayCache.get(key);
                if (StringUtils.isNotEmpty(dayCount)) {
                    int realDayCount = Integer.parseInt(dayCount) + 1;
                    if (realDayCount >= chatMonitor.getDay_times()) {
                        new ApiClient().monitorChat(key, new ResultCallback() {
                            @Override
                            public void onResult(Object data) {
                                ApiJsonResponse response = (ApiJsonResponse) data;
                                if (response.getStatus().equalsIgnoreCase("success")) {
                                    oneDayCache.remove(key);
                                }
                            }
                        });
                    } else {
                        oneDayCache.put(key, "" + realDayCount);
                    }
                } else {
                    oneDayCache.put(key, "1", chatMonitor.getDay_value() * 86400);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stays true until the cancel layout is found at positive window coordinates, so onTouchEvent
     * re-measures on every event before layout.
     */
    private boolean needsLocation = true;

    /**
     * Window positions of the record button, the cancel area and the cancel hint, filled by
     * measureTalkViews and used for hit tests in onTouchEvent.
     */
    private int[] talkButtonLocation;
    private int talkButtonTop;
    private int talkButtonLeft;
    private int[] cancelLocation;
    private int cancelTop;
    private int cancelLeft;
    private int[] popupLocation;
    private int popupTop;
    private int popupLeft;

    private void measureTalkViews() {
        talkButtonLocation = new int[2];
        recordButton.getLocationInWindow(talkButtonLocation);
        talkButtonTop = talkButtonLocation[1];
        talkButtonLeft = talkButtonLocation[0];
        cancelLocation = new int[2];
        voiceCancelWaitLayout.getLocationInWindow(cancelLocation);
        cancelTop = cancelLocation[1];
        cancelLeft = cancelLocation[0];

        popupLocation = new int[2];
        voiceCancelHint.getLocationInWindow(popupLocation);
        popupTop = popupLocation[1];
        popupLeft = popupLocation[0];
        // Stops repeated measuring only once the cancel layout has a real position.
        if (cancelTop > 0 && cancelLeft > 0) needsLocation = false;
    }


    /**
     * Runs the voice-recording state machine from raw touches while voice mode is active: press on
     * the record button to start, release to send or cancel, with the finger's position choosing
     * the hint shown. Events always continue to the framework's onTouchEvent except on the early
     * returns.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retVal = false;
        if (voiceModeActive) {
            if (needsLocation) {
                measureTalkViews();
            }

            // Recording needs mounted external storage; without it an alert is shown and the press
            // is ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN && voiceState == 1) {
                if (!Environment.getExternalStorageState().equals("mounted")) {
                    AlertDialogs.create(this, "没有SDCard", 0).show();
                    return retVal;
                }
                // Re-measured on each press so a layout change since the last measurement does not
                // shift the hit test.
                measureTalkViews();
                // recording only starts when the press lands on the talk button
                if (!(event.getY() > talkButtonTop
                        && event.getX() > talkButtonLeft
                        && event.getX() < (talkButtonLeft + recordButton.getWidth())
                        && event.getY() < (talkButtonTop + recordButton.getHeight()))) {
                    return retVal;
                }
                // The countdown is reset to the full 60000 ms for this recording.
                soundCountdownText.setVisibility(View.GONE);
                recordCountdown.pause();
                recordCountdown.setRemainTime(60000L);
                recordStartTime = System.currentTimeMillis();
                recordButton.setBackgroundResource(R.drawable.shape_whitegray_conner_btn_viewline);
                recordButton.setText("松开结束");
                voicePopup.setVisibility(View.VISIBLE);
                voiceLoadingHint.setVisibility(View.VISIBLE);
                voiceCancelHint.setVisibility(View.GONE);
                voiceTooShortHint.setVisibility(View.GONE);
                // After 300 ms the loading hint gives way to the cancel hint, unless the too-short
                // hint has taken over.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!voiceTooShortShown) {
                            voiceLoadingHint.setVisibility(View.GONE);
                            voiceCancelHint.setVisibility(View.VISIBLE);
                        }
                    }
                }, 300L);
                voiceCancelWaitLayout.setVisibility(View.GONE);
                // The file is named after the start time, with a .amr ending, in messageFileDir,
                // and is created before the recorder starts writing to it.
                recordFilePath = ProfileOptions.messageFileDir + this.recordStartTime + ".amr";
                FileCopier.createFile(recordFilePath);
                startVoiceRecord(recordFilePath);
                voiceState = 2;
            } else if (event.getAction() == MotionEvent.ACTION_UP && voiceState == 2) {
                recordButton.setBackgroundResource(R.drawable.shape_white_conner_btn_viewline);
                recordButton.setText("按住说话");
                soundCountdownText.setVisibility(View.GONE);
                recordCountdown.cancel();
                // released over the cancel area: drop the recording
                if (event.getY() >= cancelTop && event.getY() <= (cancelTop + voiceCancelWaitLayout.getHeight())
                        && event.getX() >= cancelLeft && event.getX() <= (cancelLeft + voiceCancelWaitLayout.getWidth())) {

                    voicePopup.setVisibility(View.GONE);
                    voiceCancelWaitLayout.setVisibility(View.GONE);
                    stopVoiceRecord();
                    voiceState = 1;
                    File f = new File(recordFilePath);
                    if (f.exists()) {
                        f.delete();
                    }
                } else {
                    recordEndTime = System.currentTimeMillis();
                    voiceCancelHint.setVisibility(View.GONE);
                    stopVoiceRecord();
                    voiceState = 1;
                    // Integer division truncates: 2700 ms gives 2 s, and anything under 1000 ms
                    // gives 0, which shows the too-short hint for 500 ms instead of sending.
                    int recordTime = (int) ((recordEndTime - recordStartTime) / 1000L);
                    if (recordTime < 1) {

                        voiceTooShortShown = true;
                        voiceLoadingHint.setVisibility(View.GONE);
                        voiceCancelHint.setVisibility(View.GONE);
                        voiceTooShortHint.setVisibility(View.VISIBLE);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                voiceTooShortHint.setVisibility(View.GONE);
                                voicePopup.setVisibility(View.GONE);
                                voiceTooShortShown = false;
                            }
                        }, 500L);
                        return retVal;
                    }
                    sendSound(recordFilePath, "sound", (short) recordTime);
                }
            }

            // the countdown ran out: send what was recorded
            if (recordTimeout) {
                soundCountdownText.setVisibility(View.GONE);
                recordTimeout = false;
                recordButton.setBackgroundResource(R.drawable.shape_white_conner_btn_viewline);
                recordButton.setText("按住说话");
                stopVoiceRecord();
                voiceState = 1;
                // Sent with the 60 s duration, matching the 60000 ms countdown. This only happens
                // on the first touch event after onFinish sets recordTimeout.
                sendSound(recordFilePath, "sound", (short) 60);
                return retVal;
            }

            // While the finger is over the cancel hint, the cancel layout replaces the talking
            // layout, and both animations play once it is also over the cancel area.
            if (event.getY() <= (popupTop + voiceCancelHint.getHeight())
                    && event.getY() >= popupTop
                    && event.getX() <= (popupLeft + voiceCancelHint.getWidth())
                    && event.getX() >= popupLeft) {

                Animation animation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc);
                Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.cancel_rc2);
                voiceCancelHint.setVisibility(View.VISIBLE);
                voiceTalkingLayout.setVisibility(View.GONE);
                voiceCancelWaitLayout.setVisibility(View.VISIBLE);
                if (event.getY() >= cancelTop && event.getY() <= (cancelTop + voiceCancelWaitLayout.getHeight())
                        && event.getX() >= cancelLeft && event.getX() <= (cancelLeft + voiceCancelWaitLayout.getWidth())) {

                    cancelIcon.startAnimation(animation);
                    cancelIcon.startAnimation(animation2);
                }
            } else {
                voiceCancelHint.setVisibility(View.VISIBLE);
                voiceLoadingHint.setVisibility(View.GONE);
                voiceCancelWaitLayout.setVisibility(View.GONE);
                voiceTalkingLayout.setVisibility(View.VISIBLE);
            }
        }

        retVal = super.onTouchEvent(event);
        return retVal;
    }

    /**
     * Starts recording to the given path and the amplitude poll that drives the volume icon.
     */
    private void startVoiceRecord(String path) {
        voiceRecorder.start(path);
        mainHandler.postDelayed(amplitudeTask, LEVEL_INTERVAL_MS);

    }

    /**
     * Removes both pending runnables so the amplitude poll stops with the recorder, and resets the
     * icon to its lowest level.
     */
    private void stopVoiceRecord() {
        mainHandler.removeCallbacks(stopRecordingTask);
        mainHandler.removeCallbacks(amplitudeTask);
        voiceRecorder.stop();
        volumeIcon.setImageResource(R.drawable.amp1);

    }

    private void updateAmplitudeIcon(double amplitude) {
        // The amplitude is truncated to an int: 0 shows amp1, 1 amp2, 2–4 amp3, and anything else
        // amp4. For example, 3.8 becomes 3 and shows amp3.
        switch ((int) amplitude) {
            case 0:
                volumeIcon.setImageResource(R.drawable.amp1);
                break;
            case 1:
                volumeIcon.setImageResource(R.drawable.amp2);
                break;
            case 2:
            case 3:
            case 4:
                volumeIcon.setImageResource(R.drawable.amp3);
                break;
            case 5:
            case 6:
            case 7:
                volumeIcon.setImageResource(R.drawable.amp4);
                break;
            default:
                volumeIcon.setImageResource(R.drawable.amp4);
                break;
        }
    }

    private Runnable stopRecordingTask = new Runnable() {
        public void run() {
            ChatActivity.this.stopVoiceRecord();
        }
    };

    private Runnable amplitudeTask = new Runnable() {
        public void run() {
            double amplitude = voiceRecorder.getAmplitude();
            ChatActivity.this.updateAmplitudeIcon(amplitude);

            // Reposts itself every LEVEL_INTERVAL_MS until stopVoiceRecord removes it.
            mainHandler.postDelayed(amplitudeTask, LEVEL_INTERVAL_MS);
        }
    };


    public ChatActivity() {
        super();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private TextView soundCountdownText;
    private TextView titleText;
    /**
     * Built in initChat for 60000 ms with one-second ticks; onTouchEvent resets and cancels it
     * around each recording.
     */
    private RecordCountdownTimer recordCountdown = null;
    private View voicePopup;
    /**
     * Set by the countdown's onFinish and handled, then cleared, on the next touch event in
     * onTouchEvent.
     */
    private boolean recordTimeout = false;

    /**
     * Stops the refresh indicator at once; the older page arrives later from LoadHistoryTask.
     */
    @Override
    public void onRefresh() {
        messageList.stopRefresh();
        loadHistoryPage();
    }

    @Override
    public void onLoadMore() {
    }

    class RecordCountdownTimer extends CountdownTimer {
        public RecordCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Shows the remaining seconds once under 10 remain. For example, 8500 ms left gives 8.
         */
        @Override
        public void onTick(long millisUntilFinished, int percent) {
            long remained = millisUntilFinished / 1000L;

            if ((remained < 10L)) {
                soundCountdownText.setVisibility(View.VISIBLE);
                soundCountdownText.setText(String.format(getResources().getString(R.string.chatting_sound_time_countdown), Long.valueOf(remained)));
            }
        }

        /**
         * Only raises recordTimeout; stopping and sending wait for the next touch event.
         */
        @Override
        public void onFinish() {
            recordTimeout = true;
            recordCountdown.cancel();
        }
    }

    /**
     * Created on the UI thread in the confirm dialog. Its message is sent from clearHistoryTask,
     * which runs on the same handler, so the list clears after the deletion finishes.
     */
    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            messageAdapter.clearMessages();
            notifyMainUnread(0);
            if (loadingDialog != null) {
                loadingDialog.hideLoading();
            }
        }
    }

    /**
     * Deletes the files named by each record's path when they exist, removes the conversation from
     * the cache, clears the stored last message and broadcasts state 20 with the partner's uid.
     */
    private Runnable clearHistoryTask = new Runnable() {
        @Override
        public void run() {
            List<WideRecord> messages = app.getCacheManager().queryByUser(otherUser.getUid());
            for (WideRecord message : messages) {
                if (!StringUtils.isEmpty(message.getPath())) {
                    File f = new File(message.getPath());
                    if (f.exists()) f.delete();
                }
            }
            app.getCacheManager().deleteConversation(app.getCurrentUser().getUid(), otherUser.getUid());
            // Queued behind this runnable, so the adapter is cleared only after the cache deletion
            // completes.
            refreshHandler.sendEmptyMessage(200);
            app.getUploadManager().setLastMessage(otherUser.getUid(), "");
            Intent messageIntent = new Intent(MessageActivity.class.getName());
            messageIntent.putExtra("xmpp_state", 20);
            messageIntent.putExtra("otherUid", otherUser.getUid());
            sendBroadcast(messageIntent);
        }
    };

    private void confirmClearHistory() {
        new SweetAlertDialog(this, 3)
                .setTitleText("确定清空聊天记录？")
                .setCancelText("返回")
                .setConfirmText("确定")
                .setShowCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The handler is created on first use, then the clear runs on it. The same
                        // dialog switches to its success text right away, without waiting for the
                        // clear.
                        if (refreshHandler == null) refreshHandler = new RefreshHandler();
                        refreshHandler.post(clearHistoryTask);
                        sweetAlertDialog.setTitleText("操作成功")
                                .setConfirmText("确定")
                                .setShowCancelButton(false)
                                .setCancelClickListener((SweetAlertDialog.OnSweetClickListener) null)
                                .setConfirmClickListener((SweetAlertDialog.OnSweetClickListener) null)
                                .setAlertType(2);
                    }

                }).show();
    }

    ItemActionCallback giftSelectListener = new ItemActionCallback() {
        @Override
        public void onAction(Object item) {
            if (item == null) return;
            final GoldInfo gift = (GoldInfo) item;
            // Only the chosen count is sent to the server; the gift message is built after it
            // confirms.
            apiClient.giveChat(otherUser.getUid(), gift.getCnt(), new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    ApiJsonResponseChatGive response = (ApiJsonResponseChatGive) data;
                    if (response == null) return;
                    if (!response.getStatus().equalsIgnoreCase("success")) {
                        AlertDialogs.create(ChatActivity.this, response.getMessage(), 1).show();
                        return;
                    }
                    // The title joins the count and the gift's display name. The gift carries the
                    // server's id and gold.
                    String title = gift.getCnt() + GiftInfo.getGiftNameCn(gift.getGift());
                    sendGift(title, "gift", new GiftInfo(gift.getGift(), response.getData().getId(), gift.getCnt(), response.getData().getGold()));
                    // Diamonds drop by the count the server reports. For example, 10 diamonds and
                    // a reported cnt of 3 leave 7.
                    app.getCurrentUser().setDiamond(app.getCurrentUser().getDiamond().intValue() - response.getData().getCnt());
                }
            });
        }
    };

    /**
     * Runs on the UI thread and uploads the message's media given by its session key and suffix.
     * The adapter row and the cache record are found by the message timestamp, and the media URL
     * is stored under "mid".
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final MessageType message = (MessageType) msg.getData().getSerializable("data");
            final long mid = msg.getData().getLong("mid", 0L);
            apiClient.uploadChatMedia(message.getSessionKey(), message.getSuffix(), new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    ApiJsonResponseMedia result = (ApiJsonResponseMedia) data;
                    // A null or failed reply sets status 1 on the row and in the cache, and shows
                    // the server's message if there is one; the message is not queued.
                    if (result == null || !result.getStatus().equalsIgnoreCase("success")) {
                        messageAdapter.setMessageStatusById(message.getTimestamp(), Short.valueOf((short) 1));
                        app.getCacheManager().updateStatus(message.getTimestamp().longValue(), Short.valueOf((short) 1));
                        if (result != null) {
                            AlertDialogs.create(context, "" + result.getMessage(), 0).show();
                        }
                        return;
                    }
                    MediaInfo mediaInfo = result.getData();
                    // On success the status becomes 0, the URL is saved under mid and replaces the
                    // suffix, and only then is the message queued to the service. A success
                    // without data leaves everything unchanged.
                    if (mediaInfo != null) {
                        messageAdapter.setMessageStatusById(message.getTimestamp(), Short.valueOf((short) 0));
                        app.getCacheManager().updateStatus(message.getTimestamp().longValue(), Short.valueOf((short) 0));
                        app.getCacheManager().updateMediaUrl(Long.valueOf(mid), false, mediaInfo.getUrl());
                        message.setSuffix(mediaInfo.getUrl());
                        serviceBinder.enqueueMessage(message);
                    }
                }
            });
        }
    };

    /**
     * Positions follow initExtGrid. Album and camera need mounted storage, and for partner ids
     * above 20000 all three entries need a follow relation in the chat DAO.
     */
    class ExtMenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> gridView, View view, int position, long arg3) {
            switch (position) {
                case 0:
                    if (!Environment.getExternalStorageState().equals("mounted")) {
                        AlertDialogs.create(ChatActivity.this, "没有SDCard,无法进行操作", 0).show();
                        return;
                    }
                    if (otherUser.getUid() > 20000L && !app.getChatDao().isFollowed(Long.valueOf(app.getCurrentUser().getUid()), Long.valueOf(otherUser.getUid()))) {
                        AlertDialogs.create(ChatActivity.this, "互相关注才能发图片哦", 0).show();
                        return;
                    }
                    isPrivateImage = false;
                    // The request code is also passed as the "data" extra; onActivityResult
                    // handles 1010 and 1011 the same way except for the camera file cleanup.
                    IntentHelper.startActivityForResultWithExtra(activity, PhotoChooserActivity.class, 1010, "data", 1010);
                    break;
                case 1:
                    if (!Environment.getExternalStorageState().equals("mounted")) {
                        AlertDialogs.create(ChatActivity.this, "没有SDCard,无法进行操作", 0).show();
                        return;
                    }
                    if (otherUser.getUid() > 20000L && !app.getChatDao().isFollowed(Long.valueOf(app.getCurrentUser().getUid()), Long.valueOf(otherUser.getUid()))) {
                        AlertDialogs.create(ChatActivity.this, "互相关注才能发图片哦", 0).show();
                        return;
                    }
                    isPrivateImage = false;
                    IntentHelper.startActivityForResultWithExtra(activity, PhotoChooserActivity.class, 1011, "data", 1011);
                    break;
                // Toggles voice mode: entering it sets the record button's label, and a second tap
                // returns to text mode without the follow check.
                case 2:
                    isPrivateImage = false;
                    if (inputMode != MODE_VOICE) {
                        if (otherUser.getUid() > 20000L && !app.getChatDao().isFollowed(Long.valueOf(app.getCurrentUser().getUid()), Long.valueOf(otherUser.getUid()))) {
                            AlertDialogs.create(ChatActivity.this, "互相关注才能发语音哦", 0).show();
                            return;
                        }
                        recordButton.setText("按住说话");
                        voiceModeActive = true;
                        setInputMode(MODE_VOICE);
                    } else {
                        voiceModeActive = false;
                        setInputMode(MODE_TEXT);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Loads a page older than loadBeforeId in the background and prepends it on the UI thread.
     */
    private class LoadHistoryTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return queryPreviousMessages((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object data) {
            showMessages((List<WideRecord>) data);
        }

        /**
         * Asks for at most pageSize records of this conversation with keys below loadBeforeId.
         */
        protected List<WideRecord> queryPreviousMessages(Void... params) {
            return app.getCacheManager().queryHistory(loadBeforeId, app.getCurrentUser().getUid(), otherUser.getUid(), pageSize, -1);
        }

        /**
         * An empty page turns off pull refresh; the "no more" alert appears only when an adapter
         * already exists, not on the first load.
         */
        protected void showMessages(List<WideRecord> messages) {
            if (messages == null || messages.size() < 1) {
                if (messageAdapter != null) {
                    AlertDialogs.create(ChatActivity.this, "木有啦呦~", 0).show();
                }
                messageList.setPullRefreshEnable(false);
            }
            // Lowers the bound to the oldest key just loaded; an empty list leaves it unchanged.
            loadBeforeId = findOldestId(messages, loadBeforeId);
            if (messageAdapter == null) {
                messageAdapter = new ChatMessageAdapter(ChatActivity.this, messages, messageList);
                messageList.setAdapter(messageAdapter);
                messageAdapter.scrollToBottom();
            } else {
                // Older records go in front of the current list and a new adapter is set.
                // Scrolling to the page's size keeps the previous first message in view; for
                // example, 10 prepended records scroll to position 10.
                List<WideRecord> full = messageAdapter.getMessages();
                full.addAll(0, messages);
                messageAdapter = new ChatMessageAdapter(ChatActivity.this, full, messageList);
                messageList.setAdapter(messageAdapter);
                messageAdapter.scrollToPosition(messages.size());
            }
        }
    }

    /**
     * Assigned in loadUserAndCheckGag, which runs before initChat and every other user of app.
     */
    MyApplication app;

    FaceSet currentFaceSet;

    /**
     * Fills serviceBinder once PaopaoService connects after initChat's bindService; until then
     * every enqueue call has no binder to use.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (PaopaoService.PaopaoBinder) service;
        }
    };


    /**
     * Set to this activity in initChat and used as the context for starting other activities.
     */
    Activity activity;

    PaopaoService.PaopaoBinder serviceBinder;
}
