package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Backend stand-in, part "profile": the notification list, the edit-profile lists and rewards, account deletion,
 * the environment-switch check, progress analytics, feature flags and the crash report mail (replaces those
 * routes of the app's server). Answers are computed from the signed-in user and the store: the user's subjects,
 * chapter progress and watched lectures, and the test attempts TestsHandler scores.
 */
final class ProfileHandler {
    private ProfileHandler() {
    }

    static void register(BackendServer server) {
        // NotificationModel[] {title, notificationMessage, imageUrl, deepLink}: sent to everyone or to the caller, newest first
        server.get("/secure/fcm/fetch/notification", call -> {
            List<JsonObject> found = call.store.where("notifications", n -> n.get("userId") == null || call.userId().equals(Store.str(n, "userId")));
            found.sort((a, b) -> Integer.compare(intOf(a, "sentAgoMinutes"), intOf(b, "sentAgoMinutes")));
            JsonArray out = new JsonArray();
            for (JsonObject n : found) {
                n.remove("userId");
                n.remove("sentAgoMinutes");
                out.add(n);
            }
            return out;
        });

        // VernacularItem[] {id, name}: the boards a profile can belong to
        server.get("/secure/home/user-board", call -> {
            HomeHandler.caller(call);
            JsonArray out = new JsonArray();
            for (JsonObject board : call.store.where("boards", b -> HomeHandler.isTrue(b, "boardAvailable"))) {
                out.add(nameAndId(Store.str(board, "id"), Store.str(board, "name")));
            }
            return out;
        });

        // NameIdModel[] of the courses a class can take beside its school course
        server.get("/secure/onBoarding/secondary-courses", call -> {
            String classId = call.param("classId");
            JsonArray out = new JsonArray();
            for (JsonObject c : call.store.where("secondaryCourses", c -> c.getAsJsonArray("classIds").contains(new com.google.gson.JsonPrimitive(classId)))) {
                out.add(nameAndId(Store.str(c, "id"), Store.str(c, "name")));
            }
            return out;
        });

        // Rewards of a verified e-mail: the points (or free doubts) are added to the caller's account; answers the UserDto
        server.get("/secure/user/point", call -> reward(call, "points"));
        server.get("/secure/user/doubt", call -> reward(call, "freeDoubt"));

        // ApiResponse: the caller's account and sessions are removed; the reason is kept
        server.delete("/secure/user/delete", call -> {
            String userId = call.userId();
            JsonObject record = new JsonObject();
            record.addProperty("userId", userId);
            record.addProperty("reason", call.query.getOrDefault("reason", ""));
            call.store.save("accountDeletions", "id", record);
            synchronized (call.store) {
                removeWhere(call.store.collection("users"), "userId", userId);
                removeWhere(call.store.collection("sessions"), "userId", userId);
            }
            return HomeHandler.result(true, "Account deleted");
        });

        // {success, data: "YES"|"NO"}: may this number switch the server environment (called without a token)
        server.open("GET", "/secure/user/check-metrics-users", call -> {
            String phone = call.param("phoneNumber");
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("data", call.store.find("metricsUsers", "phoneNumber", phone) != null ? "YES" : "NO");
            return answer;
        });

        // {success, data: enabled} of one key of a feature (unknown keys are off)
        server.get("/secure/feature", call -> {
            String featureKey = call.param("featureKey");
            String key = call.param("key");
            List<JsonObject> flags = call.store.where("featureFlags", f -> featureKey.equals(Store.str(f, "featureKey")) && key.equals(Store.str(f, "key")));
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("data", !flags.isEmpty() && HomeHandler.isTrue(flags.get(0), "enabled"));
            return answer;
        });

        // ApiResponse: an e-mail (EmailDto {subject, body, userId}) to the support team, kept in the store
        server.post("/secure/send/email/body", call -> {
            JsonObject mail = call.json();
            if (Store.str(mail, "subject") == null || Store.str(mail, "body") == null || Store.str(mail, "body").trim().isEmpty()) {
                throw new BackendServer.Failure(400, "Subject and body are required");
            }
            mail.addProperty("from", call.userId());
            call.store.save("bugReports", "id", mail);
            return HomeHandler.result(true, "Report sent");
        });

        // GetAllSubjectProgressAnalyticsModel {success, data: {subjectProgressDtoList, lectureAnalytics}}
        server.get("/analytics/progress/user/subjects", call -> {
            JsonObject user = HomeHandler.caller(call);
            JsonArray subjects = new JsonArray();
            for (JsonObject subject : userSubjects(call, user)) {
                int total = intOf(subject, "chapterCount");
                int done = 0;
                for (JsonObject p : call.store.where("progress", p -> call.userId().equals(Store.str(p, "userId"))
                        && Store.str(subject, "id").equals(Store.str(p, "subjectId")))) {
                    done += intOf(p, "completedChapters");
                }
                JsonObject dto = new JsonObject();
                dto.addProperty("subjectName", Store.str(subject, "subjectName"));
                dto.addProperty("progress", total == 0 ? 0 : done * 100 / total);
                dto.addProperty("chapterCovered", done);
                dto.addProperty("totalChapter", total);
                subjects.add(dto);
            }
            JsonObject data = new JsonObject();
            data.add("subjectProgressDtoList", subjects);
            data.add("lectureAnalytics", lectureAnalytics(call));
            return analytics(data);
        });

        // The same with chapterProgressDtoList {chapterName, progress, microlectureCovered, totalMicrolecture} of one subject
        server.get("/analytics/progress/user/chapters/subject", call -> {
            HomeHandler.caller(call);
            String subjectId = call.param("subjectId");
            JsonArray chapters = new JsonArray();
            for (JsonObject chapter : call.store.where("subjectChapters", c -> subjectId.equals(Store.str(c, "subjectId")))) {
                int total = intOf(chapter, "totalMicrolecture");
                int covered = 0;
                for (JsonObject w : call.store.where("watchedLectures", w -> call.userId().equals(Store.str(w, "userId"))
                        && Store.str(chapter, "chapterId").equals(Store.str(w, "chapterId")))) {
                    covered++;
                }
                covered = Math.min(covered, total);
                JsonObject dto = new JsonObject();
                dto.addProperty("chapterName", Store.str(chapter, "chapterName"));
                dto.addProperty("progress", total == 0 ? 0 : covered * 100 / total);
                dto.addProperty("microlectureCovered", covered);
                dto.addProperty("totalMicrolecture", total);
                chapters.add(dto);
            }
            JsonObject data = new JsonObject();
            data.add("chapterProgressDtoList", chapters);
            data.add("lectureAnalytics", lectureAnalytics(call));
            return analytics(data);
        });

        // The same with the test counts: tests attempted, % of answered questions right, right/all by difficulty.
        // Every attempt counts; with a subjectId only that subject's sections.
        server.get("/analytics/progress/user/testseries", call -> {
            HomeHandler.caller(call);
            String subjectId = call.query.get("subjectId");
            JsonObject subject = subjectId == null ? null : call.store.find("subjects", "id", subjectId);
            Set<String> tests = new HashSet<>();
            int answered = 0;
            int right = 0;
            int questions = 0;
            int[] correct = new int[3];
            int[] totals = new int[3];
            for (JsonObject attempt : call.store.where("testAttempts", a -> call.userId().equals(Store.str(a, "userId")))) {
                JsonObject set = call.store.find("testSets", "testSeriesId", Store.str(attempt, "testSeriesId"));
                if (set == null) {
                    continue;
                }
                for (TestsHandler.Mark mark : TestsHandler.result(set, attempt).marks) {
                    if (subjectId != null && !subjectId.equals(mark.section)
                            && (subject == null || !Store.str(subject, "subjectName").equalsIgnoreCase(mark.sectionName))) {
                        continue;
                    }
                    tests.add(Store.str(attempt, "testSeriesId"));
                    questions++;
                    int level = level(Store.str(mark.question, "difficultyLevel"));
                    totals[level]++;
                    if (mark.answered) {
                        answered++;
                    }
                    if (mark.correct) {
                        right++;
                        correct[level]++;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("testsAttempted", tests.size());
            data.addProperty("correctAnswerPercentage", answered == 0 ? 0 : right * 100 / answered);
            data.addProperty("noOfEasy", correct[0]);
            data.addProperty("noOfMedium", correct[1]);
            data.addProperty("noOfHard", correct[2]);
            data.addProperty("totalEasy", totals[0]);
            data.addProperty("totalMedium", totals[1]);
            data.addProperty("totalHard", totals[2]);
            data.addProperty("totalQuestion", questions);
            return analytics(data);
        });
    }

    /** Adds the amount parameter to the caller's counter field; answers the account as a UserDto. */
    private static Object reward(BackendServer.Call call, String field) {
        JsonObject user = HomeHandler.caller(call).deepCopy();
        int amount;
        try {
            amount = Integer.parseInt(call.param("points"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Failure(400, "points must be a whole number");
        }
        if (amount < 0) {
            throw new BackendServer.Failure(400, "points cannot be negative");
        }
        user.addProperty(field, intOf(user, field) + amount);
        call.store.save("users", "userId", user);
        return StartHandler.userDto(call.store, user);
    }

    /** The user's picked subjects, else every board subject of the user's class. */
    private static List<JsonObject> userSubjects(BackendServer.Call call, JsonObject user) {
        JsonArray picked = user.has("subjectIds") ? user.getAsJsonArray("subjectIds") : new JsonArray();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : HomeHandler.classSubjects(call, user, true)) {
            if (picked.size() == 0 || picked.contains(s.get("id"))) {
                out.add(s);
            }
        }
        return out;
    }

    /** LectureAnalytics {videoWatched, totalHours, doubtAsked} of the caller's watched lectures. */
    private static JsonObject lectureAnalytics(BackendServer.Call call) {
        int minutes = 0;
        int videos = 0;
        for (JsonObject w : call.store.where("watchedLectures", w -> call.userId().equals(Store.str(w, "userId")))) {
            videos++;
            minutes += intOf(w, "minutes");
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("videoWatched", videos);
        stats.addProperty("totalHours", String.format(java.util.Locale.ROOT, "%.1f", minutes / 60.0));
        // the doubts the user asked (DoubtHandler's chat sessions)
        stats.addProperty("doubtAsked", call.store.where("doubtSessions", d -> call.userId().equals(Store.str(d, "userId"))).size());
        return stats;
    }

    private static JsonObject analytics(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        return answer;
    }

    private static int level(String difficulty) {
        if ("HARD".equalsIgnoreCase(difficulty)) {
            return 2;
        }
        return "MEDIUM".equalsIgnoreCase(difficulty) ? 1 : 0;
    }

    private static JsonObject nameAndId(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    private static void removeWhere(JsonArray array, String field, String value) {
        Iterator<JsonElement> it = array.iterator();
        while (it.hasNext()) {
            if (value.equals(Store.str(it.next().getAsJsonObject(), field))) {
                it.remove();
            }
        }
    }

    private static int intOf(JsonObject o, String field) {
        String s = Store.str(o, field);
        return s == null ? 0 : (int) Double.parseDouble(s);
    }
}
