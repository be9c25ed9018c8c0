/*
 * Runs sign-in for GoogleLeaderBoardActivity over one GoogleApiClient. initHelper builds the
 * client with this helper as its callbacks, beginUserInitiatedSignIn connects it, and onConnected
 * or onConnectionFailed is passed on to the activity's onSignInSucceeded or onSignInFailed.
 * initHelper must come first, because isSignedIn, onStart, onStop, signOut and sign-in all use the
 * client it sets. onStop and signOut both just disconnect, and onStart and onActivityResult only
 * log. Logging stays silent until enableDebugLog turns it on.
 */
package com.alrario;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs GoogleLeaderBoardActivity in to Play Games through a GoogleApiClient and tells the
 * activity how the sign-in went.
 */
public class BaseGameHelper implements GoogleApiClient.ConnectionCallbacks {

	private GoogleLeaderBoardActivity mActivity;
	private GoogleApiClient mClient;
	private boolean mDebugLog = false;
	private String mDebugTag = "BaseGameHelper";

	public BaseGameHelper(GoogleLeaderBoardActivity activity) {
		mActivity = activity;
	}

	public void initHelper() {
		// Passing this is what routes the client's connection results to onConnected and
		// onConnectionFailed below.
		mClient = new GoogleApiClient(mActivity, this);
	}

	public void enableDebugLog(boolean enabled, String tag) {
		mDebugLog = enabled;
		mDebugTag = tag;
	}

	private void debugLog(String message) {
		if (mDebugLog)
			Log.d(mDebugTag, "BaseGameHelper: " + message);
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		mClient.connect();
	}

	@Override
	public void onConnected() {
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed() {
		debugLog("sign-in failed");
		mActivity.onSignInFailed();
	}

	public void onSignInSucceeded() {
		debugLog("signed in");
		mActivity.onSignInSucceeded();
	}

	public void onStart() {
		debugLog("onStart, signed in: " + isSignedIn());
	}

	public void onStop() {
		debugLog("onStop");
		mClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		debugLog("onActivityResult " + requestCode + ", " + responseCode);
	}

	public void signOut() {
		debugLog("signOut");
		mClient.disconnect();
	}

	public void showAlert(String message) {
		new AlertDialog.Builder(mActivity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}
}
