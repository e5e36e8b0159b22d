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
 * carousels, test series, today's to-do, the badge slider and the progress ring. Every list is the stored
 * records filtered by the signed-in user's class, board flag, course, subjects and language.
 */
final class HomeHandler {
    private HomeHandler() {
    }

    static void register(BackendServer server) {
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
                    && (callBacks || !isTrue(c, "callMeBack"))));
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
                badges.put("progress", progress(call, user, board) + "%");
            }
            return badges;
        });
        // ToDoResponse {data: {allUserRoutine, inProgress, generated, titleText}} for today's weekday
        server.get("/secure/toDoList/today", call -> {
            JsonObject user = caller(call);
            boolean board = call.flag("board");
            String today = LocalDate.now().getDayOfWeek().name();
            List<JsonObject> routine = call.store.where("routines", r -> Store.str(user, "userId").equals(Store.str(r, "userId"))
                    && board == isTrue(r, "board") && today.equals(Store.str(r, "dayOfWeek")));
            JsonObject data = new JsonObject();
            data.add("allUserRoutine", array(routine));
            data.addProperty("inProgress", routine.stream().anyMatch(r -> !isTrue(r, "completed")));
            data.addProperty("generated", isTrue(user, "syllabusGenerated"));
            data.addProperty("titleText", routine.stream().filter(r -> isTrue(r, "completed")).count() + "/" + routine.size());
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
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
