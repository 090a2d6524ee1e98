package stubs.store;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.vending.billing.IMarketBillingService;
import com.welnozo.otomegame.billing.Consts;
import com.welnozo.otomegame.billing.Consts.PurchaseState;
import com.welnozo.otomegame.billing.Consts.ResponseCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/**
 * Stand-in for the store app's in-app billing service, which can't be had here. It answers
 * unpaid (RESULT_BILLING_UNAVAILABLE) until a test's own call to setSelling(true); then billing is
 * supported, a purchase request gets RESULT_OK with a buy page, and the store broadcasts the
 * request's answer and the order's purchase state change, signed with a key of its own.
 */
public class StandInStore extends IMarketBillingService.Stub {
  private final Context context;
  private final KeyPair key;
  private boolean selling;
  private long lastRequestId;

  public StandInStore(Context context) throws GeneralSecurityException {
    this.context = context;
    this.key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
  }

  /** Registers the store as what binding the billing service reaches. */
  public void install() {
    Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION);
    intent.setPackage(Consts.MARKET_PACKAGE);
    Shadows.shadowOf((Application) context.getApplicationContext())
        .setComponentNameAndServiceForBindServiceForIntent(
            intent, new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), this);
  }

  /** Only a test's own call makes the store sell. */
  public void setSelling(boolean selling) {
    this.selling = selling;
  }

  @Override
  public Bundle sendBillingRequest(Bundle request) {
    Bundle response = new Bundle();
    ResponseCode code = selling ? ResponseCode.RESULT_OK : ResponseCode.RESULT_BILLING_UNAVAILABLE;
    response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, code.ordinal());
    if (selling
        && Consts.METHOD_REQUEST_PURCHASE.equals(request.getString(Consts.BILLING_REQUEST_METHOD))) {
      long requestId = ++lastRequestId;
      String itemId = request.getString(Consts.BILLING_REQUEST_ITEM_ID);
      String app = request.getString(Consts.BILLING_REQUEST_PACKAGE_NAME);
      Intent buyPage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://buy?id=" + itemId));
      response.putLong(Consts.BILLING_RESPONSE_REQUEST_ID, requestId);
      response.putParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT,
          PendingIntent.getActivity(context, (int) requestId, buyPage,
              PendingIntent.FLAG_IMMUTABLE));

      context.sendBroadcast(new Intent(Consts.ACTION_RESPONSE_CODE).setPackage(app)
          .putExtra(Consts.INAPP_REQUEST_ID, requestId)
          .putExtra(Consts.INAPP_RESPONSE_CODE, ResponseCode.RESULT_OK.ordinal()));
      String signedData = signedData("order-" + requestId, itemId, request);
      context.sendBroadcast(new Intent(Consts.ACTION_PURCHASE_STATE_CHANGED).setPackage(app)
          .putExtra(Consts.INAPP_SIGNED_DATA, signedData)
          .putExtra(Consts.INAPP_SIGNATURE, sign(signedData)));
    }
    return response;
  }

  private String signedData(String orderId, String itemId, Bundle request) {
    try {
      JSONObject order = new JSONObject()
          .put("orderId", orderId)
          .put("packageName", request.getString(Consts.BILLING_REQUEST_PACKAGE_NAME))
          .put("productId", itemId)
          .put("purchaseTime", System.currentTimeMillis())
          .put("purchaseState", PurchaseState.PURCHASED.ordinal());
      String payload = request.getString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD);
      if (payload != null) {
        order.put("developerPayload", payload);
      }
      return new JSONObject().put("nonce", System.nanoTime())
          .put("orders", new JSONArray().put(order)).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private String sign(String data) {
    try {
      Signature signature = Signature.getInstance("SHA1withRSA");
      signature.initSign(key.getPrivate());
      signature.update(data.getBytes("UTF-8"));
      return Base64.getEncoder().encodeToString(signature.sign());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
