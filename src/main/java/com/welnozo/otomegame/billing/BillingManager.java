/*
 * Wires billing for one activity: the constructor builds an observer bound to this manager, a
 * BillingService and a PurchaseDatabase, registers the observer and starts the support checks. The
 * observer writes the support flags back into this object and relays callbacks to mObserver.
 * onStop and onStart unregister and reregister it, and onDestroy releases the database and the
 * service.
 */
package com.welnozo.otomegame.billing;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

public class BillingManager {
	private static final String TAG = "BillingManager";

	private BillingService mBillingService;
	private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
	/**
	 * Created along with the manager, so it uses the looper of the thread that constructs it.
	 */
	private Handler mHandler = new Handler();
	IPurchaseObserver mObserver;
	boolean isSubscriptionSupported;
	boolean isInappSupported;

	private PurchaseDatabase mPurchaseDatabase;

	public BillingManager(Activity activity, IPurchaseObserver observer) {
		mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(this,
				activity, mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(activity);
		mPurchaseDatabase = new PurchaseDatabase(activity);
		mObserver = observer;

		ResponseHandler.register(mDungeonsPurchaseObserver);
		mBillingService.checkBillingSupported();
		mBillingService.checkBillingSupported("subs");
	}

	public void onStart() {
		ResponseHandler.register(mDungeonsPurchaseObserver);
	}

	public void onStop() {
		ResponseHandler.unregister(mDungeonsPurchaseObserver);
	}

	public void onDestroy() {
		mPurchaseDatabase.close();
		mBillingService.unbind();
	}

	public boolean requestPurchase(String productId) {
		return mBillingService.requestPurchase(productId,
				"inapp", null);
	}

	public SQLiteDatabase getDB() {
		return mPurchaseDatabase.getDB();
	}

	/**
	 * False until the in-app support callback has arrived, because a boolean field starts as
	 * false.
	 */
	public boolean isBillingSupported() {
		return isInappSupported;
	}
}
