package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * Backend stand-in, part "auth": phone sign-in with a one-time code, the onboarding lists and the saved onboarding
 * state, registration, the language and feature settings (replaces the server's /secure/user/generate/otp,
 * /secure/user/verify/otp, /secure/user/truecaller-user-info, /secure/user/register, /secure/user/v2/register,
 * /secure/user/update, /secure/onBoarding/*, /secure/home/get/home/exam, /secure/home/language,
 * /secure/home/delete/routine and /secure/feature/configuration). Data: seed-auth.json.
 * <p>
 * A verified number that has no account yet gets a pending user record (its number under "pendingPhone", so the
 * /secure/user/phone lookup still answers 404 and the app goes on to onboarding) and a session; registration fills
 * that record and makes it a normal account. After the app's Firebase phone sign-in its session is the user's Firebase ID
 * token (idTokenUser).
 */
final class AuthHandler {
    private AuthHandler() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        // ApiResponse {success, message}; the code goes out by SMS (SmsNetwork). phone: 10 digits.
        server.open("GET", "/secure/user/generate/otp", call -> {
            String phone = phone(call.query.get("phone"));
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            JsonObject otp = new JsonObject();
            otp.addProperty("phone", phone);
            otp.addProperty("otp", code);
            call.store.save("otps", "phone", otp);
            String hash = call.query.get("hashCode");
            SmsNetwork.send(phone, "<#> " + code + " is your Doubtbuzzter verification code. Do not share it with anyone."
                    + (hash == null ? "" : " " + hash));
            return result(true, Boolean.parseBoolean(call.query.get("retry")) ? "OTP sent again" : "OTP sent");
        });

        // The code must be the last one issued for the number; it is used up. Answers {success, message, token}.
        server.open("GET", "/secure/user/verify/otp", call -> {
            String phone = phone(call.query.get("phone"));
            JsonObject otp = call.store.find("otps", "phone", phone);
            if (otp == null) {
                throw new BackendServer.Failure(400, "Request a new OTP for this number");
            }
            if (!Store.str(otp, "otp").equals(call.query.get("otp"))) {
                throw new BackendServer.Failure(400, "Invalid OTP, please check the code and try again");
            }
            remove(call.store, "otps", "phone", phone);
            JsonObject answer = result(true, "OTP verified");
            answer.addProperty("token", call.store.issueToken(Store.str(accountFor(call.store, phone), "userId")));
            return answer;
        });

        // TruecallerResponseDto {phone_number, email, token} for an authorization code the store knows.
        server.open("POST", "/secure/user/truecaller-user-info", call -> {
            JsonObject body = call.json();
            JsonObject grant = call.store.find("truecallerCodes", "code", Store.str(body, "code"));
            if (grant == null || Store.str(body, "code_verifier") == null) {
                throw new BackendServer.Failure(401, "Truecaller authorization failed");
            }
            String phone = phone(Store.str(grant, "phone"));
            JsonObject answer = new JsonObject();
            answer.addProperty("phone_number", "91" + phone);
            answer.addProperty("email", Store.str(grant, "email"));
            answer.addProperty("token", call.store.issueToken(Store.str(accountFor(call.store, phone), "userId")));
            return answer;
        });

        // The signed-in number's onboarding progress (UserOnboardingState); an empty state before the first save.
        server.get("/secure/onBoarding/get/onboarding/state", call -> {
            String phone = national(call.param("phoneNumber"));
            JsonObject state = call.store.find("onboardingStates", "phoneNumber", phone);
            if (state == null) {
                state = new JsonObject();
                state.addProperty("phoneNumber", phone);
            }
            return state;
        });

        server.post("/secure/onBoarding/save/onboarding/state", call -> {
            JsonObject state = call.json();
            if (Store.str(state, "phoneNumber") == null || "0".equals(Store.str(state, "phoneNumber"))) {
                throw new BackendServer.Failure(400, "The onboarding state has no phone number");
            }
            state.addProperty("phoneNumber", national(Store.str(state, "phoneNumber")));
            call.store.save("onboardingStates", "phoneNumber", state);
            return result(true, "Onboarding state saved");
        });

        // Board list (NameIdModel[]): boards taking students, CBSE only when cbseOption is set.
        server.get("/secure/onBoarding/coursesV3", call -> {
            boolean cbse = call.flag("cbseOption");
            boolean available = call.flag("boardAvailable");
            return names(call.store.where("boards", b -> (!available || isTrue(b, "boardAvailable"))
                    && (cbse || !"CBSE".equals(Store.str(b, "boardCode")))));
        });

        // Classes of a course (NameIdModel[]); CustomFormActivity's course list (classId 0) is every course; without a
        // courseId (the edit-profile class spinner) every class.
        server.get("/secure/onBoarding/classes", call -> {
            String course = call.query.get("courseId");
            return names(call.store.where("classes", c -> course == null || course.isEmpty() || course.equals(Store.str(c, "courseId"))));
        });
        server.get("/secure/onBoarding/courses", call -> names(call.store.where("courses", c -> true)));
        server.get("/secure/onBoarding/level", call -> names(call.store.where("levels", l -> true)));

        // SubjectGroupModel[] of a course and class.
        server.get("/secure/onBoarding/v2/subject/group", call -> {
            String course = call.param("courseId");
            String classId = call.param("classId");
            JsonArray groups = new JsonArray();
            for (JsonObject g : call.store.where("subjectGroups", g -> course.equals(Store.str(g, "courseId"))
                    && classId.equals(Store.str(g, "classId")))) {
                g.remove("classId");
                groups.add(g);
            }
            return groups;
        });

        // The screens a number went through during sign-up, this one added (sent before sign-in too).
        server.open("GET", "/secure/onBoarding/screen/event", call -> {
            String phone = call.param("phoneNumber");
            JsonObject event = new JsonObject();
            event.addProperty("id", UUID.randomUUID().toString());
            event.addProperty("phoneNumber", phone);
            event.addProperty("screen", call.param("screen"));
            call.store.save("screenEvents", "id", event);
            JsonArray events = new JsonArray();
            for (JsonObject e : call.store.where("screenEvents", e -> phone.equals(Store.str(e, "phoneNumber")))) {
                events.add(e.get("screen"));
            }
            return events;
        });

        // UserDto of the new account: board home (v2) and competitive (register) sign-ups. Answers {success,
        // message: userId}.
        server.post("/secure/user/v2/register", AuthHandler::registerUser);
        server.post("/secure/user/register", AuthHandler::registerUser);

        // The whole UserDto with changed fields (name, profile): stored over the caller's account.
        server.put("/secure/user/update", call -> {
            JsonObject dto = call.json();
            String name = Store.str(dto, "username");
            if (name != null && name.trim().isEmpty()) {
                throw new BackendServer.Failure(400, "Name cannot be empty");
            }
            JsonObject user = call.user.deepCopy();
            for (String field : dto.keySet()) {
                if (!field.equals("userId") && !field.equals("phoneNumber") && !field.equals("paid") && !dto.get(field).isJsonNull()) {
                    user.add(field, dto.get(field));
                }
            }
            call.store.save("users", "userId", user);
            return result(true, "Profile updated");
        });

        // NameAndIdDto of the board exam the user's class prepares for; an empty one when there is none.
        server.get("/secure/home/get/home/exam", call -> {
            String classId = Store.str(call.user, "classId");
            List<JsonObject> exams = call.store.where("homeExams", e -> classId != null && classId.equals(Store.str(e, "classId"))
                    && call.flag("board") == isTrue(e, "board"));
            if (exams.isEmpty()) {
                return new JsonObject();
            }
            JsonObject exam = exams.get(0);
            exam.remove("classId");
            exam.remove("board");
            return exam;
        });

        // The language the account's content is served in ("langCode", English when never set).
        server.get("/secure/home/language", call -> {
            String lang = Store.str(call.user, "langCode");
            return result(true, lang == null ? "en" : lang);
        });

        // A language change drops the user's study routine (it is built again in the new language).
        server.delete("/secure/home/delete/routine", call -> {
            int removed = remove(call.store, "routines", "userId", call.userId());
            return result(true, removed + " routine entries deleted");
        });

        // ConfigurationResult {success, data: {keyValues}} of a feature (VERNACULAR: the languages offered).
        server.get("/secure/feature/configuration", call -> {
            JsonObject feature = call.store.find("featureConfigurations", "featureKey", call.param("featureKey"));
            JsonObject answer = new JsonObject();
            answer.addProperty("success", feature != null);
            if (feature != null) {
                JsonObject data = new JsonObject();
                data.add("keyValues", feature.get("keyValues"));
                answer.add("data", data);
            }
            return answer;
        });
    }

    /** Fills the caller's account from the UserDto and makes it a registered one. */
    private static Object registerUser(BackendServer.Call call) {
        JsonObject dto = call.json();
        JsonObject user = call.user.deepCopy();
        String phone = Store.str(user, "pendingPhone") != null ? Store.str(user, "pendingPhone") : Store.str(user, "phoneNumber");
        if (!phone.equals(national(Store.str(dto, "phoneNumber")))) {
            throw new BackendServer.Failure(400, "Register with the number you signed in with");
        }
        String name = Store.str(dto, "username");
        if (name == null || name.trim().isEmpty()) {
            throw new BackendServer.Failure(400, "Please enter your name");
        }
        for (String field : dto.keySet()) {
            if (!field.equals("userId") && !field.equals("paid") && !dto.get(field).isJsonNull()) {
                user.add(field, dto.get(field));
            }
        }
        JsonObject classRecord = call.store.find("classes", "id", Store.str(dto, "classId"));
        if (classRecord != null) {
            user.addProperty("className", Store.str(classRecord, "name"));
        }
        // a new account as the seeded ones start: greeted by first name, no points yet, three free doubts
        if (!user.has("displayName")) {
            user.addProperty("displayName", name.trim().split("\\s+")[0]);
            user.addProperty("points", 0);
            user.addProperty("freeDoubt", 3);
        }
        // the home reads the course-switch offer of every account (HomeScreenResponseListener): none for a new one
        if (!user.has("switchableCourseClassInfo")) {
            user.add("switchableCourseClassInfo", new JsonObject());
        }
        user.remove("pendingPhone");
        user.addProperty("phoneNumber", Long.parseLong(phone));
        user.addProperty("active", true);
        call.store.save("users", "userId", user);
        remove(call.store, "onboardingStates", "phoneNumber", phone);
        return result(true, Store.str(user, "userId"));
    }

    /** The account of the number, or a new pending one (no account yet: the app will onboard it). */
    private static JsonObject accountFor(Store store, String phone) {
        JsonObject user = store.find("users", "phoneNumber", phone);
        if (user == null) {
            user = store.find("users", "pendingPhone", phone);
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("pendingPhone", phone);
            user = store.save("users", "userId", user);
        }
        return user;
    }

    /**
     * The account of the number a Firebase ID token names (the Auth emulator's unsigned token, "header.claims."; a
     * pending account for a number without one), or null for any other token: a server working against the emulator
     * takes such a token as the signed-in user.
     */
    static JsonObject idTokenUser(Store store, String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.", -1);
        if (parts.length != 3 || !parts[2].isEmpty()) {
            return null;
        }
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (store) {
                return accountFor(store, phone(Store.str(claims, "phone_number")));
            }
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The number without the country code the Firebase route puts in front ("+91…", or " 91…" from a query). */
    static String national(String value) {
        return value == null ? null : value.trim().replaceFirst("^\\+?91(\\d{10})$", "$1");
    }

    /** A 10-digit mobile number, else 400. */
    private static String phone(String value) {
        String phone = value == null ? "" : national(value);
        if (!phone.matches("\\d{10}")) {
            throw new BackendServer.Failure(400, "Enter a valid 10-digit mobile number");
        }
        return phone;
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    /** NameIdModel[]: id, name and board code of the records. */
    private static JsonArray names(List<JsonObject> records) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            JsonObject o = new JsonObject();
            o.add("id", r.get("id"));
            o.add("name", r.get("name"));
            if (r.has("boardCode")) {
                o.add("boardCode", r.get("boardCode"));
            }
            if (r.has("triggerClassConfirmationPopup")) {
                o.add("triggerClassConfirmationPopup", r.get("triggerClassConfirmationPopup"));
            }
            out.add(o);
        }
        return out;
    }

    private static boolean isTrue(JsonObject o, String field) {
        return "true".equals(Store.str(o, field));
    }

    /** Removes the records whose field equals value; returns how many went. */
    private static int remove(Store store, String collection, String field, String value) {
        synchronized (store) {
            JsonArray array = store.collection(collection);
            int removed = 0;
            for (int i = array.size() - 1; i >= 0; i--) {
                JsonElement e = array.get(i);
                if (value != null && value.equals(Store.str(e.getAsJsonObject(), field))) {
                    array.remove(i);
                    removed++;
                }
            }
            return removed;
        }
    }
}
