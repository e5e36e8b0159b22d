package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import dorvalio.technologies.doubtbuzzter2.activity.BuySubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MySubscriptions;
import dorvalio.technologies.doubtbuzzter2.activity.QRCodePaymentActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionActivityNew;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionCongatulationsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UnlockActivity;
import dorvalio.technologies.doubtbuzzter2.model.TransactionModel;

/**
 * Subscriptions: the paywall with its plans and coupons, the coupon arithmetic of each discount type, buying
 * a plan through the Razorpay checkout (cancelled: unpaid), the UPI QR payment (unpaid until it expires), my
 * subscriptions (empty for an unpaid user), the unlock screen, the mentor's poster and the paywall's contact sheet.
 * A paid result exists only where a test marks the user paid on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class SubscriptionsJobsTest {
    private final AppDriver d = new AppDriver();
    private BackendServer backend;
    private String user;

    @Before
    public void setUp() {
        backend = TestApp.startBackend();
        signIn("u-asha");
        // MediaPlayer.create (the congratulations and plan-sheet sounds) needs a playable source under Robolectric
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void unpay() {
        backend.setPaid("u-ravi", false);
    }

    private void signIn(String userId) {
        user = userId;
        JsonObject u = backend.store.find("users", "userId", userId);
        TestApp.signIn(backend, userId);
        MyApplication.saveData(Store.str(u, "displayName"), "name");
        MyApplication.saveData(Store.str(u, "classId"), "classId");
        MyApplication.saveData(Store.str(u, "selectedCourseId"), "selectedCourseId");
        MyApplication.saveData("en", "My_Lang");
        MyApplication.saveData(String.valueOf(u.get("phoneNumber").getAsLong()), "number");
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private List<JsonObject> orders() {
        return backend.store.where("userSubscriptions", s -> user.equals(Store.str(s, "userId")));
    }

    // ---- job 1: the paywall ----

    @Test
    public void paywallShowsThePlansAndTakesACoupon() {
        CampaignSubscriptionActivity paywall = (CampaignSubscriptionActivity) d.launch(CampaignSubscriptionActivity.class, null);
        // the best-value plan of the course is preselected: struck cost price, final price, name
        assertEquals("₹4999", text(paywall, R.id.headerText));
        assertEquals("₹2499", text(paywall, R.id.subHeaderText));
        assertEquals("6 Months Plan", text(paywall, R.id.priceMrpText));
        assertEquals(3, paywall.planList.size());

        d.type("@txtCoupon2", "SAVE20");
        d.tap("@buyButton");
        assertEquals("Pay ₹2000 to start", text(paywall, R.id.subHeaderText));
        assertEquals("2000", paywall.selectedPlan.getFinalPrice());
        assertTrue(d.texts().toString(), d.texts().contains("20% off with code SAVE20"));

        d.type("@txtCoupon2", "NOPE50");
        d.tap("@buyButton");
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        assertEquals("", paywall.couponCode);
        assertEquals("Pay ₹2000 to start", text(paywall, R.id.subHeaderText));
    }

    @Test
    public void couponArithmeticFollowsEachDiscountType() {
        BuySubscriptionActivity buy = (BuySubscriptionActivity) d.launch(BuySubscriptionActivity.class,
                new Intent().putExtra("planId", "plan-course-6"));
        assertEquals("₹2499", text(buy, R.id.finalAmount));

        // PERCENTAGE: 20% of 2499 is 499 (whole rupees, rounded down); the coupon icon opens the apply card
        d.tap("@backButton");
        d.type("@couponInput", "SAVE20");
        d.tap("@applyCouponCard");
        assertEquals("Coupon discount (20%)", text(buy, R.id.savings));
        assertEquals("- 499", text(buy, R.id.discount));
        assertEquals("₹2000", text(buy, R.id.finalAmount));
        assertEquals("Coupon SAVE20 applied", text(buy, R.id.couponText));

        // FLAT: 300 rupees off
        d.type("@couponInput", "FLAT300");
        d.tap("@applyCouponCard");
        assertEquals("Coupon discount (₹300 off)", text(buy, R.id.savings));
        assertEquals("- 300", text(buy, R.id.discount));
        assertEquals("₹2199", text(buy, R.id.finalAmount));

        // a coupon of another plan level is refused and the price stays
        d.type("@couponInput", "TEST100");
        d.tap("@applyCouponCard");
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        assertEquals("", buy.couponCode);
        assertEquals("₹2199", text(buy, R.id.finalAmount));
    }

    @Test
    public void planScreenListsThePlansAndAppliesACoupon() {
        SubscriptionActivityNew plans = (SubscriptionActivityNew) d.launch(SubscriptionActivityNew.class,
                new Intent().putExtra("plan_level", "COURSE"));
        assertEquals(d.texts().toString(), "6 Months Plan", text(plans, R.id.overview_name_text));
        assertEquals(3, plans.plans.size());

        d.type("@coupon_edit_text", "SAVE20");
        d.tap("@apply_coupon_button");
        assertEquals(d.texts().toString(), "-₹499", text(plans, R.id.coupon_deduction_text));
        assertEquals("2000", plans.selectedPlan.getFinalPrice());
    }

    // ---- job 2: buy a plan through the checkout; the checkout is cancelled, so it stays unpaid ----

    @Test
    public void buyingAPlanThroughTheCheckoutEndsUnpaid() {
        BuySubscriptionActivity buy = (BuySubscriptionActivity) d.launch(BuySubscriptionActivity.class,
                new Intent().putExtra("planId", "plan-course-3"));
        d.tap("@checkoutLayout");
        d.tap("@OTHER_PAYMENT");
        // the gateway screen asked the backend for the order and opened the real checkout with it
        assertEquals("com.razorpay.CheckoutActivity", d.current().getClass().getName());
        // the order was made for the plan's price, and the gateway order for it in paise
        JsonObject order = orders().get(orders().size() - 1);
        assertEquals("PENDING", Store.str(order, "paymentStatus"));
        assertEquals(1499, order.get("totalAmount").getAsLong());
        assertNotNull(backend.store.find("paymentOrders", "receipt", Store.str(order, "orderId")));

        cancelCheckout();
        assertEquals("Payment interrupted please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals("BuySubscriptionActivity", d.describe());
        // nothing was paid: the order stays pending and my subscriptions has nothing
        assertEquals("PENDING", Store.str(backend.store.find("userSubscriptions", "id", Store.str(order, "id")), "paymentStatus"));
        assertFalse(buy.isFinishing());
    }

    /** The real Razorpay checkout: back asks to cancel, "Cancel Payment" ends it with an error result. */
    private void cancelCheckout() {
        Activity checkout = d.current();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getClass().getName());
        Intent started = checkout.getIntent();
        d.back();
        assertTrue(d.texts().toString(), d.texts().contains("Do you want to cancel the ongoing payment?"));
        d.tap("Cancel Payment");
        Activity gateway = d.current();
        if (gateway instanceof RazorpayPaymentGatewayActivity && !gateway.isFinishing()) {
            // AppDriver does not deliver results of activities started for one (see notes): the device would
            shadowOf(gateway).receiveResult(started, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
            d.settle(0);
        }
    }

    // ---- job 3: QR payment ----

    @Test
    public void qrPaymentStaysUnpaidUntilTheCodeExpires() {
        d.launch(CampaignSubscriptionActivity.class, null);
        d.tap("@announcement_banner");
        d.tap("@txtTryRazorPay");
        QRCodePaymentActivity qr = (QRCodePaymentActivity) d.current();
        assertEquals("6 Months Plan", text(qr, R.id.plan_name));
        assertEquals("₹2499", text(qr, R.id.amount));
        assertNotNull(qr.qrResponse);
        assertEquals(249900, qr.qrResponse.getPayment_amount());
        assertTrue(text(qr, R.id.info), text(qr, R.id.info).matches("0[45]:[0-5][0-9]"));

        // two status polls (every 5 s): no payment reaches an unpaid user's QR code
        d.settle(11_000);
        assertEquals("QRCodePaymentActivity", d.describe());
        assertFalse(qr.isFinishing());

        // the countdown runs out: the code expires and the screen closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        d.settle(0);
        assertEquals("Qr code expired", ShadowToast.getTextOfLatestToast());
        assertTrue(qr.isFinishing() || qr.isDestroyed());
        assertEquals("CampaignSubscriptionActivity", d.describe());
    }

    // ---- job 4: my subscriptions ----

    @Test
    public void mySubscriptionsShowsTheEmptyStateForAnUnpaidUser() {
        MySubscriptions mine = (MySubscriptions) d.launch(MySubscriptions.class, null);
        assertTrue(mine.items.isEmpty());
        assertEquals(View.VISIBLE, mine.emptyLayout.getVisibility());
        assertEquals(View.GONE, mine.recyclerView.getVisibility());
        assertEquals(View.GONE, mine.shimmerFrameLayout.getVisibility());
    }

    @Test
    public void aPaidQrPaymentOpensTheCongratulationsAndListsThePlan() {
        signIn("u-ravi");
        backend.setPaid("u-ravi", true); // test code alone: the money arrived
        d.launch(CampaignSubscriptionActivity.class, null);
        d.tap("@announcement_banner");
        d.tap("@txtTryRazorPay");
        d.settle(8_000); // the next status poll sees the payment, the app reports it and moves on
        assertEquals("SubscriptionCongatulationsActivity", d.describe());
        SubscriptionCongatulationsActivity done = (SubscriptionCongatulationsActivity) d.current();
        assertEquals("Congratulations!", text(done, R.id.headerText));
        assertEquals("Your 6 Months Plan is active", text(done, R.id.subHeaderText));
        assertEquals(3, done.benefitsList.getAdapter().getItemCount());

        MySubscriptions mine = (MySubscriptions) d.launch(MySubscriptions.class, null);
        assertTrue(mine.items.stream().anyMatch(t -> "6 Months Plan".equals(((TransactionModel) t).getTitle())));
        assertEquals(View.VISIBLE, mine.recyclerView.getVisibility());
    }

    // ---- job 5: unlock screen, poster, contact sheet ----

    @Test
    public void unlockScreenSaysWhyAndLeadsToThePaywall() {
        UnlockActivity unlock = (UnlockActivity) d.launch(UnlockActivity.class, new Intent().putExtra("condition_type", "chapter"));
        assertEquals("You have finished the free chapters of this subject", text(unlock, R.id.conditionText));
        assertEquals("Join now", text(unlock, R.id.buttonTw));
        d.tap("@primaryButton");
        assertEquals("CampaignSubscriptionActivity", d.describe());
    }

    @Test
    public void mentorsPosterBuysItsOfferThroughTheCheckout() {
        signIn("u-neha");
        // the server's side of a mentor's payment request (SubscriptionHandler publishes it at start; written again
        // here so the test does not depend on which test ran first)
        JsonObject request = backend.store.find("paymentRequests", "requestId", "req-neha-1");
        Map<String, Object> poster = new HashMap<>();
        for (String key : request.keySet()) {
            poster.put(key, request.get(key).getAsJsonPrimitive().isNumber() ? (Object) request.get(key).getAsLong() : request.get(key).getAsString());
        }
        poster.put("createdAt", System.currentTimeMillis());
        FirebaseDatabase.getInstance().getReference("users/subscriptionPopUp/u-neha").setValue(poster);

        d.launch(MySubscriptions.class, null);
        assertTrue(d.texts().toString(), d.texts().contains("6 Months Plan"));
        d.tap("@poster_accept");
        d.tap("@try_later_text_view"); // the poster's other choice (btn_confirm) is the UPI QR code
        Activity top = d.current();
        assertEquals("com.razorpay.CheckoutActivity", top.getClass().getName());
        JsonObject order = orders().get(orders().size() - 1);
        assertEquals(1999, order.get("totalAmount").getAsLong()); // the mentor's price, not the plan's
        assertEquals("req-neha-1", Store.str(order, "requestId"));
        cancelCheckout();
        assertEquals("Payment interrupted please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renewalReminderSheetRecordsTheAnswer() {
        signIn("u-ravi");
        // test data: a paid subscription of Ravi's that ends in three days
        long now = System.currentTimeMillis();
        JsonObject sub = new JsonObject();
        sub.addProperty("userId", "u-ravi");
        sub.addProperty("subscriptionPlanId", "plan-course-3");
        sub.addProperty("title", "3 Months Plan");
        sub.addProperty("paymentStatus", "SUCCESS");
        sub.addProperty("validTo", now + 3L * 24 * 60 * 60 * 1000);
        sub.addProperty("expiryDate", "in three days");
        backend.store.save("userSubscriptions", "id", sub);
        MyApplication.saveData(Boolean.TRUE, "campaignSubscribed");

        d.launch(dorvalio.technologies.doubtbuzzter2.activity.HomeScreen.class, null);
        assertTrue(d.texts().toString(), d.texts().contains("Your 3 Months Plan ends on in three days"));
        d.tap("@reminder_later");
        JsonObject answer = backend.store.find("renewalReminders", "userId", "u-ravi");
        assertTrue(answer.get("dismissed").getAsBoolean());
        assertFalse(answer.get("renewChosen").getAsBoolean());
    }

    @Test
    public void paywallContactSheetJoinsThePayment() {
        CampaignSubscriptionActivity paywall = (CampaignSubscriptionActivity) d.launch(CampaignSubscriptionActivity.class, null);
        assertNotNull(paywall.contactData);
        d.back(); // the first back offers the contact sheet instead of leaving
        assertNotNull(paywall.contactSheet);
        assertTrue(d.texts().toString(), d.texts().contains("Join now"));
        d.tap("Join now");
        // the sheet's join goes to the payment choice of the paywall
        d.tap("@txtTrySoftPay");
        assertEquals("com.razorpay.CheckoutActivity", d.current().getClass().getName());
    }

    @Test
    public void planSheetOffersTheSpecialPlanOnTheWayOut() {
        BuySubscriptionActivity buy = (BuySubscriptionActivity) d.launch(BuySubscriptionActivity.class,
                new Intent().putExtra("planId", "plan-course-3"));
        d.back(); // leaving after the plan loaded shows the special offer sheet once
        assertTrue(buy.isBottomSheetShown);
        assertTrue(d.texts().toString(), d.texts().contains("Extra 10% off"));
        assertTrue(d.texts().toString(), d.texts().contains("12 Months Plan"));
        d.back();
        d.back();
        assertTrue(buy.isFinishing() || buy.isDestroyed());
    }

    @Test
    public void tappingThePlanCardLeavesThePaymentOpen() {
        d.launch(BuySubscriptionActivity.class, new Intent().putExtra("planId", "plan-course-3"));
        d.tap("@existingPlanLayout");
        d.tap("@checkoutLayout");
        assertNotNull(d.texts().toString(), d.find("@OTHER_PAYMENT"));
    }
}
