package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in, part "chapters": the chapter lists of a subject (ChapterListActivity, the NEET one-shot and
 * subject pages, the batch screen), today's and live classes with their progress marks, custom chapters and the
 * custom-chapter request form, the adaptive-practice chapter lists, the weekly timetable and the personalised
 * lectures of a month. Data: seed-chapters.json. A "premium" chapter, class or lecture is locked for an unpaid user;
 * the caller's completions, progress marks and requests are kept in the store. A record with "courseId" belongs to
 * that competitive course (the user's secondaryCourseId), one with "classId" to that class.
 */
final class ChapterHandler {
    private static final String DEFAULT_LOCK = "Subscribe to a plan to open this chapter.";

    private ChapterHandler() {
    }

    static void register(BackendServer server) {
        // ChapterListInfoDto[] of a subject (ChapterListActivity); boardCode, when given, drops other boards' chapters
        server.get("/secure/chapter/subject/{id}/list", call -> chapterList(call, call.pathParams.get("id")));
        // the same list for the NEET / batch chapter pages (ChaptersBySubjectFragment), grouped by subjectGroupName
        server.get("/secure/chapter/v2/subject/{id}/list", call -> chapterList(call, call.pathParams.get("id")));
        // OneShotChapterListResponse: the one-shot subjects of the user's competitive course, and the chapters of
        // subjectId when it is given
        server.get("/secure/neet/one-shot-lectures", call -> oneShot(call));
        // UserBatchDto[]: the user's batches that teach subjectId (all of them without one: the home "Chapters" tab
        // sends none, SubjectChapterTabsFragment then opens on the first subject), each with its subjects in order
        server.get("/secure/chapter/v2/batches", call -> {
            String subjectId = call.query.get("subjectId");
            String boardCode = call.query.get("boardCode");
            JsonArray out = new JsonArray();
            for (JsonObject batch : mine(call, "batches")) {
                if ((present(subjectId) && !batch.getAsJsonArray("subjectIds").toString().contains("\"" + subjectId + "\""))
                        || (present(boardCode) && !boardCode.equalsIgnoreCase(Store.str(batch, "boardCode")))) {
                    continue;
                }
                JsonArray subjects = new JsonArray();
                int priority = 1;
                for (JsonElement id : batch.getAsJsonArray("subjectIds")) {
                    JsonObject subject = call.store.find("subjects", "id", id.getAsString());
                    if (subject != null) {
                        subject.addProperty("priority", priority++);
                        subjects.add(subject);
                    }
                }
                batch.remove("subjectIds");
                batch.add("subjects", subjects);
                out.add(batch);
            }
            if (out.size() == 0) {
                throw new BackendServer.Failure(404, "No batch teaches this subject");
            }
            return out;
        });
        // TodayClassListModel of today's lectures (TodayClassFragment): board=true the user's class, else his course
        // (with the guide video of that class or course)
        server.get("/secure/toDoList/today-classes/v2", call -> {
            boolean board = call.flag("board");
            JsonObject answer = classes(call, "todayClasses", board, "Today's classes");
            for (JsonObject guide : mine(call, "todayClassGuides")) {
                if (board == guide.has("classId")) {
                    guide.remove("classId");
                    guide.remove("courseId");
                    answer.add("guideVideo", guide);
                }
            }
            return answer;
        });
        // TodayClassListModel of the live classes: with a boardCode (batch screen) the user's class, else his course
        server.get("/secure/toDoList/live-classes", call -> classes(call, "liveClasses",
                present(call.query.get("boardCode")), "Live classes"));
        // a guide or lecture video watched to its end ({identifier}); kept once per user
        server.post("/secure/user/video-completion", call -> {
            String identifier = Store.str(call.json(), "identifier");
            if (!present(identifier)) {
                throw new BackendServer.Failure(400, "Missing identifier");
            }
            mark(call, "videoCompletions", identifier);
            return HomeHandler.result(true, "Video completion saved");
        });
        // the recorded live lecture of a today card was opened
        server.post("/secure/user/mark-viewed-recorded-live-lecture", call -> {
            mark(call, "recordedLectureViews", "recorded");
            return HomeHandler.result(true, "Marked as viewed");
        });
        // a demo lecture of chapterId was opened: the chapter counts as started for the user
        server.post("/secure/user-personalised-learning-path/chapter/demo/progress", call -> {
            String chapterId = call.param("chapterId");
            mark(call, "demoProgress", chapterId);
            return HomeHandler.result(true, "Progress saved");
        });
        // ChapterListInfoDto[] of a custom (on-demand) subject
        server.get("/secure/custom/subject/{id}/list", call -> {
            String subjectId = call.pathParams.get("id");
            List<JsonObject> chapters = call.store.where("customChapters", c -> subjectId.equals(Store.str(c, "subjectId")));
            if (chapters.isEmpty()) {
                throw new BackendServer.Failure(404, "No custom chapters for this subject");
            }
            JsonArray out = new JsonArray();
            chapters.forEach(c -> out.add(chapterInfo(call, c)));
            return out;
        });
        // ChapterListInfoDto[] of every chapter with its subject's name (the custom form picks them per subject)
        server.get("/secure/chapter/list", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject chapter : call.store.where("chapters", c -> true)) {
                JsonObject subject = call.store.find("subjects", "id", Store.str(chapter, "subjectId"));
                if (subject != null) {
                    JsonObject info = chapterInfo(call, chapter);
                    info.addProperty("subject", Store.str(subject, "subjectName"));
                    out.add(info);
                }
            }
            return out;
        });
        // a request for a custom chapter (CustomChapterRequest, fields as the form sends them); every field is needed
        server.post("/secure/custom/chapter", call -> {
            JsonObject body = call.json();
            for (String field : new String[]{"selectedSubject", "selectedChapter", "selectedLevel", "selectedExam", "topic", "description"}) {
                if (!present(Store.str(body, field))) {
                    throw new BackendServer.Failure(400, "Missing " + field);
                }
            }
            body.addProperty("userId", call.userId());
            body.remove("id");
            call.store.save("customChapterRequests", "id", body);
            int count = call.store.where("customChapterRequests", r -> call.userId().equals(Store.str(r, "userId"))).size();
            return HomeHandler.result(true, "Request received: " + Store.str(body, "topic") + " (" + count + " so far)");
        });
        // TopicWiseChapterListResponse of adaptive practice: the course's subjects, the priorities in use and, for
        // subjectId, its chapters
        server.get("/secure/user-personalised-learning-path/adaptive-questions/chapter-lists/v2", call -> {
            String subjectId = call.query.get("subjectId");
            List<JsonObject> all = mine(call, "adaptiveChapters");
            Set<String> priorities = new LinkedHashSet<>();
            all.forEach(c -> priorities.add(Store.str(c, "chapterPriority")));
            JsonObject answer = new JsonObject();
            JsonArray options = new JsonArray();
            priorities.forEach(options::add);
            answer.add("priorityFilterOptions", options);
            answer.add("subjects", courseSubjects(call));
            JsonArray chapters = new JsonArray();
            int done = 0;
            for (JsonObject chapter : all) {
                if (call.store.find("demoProgress", "key", call.userId() + ":" + Store.str(chapter, "chapterId")) != null) {
                    done++;
                }
                if (present(subjectId) && subjectId.equals(Store.str(chapter, "subjectId"))) {
                    chapter.remove("courseId");
                    chapters.add(chapter);
                }
            }
            answer.add("chapters", chapters);
            JsonObject banner = new JsonObject();
            banner.addProperty("imageUrl", "https://cdn.example.org/lottie/adaptive-practice.json");
            banner.addProperty("title", "Adaptive practice");
            banner.addProperty("subTitle", "{remain}/{total} chapters left to practise");
            banner.addProperty("totalTopicCount", all.size());
            banner.addProperty("remainingCount", all.size() - done);
            answer.add("banner", banner);
            return answer;
        });
        // {days: UiTimetableDay[]} of this week (Monday first), each with its sessions for the user's class or course
        server.get("/secure/api/v1/timetable", call -> {
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            List<JsonObject> sessions = mine(call, "timetableSessions");
            JsonArray days = new JsonArray();
            for (int i = 0; i < 7; i++) {
                LocalDate date = monday.plusDays(i);
                JsonObject day = new JsonObject();
                day.addProperty("dayNumber", i + 1);
                day.addProperty("date", date.toString());
                day.addProperty("dayLabel", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                JsonArray list = new JsonArray();
                for (JsonObject session : sessions) {
                    if (date.getDayOfWeek().name().equals(Store.str(session, "dayOfWeek"))) {
                        session.addProperty("sessionDate", date.toString());
                        session.addProperty("locked", locked(call, session));
                        list.add(session);
                    }
                }
                day.add("sessions", list);
                days.add(day);
            }
            JsonObject answer = new JsonObject();
            answer.add("days", days);
            return answer;
        });
        // {microlectureContentList: {chapter: MicroLectureInfoDto[]}} of a subject (or one chapter) for a month (1-12)
        server.get("/secure/personalised/lectures", call -> {
            String subjectId = call.query.get("subjectId");
            String chapterId = call.query.get("chapterId");
            int month = Integer.parseInt(call.param("month"));
            int year = Integer.parseInt(call.param("year"));
            if (month < 1 || month > 12) {
                throw new BackendServer.Failure(400, "Month must be 1 to 12");
            }
            LocalDate now = LocalDate.now();
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject lecture : call.store.where("personalisedLectures", l -> true)) {
                LocalDate when = now.minusMonths(lecture.get("monthsAgo").getAsInt());
                if (when.getMonthValue() != month || when.getYear() != year
                        || (present(subjectId) && !subjectId.equals(Store.str(lecture, "subjectId")))
                        || (present(chapterId) && !chapterId.equals(Store.str(lecture, "chapterId")))) {
                    continue;
                }
                JsonObject dto = new JsonObject();
                dto.addProperty("id", Store.str(lecture, "id"));
                dto.addProperty("code", Store.str(lecture, "id"));
                dto.addProperty("title", Store.str(lecture, "title"));
                dto.addProperty("summary", Store.str(lecture, "summary"));
                dto.addProperty("personalized", true);
                dto.addProperty("locked", locked(call, lecture));
                dto.addProperty("progress", 0);
                dto.add("microLectureContentDtoList", lecture.get("contents"));
                groups.computeIfAbsent(Store.str(lecture, "group"), g -> new JsonArray()).add(dto);
            }
            JsonObject content = new JsonObject();
            groups.forEach(content::add);
            JsonObject answer = new JsonObject();
            answer.add("microlectureContentList", content);
            return answer;
        });
    }

    /** ChapterListInfoDto[] of one subject; 404 for a subject with no chapters. */
    private static JsonArray chapterList(BackendServer.Call call, String subjectId) {
        String boardCode = call.query.get("boardCode");
        List<JsonObject> chapters = call.store.where("chapters", c -> subjectId.equals(Store.str(c, "subjectId"))
                && (!present(boardCode) || !c.has("boardCode") || boardCode.equalsIgnoreCase(Store.str(c, "boardCode"))));
        if (chapters.isEmpty()) {
            throw new BackendServer.Failure(404, "No chapters for this subject");
        }
        JsonArray out = new JsonArray();
        chapters.forEach(c -> out.add(chapterInfo(call, c)));
        return out;
    }

    private static JsonObject oneShot(BackendServer.Call call) {
        String subjectId = call.query.get("subjectId");
        JsonObject answer = new JsonObject();
        JsonArray subjects = new JsonArray();
        for (JsonElement s : courseSubjects(call)) {
            JsonObject subject = s.getAsJsonObject();
            JsonObject nameAndId = new JsonObject();
            nameAndId.addProperty("id", Store.str(subject, "id"));
            nameAndId.addProperty("name", Store.str(subject, "subjectName"));
            subjects.add(nameAndId);
        }
        answer.add("subjects", subjects);
        JsonArray chapters = new JsonArray();
        boolean anyLocked = false;
        for (JsonObject chapter : call.store.where("chapters", c -> HomeHandler.isTrue(c, "oneShot"))) {
            if (present(subjectId) && subjectId.equals(Store.str(chapter, "subjectId"))) {
                JsonObject item = chapterInfo(call, chapter);
                item.add("isLocked", item.remove("locked"));
                anyLocked |= item.get("isLocked").getAsBoolean();
                chapters.add(item);
            }
        }
        answer.add("chapters", chapters);
        if (anyLocked) {
            JsonObject lock = new JsonObject();
            lock.addProperty("title", "Premium one-shot lectures");
            lock.addProperty("subTitle", DEFAULT_LOCK);
            answer.add("lockConfig", lock);
        }
        return answer;
    }

    /** A TodayClassListModel of the records of a collection for the user's class (forClass) or his course. */
    private static JsonObject classes(BackendServer.Call call, String collection, boolean forClass, String title) {
        JsonObject user = call.user;
        String classId = Store.str(user, "classId");
        String course = Store.str(user, "secondaryCourseId");
        List<JsonObject> records = call.store.where(collection, r -> forClass
                ? classId != null && classId.equals(Store.str(r, "classId"))
                : course != null && course.equals(Store.str(r, "courseId")));
        JsonArray cards = new JsonArray();
        int position = 1;
        for (JsonObject record : records) {
            boolean locked = locked(call, record);
            record.remove("classId");
            record.remove("courseId");
            record.remove("premium");
            record.addProperty("locked", locked);
            record.addProperty("position", position++);
            record.addProperty("isCompleted", call.store.find("demoProgress", "key",
                    call.userId() + ":" + Store.str(record, "chapterId")) != null);
            if (locked) {
                JsonObject lock = new JsonObject();
                lock.addProperty("title", "Premium class");
                lock.addProperty("subTitle", DEFAULT_LOCK);
                record.add("subscriptionLockPopupDto", lock);
            }
            cards.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("layoutTitle", title + " (" + records.size() + ")");
        answer.addProperty("fragmentType", "TODAY_TASK_FRAGMENT");
        answer.add("todayClassDto", cards);
        return answer;
    }

    /** The SubjectModel records of the user's competitive course. */
    private static JsonArray courseSubjects(BackendServer.Call call) {
        String course = Store.str(call.user, "secondaryCourseId");
        return HomeHandler.array(call.store.where("subjects", s -> course != null && course.equals(Store.str(s, "courseId"))));
    }

    /** The records of a collection for the user's class (classId) or competitive course (courseId). */
    private static List<JsonObject> mine(BackendServer.Call call, String collection) {
        String classId = Store.str(call.user, "classId");
        String course = Store.str(call.user, "secondaryCourseId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : call.store.where(collection, r -> true)) {
            if (r.has("classId") ? r.get("classId").getAsString().equals(classId)
                    : course != null && course.equals(Store.str(r, "courseId"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** A stored chapter as ChapterListInfoDto: locked for an unpaid user when premium, completed from the store. */
    private static JsonObject chapterInfo(BackendServer.Call call, JsonObject chapter) {
        JsonObject info = chapter.deepCopy();
        boolean locked = locked(call, chapter);
        info.remove("premium");
        info.remove("subjectId");
        info.remove("oneShot");
        info.addProperty("locked", locked);
        if (locked && !info.has("lockMessage")) {
            info.addProperty("lockMessage", DEFAULT_LOCK);
        }
        info.addProperty("completed", call.store.find("chapterCompletions", "key",
                call.userId() + ":" + Store.str(chapter, "chapterId")) != null);
        return info;
    }

    private static boolean locked(BackendServer.Call call, JsonObject record) {
        return HomeHandler.isTrue(record, "premium") && !call.store.isPaid(call.userId());
    }

    /** Keeps one record per user and key in a collection (a repeated mark changes nothing). */
    private static void mark(BackendServer.Call call, String collection, String key) {
        JsonObject record = new JsonObject();
        record.addProperty("key", call.userId() + ":" + key);
        record.addProperty("userId", call.userId());
        call.store.save(collection, "key", record);
    }

    private static boolean present(String value) {
        return value != null && !value.isEmpty() && !value.equals("null");
    }
}
