/*
 * Looks up provinces and cities in a small SQLite database of its own, filled from a CSV resource
 * the first time the database is created. A process-wide singleton holds one open database. Every
 * lookup goes through query, which turns rows into City objects: a province carries its own id as
 * proId, and a city carries its own id as cityId and its parent's id as proId. Name search and
 * location text are built on top of those lookups.
 */
package com.prinovik.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnebex.talverex.R;
import com.talverex.dao.gen.City;
import com.talverex.dao.gen.CityEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Provinces and cities in the table app_city (_id, name, level, fid, orderid) of its own database.
 * The table is filled once from res/raw/app_city.csv: level 1 rows are provinces (fid 0), level 2
 * rows are cities whose fid is their province's id.
 */
public class CityDao {
	private static CityDao instance;
	private final SQLiteDatabase db;

	private CityDao(Context context) {
		// Opening the database for the first time runs CityDbHelper.onCreate, which builds and
		// fills the table.
		db = new CityDbHelper(context).getWritableDatabase();
	}

	public static synchronized CityDao getInstance(Context context) {
		if (instance == null) {
			// The application context is stored, so the singleton outlives no activity.
			instance = new CityDao(context.getApplicationContext());
		}
		return instance;
	}

	public static CityDao from(Context context) {
		return getInstance(context);
	}

	public List<City> loadProvinces() {
		// No parameters. Only level 1 rows, in their listed order.
		return query("level=1 order by orderid", new String[0]);
	}

	public List<City> loadChildren(int parentId) {
		return query("fid=? order by orderid", new String[] { String.valueOf(parentId) });
	}

	public City getCity(int id) {
		List<City> list = query("_id=?", new String[] { String.valueOf(id) });
		// _id is the primary key, so there is at most one row.
		return list.isEmpty() ? null : list.get(0);
	}

	public City findCity(Integer id) {
		return id == null ? null : getCity(id.intValue());
	}

	/**
	 * The city whose name is the given name or its start, so "杭州市" finds 杭州.
	 */
	public City findByName(String name) {
		if (name == null) {
			return null;
		}
		// "? like name || '%'" is true when the given text starts with a stored name. For "杭州市",
		// the stored "杭州" matches. Longer names sort first, so the closest match wins, and only
		// level 2 rows, cities, are searched.
		List<City> list = query("level=2 and (name=? or ? like name || '%') order by length(name) desc",
				new String[] { name, name });
		return list.isEmpty() ? null : list.get(0);
	}

	public CityEntity findByCity(String name) {
		City city = findByName(name);
		// Keeps only the province and city ids of the match.
		return city == null ? null : new CityEntity(city.getProId(), city.getCityId());
	}

	/**
	 * Names of the given province, city and area joined by a space; ids not in the table are left
	 * out, and a city named like its province (北京) is named once.
	 */
	public String getLocationName(int provinceId, int cityId, int areaId) {
		StringBuilder text = new StringBuilder();
		String last = null;
		// Order is province, city, area, which is also the order of the words in the text.
		for (int id : new int[] { provinceId, cityId, areaId }) {
			City city = getCity(id);
			// Each name is compared only with the last one added. If province and city are both
			// "北京", the text is "北京" once, while ids missing from the table are skipped without
			// adding a space.
			if (city != null && !city.getName().equals(last)) {
				if (text.length() > 0) {
					text.append(" ");
				}
				text.append(city.getName());
				last = city.getName();
			}
		}
		return text.toString();
	}

	private List<City> query(String where, String[] args) {
		List<City> list = new ArrayList<City>();
		// Column order fixes the indexes read below: 0 id, 1 name, 2 level, 3 fid. orderid is used
		// only for sorting.
		Cursor cursor = db.rawQuery("select _id,name,level,fid from app_city where " + where, args);
		try {
			while (cursor.moveToNext()) {
				City city = new City();
				int id = cursor.getInt(0);
				city.setId(Long.valueOf(id));
				city.setName(cursor.getString(1));
				// Level 1 is a province, whose proId is its own id. Any other level is treated as
				// a city under its fid.
				if (cursor.getInt(2) == 1) {
					city.setProId(id);
				} else {
					city.setCityId(id);
					city.setProId(cursor.getInt(3));
				}
				list.add(city);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static class CityDbHelper extends SQLiteOpenHelper {
		private final Context context;

		CityDbHelper(Context context) {
			// Version 1 with an empty onUpgrade, so the CSV is loaded only when the database file
			// is first created and a changed CSV never reaches an existing database.
			super(context, "app_city.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table app_city (_id integer primary key, name text, level integer, fid integer, orderid integer)");
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						context.getResources().openRawResource(R.raw.app_city), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0) {
						// Each non-empty line must hold five comma-separated values in column
						// order, so a name cannot contain a comma. The text values are stored in
						// the integer columns by SQLite's type affinity.
						db.execSQL("insert into app_city (_id,name,level,fid,orderid) values (?,?,?,?,?)",
								(Object[]) line.split(","));
					}
				}
			} catch (IOException e) {
				// A read error becomes unchecked and fails the database open.
				throw new RuntimeException(e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
