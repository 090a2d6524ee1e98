/*
 * Wraps each store call in a BillingRequest. runRequest sends it at once when connected. Otherwise
 * it starts a bind and queues the request, or calls the request's onUnavailable when no bind can
 * start. onServiceConnected registers the broadcast receiver and drains the queue. A purchase
 * keeps its store request id in mSentRequests until the RESPONSE_CODE broadcast with that id
 * arrives, while PURCHASE_STATE_CHANGED broadcasts are parsed into History objects for
 * ResponseHandler. setContext must come before any request, because binding and every request
 * bundle use mContext; unbind releases the connection and the receiver.
 */
package com.welnozo.otomegame.billing;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;
import com.welnozo.otomegame.billing.Consts.PurchaseState;
import com.welnozo.otomegame.billing.Consts.ResponseCode;
import com.welnozo.otomegame.billing.db.History;
import com.welnozo.otomegame.misc.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Talks to the store's in-app billing service: binds it, sends it requests as Bundles, and hands
 * its answers and broadcasts on to ResponseHandler. Requests made before the service is connected
 * wait until it is.
 */
public class BillingService implements ServiceConnection {
	private static final String TAG = "BillingService";
	/**
	 * This version goes into every request bundle.
	 */
	private static final int API_VERSION = 2;

	private Context mContext;
	private IMarketBillingService mService;
	private boolean mBinding;
	private boolean mReceiverRegistered;
	/**
	 * Requests made while a bind is in progress. They run in the order they were made.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Keyed by the request id the store returns. Only RequestPurchase adds entries, and the
	 * response broadcast removes them.
	 */
	private final HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Consts.ACTION_RESPONSE_CODE.equals(intent.getAction())) {
				// A missing or unknown id finds no request, so the broadcast is dropped.
				BillingRequest request = mSentRequests.remove(
						intent.getLongExtra(Consts.INAPP_REQUEST_ID, -1));
				if (request != null) {
					// A missing or out-of-range code reads as RESULT_ERROR through
					// ResponseCode.valueOf.
					request.responseCodeReceived(ResponseCode.valueOf(intent.getIntExtra(
							Consts.INAPP_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal())));
				}
			} else if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(intent.getAction())) {
				purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA),
						intent.getStringExtra(Consts.INAPP_SIGNATURE));
			}
		}
	};

	/**
	 * Inner class, so each request reaches mService, mContext and both request tables of its
	 * service.
	 */
	abstract class BillingRequest {
		/**
		 * Sends the request to the connected service.
		 *
		 * @return false where the store did not take it.
		 */
		abstract boolean run() throws RemoteException;

		/** Called where no store can be reached. */
		void onUnavailable() {
		}

		void responseCodeReceived(ResponseCode responseCode) {
		}

		/**
		 * Every request carries its method, API version 2 and this app's package name.
		 */
		Bundle makeRequestBundle(String method) {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, method);
			request.putInt(Consts.BILLING_REQUEST_API_VERSION, API_VERSION);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
			return request;
		}

		/**
		 * Sends the request now, or once the service is connected.
		 *
		 * @return false where the request can't be sent.
		 */
		boolean runRequest() {
			if (mService != null) {
				return runIfConnected();
			}
			// True here means only that the request is queued. It has not been sent yet.
			if (bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			onUnavailable();
			return false;
		}

		/**
		 * A RemoteException drops mService, so the next runRequest binds again. Any failure here
		 * reaches onUnavailable.
		 */
		boolean runIfConnected() {
			if (mService != null) {
				try {
					return run();
				} catch (RemoteException e) {
					Log.w(TAG, "the billing service failed", e);
					mService = null;
				}
			}
			onUnavailable();
			return false;
		}
	}

	class CheckBillingSupported extends BillingRequest {
		final String mProductType;

		CheckBillingSupported(String productType) {
			mProductType = productType;
		}

		@Override
		boolean run() throws RemoteException {
			Bundle request = makeRequestBundle(Consts.METHOD_CHECK_BILLING_SUPPORTED);
			// A null product type leaves the key out, so the store is asked about billing in
			// general.
			if (mProductType != null) {
				request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mProductType);
			}
			Bundle response = mService.sendBillingRequest(request);
			// A missing code counts as RESULT_ERROR, so only an explicit RESULT_OK reports billing
			// as supported.
			int code = response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE,
					ResponseCode.RESULT_ERROR.ordinal());
			ResponseHandler.checkBillingSupportedResponse(
					ResponseCode.valueOf(code) == ResponseCode.RESULT_OK, mProductType);
			// True whatever the store answered. The answer itself goes through ResponseHandler.
			return true;
		}

		@Override
		void onUnavailable() {
			ResponseHandler.checkBillingSupportedResponse(false, mProductType);
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mProductType;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String productType, String developerPayload) {
			mProductId = productId;
			mProductType = productType;
			mDeveloperPayload = developerPayload;
		}

		@Override
		boolean run() throws RemoteException {
			Bundle request = makeRequestBundle(Consts.METHOD_REQUEST_PURCHASE);
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mProductType);
			if (mDeveloperPayload != null) {
				request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			}
			Bundle response = mService.sendBillingRequest(request);
			PendingIntent pendingIntent = response.getParcelable(
					Consts.BILLING_RESPONSE_PURCHASE_INTENT);
			// With no buy-page intent the store refused the request. Its code is handed on now,
			// and mSentRequests is left untouched.
			if (pendingIntent == null) {
				responseCodeReceived(ResponseCode.valueOf(response.getInt(
						Consts.BILLING_RESPONSE_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal())));
				return false;
			}
			// The request is stored before the buy page opens, so the later RESPONSE_CODE
			// broadcast can find it by id.
			mSentRequests.put(response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID), this);
			ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
			return true;
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(mContext, this, responseCode);
		}
	}

	/**
	 * The request type that onRestoreTransactionsResponse names; nothing here asks for a restore.
	 */
	public class RestoreTransactions {
	}

	/**
	 * Must be set before any request or bind, since both use mContext.
	 */
	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		return checkBillingSupported(null);
	}

	/**
	 * The answer comes through ResponseHandler.checkBillingSupportedResponse, false where no store
	 * can be bound.
	 */
	public boolean checkBillingSupported(String productType) {
		return new CheckBillingSupported(productType).runRequest();
	}

	/**
	 * @return false where the request can't be sent.
	 */
	public boolean requestPurchase(String productId, String productType, String developerPayload) {
		return new RequestPurchase(productId, productType, developerPayload).runRequest();
	}

	public void unbind() {
		// unbindService is called only when a connection exists or a bind is pending.
		if (mService != null || mBinding) {
			mContext.unbindService(this);
		}
		if (mReceiverRegistered) {
			mContext.unregisterReceiver(mReceiver);
			mReceiverRegistered = false;
		}
		mService = null;
		mBinding = false;
	}

	private boolean bindToMarketBillingService() {
		// A bind already in progress counts as success, so queued requests wait for the same
		// connection.
		if (mBinding) {
			return true;
		}
		try {
			Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION);
			intent.setPackage(Consts.MARKET_PACKAGE);
			// If bindService returns false or throws SecurityException, mBinding stays false and
			// the caller reports the store as unavailable.
			mBinding = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			Log.w(TAG, "the billing service can't be bound", e);
		}
		return mBinding;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mBinding = false;
		mService = IMarketBillingService.Stub.asInterface(service);
		// The receiver is registered once and stays registered until unbind. From API 33 a
		// receiver of other apps' broadcasts must be registered with RECEIVER_EXPORTED.
		if (mService != null && !mReceiverRegistered) {
			IntentFilter filter = new IntentFilter(Consts.ACTION_RESPONSE_CODE);
			filter.addAction(Consts.ACTION_PURCHASE_STATE_CHANGED);
			if (Build.VERSION.SDK_INT >= 33) {
				mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
			} else {
				mContext.registerReceiver(mReceiver, filter);
			}
			mReceiverRegistered = true;
		}
		// Each queued request runs in order. Any that fails goes to its own onUnavailable.
		while (!mPendingRequests.isEmpty()) {
			mPendingRequests.removeFirst().runIfConnected();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// mBinding is already false here, so the next request starts a new bind.
		mService = null;
	}

	/**
	 * Makes one History for each order in the store's signed data.
	 */
	void purchaseStateChanged(String signedData, String signature) {
		try {
			// For example, {"orders":[{"orderId":"a","purchaseState":0}]} gives one History in
			// state 0, PURCHASED. With no "orders" array nothing is made. Every History keeps the
			// whole signed data, not just its own order, and a JSONException stops the loop after
			// the orders already handed on.
			JSONArray orders = new JSONObject(signedData).optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				History history = new History();
				history.setOrderID(order.getString("orderId"));
				history.setState(order.getInt("purchaseState"));
				history.setSignature(signature);
				history.setSignedData(signedData);
				// The state number goes through PurchaseState.valueOf, so an undefined number
				// arrives as CANCELED.
				ResponseHandler.purchaseResponse(mContext,
						PurchaseState.valueOf(history.getState()), history);
			}
		} catch (JSONException e) {
			Log.w(TAG, "unreadable purchase data", e);
		}
	}
}
