package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push service's client. There is no push server here: it logs what the app asks
 * and sends no feedback.
 */
public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Log.i("PushManager", "initialize " + context.getPackageName());
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		Log.i("PushManager", "feedback " + taskid + "/" + messageid + " " + actionid + ": no push server");
		return false;
	}
}
