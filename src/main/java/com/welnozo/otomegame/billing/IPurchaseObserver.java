/*
 * Callback contract that a BillingManager client implements; DungeonsPurchaseObserver calls each
 * method with its own arguments, unchanged, whenever the manager's observer is non-null.
 */
package com.welnozo.otomegame.billing;

import com.welnozo.otomegame.billing.BillingService.RequestPurchase;
import com.welnozo.otomegame.billing.BillingService.RestoreTransactions;
import com.welnozo.otomegame.billing.Consts.PurchaseState;
import com.welnozo.otomegame.billing.Consts.ResponseCode;
import com.welnozo.otomegame.billing.db.History;

public interface IPurchaseObserver {
	/**
	 * The type is null or inapp for in-app support, and subs for subscriptions.
	 */
	public void onBillingSupported(boolean supported, String type);

	public void onPurchaseStateChange(PurchaseState purchaseState,
			History history);

	public void onRequestPurchaseResponse(RequestPurchase request,
			ResponseCode responseCode);

	public void onRestoreTransactionsResponse(RestoreTransactions request,
			ResponseCode responseCode);
}
