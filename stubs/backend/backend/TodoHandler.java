package backend;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in, part "todo": the study planner (replaces the server's /secure/toDoList routes and
 * /secure/admin/toDoList). The planner state a user leaves off at, the routine built from the chapter order he
 * posts (one task per subject and day from the start date, a weekly test, up to the exam date), the day lists with
 * each lecture task ticked once the user watched it to its end (the lecture progress the video part stores), the
 * exam date of the user's class exam and an admin's view of another user's routine. Creating a routine writes
 * "CREATED" to the user's routine status in the Realtime Database stand-in, which the app's creation animations
 * wait for. Data: seed-todo.json (syllabus order, class plan settings, routines, exams, admins).
 */
final class TodoHandler {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** What the app posts: "05-03-2027" from the planner, "5-3-2027" from the edit screens. */
    static final DateTimeFormatter DAY_IN = DateTimeFormatter.ofPattern("d-M-yyyy");
    static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH);
    static final String TEST_SERIES_SCREEN = "dorvalio.technologies.doubtbuzzter2.activity.TestSeriesListActivity";
    static final String PDF_SCREEN = "dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity";
    /**
     * The planner's subjects carry a SubjectEnum code (its subject step picks the icon by it and needs one), so it
     * offers the subjects that have one.
     */
    static final Map<String, String> PLANNER_CODES = Map.of("Physics", "PHYSICS", "Chemistry", "CHEMISTRY",
            "Biology", "BIOLOGY", "Mathematics", "MATHEMATICS", "Hindi", "HINDI", "English", "ENGLISH");

    private TodoHandler() {
    }

    static void register(BackendServer server) {
        // ToDoStateUser: where the user left the planner, else a fresh one (his class's subjects and their chapters)
        server.get("/secure/toDoList/get/user/state", call -> {
            JsonObject user = HomeHandler.caller(call);
            JsonObject saved = call.store.find("todoStates", "userId", call.userId());
            if (saved != null) {
                saved.remove("userId");
                return saved;
            }
            return freshState(call, user, call.flag("board"));
        });
        // the planner's state as the user leaves it (MyApplication.updateToDoState)
        server.post("/secure/toDoList/save/user/state", call -> {
            JsonObject state = call.json();
            if (!state.has("subjectModelList") || !state.get("subjectModelList").isJsonArray()) {
                throw new BackendServer.Failure(400, "The state has no subjects");
            }
            state.addProperty("userId", call.userId());
            call.store.save("todoStates", "userId", state);
            return HomeHandler.result(true, "State saved");
        });
        // RoutineDefaultOrder {data: {subject: UserSyllabusOrder[]}}: the order of the user's routine, else the syllabus
        server.get("/secure/toDoList/default/order", call -> {
            JsonObject user = target(call);
            JsonObject routine = routine(call, user);
            JsonObject data = new JsonObject();
            for (JsonObject subject : subjects(call, user, call.flag("board"))) {
                List<JsonObject> chapters = syllabus(call, subject);
                if (chapters.isEmpty()) {
                    continue;
                }
                JsonArray planned = routine == null || !routine.getAsJsonObject("order").has(name(subject))
                        ? null : routine.getAsJsonObject("order").getAsJsonArray(name(subject));
                if (planned != null) {
                    // planned chapters first, in the user's order
                    chapters.sort(Comparator.comparingInt(c -> {
                        int i = indexOf(planned, Store.str(c, "chapterName"));
                        return i < 0 ? Integer.MAX_VALUE : i;
                    }));
                }
                JsonArray orders = new JsonArray();
                chapters.forEach(c -> orders.add(order(Store.str(c, "chapterName"), true)));
                data.add(name(subject), orders);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        // GenerateSyllabusDto {datas: {subject: UserSyllabusOrder[]}, startDate?, examDate}: builds the routine
        server.post("/secure/toDoList/update/order", call -> createRoutine(call, target(call), call.json()));
        // ToDoResponse of the user's days (ToDoListMain, TodoListFragment)
        server.get("/secure/toDoList", call -> days(call, HomeHandler.caller(call)));
        // the same for another user, by user id or phone number, for an admin (AdminToDoListMain)
        server.get("/secure/admin/toDoList", call -> days(call, target(call)));
        // TodoExamDateResponse: the class exam, its date window and the date the user gave
        server.get("/secure/toDoList/exam-date/check", call -> {
            JsonObject exam = exam(call);
            LocalDate today = LocalDate.now();
            JsonObject data = new JsonObject();
            data.addProperty("examId", Store.str(exam, "examId"));
            data.addProperty("examName", Store.str(exam, "examName"));
            data.addProperty("selectionExamStartDate", today.plusDays(exam.get("selectionStartInDays").getAsLong()).format(US));
            data.addProperty("selectionExamEndDate", today.plusDays(exam.get("selectionEndInDays").getAsLong()).format(US));
            JsonObject given = call.store.find("todoExamDates", "key", call.userId() + ":" + Store.str(exam, "examId"));
            data.add("submittedExamDate", given == null ? JsonNull.INSTANCE : given.get("examDate"));
            JsonObject answer = HomeHandler.result(true, "Exam found");
            answer.addProperty("code", 200);
            answer.add("data", data);
            return answer;
        });
        // {examDate: "MM/dd/yyyy"}: kept when it is today or later and inside the exam's window
        server.post("/secure/toDoList/exam-date/submit", call -> {
            JsonObject exam = exam(call);
            LocalDate date = parse(Store.str(call.json(), "examDate"), US, "examDate");
            LocalDate today = LocalDate.now();
            if (date.isBefore(today)) {
                throw new BackendServer.Failure(400, "The exam date can't be in the past");
            }
            LocalDate first = today.plusDays(exam.get("selectionStartInDays").getAsLong());
            LocalDate last = today.plusDays(exam.get("selectionEndInDays").getAsLong());
            if (date.isBefore(first) || date.isAfter(last)) {
                throw new BackendServer.Failure(400, "Pick a date between " + first.format(SHORT) + " and " + last.format(SHORT));
            }
            JsonObject given = new JsonObject();
            given.addProperty("key", call.userId() + ":" + Store.str(exam, "examId"));
            given.addProperty("examDate", date.format(US));
            call.store.save("todoExamDates", "key", given);
            return HomeHandler.result(true, "Exam date saved");
        });
    }

    /**
     * The user a request is about: the caller, or with userId (a user id or phone number) and the admin key the user
     * an admin asks for.
     */
    static JsonObject target(BackendServer.Call call) {
        String asked = call.query.get("userId");
        if (asked == null || asked.isEmpty() || asked.equals("null") || asked.equals(call.userId())) {
            return call.user;
        }
        JsonObject admin = call.store.find("todoAdmins", "userId", call.userId());
        if (admin == null || !Store.str(admin, "key").equals(call.query.get("key"))) {
            throw new BackendServer.Failure(403, "Only an admin may see another user's routine");
        }
        JsonObject user = call.store.find("users", "userId", asked);
        if (user == null) {
            user = call.store.find("users", "phoneNumber", asked);
        }
        if (user == null) {
            throw new BackendServer.Failure(404, "No account for " + asked);
        }
        return user;
    }

    static JsonObject freshState(BackendServer.Call call, JsonObject user, boolean board) {
        JsonArray picked = user.has("subjectIds") ? user.getAsJsonArray("subjectIds") : new JsonArray();
        JsonArray subjectModels = new JsonArray();
        JsonArray lists = new JsonArray();
        for (JsonObject subject : subjects(call, user, board)) {
            String code = PLANNER_CODES.get(name(subject));
            if (code == null) {
                continue;
            }
            JsonObject model = new JsonObject();
            model.addProperty("subjectName", name(subject));
            model.addProperty("subjectCode", code);
            model.addProperty("selected", picked.size() == 0 || picked.contains(subject.get("id")));
            subjectModels.add(model);
            JsonArray orders = new JsonArray();
            syllabus(call, subject).forEach(c -> orders.add(order(Store.str(c, "chapterName"), true)));
            lists.add(orders);
        }
        LocalDate today = LocalDate.now();
        JsonObject state = new JsonObject();
        state.addProperty("stepNumber", 0);
        state.addProperty("startDate", today.format(US));
        state.addProperty("endDate", today.plusDays(planSetting(call, user, "planDays", 90)).format(US));
        state.addProperty("examDate", today.plusDays(planSetting(call, user, "planDays", 90)).format(US));
        state.add("subjectModelList", subjectModels);
        state.add("list", lists);
        return state;
    }

    static JsonObject createRoutine(BackendServer.Call call, JsonObject user, JsonObject body) {
        LocalDate today = LocalDate.now();
        LocalDate start = body.has("startDate") && !body.get("startDate").isJsonNull()
                ? parse(Store.str(body, "startDate"), DAY_IN, "startDate") : today;
        LocalDate exam = parse(Store.str(body, "examDate"), DAY_IN, "examDate");
        if (!exam.isAfter(today)) {
            throw new BackendServer.Failure(400, "The exam date must be after today");
        }
        if (!exam.isAfter(start)) {
            throw new BackendServer.Failure(400, "The exam date must be after the start date");
        }
        boolean board = call.flag("board");
        List<JsonObject> subjects = subjects(call, user, board);
        JsonObject order = new JsonObject();
        JsonObject datas = body.has("datas") && body.get("datas").isJsonObject() ? body.getAsJsonObject("datas") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : datas.entrySet()) {
            if (subjects.stream().noneMatch(s -> e.getKey().equals(name(s)))) {
                throw new BackendServer.Failure(400, "Unknown subject " + e.getKey());
            }
            JsonArray chapters = new JsonArray();
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                JsonObject o = c.getAsJsonObject();
                if (!o.has("selected") || o.get("selected").getAsBoolean()) {
                    chapters.add(Store.str(o, "chapterName"));
                }
            }
            if (chapters.size() > 0) {
                order.add(e.getKey(), chapters);
            }
        }
        if (order.size() == 0) {
            throw new BackendServer.Failure(400, "Pick the chapters of at least one subject");
        }
        JsonObject routine = new JsonObject();
        routine.addProperty("userId", Store.str(user, "userId"));
        routine.addProperty("board", board);
        routine.addProperty("startDate", start.toString());
        routine.addProperty("examDate", exam.toString());
        routine.add("order", order);
        call.store.save("todoRoutines", "userId", routine);
        JsonObject stored = call.store.find("users", "userId", Store.str(user, "userId"));
        stored.addProperty("syllabusGenerated", true);
        call.store.save("users", "userId", stored);
        FirebaseDatabase.getInstance().getReference("users/userRoutineStatus/" + Store.str(user, "userId")).setValue("CREATED");
        return HomeHandler.result(true, "Your routine is ready");
    }

    /**
     * ToDoResponse {success, data: RoutineSyllabus} of the asked days: startDate..endDate (dd-MM-yyyy; a missing end
     * is a week from the start), else this week (WEEKLY) or the seven days from today.
     */
    static JsonObject days(BackendServer.Call call, JsonObject user) {
        JsonObject routine = routine(call, user);
        JsonObject data = new JsonObject();
        data.addProperty("generated", routine != null);
        if (routine == null) {
            data.add("allUserRoutine", new JsonObject());
            data.add("dates", new JsonArray());
            data.add("dateCardsData", new JsonArray());
            return HomeHandler.data(data);
        }
        LocalDate today = LocalDate.now();
        LocalDate start = LocalDate.parse(Store.str(routine, "startDate"));
        LocalDate exam = LocalDate.parse(Store.str(routine, "examDate"));
        LocalDate from;
        LocalDate to;
        String askedStart = call.query.get("startDate");
        String askedEnd = call.query.get("endDate");
        if (present(askedStart)) {
            from = parse(askedStart, DAY_IN, "startDate");
            to = present(askedEnd) ? parse(askedEnd, DAY_IN, "endDate") : from.plusDays(6);
        } else if ("WEEKLY".equals(call.query.get("type"))) {
            from = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            to = from.plusDays(6);
        } else {
            from = today;
            to = today.plusDays(6);
        }
        if (to.isBefore(from)) {
            throw new BackendServer.Failure(400, "endDate is before startDate");
        }
        Map<LocalDate, List<JsonObject>> plan = schedule(call, user, routine);
        JsonObject byDay = new JsonObject();
        JsonArray dates = new JsonArray();
        int selection = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (d.isBefore(start) || d.isAfter(exam)) {
                continue;
            }
            if (d.equals(today)) {
                selection = dates.size();
            }
            dates.add(d.format(DAY));
            List<JsonObject> tasks = plan.get(d);
            if (tasks != null && !tasks.isEmpty()) {
                byDay.add(d.format(DAY), HomeHandler.array(tasks));
            }
        }
        JsonArray cards = new JsonArray();
        for (LocalDate d = start; !d.isAfter(exam); d = d.plusDays(1)) {
            JsonObject card = new JsonObject();
            card.addProperty("id", d.format(DAY));
            card.addProperty("month", d.format(MONTH));
            cards.add(card);
        }
        List<JsonObject> todays = plan.getOrDefault(today, List.of());
        LocalDate shown = today.isBefore(start) ? start : today.isAfter(exam) ? exam : today;
        data.add("allUserRoutine", byDay);
        data.add("dates", dates);
        data.add("dateCardsData", cards);
        data.addProperty("selectedDateId", shown.format(DAY));
        data.addProperty("selection", selection);
        data.addProperty("routineStartDate", start.format(US));
        data.addProperty("todayOrBeforeStartDate", !today.isAfter(start));
        data.addProperty("totalTasksOfToday", (int) todays.stream().filter(t -> t.has("taskCompleted")).count());
        data.addProperty("completedTasksOfToday", (int) todays.stream().filter(t -> HomeHandler.isTrue(t, "taskCompleted")).count());
        long left = ChronoUnit.DAYS.between(today, exam);
        data.addProperty("titleText", left > 0 ? left + " days to your exam" : "Exam day");
        data.addProperty("inProgress", !today.isAfter(exam));
        data.addProperty("nextWeekStartDate", to.plusDays(1).format(DAY));
        // the app sends this back as the start of the week before (WeekNavigationListener)
        data.addProperty("prevWeekEndDate", from.minusDays(7).format(DAY));
        String timetable = planText(call, user, "timeTableDownloadUrl");
        if (timetable != null) {
            data.addProperty("timeTableDownloadUrl", timetable);
        }
        return HomeHandler.data(data);
    }

    /**
     * The routine's tasks by day: each subject's chapters in the user's order, one task a day from the start (a
     * lecture task per lecture of the chapter, then its notes), squeezed when there are more tasks than days; a
     * weekly test every seventh day.
     */
    static Map<LocalDate, List<JsonObject>> schedule(BackendServer.Call call, JsonObject user, JsonObject routine) {
        LocalDate start = LocalDate.parse(Store.str(routine, "startDate"));
        LocalDate exam = LocalDate.parse(Store.str(routine, "examDate"));
        int days = (int) ChronoUnit.DAYS.between(start, exam);
        boolean board = HomeHandler.isTrue(routine, "board");
        Map<LocalDate, List<JsonObject>> plan = new LinkedHashMap<>();
        List<JsonObject> subjects = subjects(call, user, board);
        for (Map.Entry<String, JsonElement> e : routine.getAsJsonObject("order").entrySet()) {
            JsonObject subject = subjects.stream().filter(s -> e.getKey().equals(name(s))).findFirst().orElse(null);
            if (subject == null) {
                continue;
            }
            List<JsonObject> tasks = new ArrayList<>();
            List<JsonObject> chapters = syllabus(call, subject);
            for (JsonElement picked : e.getValue().getAsJsonArray()) {
                JsonObject chapter = chapters.stream().filter(c -> picked.getAsString().equals(Store.str(c, "chapterName"))).findFirst().orElse(null);
                if (chapter != null) {
                    tasks.addAll(chapterTasks(call, user, subject, chapter, board));
                }
            }
            for (int j = 0; j < tasks.size(); j++) {
                int day = tasks.size() <= days ? j : (int) ((long) j * days / tasks.size());
                plan.computeIfAbsent(start.plusDays(day), d -> new ArrayList<>()).add(tasks.get(j));
            }
        }
        for (int day = 6; day < days; day += 7) {
            JsonObject test = task("Weekly test", "All your subjects", null, board);
            test.addProperty("toDoContentType", "TEST_SERIES");
            test.addProperty("className", TEST_SERIES_SCREEN);
            test.addProperty("deeplink", "app://doubtbuzzter/test-series");
            test.add("activityParams", new JsonObject());
            plan.computeIfAbsent(start.plusDays(day), d -> new ArrayList<>()).add(test);
        }
        LocalTime first = LocalTime.parse(planText(call, user, "firstTaskTime") == null ? "17:00" : planText(call, user, "firstTaskTime"));
        long minutes = planSetting(call, user, "taskMinutes", 45);
        for (List<JsonObject> tasks : plan.values()) {
            for (int i = 0; i < tasks.size(); i++) {
                tasks.get(i).addProperty("startTime", first.plusMinutes(i * minutes).toString());
                tasks.get(i).addProperty("endTime", first.plusMinutes((i + 1) * minutes).toString());
            }
        }
        return plan;
    }

    /** A lecture task per lecture of the chapter (one for the chapter when it has none listed), then its notes. */
    static List<JsonObject> chapterTasks(BackendServer.Call call, JsonObject user, JsonObject subject, JsonObject chapter, boolean board) {
        List<JsonObject> tasks = new ArrayList<>();
        String chapterName = Store.str(chapter, "chapterName");
        JsonArray lectures = chapter.has("lectures") ? chapter.getAsJsonArray("lectures") : new JsonArray();
        List<String> ids = new ArrayList<>();
        lectures.forEach(l -> ids.add(l.getAsString()));
        if (ids.isEmpty()) {
            ids.add(null);
        }
        for (String lectureId : ids) {
            JsonObject lecture = lectureId == null ? null : call.store.find("microLectures", "id", lectureId);
            JsonObject t = task(lecture != null ? Store.str(lecture, "title") : chapterName, name(subject) + " · Lecture", subject, board);
            t.addProperty("toDoContentType", "VIDEO");
            t.addProperty("chapterId", Store.str(chapter, "chapterId"));
            t.addProperty("chapterTitle", chapterName);
            if (lectureId != null) {
                t.addProperty("microLectureId", lectureId);
            }
            boolean done = lectureId != null && watched(call, user, lectureId);
            t.addProperty("taskCompleted", done);
            t.addProperty("completed", done);
            tasks.add(t);
        }
        if (present(Store.str(chapter, "notesUrl"))) {
            JsonObject notes = task(chapterName + " notes", name(subject) + " · Revise", subject, board);
            notes.addProperty("toDoContentType", "NOTES");
            notes.addProperty("chapterId", Store.str(chapter, "chapterId"));
            notes.addProperty("chapterTitle", chapterName);
            notes.addProperty("className", PDF_SCREEN);
            notes.addProperty("deeplink", Store.str(chapter, "notesUrl"));
            JsonObject params = new JsonObject();
            params.addProperty("pdfUrl", Store.str(chapter, "notesUrl"));
            params.addProperty("pdfTitle", chapterName);
            notes.add("activityParams", params);
            tasks.add(notes);
        }
        return tasks;
    }

    static JsonObject task(String title, String subtitle, JsonObject subject, boolean board) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("subtitle", subtitle);
        if (subject != null) {
            t.addProperty("subjectColorHex", Store.str(subject, "color"));
        }
        t.addProperty("board", board);
        t.addProperty("customChapter", false);
        return t;
    }

    /** Watched to its end: the lecture progress the video part keeps (key userId:lectureId) reached 100%. */
    static boolean watched(BackendServer.Call call, JsonObject user, String lectureId) {
        JsonObject progress = call.store.find("lectureProgress", "key", Store.str(user, "userId") + ":" + lectureId);
        return progress != null && progress.get("percent").getAsInt() >= 100;
    }

    /** The user's routine with absolute dates (seeded ones give theirs relative to today), or null. */
    static JsonObject routine(BackendServer.Call call, JsonObject user) {
        JsonObject routine = call.store.find("todoRoutines", "userId", Store.str(user, "userId"));
        if (routine != null && routine.has("startInDays")) {
            LocalDate today = LocalDate.now();
            routine.addProperty("startDate", today.plusDays(routine.get("startInDays").getAsLong()).toString());
            routine.addProperty("examDate", today.plusDays(routine.get("examInDays").getAsLong()).toString());
        }
        return routine;
    }

    /** The exam of the user's class; 404 when his class has none. */
    static JsonObject exam(BackendServer.Call call) {
        JsonObject exam = call.store.find("todoExams", "classId", Store.str(call.user, "classId"));
        if (exam == null) {
            throw new BackendServer.Failure(404, "No exam to plan for your class");
        }
        return exam;
    }

    static List<JsonObject> subjects(BackendServer.Call call, JsonObject user, boolean board) {
        return HomeHandler.classSubjects(call, user, board);
    }

    static List<JsonObject> syllabus(BackendServer.Call call, JsonObject subject) {
        List<JsonObject> chapters = call.store.where("todoSyllabus", c -> Store.str(subject, "id").equals(Store.str(c, "subjectId")));
        chapters.sort(Comparator.comparingInt(c -> c.get("position").getAsInt()));
        return chapters;
    }

    static JsonObject order(String chapterName, boolean selected) {
        JsonObject o = new JsonObject();
        o.addProperty("chapterName", chapterName);
        o.addProperty("selected", selected);
        o.addProperty("enabled", true);
        return o;
    }

    static String name(JsonObject subject) {
        return Store.str(subject, "subjectName");
    }

    static long planSetting(BackendServer.Call call, JsonObject user, String field, long fallback) {
        String value = planText(call, user, field);
        return value == null ? fallback : Long.parseLong(value);
    }

    static String planText(BackendServer.Call call, JsonObject user, String field) {
        return Store.str(call.store.find("todoClassPlans", "classId", Store.str(user, "classId")), field);
    }

    static LocalDate parse(String text, DateTimeFormatter format, String field) {
        if (!present(text)) {
            throw new BackendServer.Failure(400, "Missing " + field);
        }
        try {
            return LocalDate.parse(text, format);
        } catch (DateTimeParseException e) {
            throw new BackendServer.Failure(400, field + " is not a date: " + text);
        }
    }

    static int indexOf(JsonArray array, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    static boolean present(String s) {
        return s != null && !s.isEmpty() && !s.equals("null");
    }
}
