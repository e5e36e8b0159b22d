/*
 * Serves the subscription routes that register attaches to the BackendServer, all reading and
 * writing Store collections. At registration, each stored payment request is pushed once to the
 * Realtime Database. An order goes through three steps. First, preSubscribe checks the user, the
 * coupon, the price and that the order id is unused, then saves the order as PENDING. Next, the
 * Razorpay order and QR routes look the order up by orderId for the same caller and check the
 * amount against its totalAmount. Last, postSubscription marks the order SUCCESS, with validTo set
 * 30 days per month of plan duration, but only when Store.isPaid holds for the caller. The
 * subscription list, plan-status and renewal-reminder routes read these orders back.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.firebase.database.FirebaseDatabase;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Backend stand-in, part "subscriptions": plans and their prices, coupons, the subscription orders of
 * preSubscribe/postSubscription, the Razorpay order and UPI QR code, payment and plan status, benefits and the
 * renewal reminder. It replaces the app's payment server; it takes no payment and checks none with a gateway:
 * a payment counts as received only for a user the tests marked paid (BackendServer.setPaid), so for every other
 * user the status checks answer unpaid and a reported success is refused.
 */
final class SubscriptionHandler {
    private static final String CONGRATULATION_HEADER = "Congratulations!";

    private SubscriptionHandler() {
    }

    static void register(BackendServer server) {
        publishPaymentRequests(server.store);
        // CampaignSubscriptionDto of the paywall's upper part (video, features, batch PDF, contact sheet)
        server.get("/secure/subscription/plan/campaign", call -> first(call, "campaignScreens"));
        // SubscriptionModel: the plans of a level (board / combo group), the selected one and its overview
        server.get("/secure/subscriptionV2/plan/", SubscriptionHandler::plans);
        // BuySubscriptionModel: one plan with its price breakdown under the given coupon
        server.get("/secure/subscriptionV2/plan/buy-plan", call -> {
            JsonObject plan = plan(call, call.param("planId"));
            JsonObject answer = new JsonObject();
            answer.add("overview", overview(plan));
            answer.add("subscriptionPlan", planDto(plan, false));
            answer.add("pricingBreakdown", breakdown(call, plan, call.query.get("couponCode")));
            for (JsonObject other : call.store.where("subscriptionPlans", p -> isTrue(p, "specialOffer")
                    && Store.str(plan, "planLevel").equals(Store.str(p, "planLevel")))) {
                answer.add("specialOffer", planDto(other, false));
            }
            return answer;
        });
        // preSubscribe: a new subscription order (UserSubscriptionDto), payment PENDING
        server.post("/secure/user/subscription", SubscriptionHandler::preSubscribe);
        // postSubscription: the app reports a payment; only a received one activates the subscription
        server.put("/secure/user/subscription", SubscriptionHandler::postSubscription);
        // {data: UserSubscriptionDto[]}: the user's subscriptions whose payment went through
        server.get("/secure/user/subscription", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : call.store.where("userSubscriptions", s -> call.userId().equals(Store.str(s, "userId"))
                    && "SUCCESS".equals(Store.str(s, "paymentStatus")))) {
                s.addProperty("status", s.get("validTo").getAsLong() > System.currentTimeMillis() ? "ACTIVE" : "EXPIRED");
                list.add(s);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", list);
            return answer;
        });
        // {data: SubscriptionBenefitsModel[], congratulationHeader, congratulationSubHeader} of a plan
        server.get("/secure/user/subscription/benefits", call -> benefits(call, plan(call, call.param("planId"))));
        // SubscriptionCheckDto: what a locked item's dialog says and where its button leads
        server.get("/secure/user/subscription/check", call -> {
            JsonObject answer = new JsonObject();
            if (call.store.isPaid(call.userId())) {
                answer.addProperty("dialogTitle", "You are subscribed");
                answer.addProperty("dialogText", "Everything in your plan is open for you.");
                answer.addProperty("buttonText", "Continue");
                JsonObject params = new JsonObject();
                params.addProperty("navigate_to", "home_screen");
                answer.add("activityParams", params);
                return answer;
            }
            answer.addProperty("className", "dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity");
            answer.addProperty("dialogTitle", "This is a premium feature");
            answer.addProperty("dialogText", "Subscribe to a plan to unlock every chapter, test and doubt.");
            answer.addProperty("subTitle", "Plans from ₹" + cheapest(call));
            answer.addProperty("buttonText", "See plans");
            answer.add("activityParams", new JsonObject());
            return answer;
        });
        // PaymentInfo {orderId}: the gateway order for one subscription order, amount in paise
        server.post("/secure/payment/info/razorpay", call -> {
            JsonObject body = call.json();
            JsonObject sub = orderOf(call, Store.str(body, "orderId"));
            long amount = body.has("amount") ? body.get("amount").getAsLong() : 0;
            if (amount != sub.get("totalAmount").getAsLong() * 100) {
                throw new BackendServer.Failure(400, "Amount does not match the order");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderId", "order_" + token(14));
            order.addProperty("receipt", Store.str(sub, "orderId"));
            order.addProperty("userId", call.userId());
            order.addProperty("amount", amount);
            order.addProperty("currency", "INR");
            order.addProperty("paymentMode", Store.str(body, "paymentMode"));
            order.addProperty("qrCodeId", Store.str(body, "qrCodeId"));
            order.addProperty("status", "created");
            call.store.save("paymentOrders", "orderId", order);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderId", Store.str(order, "orderId"));
            return answer;
        });
        // RazorpayQRCreateResponse: a single-use UPI QR code for the order's amount
        server.get("/secure/razorpay/create-qr-code", call -> {
            JsonObject sub = orderOf(call, call.param("orderId"));
            long amount = Long.parseLong(call.param("paymentAmount"));
            if (amount != sub.get("totalAmount").getAsLong()) {
                throw new BackendServer.Failure(400, "Amount does not match the order");
            }
            String id = "qr_" + token(14);
            long now = System.currentTimeMillis() / 1000;
            JsonObject qr = new JsonObject();
            qr.addProperty("id", id);
            qr.addProperty("entity", "qr_code");
            qr.addProperty("created_at", now);
            qr.addProperty("name", "Subscription " + Store.str(sub, "title"));
            qr.addProperty("usage", "single_use");
            qr.addProperty("type", "upi_qr");
            // image_url points at this server's /razorpay/qr route, not at an image hosted by
            // Razorpay as in its public QR Codes API. The image therefore loads only while this
            // server runs.
            qr.addProperty("image_url", BackendServer.shared().url() + "/razorpay/qr/" + id + ".png");
            qr.addProperty("payment_amount", amount * 100);
            qr.addProperty("status", "active");
            qr.addProperty("description", "Plan " + Store.str(sub, "subscriptionPlanId"));
            qr.addProperty("fixed_amount", true);
            // These counters stay 0 even after check-qr-code-payment-status reports a captured
            // payment, whereas Razorpay updates them as payments arrive.
            qr.addProperty("payments_amount_received", 0);
            qr.addProperty("payments_count_received", 0);
            JsonObject notes = new JsonObject();
            notes.addProperty("purpose", "SUBSCRIPTION");
            notes.addProperty("userId", call.userId());
            notes.addProperty("orderId", Store.str(sub, "orderId"));
            notes.addProperty("planId", Store.str(sub, "subscriptionPlanId"));
            notes.addProperty("transactionId", call.query.getOrDefault("transactionId", ""));
            qr.add("notes", notes);
            qr.add("tax_invoice", new JsonArray());
            call.store.save("qrCodes", "id", qr);
            return qr;
        });
        // The QR code's image (a PNG, no token: an image loader fetches it)
        server.open("GET", "/razorpay/qr/{file}", call -> {
            JsonObject qr = call.store.find("qrCodes", "id", call.pathParams.get("file").replace(".png", ""));
            if (qr == null) {
                throw new BackendServer.Failure(404, "No such QR code");
            }
            return new BackendServer.Page("image/png", qrImage("upi://pay?pa=payments@example&am=" + qr.get("payment_amount").getAsLong() / 100 + "&tr=" + Store.str(qr, "id")));
        });
        // RazorpayQRPaymentResponse: the payments made to the QR code (none, unless the user was marked paid)
        server.get("/secure/razorpay/check-qr-code-payment-status", call -> {
            JsonObject qr = call.store.find("qrCodes", "id", call.param("qrCodeId"));
            if (qr == null || !call.userId().equals(Store.str(qr.getAsJsonObject("notes"), "userId"))) {
                throw new BackendServer.Failure(404, "No such QR code");
            }
            JsonArray items = new JsonArray();
            if (call.store.isPaid(call.userId())) {
                JsonObject payment = new JsonObject();
                // For a paid user, every status call makes up a new payment with a fresh random
                // id. Razorpay instead lists the same recorded payments on each call.
                payment.addProperty("id", "pay_" + token(14));
                payment.addProperty("entity", "payment");
                payment.addProperty("amount", qr.get("payment_amount").getAsLong());
                payment.addProperty("currency", "INR");
                payment.addProperty("status", "captured");
                payment.addProperty("order_id", Store.str(qr.getAsJsonObject("notes"), "orderId"));
                payment.addProperty("method", "upi");
                payment.addProperty("captured", true);
                items.add(payment);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("entity", "collection");
            answer.addProperty("count", items.size());
            answer.add("items", items);
            return answer;
        });
        // ApiResponse {success, message: SUCCESS | PENDING | FAILED}: the payment state of the user's order for a plan
        server.get("/secure/razorpay/check-plan-status", call -> {
            String planId = call.param("planId");
            String state = "FAILED";
            for (JsonObject s : call.store.where("userSubscriptions", s -> call.userId().equals(Store.str(s, "userId"))
                    && planId.equals(Store.str(s, "subscriptionPlanId")))) {
                if ("SUCCESS".equals(Store.str(s, "paymentStatus"))) {
                    state = "SUCCESS";
                } else if (!state.equals("SUCCESS")) {
                    state = "PENDING";
                }
            }
            return apiResponse(true, state);
        });
        // SubscriptionRenewalReminder {reminderTitle}: set while the user's active subscription ends within a week
        server.get("/secure/user/subscription/expiration-renewal-reminder", call -> {
            JsonObject answer = new JsonObject();
            JsonObject reminder = call.store.find("renewalReminders", "userId", call.userId());
            long now = System.currentTimeMillis();
            for (JsonObject s : call.store.where("userSubscriptions", s -> call.userId().equals(Store.str(s, "userId"))
                    && "SUCCESS".equals(Store.str(s, "paymentStatus")))) {
                long left = s.get("validTo").getAsLong() - now;
                if (left > 0 && left < 7L * 24 * 60 * 60 * 1000 && (reminder == null || !isTrue(reminder, "dismissed"))) {
                    answer.addProperty("reminderTitle", "Your " + Store.str(s, "title") + " ends on " + Store.str(s, "expiryDate"));
                }
            }
            return answer;
        });
        // The reminder sheet was answered: renew (delete=true) or later/close
        server.get("/secure/user/subscription/update-subscription-expiration-renewal-reminder", call -> {
            JsonObject reminder = new JsonObject();
            reminder.addProperty("userId", call.userId());
            reminder.addProperty("dismissed", true);
            reminder.addProperty("renewChosen", call.flag("delete"));
            reminder.addProperty("answeredAt", System.currentTimeMillis());
            call.store.save("renewalReminders", "userId", reminder);
            return apiResponse(true, "Reminder updated");
        });
    }

    /**
     * The server side of the subscription poster: each stored payment request (raised for a user by a mentor) is
     * written to that user's Realtime Database node users/subscriptionPopUp/{userId}, which BasePopUpActivity
     * screens listen to; its expiry counts from now.
     */
    private static void publishPaymentRequests(Store store) {
        for (JsonObject request : store.where("paymentRequests", r -> true)) {
            Map<String, Object> poster = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : request.entrySet()) {
                JsonPrimitive v = e.getValue().getAsJsonPrimitive();
                poster.put(e.getKey(), v.isNumber() ? (Object) v.getAsLong() : v.getAsString());
            }
            poster.put("createdAt", System.currentTimeMillis());
            FirebaseDatabase.getInstance().getReference("users/subscriptionPopUp/" + Store.str(request, "userId")).setValue(poster);
        }
    }

    private static JsonObject plans(BackendServer.Call call) {
        String level = call.query.getOrDefault("planLevel", "COURSE");
        boolean board = !"false".equals(call.query.get("boardSelected"));
        boolean combo = call.flag("comboSelected");
        List<JsonObject> group = call.store.where("subscriptionPlans", p -> level.equals(Store.str(p, "planLevel"))
                && (combo ? isTrue(p, "combo") : !isTrue(p, "combo") && board == isTrue(p, "board")));
        if (group.isEmpty()) {
            throw new BackendServer.Failure(404, "No plans for " + level);
        }
        JsonObject selected = group.get(0);
        for (JsonObject p : group) {
            if (isTrue(p, "bestValue")) {
                selected = p;
            }
        }
        String wanted = call.query.get("selectedPlanId");
        for (JsonObject p : group) {
            if (Store.str(p, "planId").equals(wanted)) {
                selected = p;
            }
        }
        JsonArray plans = new JsonArray();
        for (JsonObject p : group) {
            plans.add(planDto(p, p == selected));
        }
        JsonArray levels = new JsonArray();
        for (JsonObject p : call.store.where("subscriptionPlans", p -> true)) {
            JsonPrimitive l = new JsonPrimitive(Store.str(p, "planLevel"));
            if (!levels.contains(l)) {
                levels.add(l);
            }
        }
        JsonArray options = new JsonArray();
        if (!call.flag("fromCampaignSubscription")) {
            options.add(option(call, "Board", false, !combo));
            options.add(option(call, "Board + NEET Combo", true, combo));
        }
        JsonObject model = new JsonObject();
        model.addProperty("title", "Choose your plan");
        model.addProperty("subscriptionType", level);
        model.add("features", featuresOf(call, level));
        model.add("plans", plans);
        model.add("overview", overview(selected));
        model.add("subscriptionOptions", options);
        model.addProperty("planLevel", level);
        model.addProperty("selectedPlanId", Store.str(selected, "planId"));
        model.addProperty("comboSelected", combo);
        model.addProperty("boardSelected", board);
        model.add("planLevels", levels);
        model.addProperty("toShowSubscriptionPlanList", true);
        return model;
    }

    /** SubscriptionOptions of a plan group: its cheapest course plan. */
    private static JsonObject option(BackendServer.Call call, String name, boolean combo, boolean selected) {
        JsonObject cheapest = null;
        for (JsonObject p : call.store.where("subscriptionPlans", p -> "COURSE".equals(Store.str(p, "planLevel")) && combo == isTrue(p, "combo")
                && isTrue(p, "board"))) {
            if (cheapest == null || price(p, "finalPrice") < price(cheapest, "finalPrice")) {
                cheapest = p;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("costPrice", Store.str(cheapest, "costPrice"));
        o.addProperty("finalPrice", Store.str(cheapest, "finalPrice"));
        o.addProperty("duration", Store.str(cheapest, "duration"));
        o.addProperty("selected", selected);
        return o;
    }

    /** PriceBreakdownModel of a plan under a coupon code; an unknown, inactive or other-level coupon is not valid. */
    private static JsonObject breakdown(BackendServer.Call call, JsonObject plan, String code) {
        long price = price(plan, "finalPrice");
        long deduction = 0;
        JsonObject b = new JsonObject();
        b.addProperty("subscriptionPrice", String.valueOf(price));
        b.addProperty("couponCode", code == null ? "" : code);
        JsonObject coupon = coupon(call, plan, code);
        b.addProperty("couponCodeValid", coupon != null);
        if (coupon != null) {
            long value = coupon.get("value").getAsLong();
            String type = Store.str(coupon, "couponDiscountType");
            deduction = "PERCENTAGE".equals(type) ? price * value / 100 : Math.min(value, price);
            b.addProperty("couponDiscountType", type);
            b.addProperty("couponCodeValue", String.valueOf(value));
            b.addProperty("couponCodeDeduction", String.valueOf(deduction));
        }
        b.addProperty("total", String.valueOf(price - deduction));
        return b;
    }

    private static JsonObject coupon(BackendServer.Call call, JsonObject plan, String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        JsonObject coupon = call.store.find("coupons", "code", code.trim().toUpperCase(Locale.ROOT));
        if (coupon == null || !isTrue(coupon, "active")) {
            return null;
        }
        if (coupon.has("planLevels") && !coupon.getAsJsonArray("planLevels").contains(new JsonPrimitive(Store.str(plan, "planLevel")))) {
            return null;
        }
        return coupon;
    }

    private static JsonObject preSubscribe(BackendServer.Call call) {
        JsonObject body = call.json();
        if (!call.userId().equals(Store.str(body, "userId"))) {
            throw new BackendServer.Failure(403, "An order can only be made for yourself");
        }
        JsonObject plan = plan(call, Store.str(body, "subscriptionPlanId"));
        String code = body.has("coupon") && body.get("coupon").isJsonObject() ? Store.str(body.getAsJsonObject("coupon"), "code") : null;
        if (code != null && !code.isEmpty() && Store.str(body, "requestId") == null && coupon(call, plan, code) == null) {
            throw new BackendServer.Failure(400, "Invalid coupon code");
        }
        String requestId = Store.str(body, "requestId");
        long total = Long.parseLong(Store.str(breakdown(call, plan, code), "total"));
        if (requestId != null) {
            // a mentor's payment request (the subscription poster) fixes its own price
            JsonObject request = call.store.find("paymentRequests", "requestId", requestId);
            if (request == null || !call.userId().equals(Store.str(request, "userId")) || !Store.str(plan, "planId").equals(Store.str(request, "planId"))) {
                throw new BackendServer.Failure(404, "No such payment request");
            }
            total = request.get("finalAmount").getAsLong();
        }
        if (!body.has("totalAmount") || body.get("totalAmount").getAsLong() != total) {
            throw new BackendServer.Failure(400, "Amount does not match the plan price");
        }
        String orderId = Store.str(body, "orderId");
        if (orderId == null || call.store.find("userSubscriptions", "orderId", orderId) != null) {
            throw new BackendServer.Failure(400, "Order id missing or already used");
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("id", "sub-" + token(10));
        sub.addProperty("userId", call.userId());
        sub.addProperty("subscriptionPlanId", Store.str(plan, "planId"));
        sub.addProperty("title", Store.str(plan, "name"));
        sub.addProperty("orderId", orderId);
        sub.addProperty("invoiceId", "inv-" + token(10));
        sub.addProperty("totalAmount", total);
        if (code != null && !code.isEmpty()) {
            sub.add("coupon", body.get("coupon"));
        }
        sub.addProperty("requestId", Store.str(body, "requestId"));
        sub.addProperty("paymentStatus", "PENDING");
        sub.addProperty("active", false);
        sub.addProperty("createdAt", System.currentTimeMillis());
        sub.addProperty("subscriptionPlanLevel", Store.str(plan, "planLevel"));
        sub.addProperty("subscriptionPlanLevelValue", Store.str(plan, "name"));
        JsonObject duration = new JsonObject();
        duration.addProperty("value", durationLabel(plan));
        sub.add("duration", duration);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", call.store.save("userSubscriptions", "id", sub));
        return answer;
    }

    private static JsonObject postSubscription(BackendServer.Call call) {
        JsonObject body = call.json();
        JsonObject sub = call.store.find("userSubscriptions", "id", Store.str(body, "subscriptionId"));
        if (sub == null || !call.userId().equals(Store.str(sub, "userId"))) {
            throw new BackendServer.Failure(404, "No such subscription order");
        }
        if (!"SUCCESS".equals(Store.str(body, "paymentStatus"))) {
            sub.addProperty("paymentStatus", "FAILED");
            call.store.save("userSubscriptions", "id", sub);
            return apiResponse(true, "Payment recorded as failed");
        }
        if (!call.store.isPaid(call.userId())) {
            return apiResponse(false, "Payment not received for order " + Store.str(sub, "orderId"));
        }
        JsonObject plan = plan(call, Store.str(sub, "subscriptionPlanId"));
        long now = System.currentTimeMillis();
        long months = Long.parseLong(Store.str(plan, "duration"));
        long validTo = now + months * 30L * 24 * 60 * 60 * 1000;
        SimpleDateFormat date = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        sub.addProperty("paymentStatus", "SUCCESS");
        sub.addProperty("status", "ACTIVE");
        sub.addProperty("active", true);
        sub.addProperty("transactionId", Store.str(body, "transactionId"));
        sub.addProperty("lastTrasactionId", Store.str(body, "transactionId"));
        sub.addProperty("lastPayement", sub.get("totalAmount").getAsLong());
        sub.addProperty("amountPaid", sub.get("totalAmount").getAsDouble());
        sub.addProperty("validFrom", now);
        sub.addProperty("validTo", validTo);
        sub.addProperty("purchasedOn", now);
        sub.addProperty("purchasedDate", date.format(new Date(now)));
        sub.addProperty("expiryDate", date.format(new Date(validTo)));
        sub.addProperty("modifiedAt", now);
        call.store.save("userSubscriptions", "id", sub);
        JsonObject answer = benefits(call, plan);
        answer.addProperty("success", true);
        return answer;
    }

    private static JsonObject benefits(BackendServer.Call call, JsonObject plan) {
        JsonArray list = new JsonArray();
        for (JsonObject b : call.store.where("planBenefits", b -> Store.str(plan, "planLevel").equals(Store.str(b, "planLevel")))) {
            b.remove("planLevel");
            list.add(b);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        answer.addProperty("congratulationHeader", CONGRATULATION_HEADER);
        answer.addProperty("congratulationSubHeader", "Your " + Store.str(plan, "name") + " is active");
        return answer;
    }

    /** SubscriptionPlans as the app reads it: prices as whole-rupee text, per-month price and saving worked out. */
    private static JsonObject planDto(JsonObject p, boolean selected) {
        JsonObject dto = p.deepCopy();
        for (String own : new String[]{"planLevel", "board", "combo", "specialOffer"}) {
            dto.remove(own);
        }
        long cost = price(p, "costPrice");
        long fin = price(p, "finalPrice");
        dto.addProperty("perMonthPrice", String.valueOf(fin / Math.max(1, Long.parseLong(Store.str(p, "duration")))));
        dto.addProperty("savingBadgeText", (cost == 0 ? 0 : (cost - fin) * 100 / cost) + "%");
        dto.addProperty("selected", selected);
        dto.addProperty("discountApplicable", true);
        return dto;
    }

    private static JsonObject overview(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("planId", Store.str(p, "planId"));
        o.addProperty("name", Store.str(p, "name"));
        o.addProperty("costPrice", Store.str(p, "costPrice"));
        o.addProperty("finalPrice", Store.str(p, "finalPrice"));
        o.addProperty("duration", Store.str(p, "duration"));
        o.addProperty("durationUnit", Store.str(p, "durationUnit"));
        o.addProperty("durationLabel", durationLabel(p));
        return o;
    }

    private static String durationLabel(JsonObject p) {
        String d = Store.str(p, "duration");
        String unit = Store.str(p, "durationUnit");
        String word = unit.charAt(0) + unit.substring(1).toLowerCase(Locale.ROOT);
        return d + " " + ("1".equals(d) ? word : word + "s");
    }

    private static JsonArray featuresOf(BackendServer.Call call, String level) {
        JsonObject f = call.store.find("planFeatures", "planLevel", level);
        return f == null ? new JsonArray() : f.getAsJsonArray("features");
    }

    private static String cheapest(BackendServer.Call call) {
        long min = Long.MAX_VALUE;
        for (JsonObject p : call.store.where("subscriptionPlans", p -> true)) {
            min = Math.min(min, price(p, "finalPrice"));
        }
        return String.valueOf(min);
    }

    private static JsonObject plan(BackendServer.Call call, String planId) {
        JsonObject plan = call.store.find("subscriptionPlans", "planId", planId);
        if (plan == null) {
            throw new BackendServer.Failure(404, "No such plan: " + planId);
        }
        return plan;
    }

    /** The caller's subscription order with this (app-made) order id. */
    private static JsonObject orderOf(BackendServer.Call call, String orderId) {
        JsonObject sub = orderId == null ? null : call.store.find("userSubscriptions", "orderId", orderId);
        if (sub == null || !call.userId().equals(Store.str(sub, "userId"))) {
            throw new BackendServer.Failure(404, "No such order: " + orderId);
        }
        return sub;
    }

    private static JsonObject first(BackendServer.Call call, String collection) {
        List<JsonObject> all = call.store.where(collection, o -> true);
        if (all.isEmpty()) {
            throw new BackendServer.Failure(404, "Nothing in " + collection);
        }
        return all.get(0);
    }

    private static JsonObject apiResponse(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static long price(JsonObject p, String field) {
        return Long.parseLong(Store.str(p, field));
    }

    private static boolean isTrue(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String token(int length) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, length);
    }

    /**
     * A PNG standing in for the QR code of the payment text: a 25x25 module grid with the three finder squares of
     * a QR symbol, the other modules taken from the text's SHA-256 (not a scannable code; nothing here pays).
     */
    private static byte[] qrImage(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            int n = 25, scale = 8;
            BufferedImage img = new BufferedImage((n + 2) * scale, (n + 2) * scale, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < n + 2; y++) {
                for (int x = 0; x < n + 2; x++) {
                    int mx = x - 1, my = y - 1;
                    boolean dark = mx >= 0 && my >= 0 && mx < n && my < n && module(mx, my, n, hash);
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            img.setRGB(x * scale + dx, y * scale + dy, dark ? 0x000000 : 0xFFFFFF);
                        }
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean module(int x, int y, int n, byte[] hash) {
        for (int[] c : new int[][]{{0, 0}, {n - 7, 0}, {0, n - 7}}) {
            int fx = x - c[0], fy = y - c[1];
            if (fx >= 0 && fy >= 0 && fx < 7 && fy < 7) {
                int ring = Math.min(Math.min(fx, fy), Math.min(6 - fx, 6 - fy));
                return ring != 1;
            }
        }
        int bit = (y * n + x) % (hash.length * 8);
        return (hash[bit / 8] >> (bit % 8) & 1) == 1;
    }
}
