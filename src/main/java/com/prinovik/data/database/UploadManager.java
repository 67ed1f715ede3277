/*
 * Keeps the per-partner summary table CHAT_USER in step with the MESSAGE table. Each save copies
 * one MESSAGE row into CHAT_USER through SQL, after deleting that partner's old row, so each OTHER
 * keeps only the last saved message. The other methods delete a partner's row or overwrite its
 * message text. The singleton is refreshed with the current DAO on every getInstance call, so
 * callers must get it again before each use.
 */
package com.prinovik.data.database;

import android.content.Context;
import android.text.TextUtils;

import com.galnebex.talverex.application.MyApplication;
import com.talverex.dao.gen.ChatUserDao;
import com.talverex.dao.gen.WideRecord;

/**
 * Keeps the CHAT_USER table: one row per chat partner (OTHER), a copy of the latest message
 * exchanged with that user, as ChatDbUpgradeHelper builds it.
 */
public class UploadManager {
	private static UploadManager instance;
	private ChatUserDao chatUserDao;

	private UploadManager() {
	}

	/**
	 * The DAO is taken from the application's current DaoSession on every call, so after a user
	 * switch the instance writes to the new user's database.
	 */
	public static synchronized UploadManager getInstance(Context context) {
		if (instance == null) {
			instance = new UploadManager();
		}
		instance.chatUserDao = ((MyApplication) context.getApplicationContext()).getDaoSession(context).getChatUserDao();
		return instance;
	}

	/**
	 * Makes the stored message with the record's key the partner's row, replacing the one before.
	 */
	public synchronized void saveMessage(WideRecord message) {
		// Without a key, no MESSAGE row can be found, so nothing is changed.
		if (message.getKey() == null)
			return;
		// Only non-key columns are copied, so the new CHAT_USER row gets its own _id. MESSAGE must
		// have a column of the same name for each of them.
		String columns = TextUtils.join(",", chatUserDao.getNonPkColumns());
		Object[] key = new Object[] { message.getKey() };
		// The delete comes first so one row per OTHER remains. If the key matches no MESSAGE row,
		// neither statement changes anything.
		chatUserDao.getDatabase().execSQL("delete from CHAT_USER where OTHER=(select OTHER from MESSAGE where _id=?)", key);
		// The key is bound as a parameter, and the column list comes from the DAO, not from the
		// message.
		chatUserDao.getDatabase().execSQL("insert into CHAT_USER (" + columns + ") select " + columns
				+ " from MESSAGE where _id=?", key);
	}

	/**
	 * Drops the partner's row.
	 */
	public synchronized void removeNotification(int uid) {
		chatUserDao.getDatabase().execSQL("delete from CHAT_USER where OTHER=?", new Object[] { uid });
	}

	/**
	 * Replaces the text of the partner's latest message.
	 */
	public synchronized void setLastMessage(long uid, String text) {
		// No row is updated if the partner has no CHAT_USER row.
		chatUserDao.getDatabase().execSQL("update CHAT_USER set MESSAGE_REMOTE=? where OTHER=?", new Object[] { text, uid });
	}
}
