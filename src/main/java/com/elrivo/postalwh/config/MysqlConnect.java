package com.elrivo.postalwh.config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import android.util.Base64;

/**
 * Sends the app's SQL to the company web service, which runs it on the central MySQL. The SQL
 * travels compressed (gzip, then Base64) in a POST; the service answers JSON. The system property
 * postalwh.service points it at another service than Constants.WEB_SERVICE_URL.
 */
public final class MysqlConnect {

	private static final int TIMEOUT = 30000;

	/**
	 * Codifies a statement for transport: only the three senders below read the result.
	 */
	public static String compress(String sql) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bytes);
			gzip.write(sql.getBytes("UTF-8"));
			gzip.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The rows as maps keyed by column label (SQL NULL as null), an empty list when there are none,
	 * null when the service can't be reached or refuses the SQL.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static ArrayList rowsetSql(String sql) {
		JSONObject answer = send("rowset", sql);
		if (answer == null) {
			return null;
		}
		ArrayList rows = new ArrayList();
		JSONArray list = answer.optJSONArray("rows");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject row = list.optJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator<String> keys = row.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, row.isNull(key) ? null : row.optString(key));
			}
			rows.add(map);
		}
		return rows;
	}

	/** True only when the service ran every statement. */
	public static boolean insertUpdateSql(String sql) {
		return send("update", sql) != null;
	}

	/** True only when the service stored the image row. */
	public static boolean insertImageSql(String sql) {
		return send("image", sql) != null;
	}

	/**
	 * Posts on a thread of its own (screens call from the UI thread) and waits for the answer;
	 * null unless the service answered ok.
	 */
	private static JSONObject send(final String action, final String sql) {
		final JSONObject[] answer = new JSONObject[1];
		Thread thread = new Thread(new Runnable() {
			public void run() {
				answer[0] = post(action, sql);
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			return null;
		}
		return answer[0];
	}

	private static JSONObject post(String action, String sql) {
		if (sql == null) {
			return null;
		}
		try {
			String url = System.getProperty("postalwh.service", Constants.WEB_SERVICE_URL);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			byte[] body = ("action=" + action + "&sql=" + URLEncoder.encode(sql, "UTF-8")).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				text.write(buffer, 0, n);
			}
			in.close();
			JSONObject answer = new JSONObject(text.toString("UTF-8"));
			return answer.optBoolean("ok") ? answer : null;
		} catch (Exception e) {
			return null;
		}
	}

	private MysqlConnect(){}
}
