/*
 * On each start, a worker thread gets a GCM registration id for the configured project and posts
 * it, with the saved Username, to the app server as a form. It stores the id in the "Account"
 * preferences only when the server answers exactly SUCCESS. The service then stops itself whether
 * or not this worked, and START_NOT_STICKY keeps the system from restarting it after it is killed.
 */
package com.raldevia;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class RegisterService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String regId = GoogleCloudMessaging.getInstance(RegisterService.this).register(Constants.GOOGLE_PROJ_ID);
					SharedPreferences prefs = getSharedPreferences("Account", MODE_PRIVATE);
					// Both values are URL-encoded. If no Username was saved, it is sent as an
					// empty value, giving a body ending in "&Username=".
					String data = "regId=" + URLEncoder.encode(regId, Constants.charSetName)
							+ "&Username=" + URLEncoder.encode(prefs.getString("Username", ""), Constants.charSetName);
					HttpURLConnection conn = (HttpURLConnection) new URL(Constants.APP_SERVER_URL + Constants.APP_SERVER_FOLDER).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(data.getBytes(Constants.charSetName));
					out.close();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), Constants.charSetName));
						StringBuilder sb = new StringBuilder();
						String line;
						// readLine drops line breaks, so a body of SUCCESS followed by a newline
						// still compares equal.
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
						reader.close();
						if (sb.toString().equals("SUCCESS")) {
							prefs.edit().putString("regId", regId).commit();
						}
					}
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after success and failure alike, since the catch does not return.
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}
}
