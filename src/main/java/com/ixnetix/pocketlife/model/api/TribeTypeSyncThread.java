/*
 * Background refresh of tribe types from the tribe interface's get_tribe_classInfo SOAP operation.
 * Each reply element yields a TribeType and a MicGrabSettings holding that type's welcome and grab
 * messages, both keyed by the type id. The settings rows for the returned ids are deleted and
 * reinserted first, then the type rows are replaced. A timeout or any failure leaves the stored
 * types as they were.
 */
package com.ixnetix.pocketlife.model.api;

import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.MicGrabSettings;
import com.ixnetix.pocketlife.model.TribeType;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

import java.util.ArrayList;
import java.util.List;

import org.duxl.util.network.WebService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

final class TribeTypeSyncThread extends Thread {
	@Override
	public final void run() {
		List<TribeType> types = null;

		try {
			WebService ws = new WebService(AppConfig.tribeInterfaceUrl,
					"urn:tribeInterface", 5000);
			SoapObject returnSO = ws.getSoapObject(
					"get_tribe_classInfo", "urn:tribeInterfaceAction", null);

			if (ws.isTimeOut) {
				return;
			}

			String typeJson = returnSO.getProperty(0).toString();
			JSONArray arr = new JSONArray(typeJson);
			types = new ArrayList<TribeType>(arr.length());

			JSONObject ms;
			TribeType tt;
			StringBuffer buffer = new StringBuffer();
			MicGrabSettings mgs;
			List<MicGrabSettings> mgsList = new ArrayList<MicGrabSettings>();

			for (int i = 0; i < arr.length(); i++) {
				ms = arr.getJSONObject(i);
				tt = new TribeType();
				tt.setTypeId(ms.get("ID").toString());
				tt.setTypeName(ms.get("TRIBE_CNAME").toString());
				tt.setTypeDescript(ms.get("TRIBE_DESC").toString());
				tt.setTypeIconUrl(ms.get("IMGURL").toString());
				tt.setTribeCount(ms.get("NUMS").toString());

				types.add(tt);

				mgs = new MicGrabSettings();
				mgs.setName(tt.getTypeId());
				mgs.setWelcomeMessage(ms.get("COMEIN").toString());
				mgs.setGrabOnMessage(ms.get("OPENQM").toString());
				mgs.setGrabOffMessage(ms.get("CLOSEQM").toString());
				mgs.setGrabSuccessMessage(ms.get("SUCCESSQM").toString());
				mgsList.add(mgs);

				// 将type id 拼进sb中，用以后面删除旧记录
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				// Each id is single-quoted with inner quotes doubled, and the ids are
				// comma-joined, e.g. 3 and 12 give '3','12', the text that deleteSysClues
				// receives.
				buffer.append("'" + tt.getTypeId().replace("'", "''") + "'");

			}
			
			// 先删除旧记录，再插入
			if (buffer.length() > 0) {
				// Runs only when at least one type came back, so an empty reply deletes nothing.
				SQLiteDatabase db = new DatabaseHelper(AppApplication.getContext())
						.getWritableDatabase();
				TribeDao dao = new TribeDao(db);
				// Deletion comes before insertion so that the rows just inserted for these ids are
				// not themselves removed.
				dao.deleteSysClues(buffer.toString());
				dao.insertSysClues(mgsList);
				db.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing types on failure skips the type replacement below, even if the settings
			// rows were already rewritten.
			types = null;
		}

		// An empty reply keeps the stored types.
		if (types != null && !types.isEmpty()) {
			SQLiteDatabase db = new DatabaseHelper(AppApplication.getContext())
					.getWritableDatabase();
			new TribeDao(db).replaceTribeTypes(types);
			db.close();
		}
	}
}
