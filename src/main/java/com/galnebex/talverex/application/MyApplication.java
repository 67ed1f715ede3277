/*
 * Holds process-wide state: the signed-in user, the per-user database with its message, relation
 * and upload managers built on demand, a registry of voice player views, a cached ad list and a
 * thread that polls the server config. The user is read lazily from the "userInfo" preferences as
 * Gson JSON. onCreate stores the static context first, then starts TCAgent and a service, keeps
 * the screen density, configures the image loader, starts the config poll and initialises video
 * recording. Database access needs a current user; setUser rebuilds the managers and logout drops
 * every handle.
 */
package com.galnebex.talverex.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.google.gson.Gson;
import com.talverex.activity.video.VideoFileUtils;
import com.talverex.dao.gen.DaoSession;
import com.galnebex.talverex.R;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.activity.view.SoundSeekBarPlayView;
import com.prinovik.api.dto.Ad;
import com.prinovik.api.dto.ApiJsonResponseAdList;
import com.prinovik.api.dto.ApiJsonResponseConsGet;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ProfileOptions;
import com.prinovik.database.ChatDbUpgradeHelper;
import com.prinovik.database.DaoTableUtils;
import com.prinovik.database.DatabaseHelper;
import com.prinovik.database.MessageManager;
import com.prinovik.database.RelationManager;
import com.prinovik.data.database.UploadManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.EApplication;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.base.util.StringUtils;

@EApplication
public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate from getApplicationContext; getAppContext returns null before that.
     */
    private static Context appContext;
    private static final String TAG = "MyApplication";
    /**
     * Signature permission (declared in the manifest) that runtime receivers ask of senders below
     * API 33, so that only this app's broadcasts reach them, as RECEIVER_NOT_EXPORTED does from 33.
     */
    public static final String RECEIVER_PERMISSION = "com.galnebex.talverex.permission.APP_BROADCAST";
    public boolean active = true;
    /**
     * Cached current user; getCurrentUser fills it from preferences when null, and setUser and
     * updateUser replace it.
     */
    public User user;
    public int currentIndex = -1;
    private List<Photo> photos;

    public int mode;
    ExpressionHelper helper;

    /**
     * Returns the registry list itself, so changes a caller makes to it change the registry.
     */
    public List<SoundSeekBarPlayView> getSoundPlayers() {
        return soundPlayers;
    }

    public void clearSoundPlayers() {
        this.soundPlayers.clear();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Ignores a view that is already registered, so each player is held at most once and pause or
     * stop reaches it once.
     */
    public void addSoundPlayer(SoundSeekBarPlayView soundPlayer) {
        if (!soundPlayers.contains(soundPlayer)) {
            soundPlayers.add(soundPlayer);
        }
    }

    public void removeSoundPlayer(SoundSeekBarPlayView soundPlayer) {
        if (soundPlayers.contains(soundPlayer)) {
            soundPlayers.remove(soundPlayer);
        }
    }

    /**
     * Only pauses; players stay registered so they can resume or be released later by stopSounds.
     */
    public void pauseSounds() {
        Log.e(TAG, "pauseSound() + soundList.size()--->" + soundPlayers.size());
        for (SoundSeekBarPlayView sp : soundPlayers) {
            sp.pausePlayer();
        }
    }

    public void stopSounds() {
        Log.e(TAG, "stopSound() + soundList.size()--->" + soundPlayers.size());
        for (SoundSeekBarPlayView sp : soundPlayers) {
            // Removing inside the loop is allowed because the list is copy-on-write: the loop
            // walks a snapshot, so it throws no ConcurrentModificationException.
            sp.releasePlayer();
            this.removeSoundPlayer(sp);
        }
        // Also empties views that another thread added during the loop, which the snapshot did not
        // include.
        clearSoundPlayers();

    }

    /**
     * When empty, getKeywordRegex builds a default pattern from a string resource; otherwise this
     * value is returned as the regex itself.
     */
    public String keywordFilter = "";
    /** third-party accounts bound to the user, by platform ("qq", "weibo") */
    public HashMap<String, String> boundAccounts = new HashMap<String, String>();
    /** whose charm list the charm tab loads */
    public String charmTargetId;
    /** set while a chat picture is being uploaded */
    public boolean isUploading = false;
    public String currentCity = "";
    public boolean needRefresh = false;
    //paopao.talverex 语音播放器管理
    private List<SoundSeekBarPlayView> soundPlayers = new CopyOnWriteArrayList<SoundSeekBarPlayView>();

    public MyApplication() {
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so getAppContext works for the helpers created below.
        appContext = getApplicationContext();

        TCAgent.init(this);
        this.startService(new Intent(this, PaopaoService.class));
        helper = new ExpressionHelper(appContext);

        // Keeps the screen density (pixels per dp) as the global ProfileOptions.fontScale.
        ProfileOptions.fontScale = getResources().getDisplayMetrics().density;
        initImageLoader(getApplicationContext());
        // Starts the config poll, which waits 5 s before each attempt and repeats until the server
        // reports success.
        configThread.start();
        initQupai();
    }

    @Override
    public void onTerminate() {
        Log.i("tag", " application onTerminate");
        super.onTerminate();
    }

    /**
     * Read when initQupai builds the recording session; the limit and the bitrate (1000 * 1000 =
     * 1,000,000) are copied into that session at SDK init.
     */
    public static int outputDurationLimit = 15;
    public static int outputBitrate = 1000 * 1000;
    public static String outputDir = VideoFileUtils.getOutputDir();
    /**
     * Appends ".jpg" to the output directory string, e.g. a dir of "/x/video" gives
     * "/x/video.jpg".
     */
    public static String outputImagePath = outputDir + ".jpg";

    private void initQupai() {
        AlibabaSDK.turnOnDebug();
        //初始化
        AlibabaSDK.asyncInit(this, new InitResultCallback() {
            @Override
            public void onSuccess() {
                QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
                // Caps recording length and bitrate from the static fields, enables import and the
                // editor page, and sets the watermark position to 1.
                qupaiService.initRecord(new VideoSessionCreateInfo.Builder()
                        .setOutputDurationLimit(outputDurationLimit)
                        .setOutputVideoBitrate(outputBitrate)
                        .setHasImporter(true)
                        .setWaterMarkPosition(1)
                        .setHasEditorPage(true)
                        .build());

                qupaiService.hasMroeMusic(null);

                if (qupaiService != null) {
                    // Registers six bundled tracks from assets, indexed 0 to 5 in the order shown.
                    qupaiService.addMusic(0, "Byebye love", "assets://Qupai/music/Byebye love");
                    qupaiService.addMusic(1, "High high", "assets://Qupai/music/High high");
                    qupaiService.addMusic(2, "Mine", "assets://Qupai/music/Mine");
                    qupaiService.addMusic(3, "Missing You", "assets://Qupai/music/Missing You");
                    qupaiService.addMusic(4, "Morning", "assets://Qupai/music/Morning");
                    qupaiService.addMusic(5, "Rabbit", "assets://Qupai/music/Rabbit");

                }
            }

            // Shows the SDK's message in a short toast; recording stays unconfigured and nothing
            // in this class retries.
            @Override
            public void onFailure(int code, String msg) {
                // 初始化失败
                Toast.makeText(getApplicationContext(), "初始化失败 " + msg, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Static so it can run with any context. The disk cache is 50 MB (50 * 1024 * 1024 bytes) with
     * MD5 file names, and the newest requests load first (LIFO). The explicit LRU memory cache
     * gets a quarter of the maximum heap, e.g. 256 MB of heap gives 64 MB.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSizePercentage(60)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache((int) Runtime.getRuntime().maxMemory() / 4))
                .memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 4)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Defaults to true until setAllowSeeOtherGallery changes it; only the flag is held here.
     */
    private boolean allowSeeOtherGallery = true;

    public boolean getAllowSeeOtherGallery() {
        return allowSeeOtherGallery;
    }

    public void setAllowSeeOtherGallery(boolean allowSeeOtherGallery) {
        Log.e(TAG, "allow_see_other_gally--->" + allowSeeOtherGallery);
        this.allowSeeOtherGallery = allowSeeOtherGallery;
    }

    private MessageManager cacheManager;
    private RelationManager chatDao;
    private UploadManager uploadManager;

    private DaoSession daoSession;
    private DaoTableUtils daoMaster;

    /**
     * Runs only when a user is set. getDaoMaster returns an existing handle, so a new database is
     * opened only after logout has nulled daoMaster.
     */
    public void refreshDaos() {
        if (user != null) {
            daoMaster = getDaoMaster(appContext);
            daoSession = daoMaster.newSession();
            cacheManager = MessageManager.init(getBaseContext());
            chatDao = RelationManager.getInstance(getBaseContext());
            uploadManager = UploadManager.getInstance(getBaseContext());
        }
    }

    /**
     * Created on first call if refreshDaos has not already set it; getCacheManager and getChatDao
     * follow the same pattern.
     */
    public UploadManager getUploadManager() {
        if (uploadManager == null)
            uploadManager = UploadManager.getInstance(getBaseContext());
        return uploadManager;
    }

    public MessageManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = MessageManager.init(getBaseContext());
        }
        return cacheManager;

    }

    public RelationManager getChatDao() {

        if (chatDao == null) {
            chatDao = RelationManager.getInstance(getBaseContext());
        }
        return chatDao;

    }

    /**
     * Opens a database named after the user's uid, one per account. getCurrentUser() must return
     * a user here, otherwise this throws.
     */
    public synchronized DaoTableUtils getDaoMaster(Context context) {
        // Runs under the application's lock, so two callers cannot both open a database handle for
        // the same instance.
        if (daoMaster == null) {
            DatabaseHelper helper = new ChatDbUpgradeHelper(context, String.valueOf(getCurrentUser().getUid()), null);
            // The class-wide lock serialises opening across helper instances, so
            // getWritableDatabase, which may create or upgrade the schema, runs one at a time.
            synchronized (ChatDbUpgradeHelper.class) {
                daoMaster = new DaoTableUtils(helper.getWritableDatabase());
            }
        }
        return daoMaster;
    }

    /**
     * Needs the database, so it has the same current-user requirement as getDaoMaster; one session
     * is kept until logout or refreshDaos replaces it.
     */
    public synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Looks for a running process named like the package and marked foreground; a null process
     * list counts as not in the foreground.
     */
    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos != null) {
            for (final ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (procInfo.processName.equals(packageName)
                        && procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the "USER" JSON only when no user is cached; a missing or empty entry leaves the
     * result null, so callers must handle a signed-out state.
     */
    public User getCurrentUser() {
        if (user == null) {
            String userInfo = new PreferenceHelper(getApplicationContext(), "userInfo").getString(
                    "USER", null);
            if (!StringUtils.isEmpty(userInfo)) {
                user = new Gson().fromJson(userInfo, User.class);
            }
        }
        return user;
    }

    /**
     * Narrows the long province and city ids to int. Does nothing without a current user, and
     * changes only the in-memory user, not the stored JSON.
     */
    public void updateLocation(long proi, long city, double lng, double lat) {
        if (getCurrentUser() != null) {
            getCurrentUser().setPro((int) proi);
            getCurrentUser().setCity((int) city);
            getCurrentUser().setLng(lng);
            getCurrentUser().setLat(lat);
        }
    }

    /**
     * Unlike updateUser, writes nothing to preferences; for a non-null user it rebuilds the
     * databases and managers.
     */
    public void setUser(User user) {
        this.user = user;
        refreshDaos();
    }

    public User getUserInfo() {
        return getCurrentUser();
    }

    /**
     * Takes the edited profile as the current user and stores it as the "USER" JSON that
     * getCurrentUser loads.
     */
    public void updateUser(User user) {
        this.user = user;
        SharedPreferences.Editor editor = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.putString("USER", new Gson().toJson(user));
        // commit writes synchronously, so the stored JSON is current when this returns.
        editor.commit();
    }

    /**
     * getMessageManager, getMessageDao and getSessionManager all return the same cached manager.
     */
    public MessageManager getMessageManager() {
        return getCacheManager();
    }

    public MessageManager getMessageDao() {
        return getCacheManager();
    }

    public MessageManager getSessionManager() {
        return getCacheManager();
    }

    /**
     * setUser(null) does no rebuild, and then every cached handle is nulled, so later calls reopen
     * a database under the next user's uid. The stored "USER" entry is left alone, so
     * getCurrentUser can load it again.
     */
    public void logout() {
        setUser(null);
        setPhotos(null);
        daoMaster = null;
        daoSession = null;
        cacheManager = null;
        chatDao = null;
        uploadManager = null;

    }

    /**
     * Null until the first fetch that returns data; an empty server list still counts as loaded.
     */
    private List<Ad> adList;

    /**
     * Returns null when no ads are loaded or the list is empty, otherwise a new list (possibly
     * empty) of the ads whose key matches ignoring case, e.g. "BANNER" matches "banner".
     */
    public List<Ad> getAdsByKey(String adkey) {
        List<Ad> ads = null;
        if (adList != null && adList.size() != 0) {
            ads = new ArrayList<Ad>();
            for (Ad ad : adList) {
                if (ad.getAdkey().equalsIgnoreCase(adkey)) {
                    ads.add(ad);
                }
            }
        }
        return ads;
    }

    /**
     * Fetches only while adList is null, so after a null response the next call fetches again.
     */
    public void loadAdsIfNeeded() {
        if (adList == null) {
            fetchAds();
        }
    }

    void fetchAds() {
        ApiClient cli = new ApiClient();
        // The request is keyed by package name and adList is set in the callback, so it is still
        // null right after this method returns.
        cli.loadAds(getPackageName(), new ResultCallback() {

            @Override
            public void onResult(Object obj) {
                ApiJsonResponseAdList response = (ApiJsonResponseAdList) obj;
                if (response != null && response.getData() != null) {
                    adList = response.getData();
                }
            }
        });
    }

    /**
     * Started once in onCreate; stopConfigThread nulls this field, so the thread cannot be started
     * again through it.
     */
    Thread configThread = new Thread() {
        public void run() {
            pollConfig();
        }
    };

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void stopConfigThread() {
        // The field is set to null before interrupting, so a second call finds null and does
        // nothing.
        Thread tempThread = configThread;
        configThread = null;
        if (tempThread != null) {
            tempThread.interrupt();
        }
    }

    /**
     * Loop condition for pollConfig; set only when a response reports success.
     */
    private boolean configLoaded = false;

    /**
     * The first request goes out 5 s after start; a null or non-success response just loops again.
     * An interrupt during sleep ends the thread through the catch.
     */
    private void pollConfig() {
        try {
            while (!configLoaded) {
                Thread.sleep(5000);
                ApiClient client = new ApiClient();
                ApiJsonResponseConsGet response = client.getConsConfig();

                if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    configLoaded = true;
                    // This interrupts the poll thread itself; configLoaded already ends the loop
                    // and no sleep follows, so the save below still runs.
                    stopConfigThread();
                    // Makes the config available in memory before the copy is persisted.
                    AppUtils.consConfig = response.getData();
                    // 将配置存入本地
                    if(response != null) {
                        // The config is stored under "USER_CONFIG" in the same "userInfo"
                        // preferences file that getCurrentUser reads "USER" from.
                        SharedPreferences share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = share.edit();
                        Gson gson = new Gson();
                        // Serialises only the response's data, not the whole response.
                        String userConfig = gson.toJson(response.getData());
                        editor.putString("USER_CONFIG", userConfig);
                        editor.commit();
                    }
                }
            }

        } catch (InterruptedException e) {
            // Interrupted during sleep: the config stays unloaded and no further polling happens.
            e.printStackTrace();
        }
    }

    /**
     * get keyword regex
     */
    public String getKeywordRegex() {
        // The default pattern matches any text containing the keyword resource. Groups 1 and 3
        // capture the text before and after it, and [\s\S] also spans line breaks. For example,
        // with a resource of "a|b", "x a y" matches with group 2 equal to "a".
        return StringUtils.isEmpty(keywordFilter) ? "^([\\s\\S]*)("
                + getResources().getString(R.string.tv_chat_txt_warning_keyword)
                + ")([\\s\\S]*)$" : keywordFilter;
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
