/*
 * Holds the engine's process-wide statics, which AppBootstrap fills, and the SQLite database that
 * creatDB opens. On first open, DBHelper creates the item and setting tables and seeds them from
 * the items.json asset. MousekeTools then reads both tables through db. startShareActivity opens
 * the share screen for an item.
 */
package com.dalrator.sdk.engine;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrator.sdk.adapter.DalratorGpsAdapter;
import com.dalrator.sdk.handler.DeviceInformation;
import com.dalrator.sdk.handler.GpsLocation;
import com.dalrator.sdk.tools.ayshare.DalratorShareActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The engine's shared state: the build's key, the user's stored state and the app's database.
 */
public class SpotLiveEngine {

	public static String SecretKey;
	public static String AppId;
	public static SharedPreferences userInfo;
	public static SpotLiveEngine instance;
	public static String registration_id = "";
	public static DeviceInformation deviceInformation;
	/** The backend's base URL (the string resource server_url, read at boot). */
	public static String serverUrl;

	/**
	 * Package-private, and null until creatDB runs; MousekeTools queries cannot work before then.
	 */
	static SQLiteDatabase db;

	public DalratorGpsAdapter gpsAdapter;

	public GpsLocation readLastKnownLocation() {
		// Null when no GPS adapter is attached.
		return gpsAdapter == null ? null : gpsAdapter.currentLocation;
	}

	public static void creatDB(Context context) {
		// getWritableDatabase runs DBHelper.onCreate the first time the file is created, so
		// seeding happens here on a fresh install.
		db = new DBHelper(context).getWritableDatabase();
	}

	public static void startShareActivity(Context context, Long itemId, Long parentId) {
		Intent intent = new Intent(context, DalratorShareActivity.class);
		// Ids are put only when present, so the share screen sees a missing extra rather than a
		// placeholder.
		if (itemId != null)
			intent.putExtra("itemId", itemId.longValue());
		if (parentId != null)
			intent.putExtra("parentId", parentId.longValue());
		context.startActivity(intent);
	}

	private static class DBHelper extends SQLiteOpenHelper {

		private final Context context;

		DBHelper(Context context) {
			// Version 1 with an empty onUpgrade: onCreate is the only place the schema is built.
			super(context, "spotlive.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE item (itemId INTEGER PRIMARY KEY, parentId INTEGER, sort INTEGER, type TEXT,"
					+ " title TEXT, subtitle TEXT, description TEXT, image TEXT, time TEXT, options TEXT,"
					+ " option2 TEXT, option5 TEXT, option6 TEXT)");
			// name and domain together form the key, so the same name can exist in several
			// domains.
			db.execSQL("CREATE TABLE setting (name TEXT, domain TEXT, value TEXT, PRIMARY KEY (name, domain))");
			try {
				InputStream in = context.getAssets().open("items.json");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				in.close();
				JSONObject tree = new JSONObject(out.toString("UTF-8"));
				JSONArray items = tree.getJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					ContentValues values = new ContentValues();
					// sort records the item's position in the file, which is the order queryItems
					// returns items in.
					values.put("sort", i);
					for (java.util.Iterator<String> keys = item.keys(); keys.hasNext();) {
						String key = keys.next();
						// Every JSON key is stored as a string in the column of that name, so
						// items.json keys must match the item table's columns. A row that cannot
						// be inserted is skipped, because SQLiteDatabase.insert returns -1 rather
						// than throwing.
						values.put(key, item.getString(key));
					}
					db.insert("item", null, values);
				}
				putSetting(db, "modify_time", tree.getString("time"));
				putSetting(db, "first_in", "1");
			} catch (Exception e) {
				// Any read or parse failure fails the database open. onCreate runs inside a
				// transaction that then rolls back, so the next open tries again.
				throw new RuntimeException("items.json", e);
			}
		}

		private static void putSetting(SQLiteDatabase db, String key, String value) {
			ContentValues values = new ContentValues();
			values.put("name", key + "_Name");
			values.put("domain", key + "_Domain");
			values.put("value", value);
			db.insert("setting", null, values);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
