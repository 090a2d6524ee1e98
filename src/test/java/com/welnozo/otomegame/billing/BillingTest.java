/*
 * Robolectric tests of in-app billing. They cover support detection with and without a store app,
 * a purchase started from a page link, the purchase history table, and how support replies set the
 * manager's flags. managerOf reaches the BillingManager through the observer that ResponseHandler
 * holds statically, after idling the looper so setup work has run. buy sends the same purchase
 * link a page would. The DAOHistory singleton serves every test, and each call takes the database
 * handle it works on.
 */
package com.welnozo.otomegame.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.welnozo.otomegame.MainActivity;
import com.welnozo.otomegame.billing.Consts.PurchaseState;
import com.welnozo.otomegame.billing.db.DAOHistory;
import com.welnozo.otomegame.billing.db.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.store.StandInStore;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
  private final DAOHistory dao = DAOHistory.getInstance();

  private static BillingManager managerOf(MainActivity main) {
    shadowOf(Looper.getMainLooper()).idle();
    return ((DungeonsPurchaseObserver) ResponseHandler.sPurchaseObserver).billingManager;
  }

  private static void buy(MainActivity main, String item) {
    shadowOf(main.getWebView()).getWebViewClient()
        .shouldOverrideUrlLoading(main.getWebView(), "otomegame://purchase?id=" + item);
  }

  @Test
  public void withoutAStoreBillingIsUnsupportedAndNothingIsBought() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    BillingManager manager = managerOf(main);
    // With no store app installed, support is false and a purchase link leaves the history table
    // empty.
    assertFalse(manager.isBillingSupported());
    buy(main, "item01");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(dao.selectList(manager.getDB(), null, null).isEmpty());
  }

  @Test
  public void aStoreThatSellsRecordsThePurchase() throws Exception {
    // Once installed but before setSelling(true), the store still leaves billing unsupported, as
    // the first activity shows. That activity is destroyed before the second one is built.
    StandInStore store = new StandInStore(RuntimeEnvironment.getApplication());
    store.install();
    ActivityController<MainActivity> unpaid =
        Robolectric.buildActivity(MainActivity.class).setup();
    assertFalse(managerOf(unpaid.get()).isBillingSupported());
    unpaid.destroy();

    store.setSelling(true);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    BillingManager manager = managerOf(main);
    assertTrue(manager.isBillingSupported());
    buy(main, "item01");
    History history = null;
    // The purchase completes asynchronously. The loop polls up to 200 times at 10 ms, about two
    // seconds, idling the main looper between reads, until the row for order-1 appears.
    for (int i = 0; i < 200 && history == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
      history = dao.select(manager.getDB(), "order-1");
    }
    // The state column holds the ordinal of PurchaseState, so PURCHASED is compared by its
    // ordinal.
    assertEquals(PurchaseState.PURCHASED.ordinal(), history.getState());
    assertTrue(history.getSignedData().contains("\"productId\":\"item01\""));
    assertTrue(history.getSignature().length() > 0);
  }

  /**
   * Builds a row with fixed signature text and signed data naming the same order id.
   */
  private History history(String orderID, int state) {
    History history = new History();
    history.setOrderID(orderID);
    history.setState(state);
    history.setSignature("sig");
    history.setSignedData("{\"orders\":[{\"orderId\":\"" + orderID + "\"}]}");
    return history;
  }

  @Test
  public void historiesReplaceByOrderAndDeleteByOneIdOrAList() {
    PurchaseDatabase database = new PurchaseDatabase(RuntimeEnvironment.getApplication());
    SQLiteDatabase db = database.getDB();
    dao.insert(db, history("o1", 0));
    // A second insert for o1 replaces the first rather than adding a row. So o1 reads state 2, the
    // table holds three rows, and two of them are in state 0.
    dao.insert(db, history("o1", 2));
    dao.insert(db, history("o2", 0));
    dao.insert(db, history("o3", 0));
    assertEquals(2, dao.select(db, "o1").getState());
    assertEquals(3, dao.selectList(db, null, null).size());
    assertEquals(2, dao.selectListByState(db, 0).size());

    // deleteByOrderIDs takes one id or several separated by commas; after o1 goes, and then o2 and
    // o3 together, nothing is left.
    dao.deleteByOrderIDs(db, "o1");
    assertNull(dao.select(db, "o1"));
    dao.deleteByOrderIDs(db, "o2,o3");
    assertTrue(dao.selectList(db, null, null).isEmpty());
    database.close();
  }

  @Test
  public void supportRepliesSetTheFlagOfTheirType() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BillingManager manager = new BillingManager(activity, null);
    DungeonsPurchaseObserver observer =
        new DungeonsPurchaseObserver(manager, activity, new Handler());
    // A null type counts as in-app, and a false reply for inapp clears that flag again.
    observer.onBillingSupported(true, null);
    assertTrue(manager.isInappSupported);
    observer.onBillingSupported(false, "inapp");
    assertFalse(manager.isInappSupported);
    observer.onBillingSupported(true, "subs");
    assertTrue(manager.isSubscriptionSupported);
    // Subscription support alone does not make isBillingSupported true while the in-app flag is
    // false.
    assertFalse(manager.isBillingSupported());
  }
}
