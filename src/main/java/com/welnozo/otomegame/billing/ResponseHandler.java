/*
 * Relays billing results to one registered PurchaseObserver held in a static slot, so callers need
 * no reference to the UI side. register and unregister set or clear that slot under the class
 * lock. Each relay method checks the slot for null and drops the result when no observer is set.
 * Purchase state changes are delivered on a new background thread, and the other results on the
 * caller's thread.
 */
package com.welnozo.otomegame.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welnozo.otomegame.billing.db.History;

/**
 * This class contains logic that handles the response codes for all requests
 * sent to Google Play. It will communicate with your application's entities
 * that implement the {@link PurchaseObserver} interface.
 */

/**
 * 一些 response 的接口
 */
public class ResponseHandler {
	private static final String TAG = "DGN_ResponseHandler";

	/**
	 * Holds one observer at a time; a later register replaces the earlier one.
	 */
	static PurchaseObserver sPurchaseObserver;

	public ResponseHandler() {
	}

	public static synchronized void register(PurchaseObserver purchaseObserver) {
		sPurchaseObserver = purchaseObserver;
	}

	public static synchronized void unregister(PurchaseObserver purchaseObserver) {
		sPurchaseObserver = null;
	}

	public static void checkBillingSupportedResponse(boolean supported, String type) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onBillingSupported(supported, type);
		}
	}

	public static void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.startBuyPageActivity(pendingIntent, intent);
		}
	}

	public static void purchaseResponse(final Context context, final Consts.PurchaseState purchaseState,
			final History history) {
		// The new thread takes the class lock, so delivery cannot interleave with register or
		// unregister and sees either the old observer or the new one.
		new Thread(new Runnable() {
			public void run() {
				synchronized (ResponseHandler.class) {
					if (ResponseHandler.sPurchaseObserver != null) {
						ResponseHandler.sPurchaseObserver.postPurchaseStateChange(purchaseState, history);
					}
				}
			}
		}).start();
	}

	public static void responseCodeReceived(Context context, BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
		}
	}

	public static void responseCodeReceived(Context context,
			BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null)
			sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
	}
}
