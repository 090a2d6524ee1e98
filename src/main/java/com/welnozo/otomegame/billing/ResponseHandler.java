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

	static PurchaseObserver sPurchaseObserver;

	public ResponseHandler() {
	}

	public static synchronized void register(PurchaseObserver purchaseObserver) {
		sPurchaseObserver = purchaseObserver;
	}

	public static synchronized void unregister(PurchaseObserver purchaseObserver) {
		sPurchaseObserver = null;
	}

	public static void checkBillingSupportedResponse(boolean paramBoolean, String paramString) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onBillingSupported(paramBoolean, paramString);
		}
	}

	public static void buyPageIntentResponse(PendingIntent paramPendingIntent, Intent paramIntent) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.startBuyPageActivity(paramPendingIntent, paramIntent);
		}
	}

	public static void purchaseResponse(final Context paramContext, final Consts.PurchaseState paramPurchaseState,
			final History paramHistory) {
		new Thread(new Runnable() {
			public void run() {
				synchronized (ResponseHandler.class) {
					if (ResponseHandler.sPurchaseObserver != null) {
						ResponseHandler.sPurchaseObserver.postPurchaseStateChange(paramPurchaseState, paramHistory);
					}
				}
			}
		}).start();
	}

	public static void responseCodeReceived(Context paramContext, BillingService.RequestPurchase paramRequestPurchase,
			Consts.ResponseCode paramResponseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRequestPurchaseResponse(paramRequestPurchase, paramResponseCode);
		}
	}

	public static void responseCodeReceived(Context paramContext,
			BillingService.RestoreTransactions paramRestoreTransactions, Consts.ResponseCode paramResponseCode) {
		if (sPurchaseObserver != null)
			sPurchaseObserver.onRestoreTransactionsResponse(paramRestoreTransactions, paramResponseCode);
	}
}
