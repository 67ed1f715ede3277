/*
 * Holds app-wide profile constants: local directories under the external storage root, tag and
 * phrase arrays for pickers, and lookups that turn a numbered option into its label. Most of the
 * state is static. getInstance lazily creates one shared object for the instance lookup methods
 * getOptionValue and getLabel.
 */
package com.prinovik.api.request;

import android.content.Context;
import android.os.Environment;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;

/**
 * 资料选项: the app's local directories, the tag and text lists the pickers offer, and the
 * labels of the numbered profile options (GENDER, EDUCATION) the server sends as numbers.
 */
public class ProfileOptions {

	/**
	 * Computed once, when the class loads, from the external storage root at that moment;
	 * dynamicFileDir and messageFileDir are non-final, so other code may still reassign them.
	 */
	private static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/talverex/";

	/** 动态的视频和声音文件 */
	public static String dynamicFileDir = APP_DIR + "dynamic/";

	/** 聊天的图片和声音文件 */
	public static String messageFileDir = APP_DIR + "message/";

	/** 保存的语音 */
	public static final String VOICE_SAVE_DIR = APP_DIR + "voice/";

	/** 裁剪头像的临时文件 */
	public static String tempCropPhotoFileName = "temp_crop_photo.jpg";

	/** 屏幕密度 */
	public static float fontScale = 1.0f;

	/** 感谢语 */
	public static String[] greetingTexts = { "谢谢你的礼物", "谢谢土豪", "感谢支持", "谢谢你，么么哒", "太感谢了" };

	/** 个性标签 */
	public static String[] personalityTags = { "温柔", "开朗", "安静", "幽默", "善良", "文艺", "独立", "吃货", "宅", "简单" };

	/** 兴趣标签 */
	public static String[] hobbyTags = { "旅行", "电影", "音乐", "健身", "篮球", "足球", "游戏", "摄影", "读书", "美食" };

	/** 男生的昵称标签 */
	public static String[] maleNicknames = { "暖男", "大叔", "型男", "阳光男孩", "文艺青年", "技术宅", "运动达人", "霸道总裁" };

	/** 女生的昵称标签 */
	public static String[] femaleNicknames = { "萌妹子", "女神", "御姐", "文艺女青年", "吃货", "小清新", "女汉子", "软妹" };

	private static final String[] GENDERS = { "男", "女" };

	private static ProfileOptions instance;

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public static synchronized ProfileOptions getInstance() {
		if (instance == null) {
			instance = new ProfileOptions();
		}
		return instance;
	}

	/** 他/她 by sex: 1 is male, any other value female. */
	public static String getPronoun(Integer sex) {
		// A null sex gives 她, as do 2 and 0.
		return sex != null && sex.intValue() == 1 ? "他" : "她";
	}

	/**
	 * The label of option value (1-based, as a string) in the named option table; "" when the
	 * table or value is unknown.
	 */
	public String getOptionValue(String option, String value) {
		String[] labels = null;
		if ("GENDER".equalsIgnoreCase(option)) {
			labels = GENDERS;
		} else if ("EDUCATION".equalsIgnoreCase(option)) {
			Context context = MyApplication.getAppContext();
			// Looked up from resources on every call rather than cached.
			labels = context.getResources().getStringArray(R.array.education);
		}
		try {
			// Integer.parseInt throws NumberFormatException for null or non-numeric text, which
			// falls into the catch and returns the empty string. For example, GENDER with 2 gives
			// index 1 and returns 女, while GENDER with 0 gives index -1 and returns the empty
			// string.
			int index = Integer.parseInt(value) - 1;
			if (labels != null && index >= 0 && index < labels.length) {
				return labels[index];
			}
		} catch (NumberFormatException e) {
		}
		return "";
	}

	public String getLabel(String option, String value) {
		return getOptionValue(option, value);
	}
}
