/*
 * Static helpers that read reference data from three SQLite files under AppConfig.DB_PATH: body
 * parts and symptoms from body.db, diseases from disease.db and drugs from drug.db. Each list
 * method opens its own connection, copies the needed columns of every row into new entities, then
 * closes the cursor and the database before returning. No state is shared between calls, so they
 * can run in any order.
 */
package com.galvoro.app.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvoro.app.AppConfig;
import com.galvoro.app.entity.BodyPart;
import com.galvoro.app.entity.Disease;
import com.galvoro.app.entity.Drug;
import com.galvoro.app.entity.Symptom;
import com.galvoro.app.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
	/**
	 * 获取症状
	 * 
	 * @param isMan
	 *            是否为男性
	 * @param bodypartId
	 *            症状所在身体部位
	 * @return
	 */
	public static List<Symptom> listSymptom(boolean isMan, String bodypartId) {
		List<Symptom> list = new ArrayList<Symptom>();
		// Maps the flag to the sex code used in symptom_term: true gives "1", false gives "2";
		// both branches overwrite the initial value.
		String sex = "1";
		if (isMan) {
			sex = "1";
		} else {
			sex = "2";
		}
		StringBuilder sb = new StringBuilder();
		// The sex code is one of the two literals chosen above, while the body part id is bound
		// through ?; rows coded '3' match either sex. Example: isMan false and bodypartId "5"
		// return symptoms with sex 2 or '3' that have a symptom_bodies row with bid 5.
		sb.append(" select * from symptom_term st where exists ").append(
				"(SELECT sid FROM symptom_bodies sb where  (st.sex=" + sex
						+ " or st.sex='3')  and st.sid = sb.sid and sb.bid = ?)");
		sb.append(" order by name_order ");
		SQLiteDatabase db = openBodyDb();
		Cursor cursor = db.rawQuery(sb.toString(), new String[] { bodypartId });
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String sid = cursor.getString(cursor.getColumnIndex("sid"));
			Symptom symptom = new Symptom();
			symptom.id = id;
			symptom.sid = sid;
			symptom.name = name;
			list.add(symptom);
		}
		if (cursor != null) {
			cursor.close();
		}
		// The entities hold Strings read from the cursor, so the list stays usable after the
		// database is closed.
		db.close();
		return list;
	}

	/**
	 * 获取身体部位
	 * 
	 * @param isFront
	 *            是否前面
	 * @return
	 */
	public static List<BodyPart> listBodyPartsById(boolean isFront,
			String bodyPartId) {
		List<BodyPart> list = new ArrayList<BodyPart>();

		// A blank id returns an empty list without opening the database.
		if (!Validator.isBlank(bodyPartId)) {
			StringBuilder sb = new StringBuilder();
			sb.append(" select * from bodypart where id = ?");
			// Restricts the part to the requested face; a part absent from that face yields no
			// rows.
			if (isFront)
				sb.append(" and isfront ='1' ");
			else
				sb.append(" and isback = '1' ");
			SQLiteDatabase db = openBodyDb();
			Cursor cur = db.rawQuery(sb.toString(), new String[] { bodyPartId });
			while (cur.moveToNext()) {
				String id = cur.getString(cur.getColumnIndex("id"));
				String name = cur.getString(cur.getColumnIndex("name"));
				String nearby = cur.getString(cur.getColumnIndex("nearby"));

				BodyPart bodyPart = new BodyPart();
				bodyPart.id = id;
				bodyPart.name = name;
				bodyPart.nearby = nearby;
				list.add(bodyPart);

			}
			if (cur != null) {
				cur.close();
			}

			// 附近数据 (该面没有这个部位时为空, 不再查附近)
			BodyPart selected = list.isEmpty() ? new BodyPart() : list.get(0);
			StringBuilder sbNearby = new StringBuilder();
			sbNearby.append(" select * from bodypart where id != ?");
			if (isFront)
				sbNearby.append(" and isfront ='1' ");
			else
				sbNearby.append(" and isback = '1' ");
			if (!Validator.isBlank(selected.nearby)) {
				// nearby is inserted verbatim into the IN clause, so it must be a comma-separated
				// id list; for example "3,4" yields id in (3,4), and id != ? keeps the selected
				// part from appearing twice.
				sbNearby.append(" and id in (").append(selected.nearby)
						.append(")");
				Cursor cursor = db.rawQuery(sbNearby.toString(),
						new String[] { bodyPartId });
				while (cursor.moveToNext()) {
					String id = cursor.getString(cursor.getColumnIndex("id"));
					String name = cursor
							.getString(cursor.getColumnIndex("name"));
					String nearby = cursor.getString(cursor
							.getColumnIndex("nearby"));

					BodyPart bodyPart = new BodyPart();
					bodyPart.id = id;
					bodyPart.name = name;
					bodyPart.nearby = nearby;
					list.add(bodyPart);
				}
				cursor.close();
			}
			// Closed only inside the non-blank branch, which is also where the database was
			// opened.
			db.close();
		}

		return list;
	}

	/**
	 * 获取身体部位
	 * 
	 * @param isFront
	 *            是否前面
	 * @return
	 */
	public static List<BodyPart> listBodyParts(boolean isFront) {
		List<BodyPart> list = new ArrayList<BodyPart>();

		StringBuilder sb = new StringBuilder();
		// The always-true 1=1 lets the face filter be appended starting with "and".
		sb.append(" select * from bodypart where 1=1 ");
		if (isFront)
			sb.append(" and isfront ='1' ");
		else
			sb.append(" and isback = '1' ");
		SQLiteDatabase db = openBodyDb();
		Cursor cursor = db.rawQuery(sb.toString(), null);
		// Only id and name are read here, so nearby is left unset on these entities.
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));

			BodyPart bodyPart = new BodyPart();
			bodyPart.id = id;
			bodyPart.name = name;
			list.add(bodyPart);
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return list;
	}

	/**
	 * 获取疾病
	 * 
	 * @param conditon
	 *            按名称或拼音模糊查询的条件
	 * @return
	 */
	public static List<Disease> loadDisease(String conditon) {
		List<Disease> list = new ArrayList<Disease>();

		String sql = " select * from disease_items  ";
		String[] args = null;

		// A null or whitespace-only condition leaves args null and the query unfiltered, so every
		// row is returned.
		if (conditon != null && !conditon.trim().equals("")) {
			sql += " where name like ? or pinyin like ?";
			// Both columns receive the same substring pattern; for example "gan" becomes "%gan%",
			// which matches names or pinyin containing it anywhere.
			args = new String[] { "%" + conditon + "%", "%" + conditon + "%" };
		}

		sql += "order by name_order asc";
		SQLiteDatabase db = openDiseseaDb();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));

			Disease disease= new Disease();
			disease.id = id;
			disease.name = name;
			disease.pinyin = pinyin;
			list.add(disease);
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return list;
	}

	/**
	 * 获取药品
	 * 
	 * @param conditon
	 *            按名称或拼音模糊查询的条件
	 * @return
	 */
	public static List<Drug> loadDrug(String conditon) {
		// Same flow as loadDisease, run against drug_items in drug.db.
		List<Drug> list = new ArrayList<Drug>();

		String sql = " select * from drug_items  ";
		String[] args = null;

		if (conditon != null && !conditon.trim().equals("")) {
			sql += " where name like ? or pinyin like ?";
			args = new String[] { "%" + conditon + "%", "%" + conditon + "%" };
		}

		sql += "order by name_order asc";
		SQLiteDatabase db = openDrugDb();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));

			Drug drug = new Drug();
			drug.id = id;
			drug.name = name;
			drug.pinyin = pinyin;
			list.add(drug);
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return list;
	}

	/**
	 * openOrCreateDatabase creates the file if it is absent, so the bundled database must already
	 * be at DB_PATH for the queries to find their tables.
	 */
	public static SQLiteDatabase openBodyDb() {
		String databaseFilename = AppConfig.DB_PATH + "/" + "body.db";
		SQLiteDatabase db;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			// Retries once if the first call returns null.
			if (db == null) {
				db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// After an exception, a second attempt runs outside any try, so a repeated failure
			// propagates to the caller.
			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		}
		return db;
	}

	public static SQLiteDatabase openDiseseaDb() {
		String databaseFilename = AppConfig.DB_PATH + "/" + "disease.db";
		SQLiteDatabase db;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			if (db == null) {
				db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		}
		return db;
	}

	public static SQLiteDatabase openDrugDb() {
		String databaseFilename = AppConfig.DB_PATH + "/" + "drug.db";
		SQLiteDatabase db;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			if (db == null) {
				db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		}
		return db;
	}
}
