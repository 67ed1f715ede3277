/*
 * Upgrades the chat database schema in place by mapping each schema version to a list of SQL
 * statements and running them in ascending version order. Versions 2 to 4 add columns to the
 * message table and back-fill some of them. Version 5 creates and indexes a CHAT_USER table, then
 * fills it with one copied message row per conversation partner. When old and new versions are
 * equal, the code instead calls DaoTableUtils.dropAllTables and then onCreate. An upgrade that
 * crosses version 4 also seeds city row 33 if CityDao cannot find it.
 */
package com.prinovik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prinovik.chat.MessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inherits construction and onCreate from DatabaseHelper and overrides only the upgrade step.
 */
public class ChatDbUpgradeHelper extends DatabaseHelper {
	public ChatDbUpgradeHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	/**
	 * The statement map is rebuilt on every call. Entries exist only for versions 2 to 5, so steps
	 * to any other version run nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 各版本号对应的升级语句
		Map<Integer, List<String>> sqlList = new HashMap<Integer, List<String>>();
		// Statements for one version run in list order, so an update after an add-column can rely
		// on that column existing.
		List<String> list2 = new ArrayList<String>();
		list2.add("alter table message add column replygetdiamond int;");
		sqlList.put(2, list2);
		List<String> list3 = new ArrayList<String>();
		list3.add("alter table message add column jumptype varchar(32);");
		list3.add("alter table message add column jumpinfo varchar(256);");
		sqlList.put(3, list3);
		List<String> list4 = new ArrayList<String>();
		list4.add("alter table message add column other_location varchar(64);");
		list4.add("alter table message add column other_year int;");
		list4.add("alter table message add column did bigint;");
		list4.add("alter table message add column dtype varchar(32);");
		list4.add("alter table message add column dusershead varchar(1024);");
		list4.add("alter table message add column dpic varchar(128);");
		list4.add("alter table message add column ext1 varchar(512);");
		list4.add("alter table message add column ext2 varchar(512);");
		list4.add("alter table message add column ext3 varchar(512);");
		list4.add("alter table message add column isshow int(1);");
		// Existing rows would otherwise hold NULL here, and the version-5 copy selects only rows
		// with isshow=1, so rows without this back-fill would never reach CHAT_USER.
		list4.add("update message set isshow=1;");
		list4.add("alter table message add column gift_status int(1);");
		// Sets a definite 0 on every existing row instead of leaving the new column NULL.
		list4.add("update message set gift_status=0;");
		list4.add("alter table message add column dtime bigint;");
		list4.add("alter table message add column dpersons bigint;");
		sqlList.put(4, list4);
		
		List<String> list5 = new ArrayList<String>();
		// Mirrors the message columns, including those added in versions 2 to 4, under upper-case
		// names, plus its own autoincrement _id.
		list5.add("CREATE TABLE 'CHAT_USER' ("
				+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "'MESSAGE_LOCAL' TEXT," + "'MESSAGE_REMOTE' TEXT,"
				+ "'OTHER' bigint," + "'OTHER_NICK' TEXT,"
				+ "'OTHER_GENDER' INTEGER," + "'OTHER_PHOTO' TEXT,"
				+ "'ME' bigint," + "'FLASH' INTEGER,"
				+ "'FLASH_TIME' INTEGER," + "'MODEL' TEXT," + "'TYPE' TEXT,"
				+ "'ISSHOW' INTEGER," + "'ISSEND' INTEGER,"
				+ "'ISREAD' INTEGER," + "'ISKEYWORD' INTEGER,"
				+ "'ISLISTENED' INTEGER," + "'ISREAD_BY_OTHER' INTEGER,"
				+ "'COME_OR_TO' INTEGER," + "'SENDTIME' bigint,"
				+ "'LOG' TEXT," + "'LAT' TEXT," + "'DURATION' INTEGER,"
				+ "'BID' INTEGER," + "'BUID' INTEGER," + "'BPHOTO' TEXT,"
				+ "'BMATCHED' TEXT," + "'AID' INTEGER," + "'GID' INTEGER,"
				+ "'GPHOTO' TEXT," + "'GGOLD' INTEGER," + "'GSCORE' INTEGER,"
				+ "'GNAME' TEXT," + "'DEVICE' TEXT," + "'VIP' INTEGER,"
				+ "'SEXLABEL' TEXT,"+"'REPLYGETDIAMOND' INTEGER,"
				+ "'JUMPTYPE' TEXT,"+"'JUMPINFO' TEXT,"
				+ "'OTHER_LOCATION' TEXT,"+"'OTHER_YEAR' INTEGER,"
				+ "'DID' INTEGER,"+"'DUSERSHEAD' TEXT,"
				+ "'DTYPE' TEXT,"+"'DPIC' TEXT,"+"'EXT1' TEXT,"+"'EXT2' TEXT,"+"'EXT3' TEXT"
				+ ");");
		list5.add("CREATE INDEX  IDX_CHAT_USER_OTHER ON CHAT_USER (OTHER);");
		list5.add("CREATE INDEX  IDX_CHAT_USER_ME ON CHAT_USER (ME);");
		list5.add("CREATE INDEX  IDX_CHAT_USER_MODEL ON CHAT_USER (MODEL);");
		list5.add("CREATE INDEX  IDX_CHAT_USER_SENDTIME ON CHAT_USER (SENDTIME);");
		list5.add("CREATE INDEX  IDX_CHAT_USER_BID ON CHAT_USER (BID);");
		list5.add("CREATE INDEX  IDX_CHAT_USER_DID ON CHAT_USER (DID);");
		// For each OTHER value, the inner query picks the largest message _id among rows with
		// isshow=1 and a model in MessageType.CHAT_TYPES, and that whole row is copied. For
		// example, chat rows 7 and 9 with OTHER=100 yield only row 9. The insert and select column
		// lists must stay in the same order, because values are matched by position.
		String chatUserInsertSql="insert into CHAT_USER (MESSAGE_LOCAL  " +
				"\t,MESSAGE_REMOTE  " +
				",OTHER           " +
				",OTHER_NICK      " +
				",OTHER_GENDER    " +
				",OTHER_PHOTO     " +
				",ME              " +
				",FLASH           " +
				",FLASH_TIME      " +
				",MODEL           " +
				",TYPE            " +
				",ISSHOW          " +
				",ISSEND          " +
				",ISREAD          " +
				",ISKEYWORD       " +
				",ISLISTENED      " +
				",ISREAD_BY_OTHER " +
				",COME_OR_TO      " +
				",SENDTIME        " +
				",LOG             " +
				",LAT             " +
				",DURATION        " +
				",BID             " +
				",BUID            " +
				",BPHOTO          " +
				",BMATCHED        " +
				",AID             " +
				",GID             " +
				",GPHOTO          " +
				",GGOLD           " +
				",GSCORE          " +
				",GNAME           " +
				",DEVICE          " +
				",VIP             " +
				",SEXLABEL        " +
				",REPLYGETDIAMOND " +
				",JUMPTYPE        " +
				",JUMPINFO        " +
				",OTHER_LOCATION  " +
				",OTHER_YEAR      " +
				",DID             " +
				",DUSERSHEAD      " +
				",DTYPE           " +
				",DPIC            " +
				",EXT1            " +
				",EXT2            " +
				",EXT3            )"
				+ "select MESSAGE_LOCAL  " +
				"\t,MESSAGE_REMOTE  " +
				",OTHER           " +
				",OTHER_NICK      " +
				",OTHER_GENDER    " +
				",OTHER_PHOTO     " +
				",ME              " +
				",FLASH           " +
				",FLASH_TIME      " +
				",MODEL           " +
				",TYPE            " +
				",ISSHOW          " +
				",ISSEND          " +
				",ISREAD          " +
				",ISKEYWORD       " +
				",ISLISTENED      " +
				",ISREAD_BY_OTHER " +
				",COME_OR_TO      " +
				",SENDTIME        " +
				",LOG             " +
				",LAT             " +
				",DURATION        " +
				",BID             " +
				",BUID            " +
				",BPHOTO          " +
				",BMATCHED        " +
				",AID             " +
				",GID             " +
				",GPHOTO          " +
				",GGOLD           " +
				",GSCORE          " +
				",GNAME           " +
				",DEVICE          " +
				",VIP             " +
				",SEXLABEL        " +
				",REPLYGETDIAMOND " +
				",JUMPTYPE        " +
				",JUMPINFO        " +
				",OTHER_LOCATION  " +
				",OTHER_YEAR      " +
				",DID             " +
				",DUSERSHEAD      " +
				",DTYPE           " +
				",DPIC            " +
				",EXT1            " +
				",EXT2            " +
				",EXT3            " +
				"from message " +
				"where _id in ( " +
				"select  max(_id) " +
				"From MESSAGE " +
				"where isshow=1 " +
				"and model in ("+MessageManager.joinQuoted(MessageType.CHAT_TYPES)+") "
						+ "GROUP BY OTHER " +
				") " +
				"order by _id desc";
		list5.add(chatUserInsertSql);
		sqlList.put(5, list5);
		
		// Equal versions take this branch instead of an incremental step.
		if (oldVersion == newVersion) {
			// 版本相同时删除并重建所有表
			DaoTableUtils.dropAllTables(db, true);
			onCreate(db);
		} else {
			// Runs each version strictly after oldVersion up to and including newVersion. For
			// example, 2 to 5 runs the lists for 3, 4 and 5, in that order.
			for (int i = oldVersion + 1; i <= newVersion; i++) {
				List<String> list = sqlList.get(i);
				// Versions with no entry, such as 1, are skipped and do not stop the loop.
				if (list == null || list.size() == 0)
					continue;
				for (String sql : list) {
					if (sql != null) {
						// Each statement has its own try, so one that throws is printed and the
						// remaining statements still run. SQLite throws, for example, when a
						// column being added already exists.
						try {
							db.execSQL(sql);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Logged whether or not the statement succeeded.
						Log.i("greenDAO", "upgrading db:" + getName()
								+ " version " + oldVersion + " to " + newVersion
								+ " by " + sql);
					}
				}
			}
			try {
				// The city row is seeded whenever the upgrade passes through version 4. Errors here
				// are silently ignored.
				if (oldVersion < 4 && 4 <= newVersion) {
					// The lookup goes through CityDao with the context, not through the db handle
					// passed to this method.
					boolean has = CityDao.getInstance(context).getCity(33) != null;
					if (!has) {
						db.execSQL("insert into app_city (_id,name,level,fid,orderid) values (33, '浙江', 1, 0,1 );");
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
