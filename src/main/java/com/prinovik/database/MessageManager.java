package com.prinovik.database;

import android.content.Context;
import android.database.Cursor;

import com.talverex.dao.gen.DaoSession;
import com.talverex.dao.gen.MessageDao;
import com.talverex.dao.gen.MessageDao.Properties;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.chat.MessageType;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton wrapper over the greenDAO message table; every public method is synchronized on the
 * instance so reads and writes from different threads run one at a time.
 */
public class MessageManager {
	// 独立线程加锁吧，用于跟同时对数据库修改操作
	private static MessageManager instance;
	private static DaoSession daoSession;
	private static Context context;
	private MessageDao messageDao;
	private int pageSize = 20;

	private MessageManager() {
		// Turns on global SQL and bound-value logging for every QueryBuilder in the process, not
		// only this manager.
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;
	}

	/**
	 * Each call replaces the instance, but the static context keeps the first one passed; later
	 * calls still read the DaoSession through that first context.
	 */
	public static synchronized MessageManager init(Context context) {
		instance = new MessageManager();
		if (MessageManager.context == null)
			MessageManager.context = context;
		MyApplication application = (MyApplication) context.getApplicationContext();
		daoSession = application.getDaoSession(MessageManager.context);
		instance.messageDao = daoSession.getMessageDao();
		return instance;
	}

	public synchronized long insertMessage(WideRecord wideRecord) {
		return messageDao.insert(wideRecord);
	}

	public synchronized long insert(WideRecord wideRecord) {
		return insertMessage(wideRecord);
	}

	public synchronized long insertRecord(WideRecord wideRecord) {
		return insertMessage(wideRecord);
	}

	public synchronized long saveMessage(WideRecord wideRecord) {
		return insertMessage(wideRecord);
	}

	public synchronized long saveRecord(WideRecord wideRecord) {
		return insertMessage(wideRecord);
	}

	public synchronized boolean hasMutualFollow(long reciepter) {
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		// The id is concatenated into the SQL, so it matches rows in the message table whose other
		// column equals it and whose model is follow.
		String query = "other=" + reciepter + " and model='follow'";

		queryBuilder.where(new WhereCondition.StringCondition(query));
		// Every list() call runs the query again, so the loop below queries once per row plus once
		// per check.
		if (queryBuilder.list() == null || queryBuilder.list().size() < 2)
			return false;
		int todayNum = 0;
		for (int i = 0; i < queryBuilder.list().size(); i++) {
			WideRecord record = queryBuilder.list().get(i);
			if (AppHelper.getInstance().isTimeToday(record.getCreatedAt()))
				todayNum++;
		}
		// True only when at least two follow rows for this user were created today; two rows from
		// earlier days give false.
		if (todayNum >= 2)
			return true;

		return false;
	}

	public synchronized List<WideRecord> loadAllMessages() {
		return messageDao.queryBuilder().list();

	}

	public synchronized WideRecord findGiftRecord(long messageId) {
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		// Matches the Gid property, not the primary key, and returns only the first match when
		// several rows share it.
		queryBuilder.where(Properties.Gid.eq(messageId));
		if (queryBuilder.list().size() == 0)
			return null;
		WideRecord wideRecord = queryBuilder.list().get(0);

		return wideRecord;

	}

	public synchronized List<WideRecord> loadAll() {
		return messageDao.loadAll();
	}

	public synchronized boolean exists(int messageId) {
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		// Matches the primary key; an int argument limits ids to the int range.
		queryBuilder.where(Properties.Id.eq(messageId));
		return queryBuilder.buildCount().count() > 0;
	}

	public synchronized WideRecord findRecord(WideRecord message) {
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		// The message argument is ignored; this returns whichever push row the database yields
		// first, with no ordering.
		queryBuilder.where(new WhereCondition.StringCondition("model='push'"));
		if (queryBuilder.list().size() == 0)
			return null;
		return queryBuilder.list().get(0);
	}

	public synchronized WideRecord findDynamicRecord(WideRecord message) {
		long did = message.getSeq(); // seq 相当于 did

		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		// Seq is read as the did column, and the record code is bound as the model value.
		String query = "did=" + did + " and model=?";
		queryBuilder.where(new WhereCondition.StringCondition(query, message.getCode()));
		if (queryBuilder.list().size() == 0)
			return null;
		return queryBuilder.list().get(0);
	}

	// expiresAt 存放 dpersons
	public synchronized void updateDynamicRecord(WideRecord oldMessage, WideRecord newMessage) {
		// The limit of 9 keeps at most nine pieces; any further commas stay inside the last piece.
		String[] heads = oldMessage.getSource().split(",", 9);
		StringBuilder newHead = new StringBuilder();
		// The new source goes first, so "c" over "a,b" becomes "c,a,b".
		newHead.append(newMessage.getSource()).append(",");
		for (int i = 0; i < heads.length; i++) {
			newHead.append(heads[i]);
			if (i != heads.length - 1)
				newHead.append(",");
		}
		
		Long dperson =newMessage.getExpiresAt();
		// A missing person count is written as 1.
		if (dperson==null) {
			dperson=1l;
		}

		// Resets isread to 0 so the updated row counts as unread again; the row is chosen by the
		// old record key.
		daoSession.getDatabase().execSQL("update message set dusershead=? ,dpersons=? ,sendtime="
				+ newMessage.getCreatedAt() + " ,isread=0 where _id=" + oldMessage.getKey(),
				new Object[] { newHead.toString(), String.valueOf(dperson) });

	}

	public synchronized void deleteMessage(int messageId) {
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		// Deletes in SQL without detaching, so cached entities with this id can remain in the
		// session.
		queryBuilder.where(Properties.Id.eq(messageId)).buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public synchronized void clearRecords() {
		messageDao.deleteAll();
	}

	public synchronized WideRecord findMessage(long des) {
		return messageDao.load(des);
	}

	public synchronized void markSent(List<Long> ids) {
		List<WideRecord> messages = new ArrayList<WideRecord>();
		for (Long id : ids) {
			WideRecord wg = new WideRecord();
			// Each new record holds only a key and grade, so updateInTx writes every other column
			// from these blank objects.
			wg.setKey(id);
			wg.setGrade((short) 1);
			messages.add(wg);
		}
		messageDao.updateInTx(messages);
	}

	public synchronized void deletePushMessages() {
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		queryBuilder.where(new WhereCondition.StringCondition("model='push'"));
		messageDao.deleteInTx(queryBuilder.list());
	}

	public synchronized void updateLocalFile(Long messageDes, boolean isLocal, String text) {
		if (isLocal) {
			daoSession.getDatabase().execSQL("update message set message_local=? where _id=" + messageDes, new Object[] { text });
		} else {
			daoSession.getDatabase().execSQL("update message set message_remote=? where _id=" + messageDes, new Object[] { text });
		}

	}

	public synchronized void updateSoundFile(Long messageDes, boolean isLocal, String text) {
		updateLocalFile(messageDes, isLocal, text);
	}

	public synchronized void updateMediaUrl(Long messageDes, boolean isLocal, String text) {
		updateLocalFile(messageDes, isLocal, text);
	}

	public synchronized void updateExt3(Long messageId, long gift_Id) {
		daoSession.getDatabase().execSQL("update message set ext3=" + gift_Id + " where _id=" + messageId);
	}

	public synchronized void updateStatus(long createdAt, Short isSend) {
		// Matches on send time, so every row sharing that timestamp is updated.
		daoSession.getDatabase().execSQL("update message set issend=" + isSend + " where sendtime=" + createdAt);
	}

	public synchronized void updateGiftStatus(long gift_Id, int status, long messageId, short grade) {
		// The grade argument is not written; the row is chosen by gid and ext3 receives messageId.
		daoSession.getDatabase().execSQL("update message set gift_status=" + status + ",ext3=" + messageId + " where gid=" + gift_Id);
	}

	public synchronized void updateGiftState(long gift_Id, int status, long messageId, short grade) {
		updateGiftStatus(gift_Id, status, messageId, grade);
	}

	public synchronized void updateReadFlag(long messageId, int flash_time) {
		daoSession.getDatabase().execSQL("update message set flash_time=" + flash_time + " where _id=" + messageId);

	}

	public synchronized void markReceipt(long createdAt) {

		daoSession.getDatabase().execSQL("update message set ISREAD_BY_OTHER=1 where sendtime=" + createdAt);

	}

	public synchronized void updateReadByOther(long messageId, short readByOther) {

		daoSession.getDatabase().execSQL("update message set ISREAD_BY_OTHER=" + readByOther + " where _id=" + messageId);

	}

	public synchronized void markSoundRead(long messageId) {

		daoSession.getDatabase().execSQL("update message set islistened=1 where _id=" + messageId);
	}

	public synchronized void markRead(long messageId) {
		daoSession.getDatabase().execSQL("update message set ISREAD_BY_OTHER=1 where _id=" + messageId);
	}

	public synchronized void markAllRead() {

		daoSession.getDatabase().execSQL("update message set isread=1 where isread=0");
	}

	public synchronized void clearNotify() {

		daoSession.getDatabase()
				.execSQL(
						"update message set isread=1 where isread=0 and model in (" + joinQuoted(MessageType.NOTIFY_TYPES) + ")");
	}

	public synchronized void clearComment() {

		daoSession.getDatabase().execSQL(
				"update message set isread=1 where isread=0 and model in (" + joinQuoted(MessageType.DYNAMIC_COMMENT_TYPES) + ")");
	}

	public synchronized int getCommentUnread() {

		return queryCount("select count(*) from message where isread=0 and model in (" + joinQuoted(MessageType.DYNAMIC_COMMENT_TYPES)
				+ ")");
	}

	public synchronized int getChatUnread() {

		return queryCount("select count(*) from message where isread=0 and model in (" + joinQuoted(MessageType.CHAT_TYPES) + ")");
	}

	public synchronized void clearChat() {

		daoSession.getDatabase().execSQL(
				"update message set isread=1 where isread=0 and model in (" + joinQuoted(MessageType.CHAT_TYPES) + ")");
	}

	public synchronized void markReadByKey(long messageId) {

		daoSession.getDatabase().execSQL("update message set isread=1 where isread=0 and _id=" + messageId);
	}

	public synchronized void markReceived(long messageId) {
		markReadByKey(messageId);
	}

	public synchronized void clearUnread(long uid) {

		daoSession.getDatabase().execSQL(
				"update message set isread=1 where isread=0 and model in (" + joinQuoted(MessageType.CHAT_TYPES) + ") and other=" + uid);
	}

	public synchronized void markReadBySeq(long did) {

		daoSession.getDatabase().execSQL(
				"update message set isread=1 where isread=0 and model in (" + joinQuoted(MessageType.NOTIFY_TYPES) + ") and did="
						+ did);
	}

	public synchronized int countUnreadByDid(long did) {

		return queryCount("select count(*) from message where isread=0 and model in (" + joinQuoted(MessageType.DYNAMIC_COMMENT_TYPES)
				+ ") and  did=" + did);
	}

	/**
	 * Same filter as countUnreadByDid, so after this call that count for the did is 0.
	 */
	public synchronized void markReadPushByDid(long did) {

		daoSession.getDatabase().execSQL(
				"update message set isread=1 where isread=0 and model in (" + joinQuoted(MessageType.DYNAMIC_COMMENT_TYPES)
						+ ") and did=" + did);
	}

	/**
	 * Shows the conversation with the record's partner among the recent chats: the record and the
	 * partner's earlier messages are marked shown.
	 */
	public synchronized void confirmSession(WideRecord record) {
		record.setPriority((short) 1);
		daoSession.getDatabase().execSQL("update message set isshow=1 where OTHER=?", new Object[] { record.getParentKey() });
	}

	public synchronized List<WideRecord> loadConversations() {

		// Keeps the newest row per other user among shown chat rows, listed newest first.
		String condition = " _id in ( select  max(_id) From MESSAGE where isshow=1 and model in (" + joinQuoted(MessageType.CHAT_TYPES)
				+ ") GROUP BY OTHER ) order by _id desc";
		// Clears the session identity scope so the rows come back freshly loaded rather than from
		// cached entities.
		daoSession.refresh();
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		queryBuilder.where(new WhereCondition.StringCondition(condition));

		Query<WideRecord> build = queryBuilder.build();
		List<WideRecord> list = build.list();
		return list;
	}

	public synchronized List<WideRecord> loadHistoryPage(long messageId, int pageSize) {
		daoSession.refresh();
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		// Rows with did 0 or less are left out; a messageId of 0 or less starts from the newest
		// row.
		String query = "model in (" + joinQuoted(MessageType.DYNAMIC_COMMENT_TYPES) + ") and did>0 ";
		if (messageId > 0) {
			query += " and _ID<" + messageId;
		}

		queryBuilder.where(new WhereCondition.StringCondition(query)).orderDesc(Properties.Id).limit(pageSize);
		return queryBuilder.list();
	}

	public synchronized List<WideRecord> queryNotifyMessages(long messageId, int pageSize) {
		daoSession.refresh();
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		String query = "model in (" + joinQuoted(MessageType.FOLLOW_PUSH_TYPES) + ")";
		if (messageId > 0) {
			query += " and _ID<" + messageId;
		}
		// Sorts by send time while paging by _id, so a page boundary can skip or repeat rows whose
		// two orders differ.
		queryBuilder.where(new WhereCondition.StringCondition(query)).orderDesc(Properties.Sendtime).limit(pageSize);
		return queryBuilder.list();
	}

	public synchronized WideRecord queryLatestNotifyMessage() {
		daoSession.refresh();
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		// Despite the method name, this filters by SYSTEM_TYPES and returns the row with the
		// highest id, or null.
		String query = "model in (" + joinQuoted(MessageType.SYSTEM_TYPES) + ")";

		queryBuilder.where(new WhereCondition.StringCondition(query)).orderDesc(Properties.Id).limit(1);
		List<WideRecord> list = queryBuilder.list();
		if (list.size() > 0)
			return list.iterator().next();
		return null;
	}

	public synchronized int countUnreadFromOther(long other) {
		return queryCount("select count(*) from message where isread=0  and other=" + other + " and model in ("
				+ joinQuoted(MessageType.CHAT_TYPES) + ")");
	}

	public synchronized int getChatUnreadCount() {

		return queryCount("select count(*) from message where isread=0 and model in (" + joinQuoted(MessageType.CHAT_TYPES) + ")");
	}

	public synchronized int getCommentUnreadCount() {

		return queryCount("select count(*) from message where isread=0 and model in (" + joinQuoted(MessageType.DYNAMIC_COMMENT_TYPES)
				+ ") and did>0");
	}

	public synchronized boolean hasNotify() {
		return queryCount("select count(*) from message where isread=0 and model in (" + joinQuoted(MessageType.NOTIFY_TYPES) + ")") > 0;
	}

	/**
	 * Expects a query whose first column is an integer; an empty result gives 0.
	 */
	public synchronized int queryCount(String condition) {
		Cursor cursor = daoSession.getDatabase().rawQuery(condition, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	// 按会话统计未读数
	public synchronized List<WideRecord> loadUnreadCounts() {
		daoSession.refresh();
		Cursor cursor = null;

		// The count is aliased into ISREAD, and then copied into grade with the other user id in
		// parentKey.
		String sql = "select OTHER,count(*) as ISREAD  from message where model  in (" + joinQuoted(MessageType.CHAT_TYPES)
				+ ") and isshow=1  and isread=0 group by other";
		List<WideRecord> list = new ArrayList<WideRecord>();
		try {
			cursor = daoSession.getDatabase().rawQuery(sql, null);
			int count = cursor.getCount();
			// With no rows count is 0, so the loop never reads from the cursor.
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				WideRecord wideRecord = new WideRecord();
				long other = cursor.getLong(0);
				// getShort truncates counts above 32767.
				short unread = cursor.getShort(1);
				cursor.moveToNext();

				wideRecord.setParentKey(other);
				wideRecord.setGrade(unread);
				list.add(wideRecord);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	public synchronized boolean hasConversation(long me, long def) {

		// True if this user has any row with COME_OR_TO 0, or any non-hi row with COME_OR_TO 1.
		return (queryCount("select count(*) from message where other=" + def + " and COME_OR_TO=0 limit 1") > 0 || queryCount("select count(*) from message where other="
				+ def + " and model!='hi' and COME_OR_TO=1 limit 1") > 0);

	}

	public synchronized boolean hasChatted(long def) {
		// hasConversation looks at the other user's rows only.
		return hasConversation(0L, def);
	}

	public synchronized List<WideRecord> queryHistory(long messageId, long me, long def, int pageSize, int comeOrTo) {
		daoSession.refresh();
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		String query = " other=" + def + " and me=" + me;
		// A negative comeOrTo includes both directions.
		if (comeOrTo >= 0)
			query += " and come_or_to=" + comeOrTo;
		query += " and model in (" + joinQuoted(MessageType.NOTICE_TYPES) + ")";

		if (messageId > 0)
			query += " and _ID<" + messageId;

		queryBuilder.where(new WhereCondition.StringCondition(query)).orderDesc(Properties.Id).limit(pageSize);

		List<WideRecord> list = queryBuilder.list();

		List<WideRecord> newList = new ArrayList<WideRecord>();
		// 反转
		for (WideRecord wideRecord : list) {
			newList.add(0, wideRecord);
		}

		return newList;
	}

	public synchronized List<WideRecord> queryByUser(long uid) {
		daoSession.refresh();

		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		String query = " other=" + uid;
		// With uid 0 or less no filter is set, so every row is returned; queryLatestByType also drops
		// its model filter then.
		if (uid > 0)
			queryBuilder.where(new WhereCondition.StringCondition(query));
		return queryBuilder.list();
	}

	public synchronized List<WideRecord> findRecords(long uid) {
		return queryByUser(uid);
	}

	public synchronized List<WideRecord> queryMessagesBefore(long uid) {
		return queryByUser(uid);
	}

	public synchronized void markSayHiAccepted(long other) {

		daoSession.refresh();
		daoSession.getDatabase().execSQL("update message set isshow=1  where  other=" + other + " and model='say_hi'");
	}

	public synchronized List<WideRecord> queryLatestByType(long uid, String[] models) {
		daoSession.refresh();
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		String query = "model in (" + joinQuoted(models) + ")" + "and other=" + uid;
		if (uid > 0)
			queryBuilder.where(new WhereCondition.StringCondition(query));
		return queryBuilder.list();
	}

	public synchronized List<WideRecord> loadTextHistory(long messageId, long me, long def, int pageSize) {
		daoSession.refresh();
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		String query = " other=" + def + " and me=" + me + " and come_or_to=0 and flash=0 and model in ('text','image','sound')";
		if (messageId > 0)
			query += " and _ID<" + messageId;

		queryBuilder.where(new WhereCondition.StringCondition(query)).orderDesc(Properties.Id).limit(pageSize);

		return queryBuilder.list();
	}

	public synchronized void deleteSayHi(long me, long def) {
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		// The constant is embedded as it stands between quotes, so it must be a single string
		// value.
		String query = "model ='" + MessageType.SAY_HI_TYPES + "'" + " and other=" + def + " and me=" + me;
		queryBuilder.where(new WhereCondition.StringCondition(query));
		messageDao.deleteInTx(queryBuilder.list());
	}

	public synchronized void deleteConversation(long me, long def) {
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		String query = " other=" + def + " and me=" + me;
		queryBuilder.where(new WhereCondition.StringCondition(query));
		messageDao.deleteInTx(queryBuilder.list());
	}

	public synchronized boolean hasUnlistenedGift(long me, long def) {

		// One or fewer matching rows already returns true without checking gifts.
		if (queryCount("select count(1) from message where other=" + def + " and COME_OR_TO=1 limit 1") <= 1)
			return true;
		else {
			return queryCount("select count(1) from message where other=" + def
					+ " and islistened=0 and model='gift' and COME_OR_TO=0 limit 1") > 0;

		}

	}

	public synchronized void markGiftsListened(long me, long def) {
		daoSession.getDatabase().execSQL(
				"update message set islistened=1 where  other=" + def + " and islistened=0 and model='gift' and COME_OR_TO=0");

	}

	// 回复钻石
	public synchronized void updateReplyDiamond(long messageId, int replyDiamond) {

		daoSession.getDatabase().execSQL("update message set replygetdiamond=" + replyDiamond + " where  _id=" + messageId);

	}

	public synchronized void updateStatusById(long messageId, short listened) {

		daoSession.getDatabase().execSQL("update message set islistened=" + listened + " where  _id=" + messageId);
	}

	// 招呼箱: greetings ("hi") received (comeOrTo 0) or sent (comeOrTo 1), newest first, 20 a page
	public synchronized List<WideRecord> queryChatMessages(long me, int page, int comeOrTo) {
		daoSession.refresh();
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		queryBuilder.where(new WhereCondition.StringCondition("model='hi' and me=? and come_or_to=?", me, comeOrTo))
				.orderDesc(Properties.Id).offset((page - 1) * 20).limit(20);
		return queryBuilder.list();
	}

	public synchronized void updateChatMessage(int comeOrTo, long messageId) {
		daoSession.getDatabase().execSQL("update message set isread=1 where _id=? and come_or_to=?",
				new Object[] { messageId, comeOrTo });
	}

	// 鲜花箱: the latest gift of each sender, total holding how many gifts that sender gave
	public synchronized List<WideRecord> queryFlowerMessages(long me, int page, int comeOrTo) {
		daoSession.refresh();
		QueryBuilder<WideRecord> queryBuilder = messageDao.queryBuilder();
		queryBuilder.where(new WhereCondition.StringCondition(
				"_id in (select max(_id) from MESSAGE where model='gift' and me=? and come_or_to=? group by other)", me, comeOrTo))
				.orderDesc(Properties.Id).offset((page - 1) * 20).limit(20);
		List<WideRecord> list = queryBuilder.list();
		for (WideRecord wideRecord : list) {
			Cursor cursor = daoSession.getDatabase().rawQuery(
					"select count(*) from message where model='gift' and me=? and come_or_to=? and other=?",
					new String[] { String.valueOf(me), String.valueOf(comeOrTo), String.valueOf(wideRecord.getParentKey()) });
			try {
				wideRecord.setTotal(cursor.moveToFirst() ? cursor.getInt(0) : 0);
			} finally {
				cursor.close();
			}
		}
		return list;
	}

	public synchronized void updateFlowerMessage(int isread, long messageId) {
		daoSession.getDatabase().execSQL("update message set isread=? where _id=?", new Object[] { isread, messageId });
	}

	/**
	 * An empty array leaves the buffer empty, and deleting the last character then throws
	 * StringIndexOutOfBoundsException. Values are not escaped.
	 */
	static String joinQuoted(String[] versions) {
		StringBuffer buffer = new StringBuffer();
		for (String version : versions) {
			buffer.append("'").append(version).append("'").append(",");
		}
		buffer.deleteCharAt(buffer.length() - 1);
		return buffer.toString();
	}

}
