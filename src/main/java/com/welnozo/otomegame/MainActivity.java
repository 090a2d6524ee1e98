package com.welnozo.otomegame;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnozo.otomegame.billing.BillingManager;
import com.welnozo.otomegame.billing.BillingService.RequestPurchase;
import com.welnozo.otomegame.billing.BillingService.RestoreTransactions;
import com.welnozo.otomegame.billing.Consts.PurchaseState;
import com.welnozo.otomegame.billing.Consts.ResponseCode;
import com.welnozo.otomegame.billing.IPurchaseObserver;
import com.welnozo.otomegame.billing.db.DAOHistory;
import com.welnozo.otomegame.billing.db.History;
import com.welnozo.otomegame.minigame.MinigameManager;
import com.welnozo.otomegame.minigame.ringo.AdvertiseActivity;
import com.welnozo.otomegame.misc.MyApplication;

import java.util.UUID;

/**
 * ゲームのページを WebView に表示する起動画面です。ページの otomegame:// リンクで各画面を開きます。
 */
public class MainActivity extends Activity implements IPurchaseObserver {

	private static final String SCHEME = "otomegame";
	private static final String PREF_UUID = "uuid";
	private static final int REQCODE_MINIGAME = 1;

	private WebView webView;
	private BillingManager billingManager;

	/**
	 * @return このインストールの ID。初回に作り、SharedPreferences に保存します。
	 */
	public static synchronized String id() {
		// The preferences file is named after this class. MyApplication.getInstance() is only set
		// once the application's onCreate has run.
		SharedPreferences pref = MyApplication.getInstance().getSharedPreferences(
				MainActivity.class.getSimpleName(), MODE_PRIVATE);
		String id = pref.getString(PREF_UUID, null);
		// The first call makes a random UUID and commits it at once, so every later call returns
		// the same value. The synchronized method keeps two threads from each making a different
		// id.
		if (id == null) {
			id = UUID.randomUUID().toString();
			pref.edit().putString(PREF_UUID, id).commit();
		}
		return id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		billingManager = new BillingManager(this, this);

		webView = (WebView) findViewById(R.id.webView);
		// Every link the page follows goes through openLink. Returning true there stops the
		// WebView from loading the URL.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return openLink(Uri.parse(url));
			}
		});
		// The page is loaded over plain http from MinigameManager.HttpTask.HOST.
		webView.loadUrl("http://" + MinigameManager.HttpTask.HOST + "/");
	}

	/**
	 * otomegame://minigame, movie, setting, purchase?id=ID の各画面を開きます。
	 * 
	 * @return ページの読み込みをしない場合は <code>true</code>。
	 */
	private boolean openLink(Uri uri) {
		// Any other scheme returns false, so the WebView loads that URL itself.
		if (!SCHEME.equals(uri.getScheme())) {
			return false;
		}
		String host = uri.getHost();
		if ("minigame".equals(host)) {
			startActivityForResult(new Intent(this, AdvertiseActivity.class), REQCODE_MINIGAME);
		} else if ("movie".equals(host)) {
			startActivity(new Intent(this, MovieActivity.class));
		} else if ("setting".equals(host)) {
			startActivity(new Intent(this, SettingActivity.class));
		} else if ("purchase".equals(host)) {
			// The id query parameter is null when the link has none, and it is passed on as it is.
			billingManager.requestPurchase(uri.getQueryParameter("id"));
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		billingManager.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		billingManager.onStop();
	}

	@Override
	protected void onDestroy() {
		// The billing connection is released before the activity itself is destroyed.
		billingManager.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the minigame counts. A missing score extra counts as 0.
		if (requestCode == REQCODE_MINIGAME && resultCode == RESULT_OK) {
			MinigameManager.getInstance().endRequest(this, data.getIntExtra("score", 0));
		}
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * 表示中のページと履歴を消します。
	 */
	public void clearWebView() {
		// The blank page replaces the current one first, so clearHistory leaves no earlier page to
		// go back to.
		webView.loadUrl("about:blank");
		webView.clearHistory();
	}

	// 課金 -------------------------------------------------------------------

	@Override
	public void onBillingSupported(boolean supported, String type) {
		// BillingManager keeps the flags
	}

	@Override
	public void onPurchaseStateChange(PurchaseState purchaseState, History history) {
		// Every state change is stored, whether the state is purchased, canceled or refunded.
		DAOHistory.getInstance().insert(billingManager.getDB(), history);
	}

	@Override
	public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {
		// the purchase itself arrives through onPurchaseStateChange
	}

	@Override
	public void onRestoreTransactionsResponse(RestoreTransactions request,
			ResponseCode responseCode) {
		// nothing asks for a restore
	}
}
