package com.google.android.gms.common.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for Play services' client, with no account or server behind it: connect() signs in at
 * once while the device is online and fails while it is offline.
 */
public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected();

		void onConnectionFailed();
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private boolean connected;

	public GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	/**
	 * Calls back at once inside connect(), unlike Play services, which connects asynchronously.
	 */
	public void connect() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		connected = info != null && info.isConnected();
		if (connected)
			callbacks.onConnected();
		else
			callbacks.onConnectionFailed();
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
