package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, part "home": what the home's first screen loads (HomeScreenViewModel2.refreshAll) — subjects,
 * carousels, test series, today's to-do, the badge slider and the progress ring —, the sections the board and NEET
 * homes load after the profile, the NEET learn tab, the course switch and the home overlays' requests. Every list is
 * the stored records filtered by the signed-in user's class, board flag, course, subjects and language.
 */
final class HomeHandler {
    private HomeHandler() {
    }

    static void register(BackendServer server) {
        registerSections(server);
        // SubjectModel[] the user picked, for the board or non-board home
        server.get("/secure/home/v2/subscribed/subjects", call -> {
            JsonObject user = caller(call);
            JsonArray picked = user.has("subjectIds") ? user.getAsJsonArray("subjectIds") : new JsonArray();
            return array(classSubjects(call, user, call.flag("board")).stream()
                    .filter(s -> picked.size() == 0 || picked.contains(s.get("id"))).toList());
        });
        // SubjectModel[] of the class on the board home (userDefault: every subject of the class)
        server.get("/secure/home/v2/subscribed/subjects/home/screen", call ->
                array(classSubjects(call, caller(call), call.flag("board"))));
        // {data: {title, subjects: SubjectModel[]}} of the user's competitive course
        server.get("/secure/neet/personalised-paths", call -> {
            JsonObject user = caller(call);
            String course = Store.str(user, "secondaryCourseId");
            JsonObject data = new JsonObject();
            data.addProperty("title", Store.str(user, "username") + ", " + Store.str(user, "secondaryCourseName"));
            data.add("subjects", array(call.store.where("subjects", s -> course != null && course.equals(Store.str(s, "courseId")))));
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        // CarouselDto[] for the user's class; call-back carousels only when asked for
        server.get("/secure/home/carousel", call -> {
            String classId = Store.str(caller(call), "classId");
            boolean callBacks = call.flag("getCallBackCarousels");
            return array(call.store.where("carousels", c -> !isTrue(c, "competitive")
                    && c.getAsJsonArray("classIds").contains(new JsonPrimitive(classId))
                    && (callBacks || !c.has("callMeBack"))));
        });
        // {data: {carousels: CarouselDto[]}} for the user's competitive course
        server.get("/secure/neet/carousel", call -> {
            String course = Store.str(caller(call), "secondaryCourseId");
            JsonObject data = new JsonObject();
            data.add("carousels", array(call.store.where("carousels", c -> isTrue(c, "competitive") && course != null
                    && course.equals(Store.str(c, "courseId")))));
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        // TestSeriesModel[] of the user's class, board flag and language
        server.get("/secure/home/test/series", call -> {
            JsonObject user = caller(call);
            boolean board = call.flag("board");
            String lang = call.query.getOrDefault("langCode", "en");
            return array(call.store.where("testSeries", t -> Store.str(user, "classId").equals(Store.str(t, "classId"))
                    && board == isTrue(t, "board")
                    && t.getAsJsonArray("languages").contains(new JsonPrimitive(lang))));
        });
        // StudentProgressDto {progress}: chapters done over chapters of the user's subjects, in percent
        server.get("/secure/home/badge/progress", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("progress", progress(call, caller(call), call.flag("board")));
            return answer;
        });
        // Map<String, String> the badge slider shows: points, free doubts, progress and subject count
        server.get("/secure/home/badge/slider", call -> {
            JsonObject user = caller(call);
            boolean board = call.flag("board");
            Map<String, String> badges = new LinkedHashMap<>();
            badges.put("points", String.valueOf(Store.str(user, "points")));
            badges.put("freeDoubt", String.valueOf(Store.str(user, "freeDoubt")));
            badges.put("subjects", String.valueOf(classSubjects(call, user, board).size()));
            if (!call.flag("progressDisabled")) {
                badges.put("progress", String.valueOf(progress(call, user, board)));
            }
            return badges;
        });
        // ToDoResponse {success, data: RoutineSyllabus} of the user's study plan (TodoHandler), today's tasks only
        server.get("/secure/toDoList/today", call -> {
            JsonObject answer = TodoHandler.days(call, caller(call));
            JsonObject data = answer.getAsJsonObject("data");
            JsonObject today = new JsonObject();
            String key = LocalDate.now().format(TodoHandler.DAY);
            if (data.has("allUserRoutine") && data.getAsJsonObject("allUserRoutine").has(key)) {
                today.add(key, data.getAsJsonObject("allUserRoutine").get(key));
            }
            data.add("allUserRoutine", today);
            return answer;
        });
    }

    /**
     * What the two home tabs load after the profile, the learn tab, the course switch and the home's overlays (data:
     * seed-home.json). A record with "courseId" belongs to that competitive course, one with "classId" to that class,
     * one with "board" to every board home.
     */
    static void registerSections(BackendServer server) {
        // {success, data: FeatureSectionModel[]} of the board home (board=true) or of the user's competitive course
        server.get("/secure/home/feature-sections", call -> {
            List<JsonObject> sections = forHome(call, "featureSections");
            sections.sort((a, b) -> a.get("position").getAsInt() - b.get("position").getAsInt());
            return data(array(sections));
        });
        // {data: {videos: HighlistModel[]}} of the user's class or competitive course
        server.get("/secure/home/highlights", call -> {
            JsonObject videos = new JsonObject();
            videos.add("videos", array(forHome(call, "homeHighlights")));
            return data(videos);
        });
        // ToppersHomeScreenModel[] of the user's class
        server.get("/secure/home/toppers", call -> array(forHome(call, "homeToppers")));
        // {data: {title, subtitle, toppers: ToppersHomeScreenModel[]}} of the user's competitive course
        server.get("/secure/neet/toppers", call -> {
            String course = Store.str(call.user, "secondaryCourseId");
            List<JsonObject> toppers = call.store.where("homeToppers", t -> course != null && course.equals(Store.str(t, "courseId")));
            JsonObject data = new JsonObject();
            data.addProperty("title", "Toppers of " + Store.str(call.user, "secondaryCourseName"));
            data.addProperty("subtitle", toppers.size() + " toppers share how they prepared");
            data.add("toppers", array(toppers));
            return data(data);
        });
        // HomeScreenUIDto of the board home or the user's course, the title addressed to the user
        server.get("/secure/home/screen/ui", call -> {
            List<JsonObject> screens = forHome(call, "homeScreens");
            JsonObject ui = screens.isEmpty() ? new JsonObject() : screens.get(0);
            if (ui.has("homeScreenTitleText")) {
                ui.addProperty("homeScreenTitleText", Store.str(ui, "homeScreenTitleText").replace("{name}", String.valueOf(Store.str(call.user, "displayName"))));
            }
            ui.remove("board");
            ui.remove("courseId");
            return ui;
        });
        // BottomSheetContent of the welcome sheet for the class or course and language; 404 when there is none
        server.get("/secure/home/bottom-sheet/content", call -> {
            String lang = call.query.getOrDefault("language", "en");
            List<JsonObject> sheets = call.store.where("bottomSheets", b -> (Store.str(call.user, "classId").equals(Store.str(b, "classId"))
                    || String.valueOf(Store.str(call.user, "secondaryCourseId")).equals(Store.str(b, "courseId")))
                    && lang.equals(Store.str(b, "language")));
            if (sheets.isEmpty()) {
                throw new BackendServer.Failure(404, "No welcome content");
            }
            return sheets.get(0);
        });
        // FirebaseTopicSubscription[]: the topics of the user's class, board, course and language
        server.get("/secure/fcm/topics", call -> {
            JsonObject user = caller(call);
            JsonArray topics = new JsonArray();
            for (String field : new String[]{"classId", "boardCode", "secondaryCourseId", "langCode"}) {
                String value = Store.str(user, field);
                if (value != null) {
                    JsonObject topic = new JsonObject();
                    topic.addProperty("id", topics.size() + 1);
                    topic.addProperty("userId", call.userId());
                    topic.addProperty("topic", value.replaceAll("[^A-Za-z0-9_-]", "_"));
                    topic.addProperty("subscribe", true);
                    topics.add(topic);
                }
            }
            return topics;
        });
        // [{microLectureId, locked}] for the downloaded lectures sent: a premium lecture is locked without a plan
        server.post("/secure/micro/lecture/v2/sync/download/new", call -> {
            boolean paid = call.store.isPaid(call.userId());
            JsonArray answer = new JsonArray();
            for (JsonElement e : com.google.gson.JsonParser.parseString(new String(call.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray()) {
                String id = Store.str(e.getAsJsonObject(), "microLectureId");
                JsonObject lecture = new JsonObject();
                lecture.addProperty("microLectureId", id);
                lecture.addProperty("locked", !paid && call.store.find("premiumLectures", "microLectureId", id) != null);
                answer.add(lecture);
            }
            return answer;
        });
        // {success, message} (CallBackResponse): a call-back request; one pending request per user
        server.post("/call/me", call -> {
            JsonObject request = call.json();
            if (!call.userId().equals(Store.str(request, "userId"))) {
                throw new BackendServer.Failure(403, "Not your account");
            }
            boolean pending = call.store.find("callBacks", "userId", call.userId()) != null;
            request.addProperty("raisedAt", System.currentTimeMillis());
            call.store.save("callBacks", "userId", request);
            return result(true, pending ? "We already have your request" : "We will call you back soon");
        });
        // the device details HomeScreen sends once a day, kept per user
        server.post("/secure/user/device-info", call -> {
            JsonObject info = call.json();
            info.addProperty("userId", call.userId());
            call.store.save("devices", "userId", info);
            return result(true, "Saved");
        });
        // the renewal reminder HomeScreen asks for (/secure/user/subscription/expiration-renewal-reminder) is
        // SubscriptionHandler's: it reads the user's subscriptions that end within a week
        // {success, message}: the user moves to the course (and class) offered as switchableCourseClassInfo, which
        // then offers the course he left
        server.post("/secure/user/switch-class-course", call -> {
            JsonObject body = call.json();
            JsonObject user = call.user.deepCopy();
            JsonObject offer = user.getAsJsonObject("switchableCourseClassInfo");
            String course = Store.str(body, "courseId");
            if (offer == null || course == null || !course.equals(Store.str(offer, "courseId"))) {
                throw new BackendServer.Failure(400, "This course cannot be switched to");
            }
            JsonObject back = new JsonObject();
            back.addProperty("classId", Store.str(user, "classId"));
            back.addProperty("courseId", Store.str(user, "secondaryCourseId"));
            user.addProperty("secondaryCourseId", course);
            JsonObject named = call.store.find("courses", "id", course);
            user.addProperty("secondaryCourseName", named != null ? Store.str(named, "name") : course);
            user.addProperty("classId", Store.str(body, "classId") != null ? Store.str(body, "classId") : Store.str(offer, "classId"));
            user.add("switchableCourseClassInfo", back);
            call.store.save("users", "userId", user);
            return result(true, "Switched");
        });
        // ApiResponseDto {success, data: OneShotLectureDataDto {title, subjects}} of the user's competitive course
        server.get("/secure/neet/learn/one-shot-lecture", call -> {
            JsonObject learn = neetLearn(call);
            JsonObject data = new JsonObject();
            data.addProperty("title", Store.str(learn, "oneShotTitle"));
            JsonArray subjects = new JsonArray();
            for (JsonElement id : learn.getAsJsonArray("oneShotSubjects")) {
                JsonObject subject = call.store.find("subjects", "id", id.getAsString());
                if (subject != null) {
                    subjects.add(subject);
                }
            }
            data.add("subjects", subjects);
            return data(data);
        });
        // ApiResponseDto {success, data: CompetitiveTestSeriesDataDto {title, testList}}
        server.get("/secure/neet/learn/test-series", call -> {
            JsonObject learn = neetLearn(call);
            JsonArray tests = new JsonArray();
            for (JsonElement e : learn.getAsJsonArray("tests")) {
                JsonObject test = e.getAsJsonObject().deepCopy();
                test.addProperty("testCountStr", test.remove("testCount").getAsInt() + " tests");
                tests.add(test);
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", Store.str(learn, "testSeriesTitle"));
            data.add("testList", tests);
            return data(data);
        });
        // ApiResponseDto {success, data: ContinueLearningDataDto {title, items}}: the user's unfinished lectures first,
        // each with its place in the list
        server.get("/secure/neet/learn/continue-learning", call -> {
            JsonObject learn = neetLearn(call);
            List<JsonObject> items = call.store.where("learningProgress", p -> call.userId().equals(Store.str(p, "userId")));
            items.sort((a, b) -> Boolean.compare(isTrue(a, "completed"), isTrue(b, "completed")));
            JsonArray out = new JsonArray();
            for (JsonObject item : items) {
                item.remove("userId");
                item.addProperty("position", out.size() + 1);
                out.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", Store.str(learn, "continueTitle"));
            data.add("items", out);
            return data(data);
        });
    }

    /** The records of a collection for the home asking: its competitive course (board=false) or its class / board. */
    static List<JsonObject> forHome(BackendServer.Call call, String collection) {
        JsonObject user = caller(call);
        boolean board = !call.query.containsKey("board") || call.flag("board");
        String course = Store.str(user, "secondaryCourseId");
        String classId = Store.str(user, "classId");
        return call.store.where(collection, r -> board
                ? !r.has("courseId") && (isTrue(r, "board") || classId.equals(Store.str(r, "classId")))
                : course != null && course.equals(Store.str(r, "courseId")));
    }

    /** The learn tab's set-up of the user's competitive course; 404 for a user without one. */
    static JsonObject neetLearn(BackendServer.Call call) {
        JsonObject learn = call.store.find("neetLearn", "courseId", Store.str(call.user, "secondaryCourseId"));
        if (learn == null) {
            throw new BackendServer.Failure(404, "No learning path for this course");
        }
        return learn;
    }

    static JsonObject data(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        return answer;
    }

    static JsonObject result(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    /** The signed-in user; a userId parameter naming someone else is refused. */
    static JsonObject caller(BackendServer.Call call) {
        String asked = call.query.get("userId");
        if (asked != null && !asked.isEmpty() && !asked.equals("null") && !asked.equals(call.userId())) {
            throw new BackendServer.Failure(403, "Not your account");
        }
        return call.user;
    }

    static List<JsonObject> classSubjects(BackendServer.Call call, JsonObject user, boolean board) {
        String classId = Store.str(user, "classId");
        return call.store.where("subjects", s -> classId.equals(Store.str(s, "classId")) && board == isTrue(s, "board"));
    }

    static int progress(BackendServer.Call call, JsonObject user, boolean board) {
        int total = 0;
        int done = 0;
        for (JsonObject subject : classSubjects(call, user, board)) {
            total += subject.get("chapterCount").getAsInt();
            for (JsonObject p : call.store.where("progress", p -> Store.str(user, "userId").equals(Store.str(p, "userId"))
                    && Store.str(subject, "id").equals(Store.str(p, "subjectId")))) {
                done += p.get("completedChapters").getAsInt();
            }
        }
        return total == 0 ? 0 : done * 100 / total;
    }

    static boolean isTrue(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray array(List<JsonObject> records) {
        JsonArray out = new JsonArray();
        records.forEach(out::add);
        return out;
    }
}
