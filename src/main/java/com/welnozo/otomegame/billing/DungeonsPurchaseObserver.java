/*
 * Bridges PurchaseObserver callbacks into BillingManager by writing its package-visible fields
 * isInappSupported, isSubscriptionSupported and mObserver directly, so it must stay in the same
 * package. Each callback is passed on unchanged and is dropped when no observer is set.
 */
package com.welnozo.otomegame.billing;

import android.app.Activity;
import android.os.Handler;

import com.welnozo.otomegame.billing.BillingService.RequestPurchase;
import com.welnozo.otomegame.billing.BillingService.RestoreTransactions;
import com.welnozo.otomegame.billing.Consts.PurchaseState;
import com.welnozo.otomegame.billing.Consts.ResponseCode;
import com.welnozo.otomegame.billing.db.History;

/**
 * Records billing support flags on the manager and forwards every callback
 * to the manager's observer, if one is set.
 */
class DungeonsPurchaseObserver extends PurchaseObserver {
	final BillingManager billingManager;
	public DungeonsPurchaseObserver(BillingManager billingManager,
			Activity activity, Handler handler) {
		super(activity, handler);
		this.billingManager = billingManager;
	}

	@Override
	public void onBillingSupported(boolean supported, String type) {
		// A null type counts as in-app, which covers the untyped check the manager starts; for
		// example, onBillingSupported(true, null) sets isInappSupported to true. A type other than
		// inapp or subs changes no flag but is still forwarded.
		if (type == null || type.equals("inapp")) {
			billingManager.isInappSupported = supported;
		} else if (type.equals("subs")) {
			billingManager.isSubscriptionSupported = supported;
		}
		// Flags are set first, so an observer that calls isBillingSupported from this callback
		// sees the new value.
		if (billingManager.mObserver != null)
			billingManager.mObserver.onBillingSupported(supported, type);
	}

	@Override
	public void onPurchaseStateChange(PurchaseState purchaseState,
			History history) {
		if (billingManager.mObserver != null)
			billingManager.mObserver.onPurchaseStateChange(purchaseState,
					history);
	}

	@Override
	public void onRequestPurchaseResponse(RequestPurchase request,
			ResponseCode responseCode) {
		if (billingManager.mObserver != null)
			billingManager.mObserver.onRequestPurchaseResponse(request,
					responseCode);
	}

	@Override
	public void onRestoreTransactionsResponse(RestoreTransactions request,
			ResponseCode responseCode) {
		if (billingManager.mObserver != null)
			billingManager.mObserver.onRestoreTransactionsResponse(request,
					responseCode);
	}
}
