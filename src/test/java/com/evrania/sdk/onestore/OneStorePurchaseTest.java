/*
 * Runs the OneStoreAct purchase flow under Robolectric against StandInServer and checks what the
 * callback, the pay-result database and the server report. Each buy starts the act, builds the
 * activity it launched and pumps the main looper until the Outcome callback fires. PurchaseClient
 * must be told in advance to complete a purchase; otherwise the store step stays unpaid. The
 * pay-result rows are read through stored(), which keeps only rows for this test's uid so that
 * rows from other tests never count.
 */
package com.evrania.sdk.onestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evrania.sdk.entity.request.pay.RequestPlaceOrder;
import com.evrania.sdk.network.NetworkService;
import com.evrania.sdk.track.R2TrackApi;
import com.onestore.iap.api.PurchaseClient;
import com.welbelix.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OneStorePurchaseTest {
    private static final String PRODUCT = "gem_100";
    private Application app;
    /**
     * Made unique per test from System.nanoTime, so stored() sees only rows this test wrote and
     * each test starts with a user the server has not seen.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        // Started before every test because each buy and the direct request below go to this
        // server.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        uid = "os-user-" + System.nanoTime();
    }

    @Test
    public void purchaseAsGameStartsIt() throws Exception {
        // No purchase has been primed, so the store leaves this one unpaid. That ends in a cancel
        // or an error, never a result, which is why both are accepted.
        Outcome unpaid = buy(uid, "game-order-1");
        assertNull(unpaid.result);
        assertTrue(unpaid.cancelled || unpaid.error != null);

        // Must come before buy, because buy starts the flow at once and the store step reads this
        // priming.
        PurchaseClient.completeNextPurchase(PRODUCT);
        Outcome paid = buy(uid, "game-order-2");
        // The error is the assertion message, so a failure shows why the purchase did not succeed.
        assertNotNull(String.valueOf(paid.error), paid.result);
        assertTrue(paid.result.cno.startsWith("OS"));
        assertEquals(PRODUCT, paid.result.productId);
        assertEquals(uid, paid.result.userId);
        assertEquals("g1001", paid.result.gameId);
        // A paid and notified purchase leaves no row for this uid in the pay-result database.
        assertTrue(stored().isEmpty());
        assertTrue(R2TrackApi.getInstance().getEvents().contains("first_charge"));
    }

    @Test
    public void placeOrderAnswers() throws Exception {
        // No game order number: the server answers in the older shape (cno on top, publicKey in paydata),
        // which still leads on to the store, unpaid here.
        Outcome older = buy(uid, "");
        // On the older-shape path the unpaid store step surfaces as an error with code -600, not
        // as a cancel.
        assertEquals(-600, older.error.code);

        // An empty user is refused by the server. The act reports -5 and carries the server's own
        // code, 1001, inside the message.
        Outcome refused = buy("", "game-order-3");
        assertEquals(-5, refused.error.code);
        assertTrue(refused.error.msg, refused.error.msg.contains("code = 1001"));
    }

    @Test
    public void oldPurchaseIsStoredAndStoredResultsAreSentAgain() throws Exception {
        // An unconsumed earlier purchase whose order the server doesn't know: consumed, stored as missed,
        // the product bought again; the server refuses the missed one, so it stays in the store.
        String unknownCno = "OS-none-" + uid;
        // The payload binds this unconsumed purchase to this uid and to a cno the server never
        // placed, so the act must treat it as missed.
        PurchaseClient.addUnconsumedPurchase(PRODUCT, new OneStorePayload(uid, unknownCno).toJsonString());
        // Priming is still needed, because after the old purchase is consumed the product is
        // bought again and must be paid.
        PurchaseClient.completeNextPurchase(PRODUCT);
        Outcome paid = buy(uid, "game-order-4");
        assertNotNull(String.valueOf(paid.error), paid.result);

        // A result whose notification failed earlier, for an order the server placed: sent again, deleted.
        JSONObject placed = new JSONObject(NetworkService.sendRequest(
                new RequestPlaceOrder(app, "onestore", uid, PRODUCT, "s1", "r1", "", "game-order-5")));
        OneStoreIabResult earlier = new OneStoreIabResult();
        earlier.userId = uid;
        earlier.productId = PRODUCT;
        earlier.gameId = "g1001";
        // The cno is read from data.cno in the server's answer and ties the stored result to that
        // placed order.
        earlier.cno = placed.getJSONObject("data").getString("cno");
        earlier.iabOrderId = "store-order-" + uid;
        earlier.originalJson = new JSONObject().put("productId", PRODUCT).toString();
        // Written straight into the database, as a result whose notification had failed would be.
        new OneStorePayResultDbHelper(app).insertNewPayResult(earlier);
        OneStoreIabPayResultsHandler.start(app);
        // Exactly one row left means the handler sent and deleted the earlier result while keeping
        // the missed one the server refused.
        waitFor(() -> stored().size() == 1);

        OneStoreIabResult missed = stored().get(0);
        assertEquals("y", missed.missed);
        assertEquals(unknownCno, missed.cno);
        assertEquals(PRODUCT, missed.productId);
        // The server already credited it: a repeat is accepted, not counted again.
        assertEquals(200, OneStorePayResultSender.notifySdkServerImmediately_(app, earlier));
    }

    /**
     * Opens a new helper on every call and filters all stored results by uid, so the list reflects
     * the database at the time of the call.
     */
    private List<OneStoreIabResult> stored() {
        List<OneStoreIabResult> mine = new ArrayList<>();
        for (OneStoreIabResult r : new OneStorePayResultDbHelper(app).getAllPayResults()) {
            if (uid.equals(r.userId)) mine.add(r);
        }
        return mine;
    }

    private Outcome buy(String user, String gameCno) throws InterruptedException {
        Outcome outcome = new Outcome();
        // Only records the launch intent; Robolectric does not start activities by itself.
        OneStoreAct.start(app, user, PRODUCT, "s1", "r1", "", gameCno, outcome);
        // Builds the intent launched just above and runs it through setup() (create, start,
        // resume), which is what begins the purchase.
        Robolectric.buildActivity(OneStoreAct.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> outcome.done);
        return outcome;
    }

    /**
     * Tries up to 400 rounds of a main-looper idle and a 25 ms sleep, about 10 s. Idling runs
     * posted main-thread work and the sleep gives other threads time; the final assert fails the
     * test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Fields are volatile so writes made by the thread that runs the callback are seen by the
     * polling loop in waitFor.
     */
    private static class Outcome implements OneStoreIabCallback {
        volatile OneStoreIabResult result;
        volatile OneStoreIabError error;
        volatile boolean cancelled;
        volatile boolean done;

        @Override
        public void onSuccess(OneStoreIabResult r) {
            result = r;
            // done is written after result, so once waitFor sees done the volatile ordering
            // guarantees result is visible too.
            done = true;
        }

        @Override
        public void onCancel() {
            cancelled = true;
            done = true;
        }

        @Override
        public void onError(OneStoreIabError e) {
            error = e;
            done = true;
        }
    }
}
