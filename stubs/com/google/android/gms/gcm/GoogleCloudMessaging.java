// Stand-in for Google Play services' GoogleCloudMessaging (push service, not served): registers locally, no network.
package com.google.android.gms.gcm;

import android.content.Context;
import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Never blocks or fails. It joins the sender IDs, package name and a random UUID.
	 */
	public String register(String... senderIds) throws IOException {
		return String.join(",", senderIds) + ":" + context.getPackageName() + ":" + UUID.randomUUID();
	}
}
