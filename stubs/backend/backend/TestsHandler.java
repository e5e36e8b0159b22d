package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in, part "tests": test series lists, the questions of a test, submitting an attempt (scored here
 * against the stored answer key: a right answer earns the question's score, a wrong one costs its negative score,
 * an unanswered one counts 0), the analysis of the stored attempt, rankings computed from every user's stored
 * attempts, and the per-chapter analytics over all of a user's attempts. Data: stubs/backend/seed-tests.json
 * (testSets with their sections and questions; testSeriesCarousels; featureConfigurations) and the attempts the
 * app submits (testAttempts).
 */
final class TestsHandler {
    private TestsHandler() {
    }

    static void register(BackendServer server) {
        // seeded attempts give their age ("submittedAgoMinutes"); they are placed in time when the server starts
        for (JsonElement e : server.store.collection("testAttempts")) {
            JsonObject attempt = e.getAsJsonObject();
            if (!attempt.has("submittedAt")) {
                attempt.addProperty("submittedAt", System.currentTimeMillis() - intOf(attempt, "submittedAgoMinutes") * 60_000L);
            }
        }
        // CarouselDto[] of a test series category (POST with its parameters in the query)
        server.post("/secure/testSeries/carousel", call -> array(call.store.where("testSeriesCarousels",
                c -> call.param("testSeriesCategory").equals(Store.str(c, "testSeriesCategory")))));
        // TestSeriesSetResulList {separate, testSeriesList} of one category, with the caller's attempt state
        server.get("/secure/testSeries/list/v2", call -> {
            String category = call.param("testSeriesId");
            JsonArray list = new JsonArray();
            boolean separate = false;
            for (JsonObject set : call.store.where("testSets", s -> category.equals(Store.str(s, "seriesId")))) {
                list.add(setDto(call, set, false));
                separate |= isTrue(set, "separate");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("separate", separate);
            answer.add("testSeriesList", list);
            return answer;
        });
        // TestSeriesSetDto of one test with its sections and questions (the caller's answers once attempted)
        server.get("/secure/testSeries/question", call -> setDto(call, testSet(call, call.param("id")), true));
        // marks the start of an attempt
        server.get("/secure/testSeries/start", call -> {
            JsonObject set = testSet(call, call.param("testSeriesId"));
            JsonObject start = new JsonObject();
            start.addProperty("userId", call.userId());
            start.addProperty("testSeriesId", Store.str(set, "testSeriesId"));
            start.addProperty("startedAt", System.currentTimeMillis());
            call.store.collection("testStarts").add(start);
            return success("Test started");
        });
        // UserMockAnswerDto: scored now against the key
        server.post("/secure/testSeries/v2", call -> submit(call, false));
        // UserMockAnswerDto with written answers: stored and evaluated the same way, written answers by their key words
        server.post("/secure/testSeries/async/v2", call -> submit(call, true));
        // a reported question: {description, issue, testSeriesId, …}
        server.post("/secure/testSeries/report/question", call -> {
            JsonObject report = call.json();
            if (Store.str(report, "issue") == null || Store.str(report, "issue").trim().isEmpty()) {
                throw new BackendServer.Failure(400, "Please describe the issue");
            }
            report.addProperty("userId", call.userId());
            call.store.save("questionReports", "reportId", report);
            return success("Thanks, we will look into it");
        });
        // UserScore {message, precisionUserScore, totalScore, userRank, totalUser} of the caller's last attempt
        server.get("/secure/testSeries/user/score", call -> {
            JsonObject set = testSet(call, call.param("testSeriesId"));
            Result result = result(set, lastAttempt(call, set));
            List<Standing> ranking = ranking(call, set);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", message(result.score, result.total));
            answer.addProperty("precisionUserScore", result.score);
            answer.addProperty("totalScore", result.total);
            for (Standing s : ranking) {
                if (s.userId.equals(call.userId())) {
                    answer.addProperty("userRank", String.valueOf(s.rank));
                }
            }
            answer.addProperty("totalUser", String.valueOf(ranking.size()));
            return answer;
        });
        // the result card of a category's test: {success, data: {text2, videoUrl, thumbnail, rules, toppersList,
        // userAsatInfo: {testInfo: {marks, totalMarks}}}} from the caller's latest attempt in the category
        server.get("/secure/testSeries/get-solution-screen-data", call -> {
            String category = call.param("testCategoryId");
            JsonObject latest = null;
            JsonObject latestSet = null;
            for (JsonObject set : call.store.where("testSets", t -> category.equals(Store.str(t, "seriesId")))) {
                JsonObject attempt = lastAttemptOrNull(call, set);
                if (attempt != null && (latest == null || attempt.get("submittedAt").getAsLong() > latest.get("submittedAt").getAsLong())) {
                    latest = attempt;
                    latestSet = set;
                }
            }
            if (latest == null) {
                throw new BackendServer.Failure(404, "You have not attempted a test of this series yet");
            }
            Result result = result(latestSet, latest);
            JsonObject test = new JsonObject();
            test.addProperty("testId", Store.str(latestSet, "testSeriesId"));
            test.addProperty("testName", Store.str(latestSet, "testSeriesName"));
            test.addProperty("marks", Math.round(result.score));
            test.addProperty("totalMarks", result.total);
            test.addProperty("attempted", true);
            JsonObject userInfo = new JsonObject();
            userInfo.add("testInfo", test);
            JsonObject data = new JsonObject();
            data.addProperty("id", Store.str(latestSet, "testSeriesId"));
            data.addProperty("testTitle", Store.str(latestSet, "testSeriesName"));
            data.addProperty("text2", message(result.score, result.total));
            data.addProperty("rules", "");
            data.add("toppersList", new JsonArray());
            data.add("userAsatInfo", userInfo);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("data", data);
            return answer;
        });
        server.get("/secure/testSeries/user/sectional/summary", call -> sectional(call));
        server.get("/secure/testSeries/user/chapter/summary", call -> strengths(call, "chapter"));
        server.get("/secure/testSeries/user/topic/summary", call -> strengths(call, "topic"));
        server.get("/secure/testSeries/user/comparison/score", call -> comparison(call));
        // UserDetailTestAnalyticsModel of one test's last attempt, per subject, by chapter or topic
        server.get("/secure/testSeries/user/total/chapter/summary", call -> analytics(call, oneTest(call), null, "chapter"));
        server.get("/secure/testSeries/user/total/topic/summary", call -> analytics(call, oneTest(call), null, "topic"));
        // UserDetailTestAnalyticsModel over the caller's last attempt of every test, by chapter
        server.get("/analytics/progress/user/testseries/chapter", call -> analytics(call,
                call.store.where("testSets", s -> true), call.query.get("subjectId"), "chapter"));
        // RankListDto {averageScore, message, rankDtoList} of one test
        server.get("/secure/ranking/fetch/test/rank", call -> {
            JsonObject set = testSet(call, call.param("testId"));
            List<Standing> ranking = ranking(call, set);
            JsonObject answer = new JsonObject();
            answer.addProperty("averageScore", (int) Math.round(ranking.stream().mapToDouble(s -> s.score).average().orElse(0)));
            answer.addProperty("message", ranking.isEmpty() ? "No one has attempted this test yet" : "Ranks of " + Store.str(set, "testSeriesName"));
            answer.add("rankDtoList", rankDtos(call, ranking));
            return answer;
        });
        // LeaderboardMockTestModel[]: points summed over the attempts of the last day (DAILY) or week (WEEKLY)
        server.get("/secure/ranking/overall/test/rank", call -> {
            String category = call.param("rankCategory").toUpperCase(Locale.ROOT);
            long window = category.equals("DAILY") ? 86_400_000L : 7 * 86_400_000L;
            long since = System.currentTimeMillis() - window;
            Map<String, Double> points = new LinkedHashMap<>();
            for (JsonObject attempt : call.store.where("testAttempts", a -> a.get("submittedAt").getAsLong() >= since)) {
                JsonObject set = call.store.find("testSets", "testSeriesId", Store.str(attempt, "testSeriesId"));
                if (set != null) {
                    points.merge(Store.str(attempt, "userId"), Math.max(0, result(set, attempt).score), Double::sum);
                }
            }
            List<Standing> ranking = new ArrayList<>();
            points.forEach((user, score) -> ranking.add(new Standing(user, score, 0)));
            rank(ranking);
            return rankDtos(call, ranking);
        });

        // SubjectModel[] of the caller's class (the subject filter of the chapter-wise test analytics)
        server.get("/secure/home/subscribed/subjects", call -> array(call.store.where("subjects",
                sub -> Store.str(call.user, "classId") != null && Store.str(call.user, "classId").equals(Store.str(sub, "classId")))));

        // ---- half-yearly (pre-exam) routine
        // HalfYearlySection[] of today's routine for an exam, each task with the caller's status
        server.get("/secure/pre-exam/today-routine/exam", call -> {
            JsonObject routine = call.store.find("preExamRoutines", "examId", call.param("examId"));
            if (routine == null) {
                throw new BackendServer.Failure(404, "No routine for this exam");
            }
            JsonArray sections = routine.getAsJsonArray("sections");
            for (JsonElement section : sections) {
                for (JsonElement item : section.getAsJsonObject().getAsJsonArray("sectionItems")) {
                    JsonObject task = item.getAsJsonObject();
                    // the notes' links as this server's files, as the other parts hand theirs out
                    task.addProperty("content", NotesHandler.fileUrl(Store.str(task, "content")));
                    if (task.has("notesData")) {
                        JsonObject notes = task.getAsJsonObject("notesData");
                        notes.addProperty("notesUrl", NotesHandler.fileUrl(Store.str(notes, "notesUrl")));
                    }
                    JsonObject status = routineStatus(call, Store.str(task, "routineId"));
                    if (status != null) {
                        task.addProperty("routineTaskStatus", Store.str(status, "routineStatus"));
                        task.addProperty("showTaskCompleteIcon", "COMPLETED".equals(Store.str(status, "routineStatus")));
                    }
                }
            }
            return sections;
        });
        // a routine task's new status (COMPLETED, WATCHING, …) for the caller
        server.get("/secure/pre-exam/update-routine-status", call -> {
            String routineId = call.param("routineId");
            String status = call.param("routineStatus");
            if (!List.of("START_TEST_NOW", "READ_NOW", "COMPLETED", "WATCHED", "PENDING", "WATCHING").contains(status)) {
                throw new BackendServer.Failure(400, "Unknown routine status " + status);
            }
            JsonObject record = routineStatus(call, routineId);
            if (record == null) {
                record = new JsonObject();
                record.addProperty("userId", call.userId());
                record.addProperty("routineId", routineId);
            }
            record.addProperty("routineStatus", status);
            record.addProperty("videoProgress", call.query.getOrDefault("videoProgress", "0"));
            call.store.save("preExamRoutineStatus", "statusId", record);
            return success("Routine updated");
        });
        // HighlistModel[] of the week's highlights for the caller's board
        server.get("/secure/home/highlights/week", call -> array(call.store.where("weekHighlights",
                h -> !h.has("boardCode") || Store.str(h, "boardCode").equalsIgnoreCase(String.valueOf(call.query.get("boardCode"))))));

        // ---- ASAT scholarship test
        // ASATScreenProcessInfo with the caller's steps: marksheet, test, result
        server.get("/secure/asat/get/process/info", call -> asatInfo(call));
        // the caller has seen the result step
        server.post("/secure/asat/update/result/step", call -> {
            JsonObject user = asatUser(call, false);
            if (user == null || !Store.str(user, "id").equals(call.param("userAsatId"))) {
                throw new BackendServer.Failure(404, "No scholarship test record");
            }
            user.addProperty("resultSeen", true);
            call.store.save("asatUsers", "id", user);
            return success("Result step updated");
        });
        // {alreadyRegistered, testAttempted} of a roll number registered by another student
        server.get("/secure/asat/check-attempt-with-rollno", call -> {
            String roll = call.param("rollNo");
            JsonObject other = null;
            for (JsonObject u : call.store.where("asatUsers", u -> u.has("marksheetInfo")
                    && roll.equals(Store.str(u.getAsJsonObject("marksheetInfo"), "roll")) && !call.userId().equals(Store.str(u, "userId")))) {
                other = u;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("alreadyRegistered", other != null);
            answer.addProperty("testAttempted", other != null && other.has("testInfo") && isTrue(other.getAsJsonObject("testInfo"), "attempted"));
            return answer;
        });
        // the caller's marksheet (multipart photo; roll, percent and scholarShipInfoId in the query)
        server.post("/secure/asat/save/user/marksheet/info", call -> {
            String roll = call.param("roll");
            double percent;
            try {
                percent = Double.parseDouble(call.param("percent"));
            } catch (NumberFormatException e) {
                throw new BackendServer.Failure(400, "Percentage must be a number");
            }
            if (percent < 0 || percent > 100) {
                throw new BackendServer.Failure(400, "Percentage must be between 0 and 100");
            }
            if (!roll.matches("[A-Za-z0-9]{4,15}")) {
                throw new BackendServer.Failure(400, "Invalid roll number");
            }
            if (call.body.length == 0) {
                throw new BackendServer.Failure(400, "Please attach your marksheet");
            }
            JsonObject user = asatUser(call, true);
            JsonObject marksheet = new JsonObject();
            marksheet.addProperty("uploaded", true);
            marksheet.addProperty("roll", roll);
            marksheet.addProperty("percent", call.param("percent"));
            marksheet.addProperty("url", "asat/marksheets/" + call.userId() + ".jpg");
            user.add("marksheetInfo", marksheet);
            call.store.save("asatUsers", "id", user);
            return success("Marksheet saved");
        });
        // /secure/board/text/extract (answer sheets, marksheets) is PracticeHandler's: the text the photo carries

        // ---- sample papers
        // SamplePaperContent {dataList} of one paper set; locked for unpaid users when premium
        server.get("/secure/sample/paper/content", call -> {
            String id = call.param("samplePaperId");
            boolean paid = call.store.isPaid(call.userId());
            JsonArray list = new JsonArray();
            for (JsonObject paper : call.store.where("samplePapers", p -> id.equals(Store.str(p, "samplePaperId")))) {
                paper.addProperty("locked", isTrue(paper, "premium") && !paid);
                paper.addProperty("downloadLink", NotesHandler.fileUrl(Store.str(paper, "downloadLink")));
                list.add(paper);
            }
            if (list.size() == 0) {
                throw new BackendServer.Failure(404, "No sample papers " + id);
            }
            JsonObject answer = new JsonObject();
            answer.add("dataList", list);
            return answer;
        });
    }

    // ---- tests and attempts

    static JsonObject testSet(BackendServer.Call call, String id) {
        JsonObject set = call.store.find("testSets", "testSeriesId", id);
        if (set == null) {
            throw new BackendServer.Failure(404, "No test " + id);
        }
        return set;
    }

    private static List<JsonObject> oneTest(BackendServer.Call call) {
        List<JsonObject> one = new ArrayList<>();
        one.add(testSet(call, call.param("testSeriesId")));
        return one;
    }

    /** The user's stored attempts of a test, oldest first. */
    private static List<JsonObject> attempts(BackendServer.Call call, JsonObject set, String userId) {
        List<JsonObject> list = call.store.where("testAttempts", a -> userId.equals(Store.str(a, "userId"))
                && Store.str(set, "testSeriesId").equals(Store.str(a, "testSeriesId")));
        list.sort(Comparator.comparingLong(a -> a.get("submittedAt").getAsLong()));
        return list;
    }

    private static JsonObject lastAttemptOrNull(BackendServer.Call call, JsonObject set) {
        List<JsonObject> list = attempts(call, set, call.userId());
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private static JsonObject lastAttempt(BackendServer.Call call, JsonObject set) {
        JsonObject attempt = lastAttemptOrNull(call, set);
        if (attempt == null) {
            throw new BackendServer.Failure(404, "You have not attempted this test yet");
        }
        return attempt;
    }

    private static Object submit(BackendServer.Call call, boolean async) {
        JsonObject body = call.json();
        JsonObject set = testSet(call, Store.str(body, "testId"));
        if (isTrue(set, "premium") && !call.store.isPaid(call.userId())) {
            throw new BackendServer.Failure(403, "This test is part of the premium plan");
        }
        if (isTrue(set, "singleAttempt") && lastAttemptOrNull(call, set) != null) {
            throw new BackendServer.Failure(409, "You have already attempted this test");
        }
        JsonObject answers = body.has("questionIdAnsMap") && body.get("questionIdAnsMap").isJsonObject()
                ? body.getAsJsonObject("questionIdAnsMap") : new JsonObject();
        Set<String> known = new HashSet<>();
        for (JsonObject q : questions(set)) {
            known.add(Store.str(q, "questionId"));
        }
        for (String questionId : answers.keySet()) {
            if (!known.contains(questionId)) {
                throw new BackendServer.Failure(400, "Question " + questionId + " is not part of this test");
            }
        }
        JsonObject attempt = new JsonObject();
        attempt.addProperty("userId", call.userId());
        attempt.addProperty("testSeriesId", Store.str(set, "testSeriesId"));
        attempt.add("answers", answers);
        attempt.addProperty("timeLeft", body.has("t") ? body.get("t").getAsLong() : 0);
        attempt.addProperty("submittedAt", System.currentTimeMillis());
        attempt.addProperty("async", async);
        if (Store.str(body, "asatId") != null) {
            attempt.addProperty("asatId", Store.str(body, "asatId"));
        }
        attempt = call.store.save("testAttempts", "attemptId", attempt);
        Result result = result(set, attempt);
        if (Store.str(body, "asatId") != null) {
            recordAsatAttempt(call, set, result);
        }
        JsonObject answer = success(message(result.score, result.total));
        answer.addProperty("attemptId", Store.str(attempt, "attemptId"));
        answer.addProperty("userScore", result.score);
        answer.addProperty("totalScore", result.total);
        return answer;
    }

    // ---- pre-exam and ASAT records

    private static JsonObject routineStatus(BackendServer.Call call, String routineId) {
        List<JsonObject> found = call.store.where("preExamRoutineStatus",
                r -> call.userId().equals(Store.str(r, "userId")) && routineId != null && routineId.equals(Store.str(r, "routineId")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The caller's scholarship-test record (created on first use when asked to). */
    private static JsonObject asatUser(BackendServer.Call call, boolean create) {
        JsonObject user = call.store.find("asatUsers", "userId", call.userId());
        if (user == null && create) {
            user = new JsonObject();
            user.addProperty("id", "asat-" + call.userId());
            user.addProperty("userId", call.userId());
            user = call.store.save("asatUsers", "id", user);
        }
        return user;
    }

    /** ASATScreenProcessInfo: the process with the caller's record and its three steps. */
    private static JsonObject asatInfo(BackendServer.Call call) {
        List<JsonObject> processes = call.store.where("asatProcesses", p -> true);
        if (processes.isEmpty()) {
            throw new BackendServer.Failure(404, "No scholarship test now");
        }
        JsonObject info = processes.get(0);
        JsonObject user = asatUser(call, true);
        boolean uploaded = user.has("marksheetInfo") && isTrue(user.getAsJsonObject("marksheetInfo"), "uploaded");
        boolean attempted = user.has("testInfo") && isTrue(user.getAsJsonObject("testInfo"), "attempted");
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("id", Store.str(user, "id"));
        if (user.has("marksheetInfo")) {
            userInfo.add("marksheetInfo", user.get("marksheetInfo"));
        }
        if (user.has("testInfo")) {
            userInfo.add("testInfo", user.get("testInfo"));
        }
        if (user.has("resultInfo")) {
            userInfo.add("resultInfo", user.get("resultInfo"));
        }
        userInfo.addProperty("subscribed", false);
        userInfo.addProperty("subscriptionPurchased", call.store.isPaid(call.userId()));
        info.add("userAsatInfo", userInfo);
        JsonArray steps = new JsonArray();
        String[][] texts = {{"Upload your marksheet", "Your last exam's marks"}, {"Take the test", "One attempt, on the app"},
                {"See your result", "Your scholarship"}};
        boolean[] done = {uploaded, attempted, attempted && isTrue(user, "resultSeen")};
        for (int i = 0; i < 3; i++) {
            JsonObject step = new JsonObject();
            step.addProperty("stepNumber", i + 1);
            step.addProperty("stepText1", texts[i][0]);
            step.addProperty("stepText2", texts[i][1]);
            step.addProperty("done", done[i]);
            steps.add(step);
        }
        info.add("asatStepsInfo", steps);
        return info;
    }

    /** A scholarship-test attempt: the caller's test marks and the discount they earn (tiers of the process). */
    private static void recordAsatAttempt(BackendServer.Call call, JsonObject set, Result result) {
        JsonObject user = asatUser(call, true);
        JsonObject test = new JsonObject();
        test.addProperty("testId", Store.str(set, "testSeriesId"));
        test.addProperty("testName", Store.str(set, "testSeriesName"));
        test.addProperty("marks", result.score);
        test.addProperty("totalMarks", result.total);
        double percentage = result.total == 0 ? 0 : Math.max(0, result.score) * 100 / result.total;
        test.addProperty("percentage", percentage);
        test.addProperty("attempted", true);
        user.add("testInfo", test);
        JsonObject process = call.store.where("asatProcesses", p -> true).get(0);
        int discount = 0;
        for (JsonElement tier : process.getAsJsonArray("discountTiers")) {
            if (percentage >= tier.getAsJsonObject().get("minPercentage").getAsDouble()) {
                discount = Math.max(discount, intOf(tier.getAsJsonObject(), "discount"));
            }
        }
        int price = intOf(process, "planPrice");
        JsonObject resultInfo = new JsonObject();
        resultInfo.addProperty("infoStatus", discount > 0 ? "VERIFIED" : "REJECTED");
        resultInfo.addProperty("percentDiscount", discount);
        resultInfo.addProperty("principalAmount", String.valueOf(price));
        resultInfo.addProperty("finalAmount", String.valueOf(price - price * discount / 100));
        resultInfo.addProperty("offerAmount", String.valueOf(price - price * discount / 200));
        resultInfo.addProperty("subscriptionId", Store.str(process, "planId"));
        resultInfo.addProperty("subscriptionName", Store.str(process, "planName"));
        resultInfo.addProperty("couponText", discount > 0 ? discount + "% scholarship on your plan" : "Keep learning with us");
        resultInfo.addProperty("expiredCouponText", "Your scholarship offer has ended");
        resultInfo.addProperty("expiryTime", System.currentTimeMillis() + 7 * 86_400_000L);
        user.add("resultInfo", resultInfo);
        call.store.save("asatUsers", "id", user);
    }

    // ---- scoring

    /** One question's outcome: answered, correct and the marks it earns (negative for a wrong answer). */
    static final class Mark {
        final JsonObject question;
        final String section;
        final String sectionName;
        final String userAnswer;
        final long time;
        final boolean answered;
        final boolean correct;
        final double marks;

        Mark(JsonObject question, JsonObject section, String userAnswer, long time) {
            this.question = question;
            this.section = Store.str(section, "subject");
            this.sectionName = Store.str(section, "subjectName") != null ? Store.str(section, "subjectName") : this.section;
            this.userAnswer = userAnswer;
            this.time = time;
            this.answered = userAnswer != null && !userAnswer.trim().isEmpty();
            int score = intOf(question, "score");
            int negative = intOf(question, "negativeScore");
            if (!answered) {
                correct = false;
                marks = 0;
            } else if (isWritten(question)) {
                // written answers: a share of the score for each key word of the model answer they contain
                JsonArray keywords = question.has("keywords") ? question.getAsJsonArray("keywords") : new JsonArray();
                int found = 0;
                for (JsonElement k : keywords) {
                    if (userAnswer.toLowerCase(Locale.ROOT).contains(k.getAsString().toLowerCase(Locale.ROOT))) {
                        found++;
                    }
                }
                marks = keywords.size() == 0 ? 0 : Math.floor(score * found / (double) keywords.size());
                correct = keywords.size() > 0 && found == keywords.size();
            } else {
                correct = matches(question, userAnswer);
                marks = correct ? score : -negative;
            }
        }
    }

    /** The marks of an attempt (null: no attempt, everything unanswered). */
    static final class Result {
        final List<Mark> marks = new ArrayList<>();
        double score;
        int total;
    }

    static Result result(JsonObject set, JsonObject attempt) {
        Result result = new Result();
        JsonObject answers = attempt == null ? new JsonObject() : attempt.getAsJsonObject("answers");
        for (JsonElement s : set.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            for (JsonElement q : section.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                JsonObject given = answers.has(Store.str(question, "questionId")) && answers.get(Store.str(question, "questionId")).isJsonObject()
                        ? answers.getAsJsonObject(Store.str(question, "questionId")) : null;
                Mark mark = new Mark(question, section, given == null ? null : Store.str(given, "ans"),
                        given != null && given.has("t") && !given.get("t").isJsonNull() ? given.get("t").getAsLong() : 0);
                result.marks.add(mark);
                result.score += mark.marks;
                result.total += intOf(question, "score");
            }
        }
        return result;
    }

    private static boolean isWritten(JsonObject question) {
        String type = Store.str(question, "questionType");
        return "LONG_ANSWERS".equals(type) || "SHORT_ANSWERS".equals(type) || "VERY_SHORT_ANSWERS".equals(type)
                || "SUBJECTIVE".equals(type);
    }

    /** Compares an answer with the key the way the app writes each type (see QuestionFragment.getSelectedOptionText). */
    static boolean matches(JsonObject question, String given) {
        String key = Store.str(question, "answer");
        if (key == null) {
            return false;
        }
        switch (Store.str(question, "questionType")) {
            case "MULTI_CHOICE":
            case "MATCH_THE_COLUMN":
                return parts(key, false).equals(parts(given, false));
            case "SINGLE_CHOICE_IMAGE":
            case "MULTI_CHOICE_IMAGE":
                return parts(key, true).equals(parts(given, true));
            case "NUMERICAL":
                try {
                    return Math.abs(Double.parseDouble(key.trim()) - Double.parseDouble(given.trim())) < 1e-6;
                } catch (NumberFormatException e) {
                    return false;
                }
            default:
                return key.trim().equalsIgnoreCase(given.trim());
        }
    }

    /** The comma-separated parts of an answer as a set (numbers compared as numbers). */
    private static Set<String> parts(String answer, boolean numbers) {
        Set<String> set = new HashSet<>();
        for (String p : answer.split(",")) {
            String t = p.trim().toLowerCase(Locale.ROOT);
            if (t.isEmpty()) {
                continue;
            }
            if (numbers) {
                try {
                    t = String.valueOf(Double.parseDouble(t));
                } catch (NumberFormatException ignored) {
                    // kept as written
                }
            }
            set.add(t);
        }
        return set;
    }

    private static String message(double score, int total) {
        double share = total == 0 ? 0 : score / total;
        if (share >= 0.75) {
            return "Excellent work!";
        }
        if (share >= 0.5) {
            return "Good effort, keep going!";
        }
        return "Keep practising, you will get there!";
    }

    // ---- rankings

    static final class Standing {
        final String userId;
        final double score;
        final long when;
        int rank;

        Standing(String userId, double score, long when) {
            this.userId = userId;
            this.score = score;
            this.when = when;
        }
    }

    /** Each user's best attempt of the test, best first; equal scores share a rank (1, 1, 3). */
    static List<Standing> ranking(BackendServer.Call call, JsonObject set) {
        Map<String, Standing> best = new HashMap<>();
        for (JsonObject attempt : call.store.where("testAttempts", a -> Store.str(set, "testSeriesId").equals(Store.str(a, "testSeriesId")))) {
            Standing s = new Standing(Store.str(attempt, "userId"), result(set, attempt).score, attempt.get("submittedAt").getAsLong());
            Standing old = best.get(s.userId);
            if (old == null || s.score > old.score) {
                best.put(s.userId, s);
            }
        }
        List<Standing> list = new ArrayList<>(best.values());
        rank(list);
        return list;
    }

    private static void rank(List<Standing> list) {
        list.sort(Comparator.comparingDouble((Standing s) -> -s.score).thenComparingLong(s -> s.when));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).rank = i > 0 && list.get(i).score == list.get(i - 1).score ? list.get(i - 1).rank : i + 1;
        }
    }

    private static JsonArray rankDtos(BackendServer.Call call, List<Standing> ranking) {
        JsonArray out = new JsonArray();
        for (Standing s : ranking) {
            JsonObject user = call.store.find("users", "userId", s.userId);
            JsonObject dto = new JsonObject();
            dto.addProperty("userName", user == null ? s.userId : Store.str(user, "username"));
            dto.addProperty("rank", s.rank);
            dto.addProperty("points", s.score);
            dto.addProperty("self", s.userId.equals(call.userId()));
            out.add(dto);
        }
        return out;
    }

    // ---- answers

    private static JsonObject setDto(BackendServer.Call call, JsonObject set, boolean withQuestions) {
        JsonObject attempt = lastAttemptOrNull(call, set);
        Result result = result(set, attempt);
        Map<String, Mark> byId = new HashMap<>();
        for (Mark m : result.marks) {
            byId.put(Store.str(m.question, "questionId"), m);
        }
        List<Standing> ranking = ranking(call, set);
        boolean locked = isTrue(set, "premium") && !call.store.isPaid(call.userId());
        JsonObject dto = new JsonObject();
        dto.addProperty("id", Store.str(set, "testSeriesId"));
        dto.addProperty("testSeriesId", Store.str(set, "testSeriesId"));
        dto.addProperty("testSeriesName", Store.str(set, "testSeriesName"));
        dto.addProperty("iconUrl", Store.str(set, "iconUrl"));
        dto.addProperty("info", Store.str(set, "info"));
        dto.addProperty("totalScore", result.total);
        dto.addProperty("attempted", attempt != null);
        dto.addProperty("newTest", attempt == null);
        dto.addProperty("userScore", Math.round(result.score));
        dto.addProperty("precisionUserScore", result.score);
        dto.addProperty("premium", isTrue(set, "premium"));
        dto.addProperty("lock", locked);
        dto.addProperty("lockMessage", locked ? "Upgrade to a plan to take this test" : null);
        dto.addProperty("singleAttempt", isTrue(set, "singleAttempt"));
        dto.addProperty("board", isTrue(set, "board"));
        dto.addProperty("evaluationInProgress", false);
        dto.addProperty("totalTestGiven", String.valueOf(ranking.size()));
        dto.addProperty("averageScore", (int) Math.round(ranking.stream().mapToDouble(s -> s.score).average().orElse(0)));
        dto.addProperty("numberQuestionsAttemptedByUser", (int) result.marks.stream().filter(m -> m.answered).count());
        dto.add("instructions", set.has("instructions") ? set.get("instructions") : new JsonArray());
        long time = 0;
        int count = 0;
        JsonArray types = new JsonArray();
        for (JsonElement s : set.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            JsonObject type = new JsonObject();
            type.addProperty("subject", Store.str(section, "subject"));
            type.addProperty("totalTimeToAttempt", section.get("totalTimeToAttempt").getAsLong());
            type.add("limit", section.has("limit") ? section.get("limit") : new JsonObject());
            type.addProperty("attempted", attempt != null);
            JsonArray list = new JsonArray();
            int sectionScore = 0;
            double userScore = 0;
            for (JsonElement q : section.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                Mark mark = byId.get(Store.str(question, "questionId"));
                sectionScore += intOf(question, "score");
                userScore += mark.marks;
                list.add(questionDto(question, attempt == null ? null : mark));
            }
            type.addProperty("totalQuestion", list.size());
            type.addProperty("totalScore", sectionScore);
            type.addProperty("userScore", Math.round(userScore));
            if (withQuestions) {
                type.add("testSeriesQuestionList", list);
            }
            types.add(type);
            time += section.get("totalTimeToAttempt").getAsLong();
            count += list.size();
        }
        dto.addProperty("totalTimeToAttempt", time);
        dto.addProperty("totalQuestions", count);
        dto.add("testSeriesTypes", types);
        return dto;
    }

    /** TestSeriesQuestionDto; with the caller's answer, its correctness and marks when there is an attempt. */
    private static JsonObject questionDto(JsonObject question, Mark mark) {
        JsonObject dto = new JsonObject();
        for (String field : new String[]{"questionId", "questionText", "questionImage", "questionType", "subtext", "year",
                "difficultyLevel", "answer", "explanation", "explanationImage", "videoUrl", "comprehensiveQuesNo",
                "comprehensiveCaseStudyText", "caseStudyGroup", "wordLimit", "optionalTag"}) {
            if (question.has(field)) {
                dto.add(field, question.get(field));
            }
        }
        dto.addProperty("questionTypeEnum", Store.str(question, "questionType"));
        for (String list : new String[]{"options", "imageOptions", "answers"}) {
            if (question.has(list)) {
                dto.add(list, question.get(list));
            }
        }
        dto.addProperty("score", intOf(question, "score"));
        dto.addProperty("negativeScore", intOf(question, "negativeScore"));
        if (mark != null && mark.answered) {
            dto.addProperty("userAnswer", mark.userAnswer);
            dto.addProperty("correct", mark.correct);
            dto.addProperty("userScore", (int) Math.round(mark.marks));
            dto.addProperty("precisionUserScore", mark.marks);
            dto.addProperty("timeTaken", mark.time);
            dto.addProperty("answerState", "ANSWERED");
        } else {
            dto.addProperty("answerState", "UNANSWERED");
        }
        return dto;
    }

    // ---- analysis of the last attempt

    /** The whole test ("OVERALL") and its subjects as tabs (key = subject), the one asked for switched on. */
    private static JsonArray tabs(JsonObject set, String selected) {
        JsonArray tabs = new JsonArray();
        JsonObject overall = new JsonObject();
        overall.addProperty("key", "OVERALL");
        overall.addProperty("title", "Overall");
        overall.addProperty("on", selected == null || selected.isEmpty() || selected.equalsIgnoreCase("OVERALL"));
        tabs.add(overall);
        for (JsonElement s : set.getAsJsonArray("sections")) {
            String subject = Store.str(s.getAsJsonObject(), "subject");
            JsonObject tab = new JsonObject();
            tab.addProperty("key", subject);
            tab.addProperty("title", Store.str(s.getAsJsonObject(), "subjectName"));
            tab.addProperty("on", subject.equalsIgnoreCase(selected == null ? "" : selected));
            tabs.add(tab);
        }
        return tabs;
    }

    /** The marks of a section's tab ("type" = its subject key), or of the whole test for no type or "OVERALL". */
    private static List<Mark> marksOf(BackendServer.Call call, JsonObject set, String type) {
        List<Mark> marks = new ArrayList<>();
        for (Mark m : result(set, lastAttempt(call, set)).marks) {
            if (type == null || type.isEmpty() || type.equalsIgnoreCase("OVERALL") || type.equalsIgnoreCase(m.section)) {
                marks.add(m);
            }
        }
        return marks;
    }

    /** SectionalSummary {tabs, sectionList, averageSpeeds, attemptList, userScore, totalScore}. */
    private static Object sectional(BackendServer.Call call) {
        JsonObject set = testSet(call, call.param("testSeriesId"));
        String type = call.query.get("type");
        List<Mark> marks = marksOf(call, set, type);
        int right = 0;
        int wrong = 0;
        double score = 0;
        int total = 0;
        for (Mark m : marks) {
            right += m.answered && m.correct ? 1 : 0;
            wrong += m.answered && !m.correct ? 1 : 0;
            score += m.marks;
            total += intOf(m.question, "score");
        }
        int none = marks.size() - right - wrong;
        JsonArray attempts = new JsonArray();
        attempts.add(attemptData("Correct", "#ED5588", right, marks.size()));
        attempts.add(attemptData("Incorrect", "#FABC4B", wrong, marks.size()));
        attempts.add(attemptData("Unattempted", "#3F7CF4", none, marks.size()));
        JsonArray sections = new JsonArray();
        JsonArray speeds = new JsonArray();
        Map<String, List<Mark>> bySection = new LinkedHashMap<>();
        for (Mark m : marks) {
            bySection.computeIfAbsent(m.sectionName, k -> new ArrayList<>()).add(m);
        }
        for (Map.Entry<String, List<Mark>> e : bySection.entrySet()) {
            double got = e.getValue().stream().mapToDouble(m -> m.marks).sum();
            int max = e.getValue().stream().mapToInt(m -> intOf(m.question, "score")).sum();
            JsonObject section = new JsonObject();
            section.addProperty("title", e.getKey() + ": " + number(got) + "/" + max);
            sections.add(section);
            JsonObject speed = new JsonObject();
            speed.addProperty("type", e.getKey());
            speed.addProperty("userSpeed", (float) (e.getValue().stream().filter(m -> m.answered).mapToLong(m -> m.time).average().orElse(0) / 1000.0));
            speed.addProperty("averageSpeed", averageSpeed(call, set, e.getValue().get(0).section));
            speeds.add(speed);
        }
        JsonObject answer = new JsonObject();
        answer.add("tabs", tabs(set, type));
        answer.add("sectionList", sections);
        answer.add("averageSpeeds", speeds);
        answer.add("attemptList", attempts);
        answer.addProperty("userScore", score);
        answer.addProperty("totalScore", total);
        return answer;
    }

    /** Average seconds per answered question of a section over every stored attempt of the test. */
    private static long averageSpeed(BackendServer.Call call, JsonObject set, String section) {
        List<Long> times = new ArrayList<>();
        for (JsonObject attempt : call.store.where("testAttempts", a -> Store.str(set, "testSeriesId").equals(Store.str(a, "testSeriesId")))) {
            for (Mark m : result(set, attempt).marks) {
                if (m.answered && section.equals(m.section)) {
                    times.add(m.time);
                }
            }
        }
        return Math.round(times.stream().mapToLong(Long::longValue).average().orElse(0) / 1000.0);
    }

    private static JsonObject attemptData(String title, String color, int count, int of) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("color", color);
        data.addProperty("percentage", of == 0 ? 0 : Math.round(count * 100f / of));
        data.addProperty("subtitle", count + "/" + of);
        return data;
    }

    /** UserChapterSummary / UserTopicSummary: the chapters (topics) answered mostly right, then the others. */
    private static Object strengths(BackendServer.Call call, String by) {
        JsonObject set = testSet(call, call.param("testSeriesId"));
        String type = call.query.get("type");
        Map<String, int[]> groups = group(marksOf(call, set, type), by);
        JsonArray strong = new JsonArray();
        JsonArray weak = new JsonArray();
        groups.forEach((name, counts) -> {
            JsonObject item = new JsonObject();
            item.addProperty("title", name + " (" + counts[0] + "/" + counts[2] + ")");
            (isStrength(counts) ? strong : weak).add(item);
        });
        JsonArray list = new JsonArray();
        list.add(detail("Strength", strong));
        list.add(detail("Weakness", weak));
        JsonObject answer = new JsonObject();
        answer.add("tabs", tabs(set, type));
        answer.add("list", list);
        return answer;
    }

    private static JsonObject detail(String title, JsonArray items) {
        JsonObject detail = new JsonObject();
        detail.addProperty("title", title);
        detail.addProperty("type", title);
        detail.add("dataList", items);
        return detail;
    }

    /** Per chapter (or topic): {correct, wrong, total}, in question order. */
    private static Map<String, int[]> group(List<Mark> marks, String by) {
        Map<String, int[]> groups = new LinkedHashMap<>();
        for (Mark m : marks) {
            String name = Store.str(m.question, by);
            int[] counts = groups.computeIfAbsent(name == null ? "Other" : name, k -> new int[3]);
            counts[0] += m.answered && m.correct ? 1 : 0;
            counts[1] += m.answered && !m.correct ? 1 : 0;
            counts[2]++;
        }
        return groups;
    }

    private static boolean isStrength(int[] counts) {
        return counts[2] > 0 && counts[0] * 2 >= counts[2];
    }

    /** UserScoreComparison: the caller's score, the average and the topper's, in percent of the maximum. */
    private static Object comparison(BackendServer.Call call) {
        JsonObject set = testSet(call, call.param("testSeriesId"));
        String type = call.query.get("type");
        List<Mark> mine = marksOf(call, set, type);
        int max = mine.stream().mapToInt(m -> intOf(m.question, "score")).sum();
        List<Double> all = new ArrayList<>();
        for (JsonObject attempt : call.store.where("testAttempts", a -> Store.str(set, "testSeriesId").equals(Store.str(a, "testSeriesId")))) {
            all.add(result(set, attempt).marks.stream().filter(m -> type == null || type.isEmpty() || type.equalsIgnoreCase("OVERALL") || type.equalsIgnoreCase(m.section))
                    .mapToDouble(m -> m.marks).sum());
        }
        double own = mine.stream().mapToDouble(m -> m.marks).sum();
        JsonArray data = new JsonArray();
        data.add(percent(own, max));
        data.add(percent(all.stream().mapToDouble(Double::doubleValue).average().orElse(0), max));
        data.add(percent(all.stream().mapToDouble(Double::doubleValue).max().orElse(0), max));
        JsonObject series = new JsonObject();
        series.addProperty("name", "Score");
        series.add("data", data);
        JsonArray seriesList = new JsonArray();
        seriesList.add(series);
        JsonArray axis = new JsonArray();
        for (int i = 0; i <= 4; i++) {
            axis.add(String.valueOf(Math.round(max * i / 4.0)));
        }
        JsonObject answer = new JsonObject();
        answer.add("tabs", tabs(set, type));
        answer.add("series", seriesList);
        answer.add("xasisRange", axis);
        return answer;
    }

    private static int percent(double value, int max) {
        return max == 0 ? 0 : (int) Math.max(0, Math.round(value * 100 / max));
    }

    /** UserDetailTestAnalyticsModel {success, data: [{subject, testChapterAnalysisDetails}]} over the tests' last attempts. */
    private static Object analytics(BackendServer.Call call, List<JsonObject> sets, String subject, String by) {
        Map<String, List<Mark>> bySubject = new LinkedHashMap<>();
        for (JsonObject set : sets) {
            JsonObject attempt = lastAttemptOrNull(call, set);
            if (attempt == null) {
                continue;
            }
            for (Mark m : result(set, attempt).marks) {
                if (subject == null || subject.isEmpty() || subject.equalsIgnoreCase(m.section)) {
                    bySubject.computeIfAbsent(m.sectionName, k -> new ArrayList<>()).add(m);
                }
            }
        }
        JsonArray data = new JsonArray();
        bySubject.forEach((name, marks) -> {
            JsonArray details = new JsonArray();
            group(marks, by).forEach((chapter, counts) -> {
                JsonObject d = new JsonObject();
                d.addProperty("name", chapter);
                d.addProperty("correct", counts[0]);
                d.addProperty("wrong", counts[1]);
                d.addProperty("total", counts[2]);
                d.addProperty("strength", isStrength(counts));
                details.add(d);
            });
            JsonObject item = new JsonObject();
            item.addProperty("subject", name);
            item.add("testChapterAnalysisDetails", details);
            data.add(item);
        });
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        return answer;
    }

    // ---- small helpers

    static List<JsonObject> questions(JsonObject set) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement s : set.getAsJsonArray("sections")) {
            for (JsonElement q : s.getAsJsonObject().getAsJsonArray("questions")) {
                list.add(q.getAsJsonObject());
            }
        }
        return list;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    static boolean isTrue(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    static JsonObject success(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", message);
        return answer;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }
}
