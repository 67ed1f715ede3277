/*
 * Runs a long-lived background Android service that keeps one XMPP connection open for the
 * logged-in user and turns incoming chat stanzas into local storage updates, broadcasts, sounds
 * and notifications. The nested XmppThread owns the Jaxmpp connection: its run loop logs in
 * whenever app.currentIndex says disconnected (-1), then sends queued outgoing messages once the
 * state is connected (1). The connected and disconnected listeners and xmppLogin move that shared
 * state between -1, 0 and 1, with loggingIn guarding against overlapping logins. Bound clients
 * reach the thread only through PaopaoBinder, and onDestroy stops the loop and starts the service
 * again.
 */
package com.galnebex.talverex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import tigase.jaxmpp.core.client.observer.Listener;
import tigase.jaxmpp.core.client.Connector;
import tigase.jaxmpp.core.client.JaxmppCore;
import tigase.jaxmpp.j2se.Jaxmpp;

import com.google.gson.Gson;
import com.talverex.activity.ChatActivity;
import com.talverex.activity.DynamicDetailActivity_;
import com.talverex.activity.FriendFriendActivity_;
import com.talverex.activity.MainActivity;
import com.talverex.activity.MeActivity;
import com.talverex.activity.MeSettingHelpActivity_;
import com.talverex.activity.MeVisitorPullActivity_;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.FollowHelper;
import com.prinovik.api.dto.ApiJsonResponseDomainIndex;
import com.prinovik.api.dto.User;
import com.prinovik.api.dto.XmppIpPort;
import com.prinovik.api.http.HttpHelper;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.request.ProfileOptions;
import com.prinovik.chat.ChatMessageConverter;
import com.prinovik.chat.MessageType;
import com.prinovik.chat.SrvResolver;
import com.prinovik.database.RelationManager;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.util.date.DateUtils;
import org.ellaria.util.file.FileCopier;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.ellaria.app.callback.ResultCallback;

/**
 * 消息推送服务
 */
public class PaopaoService extends Service {
    private static final String TAG = PaopaoService.class.getSimpleName();
    /**
     * One binder instance is created with the service and handed to every client in onBind.
     */
    private PaopaoBinder binder = new PaopaoBinder();
    /**
     * Created and started in onCreate; every binder method dereferences it, so they only work
     * after onCreate has run.
     */
    XmppThread xmppThread;
    /**
     * The pool and its id map are filled lazily by loadSounds, and playSound assumes loadSounds
     * has already run.
     */
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    private String packageName;
    /**
     * 60 * 1000 gives 60000 milliseconds, narrowed from long to int.
     */
    int timeoutMillis = Long.valueOf(60 * 1000).intValue();
    /**
     * Read only by PaopaoBinder.getOnlineTime, which returns 0 while this is null.
     */
    public PreferenceHelper cache = null;

    /**
     * Owns the Jaxmpp connection, its event listeners and the outgoing message queue, and runs the
     * connect-and-send loop for as long as running is true.
     */
    class XmppThread extends Thread {
        /**
         * Per-user preferences named "setting" plus the uid, assigned by the run loop just before
         * each login attempt; the alert, notification and quiet-hours methods read it, so they
         * rely on the loop having made at least one login attempt.
         */
        PreferenceHelper settings;
        /**
         * True from the moment xmppLogin starts a login until a connected or disconnected event
         * arrives or the login throws; while true the run loop will not start another login.
         */
        boolean loggingIn = false;
        /**
         * Volatile because onDestroy clears it from the main thread while the loop reads it on
         * this thread.
         */
        volatile boolean running = true;
        /**
         * Holds at most 100 outgoing messages; put blocks when it is full, and the run loop takes
         * from it with a 5 second poll.
         */
        BlockingQueue<MessageType> messageQueue = new ArrayBlockingQueue<MessageType>(100);
        ApiClient domainRequester = new ApiClient();
        /**
         * Starts at construction time, so the first server-address refresh happens only once two
         * minutes have passed.
         */
        private long lastDomainRequestTime = System.currentTimeMillis();
        /**
         * Reset on every successful connect; together with notifyIntervalMs it marks the burst
         * window in which alerts are limited.
         */
        long lastConnectTime = System.currentTimeMillis();
        int notifyIntervalMs = 10000;// 连接后10s内的消息只提醒一次
        /**
         * Holds the bound JID of the current session as a string, set on each connect.
         */
        String sessionId;

        /**
         * Runs inside onCreate on the main thread: loads the sounds of the enclosing service and
         * registers all listeners on a fresh connection before any login is attempted.
         */
        public XmppThread(PaopaoService service) {
            loadSounds();
            Log.e(TAG, "XmppTread构造方法...");
            this.service = service;
            xmppConnection = new Jaxmpp();
            xmppConnection.getExecutor();
            xmppConnection.addListener(Jaxmpp.Connected, connectedListener);
            xmppConnection.addListener(Jaxmpp.Disconnected, disconnectedListener);
            xmppConnection.addListener(tigase.jaxmpp.j2se.connectors.socket.SocketConnector.StanzaReceived, messageListener);
            xmppConnection.addListener(tigase.jaxmpp.j2se.connectors.socket.SocketConnector.StanzaSending, sendingListener);
            xmppConnection.addListener(tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule.ContactAvailable, presenceListener);
            app = (MyApplication) service.getApplication();
            // 为该接口注册自定义实现
            tigase.jaxmpp.core.client.factory.UniversalFactory.setSpi(tigase.jaxmpp.j2se.connectors.socket.SocketConnector.DnsResolver.class.getName(), new tigase.jaxmpp.core.client.factory.UniversalFactory.FactorySpi<tigase.jaxmpp.j2se.connectors.socket.SocketConnector.DnsResolver>() {
                @Override
                public tigase.jaxmpp.j2se.connectors.socket.SocketConnector.DnsResolver create() {
                    // Each DnsResolver the socket connector asks the factory for is a new
                    // SrvResolver; setSpi is static, so this registration applies process-wide and
                    // is repeated each time a thread object is constructed.
                    return new SrvResolver();
                }
            });
        }

        /**
         * 连接成功监听事件
         */
        Listener<JaxmppCore.JaxmppEvent> connectedListener = new Listener<JaxmppCore.JaxmppEvent>() {
            @Override
            public void handleEvent(JaxmppCore.JaxmppEvent packet) throws tigase.jaxmpp.core.client.exceptions.JaxmppException {
                // Marks the connection state as 1 so the run loop starts draining the queue, and
                // clears loggingIn so a later disconnect can trigger a new login.
                Log.d(TAG, "connect:" + xmppConnection.getProperties().getUserProperty("userBareJid") + " connected.");
                app.currentIndex = 1;
                loggingIn = false;
                // Starting a new burst window here means that for the next notifyIntervalMs only
                // one alert sound plays and no notification is shown.
                lastConnectTime = System.currentTimeMillis();
                soundPlayed = false;
                sessionId = packet.getSessionObject().getBindedJid().toString();
                // 通知已经连接
                Intent intent = new Intent(MainActivity.class.getName());
                intent.putExtra("xmpp_state", 1);
                MyApplication.getAppContext().sendBroadcast(intent);
            }
        };
        /**
         * 连接断开监听事件
         */
        Listener<JaxmppCore.JaxmppEvent> disconnectedListener = new Listener<JaxmppCore.JaxmppEvent>() {
            @Override
            public void handleEvent(JaxmppCore.JaxmppEvent packet) throws tigase.jaxmpp.core.client.exceptions.JaxmppException {
                Log.d(TAG, "connect:" + xmppConnection.getProperties().getUserProperty("userBareJid") + " disconnect.");
                // State -1 with loggingIn false lets the run loop start a new login on its next
                // pass, which is at most about 10 seconds away because of its idle sleep.
                app.currentIndex = -1;
                loggingIn = false;
                xmppConnection.disconnect(true);
                // 通知连接已断开
                Intent intent = new Intent(MainActivity.class.getName());
                intent.putExtra("xmpp_state", -1);
                MyApplication.getAppContext().sendBroadcast(intent);
            }
        };
        /**
         * Set once the single alert allowed inside the post-connect window has played; cleared
         * again on connect.
         */
        boolean soundPlayed = false;
        /**
         * 聊天消息监听事件
         */
        Listener<Connector.ConnectorEvent> messageListener = new Listener<Connector.ConnectorEvent>() {
            @Override
            public void handleEvent(Connector.ConnectorEvent packet) throws tigase.jaxmpp.core.client.exceptions.JaxmppException {
                // Logs the whole raw stanza for every received stanza, including presence and iq.
                Log.d(TAG, "RECEIVED:" + packet.getStanza().getAsString());
                if ("message".equalsIgnoreCase(packet.getStanza().getName())) {
                    // Declared outside the try so that the gift-deny block after the catch can
                    // still use the parsed message and record.
                    MessageType msg = null;
                    WideRecord record = null;
                    // The labelled try works as a jump: "break handle" skips past the catch to the
                    // gift-deny block, while every other path returns inside the try or the catch,
                    // so that block runs only for "gift_deny".
                    handle: try {
                        msg = ChatMessageConverter.parseMessage(packet);
                        // The record is built from the parsed message with flag 0, and all later
                        // storage and broadcasts use this record.
                        record = ChatMessageConverter.toRecord(msg, (short) 0);
                        // 打招呼被回复
                        if ("say_hi_accept".equals(msg.getModel())) {
                            app.getCacheManager().markSayHiAccepted(record.getDst());
                        }
                        // 礼物接受消息
                        else if (msg.getModel().equalsIgnoreCase("gift_accept")) {
                            // Gift status 3 is written for the related gift and the record is
                            // broadcast; the message is not saved as a record or
                            // signature-checked.
                            app.getCacheManager().updateGiftStatus(record.getRelatedId(), 3, msg.getGiftId(),
                                    (short) 1);
                            // 给主界面发送XMPP消息
                            AppHelper.getInstance().broadcastMessage(record, app.getApplicationContext());
                            return;
                        }
                        // 礼物拒绝消息，在下方单独处理
                        else if (msg.getModel().equalsIgnoreCase("gift_deny")) {
                            break handle;
                        }
                        // 回执消息
                        if (msg.getModel().equalsIgnoreCase("receipt")) {
                            app.getCacheManager().markReceipt(msg.getReceiptId());
                            // 给主界面发送XMPP消息，刷新最近聊天界面
                            AppHelper.getInstance().broadcastMessage(record, app.getApplicationContext());
                            return;
                        }
                        // 收到对方取消关注信息
                        if ("unfollow".equalsIgnoreCase(msg.getModel())) {
                            // 从数据库里去掉当前粉丝
                            RelationManager.getInstance(app.getApplicationContext()).removeFan(record.getSrc(),
                                    record.getDst());
                            return;
                        }

                        // 拉黑、取消拉黑的消息不做处理
                        if ("black".equalsIgnoreCase(msg.getModel()) || "unblack".equalsIgnoreCase(msg.getModel())) {
                            return;
                        }
                        // 更新令牌和密码
                        else if ("tokenchange".equalsIgnoreCase(msg.getModel())) {
                            String tokenSign = msg.buildKey();
                            if (tokenSign == null || !tokenSign.equalsIgnoreCase(msg.getPayload())) {
                                return;
                            }
                            app.getCurrentUser().setUt(msg.getImageUrl());
                            app.getCurrentUser().setPasswd(msg.getSoundUrl());
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("ut", msg.getImageUrl());
                            HttpHelper.putParams(params);
                            return;
                        }

                        // From here on, a message is dropped unless buildKey() equals the payload,
                        // compared case-insensitively; a null key also drops it.
                        String sign = msg.buildKey();
                        // 验证消息
                        if (sign == null || !sign.equalsIgnoreCase(msg.getPayload())) {
                            Log.i(TAG, "sign.equalsIgnoreCase(msg.getSign()消息被丢弃....");
                            return;
                        }
                        // 把拉黑成员发来的消息丢弃
                        if (RelationManager.getInstance(app.getBaseContext()).isBlack(record.getSrc(), record.getDst())
                                && MessageType.isMessageType(msg.getModel())) {
                            return;
                        }
                        // 保存或更新粉丝关系
                        if ("follow".equalsIgnoreCase(msg.getModel())) {
                            User me = new User();
                            me.setUid(record.getSrc());
                            User user = new User();
                            user.setUid(record.getDst());
                            user.setGender(record.getGender());
                            user.setNick(record.getNick());
                            user.setHead(record.getHead());
                            user.setYear(msg.getWidth());
                            user.setJob(msg.getHeight());
                            user.setHope(msg.getThumbnail());
                            RelationManager.getInstance(app.getApplicationContext()).addFriend(user, me);
                            // 保存到本地数据库
                            FollowHelper.saveRelation(app, user, msg.getDetail());

                        }
                        // 动态粉丝数加1
                        else if ("jfans".equalsIgnoreCase(msg.getModel())) {
                            PreferenceHelper cache = new PreferenceHelper(app.getApplicationContext(), "dynamic"
                                    + app.getCurrentUser().getUid());
                            int fans = cache.getInt("fans", 0);
                            cache.putInt("fans", ++fans);
                            // 广播收到的消息
                            broadcastMessage(record);
                            return;
                        }
                        // 收到动态关注消息，刷新动态tab,不存储到本地数据库。
                        else if ("dynamic_follower".equalsIgnoreCase(msg.getModel())) {
                            // 给主界面发送XMPP消息
                            AppHelper.getInstance().broadcastMessage(record, app.getApplicationContext());
                            return;
                        }
                        // 收到动态评论消息，保存成功后刷新动态tab
                        else if ("dynamic_comment".equalsIgnoreCase(msg.getModel())) {
                            long did = app.getCacheManager().saveRecord(record);
                            if (did > 0) {
                                // 给主界面发送XMPP消息
                                AppHelper.getInstance().broadcastMessage(record, app.getApplicationContext());
                            }
                        }
                        // 收到面部识别消息，刷新背景头像，不存储到本地数据库。
                        else if ("faceverify".equalsIgnoreCase(msg.getModel())) {
                            Log.i(TAG, "505XMPP_CHAT_MODEL_FACE_VERIFY");
                            // 头像空
                            if (StringUtils.isEmpty(msg.getHead())) {
                                return;
                            }
                            app.getCurrentUser().setHead(msg.getHead());
                            PreferenceHelper userCache = new PreferenceHelper(app.getApplicationContext(),
                                    "userInfo");
                            userCache.putString("USER", new Gson().toJson(app.getCurrentUser()));
                        }
                        // gag取消禁言
                        if ("ungag".equalsIgnoreCase(msg.getModel())) {
                            app.getCurrentUser().setGag(0);
                            PreferenceHelper userCache = new PreferenceHelper(app.getApplicationContext(),
                                    "userInfo");
                            userCache.putString("USER", new Gson().toJson(app.getCurrentUser()));
                        }
                        // 禁言
                        else if ("gag".equalsIgnoreCase(msg.getModel())) {
                            app.getCurrentUser().setGag(1);
                            PreferenceHelper userCache = new PreferenceHelper(app.getApplicationContext(),
                                    "userInfo");
                            userCache.putString("USER", new Gson().toJson(app.getCurrentUser()));
                        }

                        // 匹配关键词的文本消息做标记
                        if ("text".equalsIgnoreCase(msg.getModel())) {
                            String keywordRegex = app.getKeywordRegex();
                            if (record.getDst() != null && record.getDst() > 20000) {
                                if (!StringUtils.isEmpty(keywordRegex) && !StringUtils.isEmpty(msg.getSuffix())
                                        && msg.getSuffix().matches(keywordRegex)) {
                                    record.setPhase((short) 1);
                                }
                            }
                        }
                        // APP在后台才会在通知栏显示消息提示
                        AppHelper.getInstance();
                        if (AppHelper.isAppInBackground(app.getApplicationContext())) {
                            boolean playMessage = settings.getBoolean("message", false);
                            boolean playFans = settings.getBoolean("fans", false);
                            boolean playViewUser = settings.getBoolean("viewuser", false);
                            boolean playDynamic = settings.getBoolean("dynamic", false);
                            boolean playInbox = settings.getBoolean("inbox", false);
                            boolean playSys = settings.getBoolean("sys", false);
                            // The else-if order decides the category: the first matching branch
                            // wins and later ones are not tried.
                            if ("gift".equalsIgnoreCase(msg.getModel()) && playMessage) {
                                if (System.currentTimeMillis() - lastConnectTime > notifyIntervalMs) {
                                    showNotification(msg);
                                }
                            } else if ("hi".equalsIgnoreCase(msg.getModel()) && playInbox) {
                                if (System.currentTimeMillis() - lastConnectTime > notifyIntervalMs) {
                                    showNotification(msg);
                                }
                            } else if (!"dynamicaward".equalsIgnoreCase(msg.getModel())
                                    && !"dynamiclike".equalsIgnoreCase(msg.getModel())
                                    && ("sys".equalsIgnoreCase(msg.getModel()) || 10000 == msg
                                            .getFromUid()) && playSys && !"viewuser".equalsIgnoreCase(msg.getModel())) {
                                if (System.currentTimeMillis() - lastConnectTime > notifyIntervalMs) {
                                    showNotification(msg);
                                }
                            } else if ("follow".equalsIgnoreCase(msg.getModel()) && playFans) {
                                if (System.currentTimeMillis() - lastConnectTime > notifyIntervalMs) {
                                    showNotification(msg);
                                }
                            } else if (playViewUser && "viewuser".equalsIgnoreCase(msg.getModel())) {
                                if (System.currentTimeMillis() - lastConnectTime > notifyIntervalMs) {
                                    showNotification(msg);
                                }
                            } else if (playDynamic
                                    && ("dynamiclike".equalsIgnoreCase(msg.getModel())
                                            || "dynamicaward".equalsIgnoreCase(msg.getModel()) || "dynamic_comment"
                                                .equalsIgnoreCase(msg.getModel()))) {
                                if (System.currentTimeMillis() - lastConnectTime > notifyIntervalMs) {
                                    showNotification(msg);
                                }
                            } else if (MessageType.isPrivateType(msg.getModel()) && playMessage) {
                                if (System.currentTimeMillis() - lastConnectTime > notifyIntervalMs) {
                                    showNotification(msg);
                                }
                            }
                        } else {
                            // 收到征友界面浏览我的人信息推送
                            if ("viewuser".equalsIgnoreCase(msg.getModel())) {
                                PreferenceHelper cache = new PreferenceHelper(app.getApplicationContext(), "dynamic"
                                        + app.getCurrentUser().getUid());
                                int userviewcount = cache.getInt("userviewcount", 0);
                                cache.putInt("userviewcount", ++userviewcount);
                                // 给动态发出通知
                                IntentHelper.sendBroadcastWithExtra(app.getApplicationContext(),
                                        MainActivity.class.getName(), "xmpp_state", Integer.valueOf(17));
                            }
                            // 播放声音或是震动
                            if (MessageType.isAnyType(msg.getModel())
                                    && !"follow".equalsIgnoreCase(msg.getModel())) {
                                playAlert(msg);
                            }
                        }
                        // Only models accepted by isAnyType are stored; everything else has
                        // already been fully handled above.
                        if (MessageType.isAnyType(msg.getModel())) {
                            // Likes and awards on a post are merged into the existing record for
                            // that post when findDynamicRecord finds one, and saved as a new
                            // record otherwise.
                            if ("dynamiclike".equalsIgnoreCase(msg.getModel())
                                    || "dynamicaward".equalsIgnoreCase(msg.getModel())) {
                                // 查询动态最后打赏和赞
                                WideRecord lightRecord = app.getCacheManager().findDynamicRecord(record);
                                if (lightRecord != null) {
                                    // 更新已有的动态记录
                                    app.getCacheManager().updateDynamicRecord(lightRecord, record);
                                } else {
                                    long itemId = app.getCacheManager().saveRecord(record);
                                    record.setId(itemId);
                                }
                                // 给主界面发送XMPP消息
                                AppHelper.getInstance().broadcastMessage(record, app.getApplicationContext());
                            } else {
                                // 收到新关注如果没有聊过则播放声音和震动
                                if ("follow".equalsIgnoreCase(msg.getModel())) {
                                    if (!app.getCacheManager().hasChatted(record.getDst())) {
                                        playAlert(msg);
                                        // 保存关注到本地数据库
                                        long itemId = app.getCacheManager().saveRecord(record);
                                        record.setId(itemId);
                                        // 给主界面发送XMPP消息
                                        AppHelper.getInstance().broadcastMessage(record, app.getApplicationContext());
                                    }
                                    return;
                                }
                                // 普通聊天信息，确定对话显示在最近聊天界面最近聊天中
                                if (MessageType.isChatType(msg.getModel())) {
                                    app.getSessionManager().confirmSession(record);
                                }
                                // The saved id is copied into the record before the download
                                // thread starts, and that thread broadcasts the record once any
                                // voice file is local.
                                long itemId = app.getCacheManager().saveRecord(record);
                                record.setId(itemId);
                                SoundDownloadThread thread = new SoundDownloadThread(record);
                                thread.start();
                            }
                        }
                        // Returning here is what keeps the gift-deny block from running for every
                        // other model.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // 礼物被拒绝：更新状态并把钻石退回余额
                    try {
                        app.getCacheManager().updateGiftStatus(record.getRelatedId(), 4, msg.getGiftId(),
                                (short) 1);
                        // 给主界面发送XMPP消息
                        AppHelper.getInstance().broadcastMessage(record, app.getApplicationContext());
                        WideRecord rc = app.getCacheManager().findGiftRecord(record.getRelatedId());
                        if (rc != null && rc.getDiamond() > 0) {
                            app.getCurrentUser().setDiamond(rc.getDiamond() + app.getCurrentUser().getDiamond());
                        }
                    } catch (Exception e) {
                    }
                }
            }

        };
        /**
         * 发送消息监听事件
         */
        Listener<Connector.ConnectorEvent> sendingListener = new Listener<Connector.ConnectorEvent>() {
            @Override
            public void handleEvent(Connector.ConnectorEvent packet) throws tigase.jaxmpp.core.client.exceptions.JaxmppException {
                // Logs the sender's local part followed by the raw outgoing stanza.
                Log.d(TAG, "SENDING:" + packet.getSessionObject().getUserBareJid().getLocalpart() + packet.getStanza().getAsString());
            }

        };
        /**
         * 在线状态监听事件
         */
        Listener<tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule.PresenceEvent> presenceListener = new Listener<tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule.PresenceEvent>() {
            @Override
            public void handleEvent(tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule.PresenceEvent p) throws tigase.jaxmpp.core.client.exceptions.JaxmppException {
                // Presence events are only logged, with "none" in place of a missing status text.
                Log.d(TAG, "Presence:"
                        + String.format("Presence received:\t %1$s is now %2$s (%3$s),%4$s", p.getJid(), p.getShow(),
                                p.getStatus() != null ? p.getStatus() : "none", p.getType()));
            }

        };
        /**
         * Android应用上下文
         */
        MyApplication app;
        /**
         * XMPP 长链接对象
         */
        Jaxmpp xmppConnection;

        PaopaoService service;

        /**
         * Each pass has two phases: start a login when the state is -1, no login is in progress,
         * the socket is down and a user is signed in; then send one queued message if connected,
         * or sleep 10 seconds otherwise.
         */
        @Override
        public void run() {
            Log.e(TAG, "...XmppTread...run()...");
            // 检查是否需要连接，需要连接则连接
            while (running) {
                try {
                    if (app.currentIndex == -1 && !loggingIn && !xmppConnection.isConnected() && app.getCurrentUser() != null) {
                        // Reloaded on every login attempt so that a change of user switches to
                        // that user's settings.
                        settings = new PreferenceHelper(app.getApplicationContext(),
                                "setting" + app.getCurrentUser().getUid());
                        // 每2分钟更新一次XMPP服务器地址
                        if (System.currentTimeMillis() - lastDomainRequestTime > 2 * 60 * 1000) {
                            lastDomainRequestTime = System.currentTimeMillis();
                            domainRequester.fetchDomainIndex(domainCallback);
                        }
                        xmppLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // 从消息队列中取消息并发送
                    if (app.currentIndex == 1 && xmppConnection.isConnected() && app.user != null
                            && app.getCurrentUser() != null) {
                        // The 5 second poll timeout keeps the loop coming back to check running
                        // and the connection state even when nothing is queued.
                        MessageType m = messageQueue.poll(5, TimeUnit.SECONDS);
                        if (m != null) {
                            try {
                                // A failed send puts the message back at the tail, behind anything
                                // queued since, and waits 2 seconds; put may block here if the
                                // queue has filled up meanwhile.
                                xmppConnection.send(ChatMessageConverter.buildXmppMessage(m));
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (m != null) {
                                    // 发送失败时放回队列
                                    messageQueue.put(m);
                                }
                                Thread.sleep(2000);
                            }
                            // Logged after the attempt whether or not the send succeeded.
                            Log.i(TAG, "mess:" + m.getFrom() + "---->" + m.getTo() + "   " + m.getSuffix());
                        }
                    } else {
                        try {
                            // The interrupt from onDestroy lands here or in the poll; it is caught
                            // and the loop then sees running is false.
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "mess:" + e.getMessage());
                }

            }
        }

        /**
         * Runs once per stored record: downloads the voice file for "sound" records, then
         * broadcasts the record in every case that gets past the null check.
         */
        class SoundDownloadThread extends Thread {
            WideRecord message;

            public SoundDownloadThread(WideRecord message) {
                this.message = message;
            }

            @Override
            public void run() {
                super.run();
                try {
                    // A null record or code ends the thread without any broadcast.
                    if (message == null || message.getCode() == null) {
                        return;
                    }
                    if ("sound".equalsIgnoreCase(message.getCode())) {
                        // 下载声音文件
                        String imageUrl = message.getDescription();
                        URL myFileUrl = new URL(ApiUrls.chatFileUrl(imageUrl));
                        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // The local name is the message directory, the current millis and the text
                        // from the first '.' of the remote path, so "a/b.amr" ends in ".amr"; a
                        // path with no dot makes substring throw, the catch swallows it, and no
                        // broadcast happens.
                        String localSoundFile = ProfileOptions.messageFileDir
                                + System.currentTimeMillis()
                                + imageUrl.substring(imageUrl.indexOf("."), imageUrl.length());
                        FileCopier.copy(localSoundFile, is);
                        // The stored record is marked as downloaded with its local path, and the
                        // label is set so the broadcast record carries the same path.
                        app.getCacheManager().updateSoundFile(message.getKey(), true, localSoundFile);
                        message.setLabel(localSoundFile);
                    }
                    AppHelper.getInstance().broadcastMessage(message, app.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Receives the result of the server-index request started by the run loop and stores the
         * "xmpp" entry on the current user; nothing changes unless the status is "success" and
         * that entry is present.
         */
        ResultCallback domainCallback = new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                // Stamped again on completion, so the next two-minute interval counts from the
                // response rather than from the request.
                lastDomainRequestTime = System.currentTimeMillis();

                ApiJsonResponseDomainIndex response = (ApiJsonResponseDomainIndex) obj;
                if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    Log.i(TAG, "getXmppIp:" + response.getData());
                    if (response.getData() != null && response.getData().get("xmpp") != null) {
                        if (app.getCurrentUser() != null) {
                            app.getCurrentUser().setNewXmppServer((String) response.getData().get("xmpp"));
                        }
                    }
                }
            }
        };

        /**
         * Called through the binder on the caller's thread, which blocks while the queue already
         * holds 100 messages; an interrupt drops the message and only logs it.
         */
        public void enqueueMessage(MessageType m) {
            try {
                messageQueue.put(m);
            } catch (InterruptedException e) {
                Log.e(TAG, "mess:" + e.getMessage());
            }
        }

        /**
         * 断开连接
         */
        public void disconnect() {
            // loggingIn is cleared only when the disconnect does not throw.
            try {
                xmppConnection.disconnect(true);
                loggingIn = false;
            } catch (tigase.jaxmpp.core.client.exceptions.JaxmppException e) {
                e.printStackTrace();
            }
        }

        public Jaxmpp getXmppConnection() {
            // All listeners were registered on the instance created in the constructor.
            return xmppConnection;
        }

        public void setXmppConnection(Jaxmpp xmppConnection) {
            this.xmppConnection = xmppConnection;
        }

        /**
         * Also called from PaopaoBinder.login on the caller's thread. With no server known it
         * waits 1 second and returns with the state still -1, so the run loop simply tries again;
         * with a live session it disconnects first and waits 1 second before logging in again.
         */
        public void xmppLogin() {
            Log.e(TAG, "xmppLogin()...");
            try {

                final XmppIpPort xmppServer = app.getCurrentUser().getXmppServer();

                if (xmppServer != null) {
                    if (xmppConnection != null && xmppConnection.isConnected()) {
                        Log.d(TAG, "xmpp:" + xmppConnection.getProperties().getUserProperty("userBareJid")
                                + " is login,disconnect it.");
                        xmppConnection.disconnect();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Thread.sleep(1000);
                    return;
                }
                // The bare JID is the user's uid at a fixed XMPP domain.
                String userJid = app.getCurrentUser().getUid() + "@xmpp.messaging.example";
                final String password = app.getCurrentUser().getPasswd();
                xmppConnection.getProperties().setUserProperty("userBareJid", tigase.jaxmpp.core.client.BareJID.bareJIDInstance(userJid));
                xmppConnection.getProperties().setUserProperty("password", password);
                xmppConnection.getProperties().setUserProperty("socket#ServerHost", xmppServer.getIp());
                xmppConnection.getProperties().setUserProperty("socket#ServerPort", xmppServer.getPort());

                // State 0 keeps the run loop from starting another login and from sending until
                // the connected listener sets 1.
                app.currentIndex = 0;
                // 通知正在登录
                Intent intent = new Intent(MainActivity.class.getName());
                intent.putExtra("xmpp_state", 0);
                MyApplication.getAppContext().sendBroadcast(intent);

                loggingIn = true;
                Log.d(TAG, "xmpp:" + userJid + " " + xmppServer.getIp() + ":" + xmppServer.getPort()
                        + " Loging in...");
                xmppConnection.login(true);
            } catch (Exception ex) {
                ex.printStackTrace();
                // On failure both guards are reset so the run loop may try again on its next pass.
                loggingIn = false;
                app.currentIndex = -1;
            }
        }

        // 连接后间隔时间内只提醒一次
        private void playAlert(MessageType m) {
            if (System.currentTimeMillis() - lastConnectTime > notifyIntervalMs) {
                playSoundAndVibrate(m);
            } else if (!soundPlayed) {
                playSoundAndVibrate(m);
                soundPlayed = true;
            }
        }

        /**
         * Chooses a target screen from the model and then from the jump type, and returns without
         * notifying when nothing matches or the follower has already chatted with the user.
         */
        public void showNotification(MessageType msg) {
            User user = new User();
            user.setGender(msg.getGender());
            user.setHead(msg.getFromHead());
            user.setNick(msg.getFromNick());
            user.setUid(msg.getFromUid());

            Intent intent = null;
            // 收到的消息是动态评论时，通知栏则跳动态一级详情
            if ("dynamic_comment".equalsIgnoreCase(msg.getModel())) {
                intent = IntentHelper.buildLongExtraIntent("isNotifyMessageDid", msg.getDynamicId());
                intent.setClass(getBaseContext(), DynamicDetailActivity_.class);
            }
            // 收到的消息是有人关注，通知栏则跳粉丝列程
            else if ("follow".equalsIgnoreCase(msg.getModel())) {
                // 聊过则不通知
                if (app.getCacheManager().hasChatted(msg.getFromUid())) {
                    return;
                }
                intent = IntentHelper.buildSerializableIntent("title", getResources().getString(R.string.friend_fans));
                intent.setClass(getBaseContext(), FriendFriendActivity_.class);
            }
            // 收到的消息是动态赞
            else if ("dynamicaward".equalsIgnoreCase(msg.getModel())
                    || "dynamiclike".equalsIgnoreCase(msg.getModel())) {
                intent = IntentHelper.buildLongExtraIntent("isNotifyMessageDid", msg.getDynamicId());
                intent.setClass(getBaseContext(), DynamicDetailActivity_.class);
            }
            // 消息类型是个人聊天时，通知栏跳转单独聊天
            else if ((MessageType.isPrivateType(msg.getModel())
                    || "hi".equalsIgnoreCase(msg.getModel())
                    || "gift".equalsIgnoreCase(msg.getModel()))
                    && StringUtils.isEmpty(msg.getJumpType())) {
                intent = IntentHelper.buildSerializableIntent("user", user);
                intent.setClass(getBaseContext(), ChatActivity.class);
            }
            // 收到运营弹出动态点赞
            else if ("dynamiclike".equalsIgnoreCase(msg.getJumpType())) {
                intent = IntentHelper.buildLongExtraIntent("isNotifyMessageDid",
                        Long.parseLong(msg.getJumpValue()));
                intent.setClass(getBaseContext(), DynamicDetailActivity_.class);
            }
            // 收到运营弹出浏览我的
            else if ("viewuser".equalsIgnoreCase(msg.getJumpType())) {
                PreferenceHelper cache = new PreferenceHelper(app.getApplicationContext(),
                        "dynamic" + app.getCurrentUser().getUid());
                int userviewcount = cache.getInt("userviewcount", 0);
                cache.putInt("userviewcount", ++userviewcount);
                // 给动态发出通知
                IntentHelper.sendBroadcastWithExtra(MyApplication.getAppContext(), MainActivity.class.getName(),
                        "xmpp_state", Integer.valueOf(17));
                intent = IntentHelper.buildIntExtraIntent("showTitleType", 1);
                intent.setClass(getBaseContext(), MeVisitorPullActivity_.class);
            }
            // 收到运营弹出跳转浏览器
            else if ("url".equalsIgnoreCase(msg.getJumpType())) {
                intent = IntentHelper.buildSerializableIntent("url", msg.getJumpValue());
                intent.setClass(getBaseContext(), MeSettingHelpActivity_.class);
            } else {
                return;
            }
            // NEW_TASK is needed because the activity is started from a service rather than from
            // an activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With request code 0 and FLAG_UPDATE_CURRENT every notification shares one
            // PendingIntent, and each new one replaces the extras of the previous one.
            PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();
            notification.icon = R.drawable.ic_launcher;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;// 消息通知后消除通知

            String msgTitle = "";
            String content = "";
            // The sender's nick is the default title; the branches below replace it with a fixed
            // title for comments, likes, awards, views and follows.
            msgTitle += user.getNick();
            if ("dynamic_comment".equalsIgnoreCase(msg.getModel())) {
                msgTitle = StringUtils.isEmpty(user.getNick()) ? "有人评论了你" : user.getNick() + "评论了你";
                try {
                    content = msg.getSuffix();
                } catch (Exception e) {

                }
            } else if ("hi".equalsIgnoreCase(msg.getModel())) {
                content = user.getNick() + "和你打了声招呼";
            } else if ("gift".equalsIgnoreCase(msg.getModel())) {
                content = user.getNick() + "送你" + msg.getDiamondCount() + "颗钻石";
            }
            // 收到动态点赞
            else if ("dynamiclike".equalsIgnoreCase(msg.getModel())) {
                msgTitle = "新消息";
                content = "" + msg.getSuffix();
            }
            // 收到动态打赏
            else if ("dynamicaward".equalsIgnoreCase(msg.getModel())) {
                msgTitle = "新消息";
                content = "" + msg.getSuffix();
            } else if ("viewuser".equalsIgnoreCase(msg.getModel())) {
                msgTitle = "新消息";
                content = "" + msg.getSuffix();
            } else if ("follow".equalsIgnoreCase(msg.getModel())) {
                msgTitle = "新消息";
                if (user.getSex() != null && 2 == user.getSex()) {// 1-男，2-女
                    content = user.getNick() + "关注了你，快去看看她是不是美女";
                } else if (user.getSex() != null && 1 == user.getSex()) {
                    content = user.getNick() + "关注了你，快去看看她是不是帅哥";
                } else {
                    content = user.getNick() + "关注了你";
                }
            } else {
                content = MessageType.toDisplayText(msg.getModel(), msg.getSuffix());
            }

            // Sound is played directly through the SoundPool rather than attached to the
            // notification. With an alert level of 1 to 32 it uses sound 2, with 33 or more sound
            // 3, with no level sound 1, and with 0 or below it plays nothing.
            boolean sound = settings.getBoolean("sound", false);
            boolean shake = settings.getBoolean("shake", false);
            if (sound && !isInDenyTime()) {
                loadSounds();
                if (msg.getAlertLevel() != null) {
                    int adjustRecordTime = msg.getAlertLevel();
                    if (adjustRecordTime > 0 && adjustRecordTime < 33) {
                        playSound(2, 0);
                    } else if (adjustRecordTime > 32) {
                        playSound(3, 0);
                    }
                } else {
                    playSound(1, 0);
                }
            } else {
                notification.sound = null;
            }
            // Vibration uses the system default pattern only when shake is on and the quiet-hours
            // window is not active.
            if (isInDenyTime() || !shake) {
                notification.vibrate = null;
            } else {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            notification.setLatestEventInfo(getBaseContext(), msgTitle, content, contentIntent);
            notification.contentIntent = contentIntent;
            // A fixed id of 1 means each new notification replaces the one shown before it.
            manager.notify(1, notification);
        }

        /**
         * Uses the same alert-level mapping as showNotification. An open chat screen suppresses
         * only the default sound and the vibration, not the level-specific sounds.
         */
        public void playSoundAndVibrate(MessageType m) {
            boolean sound = settings.getBoolean("sound", false);
            boolean shake = settings.getBoolean("shake", false);
            boolean openChatActivity = ActivityStack.getInstance().hasActivity(ChatActivity.class);
            // 打开聊天界面 不播放消息通知声音
            if (sound && !isInDenyTime()) {
                loadSounds();
                if (m.getAlertLevel() != null) {
                    int adjustRecordTime = m.getAlertLevel();
                    if (adjustRecordTime > 0 && adjustRecordTime < 33) {
                        playSound(2, 0);
                    } else if (adjustRecordTime > 32) {
                        playSound(3, 0);
                    }
                } else {
                    if (!openChatActivity) {
                        playSound(1, 0);
                    }
                }
            }
            if (!openChatActivity && shake && !isInDenyTime()) {
                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                // Android reads the pattern as wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate
                // 400 ms; -1 means it is not repeated.
                long[] pattern = new long[] { 100, 400, 100, 400 };
                vibrator.vibrate(pattern, -1);
            }
        }

        /**
         * 广播收到的消息
         * 
         * @param message
         */
        public void broadcastMessage(WideRecord message) {
            Intent intent = new Intent(MeActivity.class.getName());
            Bundle bundle = new Bundle();
            intent.putExtra("xmpp_state", 2);
            bundle.putSerializable("xmpp_message", message);
            intent.putExtras(bundle);
            MyApplication.getAppContext().sendBroadcast(intent);
        }

        /**
         * 检查是否处于免打扰时间段内
         */
        boolean isInDenyTime() {
            if (settings.getBoolean("denytime", false)) {
                String beginHour = StringUtils.padLeft(
                        String.valueOf(settings.getInt("denytime_begin_hour", 0)), 2, 2);
                String beginMinute = StringUtils.padLeft(
                        String.valueOf(settings.getInt("denytime_begin_minute", 0)), 2, 2);
                String endHour = StringUtils.padLeft(
                        String.valueOf(settings.getInt("denytime_end_hour", 0)), 2, 2);
                String endMinute = StringUtils.padLeft(
                        String.valueOf(settings.getInt("denytime_end_minute", 0)), 2, 2);

                Date current = new Date();
                String currentMonth = StringUtils.padLeft(String.valueOf(current.getMonth() + 1), 2, 2);
                String currentDate = StringUtils.padLeft(String.valueOf(current.getDate()), 2, 2);
                // 结束时间不晚于开始时间时，结束日期为次日
                String endDate = Integer.valueOf(endHour) > Integer.valueOf(beginHour) ? StringUtils
                        .padLeft(String.valueOf(current.getDate()), 2, 2) : StringUtils.padLeft(
                        String.valueOf(current.getDate() + 1), 2, 2);

                try {
                    Date begin = DateUtils.parse(
                            (current.getYear() + 1900) + "-" + currentMonth + "-" + currentDate + " "
                                    + beginHour + ":" + beginMinute + ":00", "yyyy-MM-dd HH:mm:00");

                    Date end = DateUtils.parse(
                            (current.getYear() + 1900) + "-" + currentMonth + "-" + endDate + " "
                                    + endHour + ":" + endMinute + ":00", "yyyy-MM-dd HH:mm:00");

                    // Both ends are inclusive.
                    if (current.getTime() >= begin.getTime() && current.getTime() <= end.getTime()) {
                        return true;
                    }
                    // 跨零点的时段：昨天开始、今天结束的那一段
                    long day = 24 * 60 * 60 * 1000L;
                    if (current.getTime() >= begin.getTime() - day && current.getTime() <= end.getTime() - day) {
                        return true;
                    }
                } catch (ParseException e) {
                    // A parse failure falls through to false, so alerts are not silenced.
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * The worker thread is created and started here, so the connection lives as long as this
     * service instance does.
     */
    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate()...");
        xmppThread = new XmppThread(this);
        xmppThread.start();
        super.onCreate();
    }

    /**
     * Records the package name; the return value is the default one from Service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand...");
        packageName = this.getPackageName();
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Stops the loop through the flag and the interrupt, runs the disconnect on a separate thread
     * because network calls are not allowed on the main thread, then starts the service again,
     * which creates a new instance with a fresh thread.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy()...");
        xmppThread.running = false;
        xmppThread.interrupt();
        binder.disconnectInBackground();
        // 服务被销毁时重新启动自身
        Intent localIntent = new Intent(this, PaopaoService.class);
        startService(localIntent);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Binder methods run on the caller's thread; login() therefore runs the whole login attempt,
     * including its sleeps, on that thread.
     */
    public class PaopaoBinder extends Binder {
        public void disconnectInBackground() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    xmppThread.disconnect();
                }
            }).start();
        }

        public void login() {
            xmppThread.xmppLogin();
        }

        public void enqueueMessage(MessageType m) {
            xmppThread.enqueueMessage(m);
        }

        /**
         * Converts the stored milliseconds to whole seconds, for example 90500 becomes 90.
         */
        public long getOnlineTime() {
            if (cache != null) {
                return cache.getLong("today_onlinetime", 0L) / 1000;
            }
            return 0;
        }
    }

    /**
     * Creates a pool of at most 3 simultaneous streams on the music stream and maps sound keys 1
     * to 3 to loaded ids. SoundPool loads asynchronously, so a sound requested right after the
     * first load may not play.
     */
    public void loadSounds() {
        if (soundPool == null) {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }
        if (soundIds == null) {
            soundIds = new HashMap<Integer, Integer>();
            soundIds.put(1, soundPool.load(this, R.raw.ms, 1));
            soundIds.put(2, soundPool.load(this, R.raw.diamondbelow, 1));
            soundIds.put(3, soundPool.load(this, R.raw.diamondbelow, 1));
        }
    }

    /**
     * Plays at the current music volume as a fraction of its maximum, for example 6 / 15 = 0.4,
     * with priority 1 and normal rate; a key outside 1 to 3 unboxes null and throws.
     */
    public void playSound(int sound, int loop) {
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = streamVolumeCurrent / streamVolumeMax;
        soundPool.play(soundIds.get(sound), volume, volume, 1, loop, 1f);
    }

}
