package backend;

import com.google.gson.JsonObject;

/**
 * Backend stand-in, part "start": the account the app reads at start and after sign-in (replaces the server's
 * /secure/user/phone). Answers are the stored user records; "subscribed" is the store's paid state.
 */
final class StartHandler {
    private StartHandler() {
    }

    static void register(BackendServer server) {
        // UserDto of the account with that phone number (AppUtils.buildUrlWithParams("/secure/user/phone", {phoneNumber}))
        server.get("/secure/user/phone", call -> {
            JsonObject user = call.store.find("users", "phoneNumber", AuthHandler.national(call.param("phoneNumber")));
            if (user == null) {
                throw new BackendServer.Failure(404, "No account for this number");
            }
            return userDto(call.store, user);
        });
    }

    /** A stored user as the app's UserDto: the store's own fields left out, "subscribed" from the paid state. */
    static JsonObject userDto(Store store, JsonObject user) {
        JsonObject dto = user.deepCopy();
        dto.remove("paid");
        dto.addProperty("subscribed", store.isPaid(Store.str(user, "userId")));
        // the home's tabs and sections read the plan under this name (HomeScreenResponseListener, DashboardResponseHandler)
        dto.addProperty("campaignSubscribed", store.isPaid(Store.str(user, "userId")));
        // no plan is being generated unless the record says so (ProfileResponseListener unboxes it)
        if (!dto.has("generationInProgress")) {
            dto.addProperty("generationInProgress", false);
        }
        // the home reads the course-switch offer of every account (HomeScreenResponseListener): none unless the record has one
        if (!dto.has("switchableCourseClassInfo")) {
            dto.add("switchableCourseClassInfo", new JsonObject());
        }
        return dto;
    }
}
