/*
 * Keeps a process-wide singleton that wraps four greenDAO DAOs, for friends, follows, fans and
 * blacklist, all taken from the application's DaoSession. Server user lists are turned into entity
 * rows and replace a whole table at a time, while single add methods insert one row. Membership
 * checks run raw count(*) queries keyed on fuid or buid, and deletes run raw SQL. Profile changes
 * are written into the friend, follow and fans tables one after another. Most public methods are
 * synchronized on the singleton, so calls through it run one at a time.
 */
package com.prinovik.database;

import android.content.Context;
import android.database.Cursor;

import com.talverex.dao.gen.Black;
import com.talverex.dao.gen.BlackDao;
import com.talverex.dao.gen.DaoSession;
import com.talverex.dao.gen.Fans;
import com.talverex.dao.gen.FansDao;
import com.talverex.dao.gen.Follow;
import com.talverex.dao.gen.FollowDao;
import com.talverex.dao.gen.Friend;
import com.talverex.dao.gen.FriendDao;
import com.talverex.dao.gen.RecordTypeThree;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.User;
import org.ellaria.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友、关注、粉丝及黑名单的本地数据库管理器
 */
public class RelationManager {
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static RelationManager instance = null;
	private FriendDao friendDao;
	private FollowDao followDao;
	private FansDao fansDao;
	private BlackDao blackDao;
	private int pageSize = 20;
	/**
	 * Static and set only once, on the first getInstance call.
	 */
	private static Context context;

	/**
	 * 获取RelationManager的实例
	 */
	public synchronized static RelationManager getInstance(Context ctx) {
		// Only the first call creates the instance and stores ctx; later calls return the same
		// instance and ignore their argument.
		if (instance == null) {
			instance = new RelationManager();
			if (context == null) {
				context = ctx;
			}
			// Requires the application context to be a MyApplication, otherwise the cast throws.
			// All four DAOs come from the one session returned here.
			DaoSession daoSession_app = ((MyApplication) context
					.getApplicationContext()).getDaoSession(context);
			instance.friendDao = daoSession_app.getFriendDao();
			instance.followDao = daoSession_app.getFollowDao();
			instance.fansDao = daoSession_app.getFansDao();
			instance.blackDao = daoSession_app.getBlackDao();
		}
		return instance;
	}

	/**
	 * Private, so instances come only from getInstance, which also fills in the DAO fields.
	 */
	private RelationManager() {
	}

	/**
	 * 插入成功后则返回数据库自动生成的 主键ID,否则 返回 0
	 */
	public synchronized long insertFriend(Friend c) {
		// Stays 0 when insert throws, which is how callers tell a failure apart from a generated
		// id.
		long id = 0;
		try {
			id = friendDao.insert(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Stores a friend contact written by FollowHelper: key is the friend's uid, parentKey the own
	 * uid, status the gender, sortOrder/level/flag the birth year/month/day, remark the job, name
	 * the nickname and title the avatar.
	 */
	public synchronized long insertRecord(RecordTypeThree record) {
		Friend friend = new Friend();
		friend.setFuid(record.getKey());
		friend.setUid(record.getParentKey());
		friend.setGender(record.getStatus());
		friend.setYear(record.getSortOrder());
		friend.setMonth(record.getLevel());
		friend.setDay(record.getFlag());
		friend.setJob(record.getRemark());
		friend.setNick(record.getName());
		friend.setPhoto(record.getTitle());
		// Returns the new row id, or 0 on failure, as given by insertFriend.
		return insertFriend(friend);
	}

	/**
	 * 好友
	 */
	public synchronized List<Friend> getFriends() {
		// Orders by descending Id, so the most recently inserted rows come first.
		return friendDao
				.queryBuilder()
				.orderDesc(FriendDao.Properties.Id)
				.list();
	}
	
	public synchronized List<Follow> getFollows() {
		return followDao
				.queryBuilder()
				.orderDesc(FollowDao.Properties.Id)
				.list();
	}
	
	public synchronized List<Fans> getFans() {
		return fansDao
				.queryBuilder()
				.orderDesc(FansDao.Properties.Id)
				.list();
	}

	
	/**
	 * 好友
	 */
	public synchronized void replaceFriends(List<Friend> users) {
		// Emptying first makes the list the table's whole content, so an empty list leaves the
		// table empty.
		friendDao.deleteAll();
		friendDao.insertInTx(users);
	}
	
	public synchronized void replaceFollows(List<Follow> users) {
		followDao.deleteAll();
		followDao.insertInTx(users);
	}

	public synchronized void replaceFans(List<Fans> users) {
		fansDao.deleteAll();
		fansDao.insertInTx(users);
	}

	public synchronized void replaceBlacks(List<Black> users) {
		blackDao.deleteAll();
		blackDao.insertInTx(users);
	}

	/**
	 * 判断是否是朋友
	 * 
	 * @param me
	 *            自己id
	 * @param other
	 *            朋友id
	 * @param friend
	 *            标识 null 服务端返回的朋友关系数据为空时才用前者去判断
	 * @return
	 */
	public boolean isFriend(Long me, Long other, String friend) {
		// A non-null server flag decides on its own, case-insensitively: "FRIEND" gives true and
		// "follow" gives false. Only a null flag falls back to the local friend table.
		if (friend == null) {
			return hasFriend(me, other);
		} else {
			return "friend".equalsIgnoreCase(friend);
		}
	}

	/**
	 * 判断是否是朋友
	 * 
	 * @param me
	 *            自己id
	 * @param other
	 *            朋友id
	 */
	public synchronized boolean hasFriend(Long me, Long other) {
		boolean f = false;
		int count = 0;
		// Only fuid is matched, and me is not part of the query. A null other produces
		// "fuid=null", which never matches in SQL, so the result is false.
		String sql = "select count(*) from friend where fuid=" + other;
		Cursor c = friendDao.getDatabase().rawQuery(sql, null);
		// count(*) always yields one row, so f becomes true exactly when at least one friend row
		// has this fuid.
		if (c.moveToFirst()) {
			count = c.getInt(0);
			f = count > 0;
		}
		c.close();
		return f;
	}

	/**
	 * 是否互相关注（好友）
	 */
	public synchronized boolean isFollowed(Long me, Long other) {
		// Answers from the friend table, the same as hasFriend.
		return hasFriend(me, other);
	}
	
	/**
	 * 判断是我关注的人
	 */
	public synchronized boolean hasRelation(Long me, Long other) {
		boolean f = false;
		int count = 0;
		// Same count pattern as hasFriend, but against the follow table.
		String sql = "select count(*) from follow where  fuid=" + other;
		Cursor c = followDao.getDatabase().rawQuery(sql, null);
		if (c.moveToFirst()) {
			count = c.getInt(0);
			f = count > 0;
		}
		c.close();
		return f;
	}

	/**
	 * 是否在黑名单中
	 */
	public synchronized boolean isBlack(Long me, Long target_uid) {
		boolean f = false;
		int count = 0;
		// Matches on buid, the blocked user's id column, in the black table.
		String sql = "select count(*) from black where  buid=" + target_uid;
		Cursor c = blackDao.getDatabase().rawQuery(sql, null);
		if (c.moveToFirst()) {
			count = c.getInt(0);
			f = count > 0;
		}
		c.close();
		return f;
	}

	/**
	 * Same result as isBlack.
	 */
	public synchronized boolean isBlocked(Long me, Long target_uid) {
		return isBlack(me, target_uid);
	}
	
	
	/**
	 * 删除一条黑名单
	 * 
	 * @param buid
	 */
	public synchronized boolean deleteBlacklistEntry(Long me, Long buid) {
		// Returns true unconditionally. Deleting a buid that has no row is not an error.
		String sql = "delete from black where buid=" + buid;
		blackDao.getDatabase().execSQL(sql);
		return true;
	}
	
	/**
	 * 删除一条关注
	 * 
	 * @param fuid
	 */
	public synchronized boolean deleteRelation(Long me, Long fuid) {
		// Removes the follow row and also any friend row for the same fuid.
		String sql = "delete from follow where fuid=" + fuid;
		followDao.getDatabase().execSQL(sql);
		sql = "delete from friend where fuid=" + fuid;
		friendDao.getDatabase().execSQL(sql);
		return true;
	}

	
	/**
	 * 删除一条粉丝
	 * 
	 * @param fuid
	 */
	public synchronized boolean removeFan(Long me, Long fuid) {
		// Removes the fans row and any friend row for the same fuid.
		String sql = "delete from fans where fuid=" + fuid;
		fansDao.getDatabase().execSQL(sql);
		sql = "delete from friend where fuid=" + fuid;
		friendDao.getDatabase().execSQL(sql);
		return true;
	}
	
	
	

	/**
	 * 更新好友、关注、粉丝表中的用户信息
	 * 
	 * @param user
	 *            nick 昵称 gender 性别 job 工作 year 出生 head 头像 hope
	 */
	public synchronized boolean updateUser(User user) {
		// Never set to false, so the method returns true even when an update throws.
		boolean isSuccess = true;
		try {
		String sql;
		// Text fields are escaped and quoted, while gender, job, year and uid are concatenated
		// unquoted. The three updates run in order, and an exception stops the remaining ones.
		sql = "update friend set nick='" + escapeSql(user.getNick())
				+ "',gender=" + user.getGender() + ",job=" + user.getJob()
				+ ",year=" + user.getYear() + ",photo='" + escapeSql(user.getHead())
				+ "',hope='" + escapeSql(user.getHope()) + "' "+
				" where " + " fuid=" + user.getUid();
		friendDao.getDatabase().execSQL(sql);
		
		sql = "update follow set nick='" + escapeSql(user.getNick())
				+ "',gender=" + user.getGender() + ",job=" + user.getJob()
				+ ",year=" + user.getYear() + ",photo='" + escapeSql(user.getHead())
				+ "',hope='" + escapeSql(user.getHope()) + "' "+
				" where " + " fuid=" + user.getUid();
		followDao.getDatabase().execSQL(sql);
		
		sql = "update fans set nick='" + escapeSql(user.getNick())
				+ "',gender=" + user.getGender() + ",job=" + user.getJob()
				+ ",year=" + user.getYear() + ",photo='" + escapeSql(user.getHead())
				+ "',hope='" + escapeSql(user.getHope()) + "' "+
				" where " + " fuid=" + user.getUid();
		fansDao.getDatabase().execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Returns "" for input that StringUtils.isEmpty accepts. Otherwise it doubles each single
	 * quote, so it's becomes it''s and stays one SQL string literal.
	 */
	public String escapeSql(String str) {
		if (StringUtils.isEmpty(str))
			return "";
		else
			return str.replace("'", "''");
	}
	

	/**
	 * A null list leaves the friend table untouched, while an empty list clears it through
	 * replaceFriends. Every row gets me's uid as its uid.
	 */
	public synchronized void updateFriends(List<User> receipts, User me) {
		if (receipts != null) {
			List<Friend> rs = new ArrayList<Friend>();
			Friend r;
			for (User receipt : receipts) {
				r = new Friend();
				r.setDistance(receipt.getDistance());
				r.setFuid(Long.valueOf(receipt.getUid()));
				r.setGender(receipt.getGender());
				r.setYear(receipt.getYear());
				r.setMonth(receipt.getMonth());
				r.setDay(receipt.getDay());
				r.setHope(receipt.getHope());
				r.setJob(receipt.getJob());
				r.setHeartbeattime(receipt.getHeartbeattime());
				r.setNick(receipt.getNick());

				r.setPhoto(receipt.getHead());
				r.setSignature(receipt.getSignature());
				r.setUid(Long.valueOf(me.getUid()));
				rs.add(r);
			}
			replaceFriends(rs);
		}
	}
	
	/**
	 * Same mapping as updateFriends, but it replaces the follow table.
	 */
	public synchronized void saveFollows(List<User> receipts, User me) {
		if (receipts != null) {
			List<Follow> rs = new ArrayList<Follow>();
			Follow r;
			for (User receipt : receipts) {
				r = new Follow();
				r.setDistance(receipt.getDistance());
				r.setFuid(Long.valueOf(receipt.getUid()));
				r.setGender(receipt.getGender());
				r.setYear(receipt.getYear());
				r.setMonth(receipt.getMonth());
				r.setDay(receipt.getDay());
				r.setHope(receipt.getHope());
				r.setJob(receipt.getJob());
				r.setHeartbeattime(receipt.getHeartbeattime());
				r.setNick(receipt.getNick());

				r.setPhoto(receipt.getHead());
				r.setSignature(receipt.getSignature());
				r.setUid(Long.valueOf(me.getUid()));
				rs.add(r);
			}
			replaceFollows(rs);
		}
	}
	
	/**
	 * Same mapping as updateFriends, but it replaces the fans table.
	 */
	public synchronized void saveFans(List<User> receipts, User me) {
		if (receipts != null) {
			List<Fans> rs = new ArrayList<Fans>();
			Fans r;
			for (User receipt : receipts) {
				r = new Fans();
				r.setDistance(receipt.getDistance());
				r.setFuid(Long.valueOf(receipt.getUid()));
				r.setGender(receipt.getGender());
				r.setYear(receipt.getYear());
				r.setMonth(receipt.getMonth());
				r.setDay(receipt.getDay());
				r.setHope(receipt.getHope());
				r.setJob(receipt.getJob());
				r.setHeartbeattime(receipt.getHeartbeattime());
				r.setNick(receipt.getNick());

				r.setPhoto(receipt.getHead());
				r.setSignature(receipt.getSignature());
				r.setUid(Long.valueOf(me.getUid()));
				rs.add(r);
			}
			replaceFans(rs);
		}
	}
	

	/**
	 * Replaces the black table and stores each user's id as buid. Distance, heartbeat time and
	 * signature are not copied.
	 */
	public synchronized void updateUsers(List<User> receipts, User me) {
		if (receipts != null) {
			List<Black> rs = new ArrayList<Black>();
			Black r;
			for (User receipt : receipts) {
				r = new Black();
				r.setBuid(Long.valueOf(receipt.getUid()));
				r.setGender(receipt.getGender());
				r.setYear(receipt.getYear());
				r.setMonth(receipt.getMonth());
				r.setDay(receipt.getDay());
				r.setHope(receipt.getHope());
				r.setJob(receipt.getJob());
				r.setNick(receipt.getNick());
				r.setPhoto(receipt.getHead());
				r.setUid(Long.valueOf(me.getUid()));
				rs.add(r);
			}
			replaceBlacks(rs);
		}
	}

	/**
	 * Calls removeFan and then deleteRelation, which clears the fans, friend and follow rows for
	 * other_uid.
	 */
	public synchronized void removeRelation(Long me_uid, Long other_uid) {
		removeFan(me_uid, other_uid);
		deleteRelation(me_uid, other_uid);
	}

	public synchronized void addBlacklistEntry(User user, User me) {
		try {
			// Skips adding your own uid. Any exception from the insert is printed and swallowed.
			if(user.getUid()!=me.getUid()) {
				Black black = new Black();
				black.setBuid(Long.valueOf(user.getUid()));
				black.setGender(user.getGender());
				black.setYear(user.getYear());
				black.setMonth(user.getMonth());
				black.setDay(user.getDay());
				black.setHope(user.getHope());
				black.setJob(user.getJob());
				black.setNick(user.getNick());
				black.setPhoto(user.getHead());
				black.setUid(Long.valueOf(me.getUid()));
				blackDao.insert(black);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts a follow row for another user, with the same self check and error handling as
	 * addBlacklistEntry.
	 */
	public synchronized void addRelation(User user, User me) {
		try {
			if(user.getUid()!=me.getUid()) {
				Follow follow = new Follow();
				follow.setFuid(Long.valueOf(user.getUid()));
				follow.setGender(user.getGender());
				follow.setYear(user.getYear());
				follow.setMonth(user.getMonth());
				follow.setDay(user.getDay());
				follow.setHope(user.getHope());
				follow.setJob(user.getJob());
				follow.setNick(user.getNick());
				follow.setPhoto(user.getHead());
				follow.setUid(Long.valueOf(me.getUid()));
				followDao.insert(follow);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public synchronized void addFriend(User user, User me) {
		try {
			if(user.getUid()!=me.getUid()) {
				// A friend row is written only if the follow table already holds this user, so
				// addRelation must run first for addFriend to take effect.
				if(hasRelation(Long.valueOf(me.getUid()), Long.valueOf(user.getUid()))) {
					Friend friend = new Friend();
					friend.setFuid(Long.valueOf(user.getUid()));
					friend.setGender(user.getGender());
					friend.setYear(user.getYear());
					friend.setMonth(user.getMonth());
					friend.setDay(user.getDay());
					friend.setHope(user.getHope());
					friend.setJob(user.getJob());
					friend.setNick(user.getNick());
					friend.setPhoto(user.getHead());
					friend.setUid(Long.valueOf(me.getUid()));
					friendDao.insert(friend);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
