/*
 * Base for one activity's billing callbacks: subclasses implement the four abstract callbacks.
 * startBuyPageActivity launches the store's PendingIntent from that activity, with no extra flags.
 * postPurchaseStateChange queues onPurchaseStateChange on the handler, so the callback runs on the
 * handler's thread, after the post has returned and in the order posts were made.
 */
package com.welnozo.otomegame.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import com.welnozo.otomegame.billing.BillingService.RequestPurchase;
import com.welnozo.otomegame.billing.BillingService.RestoreTransactions;
import com.welnozo.otomegame.billing.Consts.PurchaseState;
import com.welnozo.otomegame.billing.Consts.ResponseCode;
import com.welnozo.otomegame.billing.db.History;
import com.welnozo.otomegame.misc.Log;

/**
 * Receives what ResponseHandler hands on from the store for one activity.
 */
public abstract class PurchaseObserver {
	private static final String TAG = "PurchaseObserver";

	private final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, History history);

	public abstract void onRequestPurchaseResponse(RequestPurchase request,
			ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request,
			ResponseCode responseCode);

	/**
	 * Opens the store's buy page from the activity.
	 */
	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
		try {
			// The three zeros ask for no flag changes and no extra flags.
			mActivity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.w(TAG, "failed to open the buy page", e);
		}
	}

	/**
	 * Runs onPurchaseStateChange on the handler's thread.
	 */
	void postPurchaseStateChange(final PurchaseState purchaseState, final History history) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, history);
			}
		});
	}
}
