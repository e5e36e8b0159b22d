package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Backend stand-in, part "games": global search (sections of the store's lectures, notes and doubts that match the
 * typed words, autocomplete, the user's recent searches), the competition (register, questions, scored submit,
 * leaderboard, history, review), the streak game (statistics, a question per level, a right answer advances the
 * level), reels (pages, likes, views) and the lectures the search and the explore tour open. Data: seed-games.json, plus the lectures (seed-video.json), quick notes
 * (seed-notes.json) and doubt notes (seed-doubts.json) other parts keep in the store.
 */
final class GamesHandler {
    private GamesHandler() {
    }

    /** Search words shorter than this, or in STOP_WORDS, are not matched. */
    private static final int MIN_WORD = 3;
    private static final Set<String> STOP_WORDS = Set.of("the", "and", "for", "are", "what", "how", "why", "with", "from", "which", "this", "that", "into");
    private static final int SEE_ALL_PAGE = 10;
    /** Competition start and end are relative to when this stand-in started (seed: startOffsetMinutes, durationMinutes). */
    private static final long STARTED = System.currentTimeMillis();

    static void register(BackendServer server) {
        // ---- search ----
        // SearchResultResponse[]: sections of matching lectures, notes and doubts; with a type, one page of that section
        server.get("/secure/global/search/default/search", call -> {
            String text = call.query.getOrDefault("text", "").trim();
            String type = call.query.get("type");
            if (type != null && !type.isEmpty() && !type.equals("null")) {
                return seeAllPage(call, text, type, intParam(call, "page"));
            }
            JsonArray out = new JsonArray();
            if (words(text).isEmpty()) {
                call.store.where("searchShortcuts", s -> true).forEach(out::add);
                return out;
            }
            JsonArray lectures = lectureResults(call, text);
            if (lectures.size() > 0) {
                out.add(section("Lectures", "QNS", "video", lectures, true));
            }
            JsonArray notes = noteResults(call, text);
            if (notes.size() > 0) {
                out.add(section("Notes", "CHAPTER_NOTES", "text", notes, true));
            }
            // filled by the app with /secure/global/search/search/doubt
            out.add(section("Doubts", "DOUBT", "video", new JsonArray(), true));
            return out;
        });

        // String[]: titles of lectures, notes and doubts containing the text, after the user's recent searches that start with it
        server.get("/secure/global/search/default/autocomplete", call -> {
            String text = call.query.getOrDefault("text", "").trim().toLowerCase(Locale.ROOT);
            Set<String> out = new LinkedHashSet<>();
            if (!text.isEmpty()) {
                for (String recent : recent(call)) {
                    if (recent.toLowerCase(Locale.ROOT).startsWith(text)) {
                        out.add(recent);
                    }
                }
                for (JsonObject o : searchable(call)) {
                    String title = Store.str(o, "__title");
                    if (title != null && title.toLowerCase(Locale.ROOT).contains(text)) {
                        out.add(title);
                    }
                }
            }
            JsonArray array = new JsonArray();
            out.stream().limit(8).forEach(array::add);
            return array;
        });

        // String[]: the user's searches, newest first, each once
        server.get("/secure/global/search/default/recent", call -> {
            JsonArray array = new JsonArray();
            recent(call).forEach(array::add);
            return array;
        });

        // keeps the text as the user's newest search
        server.get("/secure/global/search/default/recent/add", call -> {
            String text = call.param("text").trim();
            JsonObject record = new JsonObject();
            record.addProperty("searchId", call.userId() + ":" + text.toLowerCase(Locale.ROOT));
            record.addProperty("userId", call.userId());
            record.addProperty("text", text);
            record.addProperty("at", System.currentTimeMillis());
            call.store.save("recentSearches", "searchId", record);
            JsonObject ok = new JsonObject();
            ok.addProperty("success", true);
            return ok;
        });

        // SearchResult[]: the stored doubt notes matching the question, each opening its video clip
        server.get("/secure/global/search/search/doubt", call -> {
            List<String> words = words(call.param("userQuestion"));
            JsonArray out = new JsonArray();
            List<JsonObject> notes = call.store.where("doubtNotes", n -> score(words, text(n, "title", "keywords", "text")) > 0);
            notes.sort(Comparator.comparingInt((JsonObject n) -> -score(words, text(n, "title", "keywords", "text"))));
            for (JsonObject n : notes) {
                JsonObject r = new JsonObject();
                r.addProperty("id", Store.str(n, "noteId"));
                r.addProperty("mid", Store.str(n, "noteId"));
                r.addProperty("t", Store.str(n, "title"));
                r.addProperty("st", Store.str(n, "subject"));
                r.addProperty("des", Store.str(n, "text"));
                r.addProperty("curl", Store.str(n, "videoUrl"));
                r.addProperty("ctype", "noteId");
                r.addProperty("type", "QNS");
                r.addProperty("videoStartPos", n.has("videoStart") ? n.get("videoStart").getAsLong() * 1000 : 0);
                r.addProperty("videoEndPos", n.has("videoEnd") ? n.get("videoEnd").getAsLong() * 1000 : 0);
                r.addProperty("doubt", true);
                out.add(r);
            }
            return out;
        });

        // MicroLectureContentDto: the lecture that best matches the text (or the user's latest search)
        server.get("/secure/doubt/microlecture", call -> {
            String text = call.query.get("text");
            if (text == null || text.isEmpty()) {
                List<String> recent = recent(call);
                text = recent.isEmpty() ? "" : recent.get(0);
            }
            List<String> words = words(text);
            JsonObject best = null;
            int bestScore = 0;
            for (JsonObject lecture : call.store.where("microLectures", l -> true)) {
                int s = score(words, text(lecture, "title"));
                if (s > bestScore) {
                    best = lecture;
                    bestScore = s;
                }
            }
            if (best == null) {
                throw new BackendServer.Failure(404, "No lecture matches your search");
            }
            return lectureContent(call, best);
        });

        // MicroLectureContentDto of a stored lecture by its id or code (the explore tour's lecture step)
        server.get("/secure/micro/lecture/v2/microlecture/by/id", call -> lectureContent(call, VideoHandler.lecture(call, call.param("microLectureId"))));

        // ---- competition ----
        // GameCompetitionInfo of the running (else the latest) competition, as the caller sees it
        server.get("/secure/competition", call -> competitionInfo(call, current(call)));

        server.get("/secure/competition/register", call -> {
            JsonObject game = competition(call);
            if (System.currentTimeMillis() > end(game)) {
                throw new BackendServer.Failure(400, "This competition is over");
            }
            JsonObject registration = new JsonObject();
            registration.addProperty("registrationId", Store.str(game, "gameId") + ":" + call.userId());
            registration.addProperty("gameId", Store.str(game, "gameId"));
            registration.addProperty("userId", call.userId());
            call.store.save("competitionRegistrations", "registrationId", registration);
            JsonObject ok = new JsonObject();
            ok.addProperty("success", true);
            return ok;
        });

        // CompetitionQuestion: the questions without their answers, and the end time
        server.get("/secure/competition/question", call -> {
            JsonObject game = competition(call);
            String gameId = Store.str(game, "gameId");
            long now = System.currentTimeMillis();
            if (call.store.find("competitionRegistrations", "registrationId", gameId + ":" + call.userId()) == null) {
                throw new BackendServer.Failure(403, "Register for the competition first");
            }
            if (now < start(game) || now > end(game)) {
                throw new BackendServer.Failure(400, now < start(game) ? "The competition has not started yet" : "This competition is over");
            }
            if (call.store.find("competitionResults", "resultId", gameId + ":" + call.userId()) != null) {
                throw new BackendServer.Failure(409, "You have already played this competition");
            }
            JsonArray questions = new JsonArray();
            for (JsonElement e : game.getAsJsonArray("questions")) {
                questions.add(question(e.getAsJsonObject(), null));
            }
            JsonObject out = new JsonObject();
            out.add("testSeriesQuestionDtos", questions);
            out.addProperty("gameEndTime", end(game));
            return out;
        });

        // CompetitionUserAnswer -> scored: a right answer adds its marks, a wrong one takes its negative marks
        server.post("/secure/competition/submit", call -> {
            JsonObject body = call.json();
            JsonObject game = call.store.find("competitions", "gameId", Store.str(body, "gameId"));
            if (game == null) {
                throw new BackendServer.Failure(404, "Competition not found");
            }
            String gameId = Store.str(game, "gameId");
            if (call.store.find("competitionResults", "resultId", gameId + ":" + call.userId()) != null) {
                throw new BackendServer.Failure(409, "You have already played this competition");
            }
            JsonObject answers = new JsonObject();
            if (body.has("answerInfoList") && body.get("answerInfoList").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("answerInfoList")) {
                    answers.addProperty(Store.str(e.getAsJsonObject(), "questionId"), Store.str(e.getAsJsonObject(), "answer"));
                }
            }
            int score = 0;
            for (JsonElement e : game.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                String answer = Store.str(answers, Store.str(q, "questionId"));
                if (answer != null && !answer.isEmpty()) {
                    score += sameAnswer(answer, Store.str(q, "answer")) ? q.get("score").getAsInt() : -q.get("negativeScore").getAsInt();
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("resultId", gameId + ":" + call.userId());
            result.addProperty("gameId", gameId);
            result.addProperty("userId", call.userId());
            result.addProperty("score", score);
            result.addProperty("timeTaken", body.has("timeTaken") ? body.get("timeTaken").getAsLong() : 0);
            result.addProperty("attemptedOn", System.currentTimeMillis());
            result.add("answers", answers);
            call.store.save("competitionResults", "resultId", result);
            JsonObject ok = new JsonObject();
            ok.addProperty("success", true);
            ok.addProperty("score", score);
            return ok;
        });

        // LeaderBoard: the stored results, higher score first, then the quicker one
        server.get("/secure/competition/leaderboard", call -> {
            String gameId = Store.str(competition(call), "gameId");
            List<JsonObject> results = call.store.where("competitionResults", r -> gameId.equals(Store.str(r, "gameId")));
            results.sort(Comparator.comparingInt((JsonObject r) -> -r.get("score").getAsInt())
                    .thenComparingLong(r -> r.get("timeTaken").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject r : results) {
                JsonObject info = new JsonObject();
                JsonObject user = call.store.find("users", "userId", Store.str(r, "userId"));
                info.addProperty("userName", user == null ? "Student" : Store.str(user, "username"));
                info.addProperty("readableTimeTaken", readable(r.get("timeTaken").getAsLong()));
                info.addProperty("scoreObtained", r.get("score").getAsDouble());
                list.add(info);
            }
            JsonObject out = new JsonObject();
            out.add("leaderBoardInfoList", list);
            return out;
        });

        // CompetitionHistory[]: the caller's played competitions, latest first
        server.get("/secure/competition/history", call -> {
            List<JsonObject> results = call.store.where("competitionResults", r -> call.userId().equals(Store.str(r, "userId")));
            results.sort(Comparator.comparingLong((JsonObject r) -> -r.get("attemptedOn").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject r : results) {
                JsonObject game = call.store.find("competitions", "gameId", Store.str(r, "gameId"));
                JsonObject h = new JsonObject();
                h.addProperty("gameId", Store.str(r, "gameId"));
                h.addProperty("gameName", Store.str(game, "gameName"));
                h.addProperty("playedOn", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(r.get("attemptedOn").getAsLong())));
                h.addProperty("score", r.get("score").getAsInt());
                h.addProperty("timeTaken", readable(r.get("timeTaken").getAsLong()));
                h.add("gameSyllabus", game.get("syllabus"));
                h.add("instructions", game.get("instructions"));
                out.add(h);
            }
            return out;
        });

        // the questions of a played competition with the caller's answers, the right answers and the marks
        server.get("/secure/competition/review", call -> {
            JsonObject game = competition(call);
            JsonObject result = call.store.find("competitionResults", "resultId", Store.str(game, "gameId") + ":" + call.userId());
            if (result == null) {
                throw new BackendServer.Failure(404, "You have not played this competition");
            }
            JsonArray questions = new JsonArray();
            for (JsonElement e : game.getAsJsonArray("questions")) {
                questions.add(question(e.getAsJsonObject(), result.getAsJsonObject("answers")));
            }
            JsonObject out = new JsonObject();
            out.add("testSeriesQuestionDtos", questions);
            return out;
        });

        // ---- streak game ----
        // UserStatisticsDto of the caller
        server.get("/secure/game/user/statistics", call -> {
            String userId = call.query.get("userId");
            if (userId != null && !userId.isEmpty() && !userId.equals("null") && !userId.equals(call.userId())) {
                throw new BackendServer.Failure(403, "Not your statistics");
            }
            JsonObject stats = stats(call);
            JsonObject dto = new JsonObject();
            dto.addProperty("score", stats.get("score").getAsInt());
            dto.addProperty("currentLevelId", Store.str(stats, "currentLevelId"));
            dto.addProperty("currentGameId", Store.str(stats, "currentGameId"));
            dto.addProperty("startedOn", stats.get("startedOn").getAsLong());
            JsonArray levels = new JsonArray();
            call.store.where("gameLevels", l -> true).forEach(levels::add);
            dto.add("gameLevelDtoList", levels);
            dto.addProperty("nextUnlockTime", String.valueOf(stats.get("lastAnsweredOn").getAsLong()));
            return dto;
        });

        // GameQuestionDto: the question in progress of that level, else the level's next one the caller has not yet got right
        server.get("/secure/game/user/question", call -> {
            String levelId = call.param("gameId");
            JsonObject stats = stats(call);
            if (!levelId.equals(Store.str(stats, "currentLevelId"))) {
                throw new BackendServer.Failure(403, "This level is locked");
            }
            List<JsonObject> questions = call.store.where("gameQuestions", q -> levelId.equals(Store.str(q, "levelId")));
            if (questions.isEmpty()) {
                throw new BackendServer.Failure(404, "No questions in this level yet");
            }
            JsonObject pick = null;
            for (JsonObject q : questions) {
                if (Store.str(q, "questionId").equals(Store.str(stats, "currentGameId"))) {
                    pick = q;
                }
            }
            if (pick == null) {
                int tries = stats.get("attempts").getAsInt();
                pick = questions.get(tries % questions.size());
            }
            JsonObject dto = pick.deepCopy();
            dto.remove("answer");
            dto.remove("levelId");
            return dto;
        });

        // marks the question as started (what a resumed question's remaining time is counted from)
        server.get("/secure/game", call -> {
            String questionId = call.param("gameQuestionId");
            if (call.store.find("gameQuestions", "questionId", questionId) == null) {
                throw new BackendServer.Failure(404, "Question not found");
            }
            JsonObject stats = stats(call);
            stats.addProperty("currentGameId", questionId);
            stats.addProperty("startedOn", Long.parseLong(call.param("startedOn")));
            call.store.save("gameStats", "userId", stats);
            JsonObject ok = new JsonObject();
            ok.addProperty("success", true);
            return ok;
        });

        // QuestionsSubmissionDto -> {success}: a right answer adds the level's points and opens the next level; a wrong one does not
        server.post("/secure/game/user/submit", call -> {
            JsonObject body = call.json();
            JsonObject question = call.store.find("gameQuestions", "questionId", Store.str(body, "questionId"));
            if (question == null) {
                throw new BackendServer.Failure(404, "Question not found");
            }
            JsonObject stats = stats(call);
            String levelId = Store.str(question, "levelId");
            if (!levelId.equals(Store.str(stats, "currentLevelId"))) {
                throw new BackendServer.Failure(409, "This question is not of your current level");
            }
            String answer = Store.str(body, "answer");
            boolean right = answer != null && sameAnswer(answer, Store.str(question, "answer"));
            if (right) {
                JsonObject level = call.store.find("gameLevels", "id", levelId);
                stats.addProperty("score", stats.get("score").getAsInt() + level.get("pointToWin").getAsInt());
                List<JsonObject> levels = call.store.where("gameLevels", l -> true);
                for (int i = 0; i < levels.size() - 1; i++) {
                    if (levelId.equals(Store.str(levels.get(i), "id"))) {
                        stats.addProperty("currentLevelId", Store.str(levels.get(i + 1), "id"));
                    }
                }
            }
            stats.addProperty("attempts", stats.get("attempts").getAsInt() + 1);
            stats.remove("currentGameId");
            stats.addProperty("startedOn", -1);
            stats.addProperty("lastAnsweredOn", System.currentTimeMillis());
            call.store.save("gameStats", "userId", stats);
            JsonObject out = new JsonObject();
            out.addProperty("success", right);
            return out;
        });

        // ---- reels ----
        // ReelsApiResult: `size` reels after lastId (from the first when there is none); lastId null on the last page
        server.get("/secure/reels", call -> {
            List<JsonObject> reels = call.store.where("reels", r -> true);
            String lastId = call.query.get("lastId");
            int from = 0;
            for (int i = 0; i < reels.size(); i++) {
                if (Store.str(reels.get(i), "id").equals(lastId)) {
                    from = i + 1;
                }
            }
            int size = Math.max(1, intParam(call, "size"));
            int to = Math.min(reels.size(), from + size);
            JsonArray data = new JsonArray();
            for (JsonObject reel : reels.subList(from, to)) {
                data.add(reelInfo(call, reel));
            }
            JsonObject out = new JsonObject();
            out.addProperty("lastId", to < reels.size() ? Store.str(reels.get(to - 1), "id") : null);
            out.add("data", data);
            return out;
        });

        // the caller's like of a reel, set or taken back; answers the reel's like count
        server.get("/secure/reels/likes", call -> {
            JsonObject reel = reel(call);
            String key = Store.str(reel, "id") + ":" + call.userId();
            JsonObject like = new JsonObject();
            like.addProperty("likeId", key);
            like.addProperty("reelsId", Store.str(reel, "id"));
            like.addProperty("userId", call.userId());
            like.addProperty("liked", call.flag("liked"));
            call.store.save("reelLikes", "likeId", like);
            return reelInfo(call, reel);
        });

        // counts one view of the reel by the caller
        server.get("/secure/reels/views", call -> {
            JsonObject reel = reel(call);
            JsonObject view = new JsonObject();
            view.addProperty("reelsId", Store.str(reel, "id"));
            view.addProperty("userId", call.userId());
            call.store.save("reelViews", "viewId", view);
            return reelInfo(call, reel);
        });
    }

    // ---- search helpers ----

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : (text == null ? "" : text).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (w.length() >= MIN_WORD && !STOP_WORDS.contains(w)) {
                out.add(w);
            }
        }
        return out;
    }

    /** How many of the words start a word of the text. */
    private static int score(List<String> words, String text) {
        Set<String> have = new HashSet<>(words(text));
        int n = 0;
        for (String w : words) {
            for (String h : have) {
                if (h.startsWith(w)) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private static String text(JsonObject o, String... fields) {
        StringBuilder b = new StringBuilder();
        for (String f : fields) {
            String v = Store.str(o, f);
            if (v != null) {
                b.append(v).append(' ');
            }
        }
        return b.toString();
    }

    private static JsonObject section(String title, String type, String group, JsonArray data, boolean last) {
        JsonObject s = new JsonObject();
        s.addProperty("title", title);
        s.addProperty("type", type);
        s.addProperty("group", group);
        s.addProperty("screen", "result");
        s.addProperty("last", last);
        s.add("data", data);
        return s;
    }

    /** Lectures as SearchResults opening MicrolectureListActivity at the lecture (id/ctype are its extras, "##"-joined). */
    private static JsonArray lectureResults(BackendServer.Call call, String text) {
        List<String> words = words(text);
        List<JsonObject> lectures = call.store.where("microLectures", l -> score(words, text(l, "title")) > 0);
        lectures.sort(Comparator.comparingInt((JsonObject l) -> -score(words, text(l, "title"))));
        JsonArray out = new JsonArray();
        for (JsonObject l : lectures) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Store.str(l, "chapterId") + "##" + Store.str(l, "code"));
            r.addProperty("ctype", "chapterId##microLectureId");
            r.addProperty("mid", Store.str(l, "id"));
            r.addProperty("t", Store.str(l, "title"));
            r.addProperty("st", chapterName(call, Store.str(l, "chapterId")));
            r.addProperty("curl", Store.str(l.getAsJsonObject("videoDetails"), "url"));
            r.addProperty("type", "QNS");
            r.addProperty("doubt", false);
            out.add(r);
        }
        return out;
    }

    /** Quick notes as SearchResults opening ViewNotesActivity with the note's id. */
    private static JsonArray noteResults(BackendServer.Call call, String text) {
        List<String> words = words(text);
        List<JsonObject> notes = call.store.where("quickNotes", n -> score(words, text(n, "title", "subTitle", "subject")) > 0);
        notes.sort(Comparator.comparingInt((JsonObject n) -> -score(words, text(n, "title", "subTitle", "subject"))));
        JsonArray out = new JsonArray();
        for (JsonObject n : notes) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Store.str(n, "id"));
            r.addProperty("ctype", "id");
            r.addProperty("t", Store.str(n, "title"));
            r.addProperty("st", Store.str(n, "subject"));
            r.addProperty("des", Store.str(n, "subTitle"));
            r.addProperty("type", "CHAPTER_NOTES");
            out.add(r);
        }
        return out;
    }

    private static JsonArray seeAllPage(BackendServer.Call call, String text, String type, int page) {
        JsonArray all = type.equals("QNS") ? lectureResults(call, text) : type.equals("CHAPTER_NOTES") ? noteResults(call, text) : new JsonArray();
        JsonArray data = new JsonArray();
        for (int i = page * SEE_ALL_PAGE; i < Math.min(all.size(), (page + 1) * SEE_ALL_PAGE); i++) {
            data.add(all.get(i));
        }
        JsonArray out = new JsonArray();
        out.add(section(type.equals("QNS") ? "Lectures" : "Notes", type, type.equals("QNS") ? "video" : "text", data, (page + 1) * SEE_ALL_PAGE >= all.size()));
        return out;
    }

    /** Every searchable record with its title under "__title". */
    private static List<JsonObject> searchable(BackendServer.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] source : new String[][]{{"microLectures", "title"}, {"quickNotes", "title"}, {"doubtNotes", "title"}}) {
            for (JsonObject o : call.store.where(source[0], x -> true)) {
                o.addProperty("__title", Store.str(o, source[1]));
                out.add(o);
            }
        }
        return out;
    }

    private static List<String> recent(BackendServer.Call call) {
        List<JsonObject> mine = call.store.where("recentSearches", r -> call.userId().equals(Store.str(r, "userId")));
        mine.sort(Comparator.comparingLong((JsonObject r) -> -r.get("at").getAsLong()));
        return mine.stream().map(r -> Store.str(r, "text")).distinct().limit(10).collect(Collectors.toList());
    }

    /** A stored lecture as the MicroLectureContentDto the player opens. */
    private static JsonObject lectureContent(BackendServer.Call call, JsonObject lecture) {
        JsonObject video = lecture.getAsJsonObject("videoDetails");
        JsonObject dto = new JsonObject();
        dto.addProperty("id", Store.str(lecture, "id"));
        dto.addProperty("code", Store.str(lecture, "code"));
        dto.addProperty("title", Store.str(lecture, "title"));
        dto.addProperty("chapterId", Store.str(lecture, "chapterId"));
        dto.addProperty("chapterName", chapterName(call, Store.str(lecture, "chapterId")));
        dto.addProperty("lectureContentType", "VIDEO");
        dto.addProperty("videoUrl", Store.str(video, "url"));
        dto.addProperty("contentUrl", Store.str(video, "url"));
        dto.addProperty("defaultStartTime", video.get("startPos").getAsInt());
        dto.addProperty("videoCompletionEndPos", video.get("endPos").getAsInt());
        return dto;
    }

    private static String chapterName(BackendServer.Call call, String chapterId) {
        JsonObject chapter = call.store.find("lectureChapters", "chapterId", chapterId);
        return chapter == null ? "" : Store.str(chapter, "title");
    }

    // ---- competition helpers ----

    private static long start(JsonObject game) {
        return STARTED + game.get("startOffsetMinutes").getAsLong() * 60_000L;
    }

    private static long end(JsonObject game) {
        return start(game) + game.get("durationMinutes").getAsLong() * 60_000L;
    }

    /** The competition of the gameId parameter, else 404. */
    private static JsonObject competition(BackendServer.Call call) {
        JsonObject game = call.store.find("competitions", "gameId", call.param("gameId"));
        if (game == null) {
            throw new BackendServer.Failure(404, "Competition not found");
        }
        return game;
    }

    /** The competition running now, else the one that ends last. */
    private static JsonObject current(BackendServer.Call call) {
        List<JsonObject> games = call.store.where("competitions", g -> true);
        if (games.isEmpty()) {
            throw new BackendServer.Failure(404, "No competition right now");
        }
        long now = System.currentTimeMillis();
        for (JsonObject g : games) {
            if (start(g) <= now && now <= end(g)) {
                return g;
            }
        }
        return games.stream().max(Comparator.comparingLong(GamesHandler::end)).get();
    }

    private static JsonObject competitionInfo(BackendServer.Call call, JsonObject game) {
        String gameId = Store.str(game, "gameId");
        JsonObject info = new JsonObject();
        info.addProperty("gameId", gameId);
        info.addProperty("prize", Store.str(game, "prize"));
        info.addProperty("termsAndCondition", Store.str(game, "termsAndCondition"));
        info.addProperty("noOfParticipant", call.store.where("competitionRegistrations", r -> gameId.equals(Store.str(r, "gameId"))).size());
        info.addProperty("gameStartTime", start(game));
        info.addProperty("gameEndTime", end(game));
        info.addProperty("participated", call.store.find("competitionRegistrations", "registrationId", gameId + ":" + call.userId()) != null);
        info.add("syllabus", game.get("syllabus"));
        info.add("instructions", game.get("instructions"));
        return info;
    }

    /** A stored question as TestSeriesQuestionDto; with the caller's answers, also the right answer and the marks. */
    private static JsonObject question(JsonObject q, JsonObject answers) {
        JsonObject dto = new JsonObject();
        dto.addProperty("questionId", Store.str(q, "questionId"));
        dto.addProperty("questionText", Store.str(q, "questionText"));
        dto.addProperty("questionType", Store.str(q, "questionType"));
        dto.addProperty("questionTypeEnum", Store.str(q, "questionType"));
        dto.add("options", q.get("options"));
        dto.addProperty("score", q.get("score").getAsInt());
        dto.addProperty("negativeScore", q.get("negativeScore").getAsInt());
        dto.addProperty("timeTaken", 0);
        if (answers != null) {
            String answer = Store.str(answers, Store.str(q, "questionId"));
            boolean right = answer != null && sameAnswer(answer, Store.str(q, "answer"));
            dto.addProperty("answer", Store.str(q, "answer"));
            dto.addProperty("userAnswer", answer);
            dto.addProperty("correct", right);
            dto.addProperty("userScore", answer == null || answer.isEmpty() ? 0 : right ? q.get("score").getAsInt() : -q.get("negativeScore").getAsInt());
            dto.addProperty("explanation", Store.str(q, "explanation"));
        }
        return dto;
    }

    /** Same answer: ignoring case and spaces; a list ("a, c" or "14,22") in any order. */
    private static boolean sameAnswer(String given, String right) {
        return parts(given).equals(parts(right));
    }

    private static Set<String> parts(String answer) {
        return Arrays.stream(answer.toLowerCase(Locale.ROOT).split(","))
                .map(p -> p.trim().replaceAll("\\s+", " ")).filter(p -> !p.isEmpty()).collect(Collectors.toSet());
    }

    private static String readable(long ms) {
        return ms / 60_000 + " min " + (ms / 1000) % 60 + " sec";
    }

    // ---- streak helpers ----

    /** The caller's streak record, created at the first level. */
    private static JsonObject stats(BackendServer.Call call) {
        JsonObject stats = call.store.find("gameStats", "userId", call.userId());
        if (stats == null) {
            stats = new JsonObject();
            stats.addProperty("userId", call.userId());
            stats.addProperty("score", 0);
            stats.addProperty("currentLevelId", Store.str(call.store.where("gameLevels", l -> true).get(0), "id"));
            stats.addProperty("startedOn", -1);
            stats.addProperty("attempts", 0);
            stats.addProperty("lastAnsweredOn", 0);
            stats = call.store.save("gameStats", "userId", stats);
        }
        return stats;
    }

    // ---- reels helpers ----

    private static JsonObject reel(BackendServer.Call call) {
        JsonObject reel = call.store.find("reels", "id", call.param("reelsId"));
        if (reel == null) {
            throw new BackendServer.Failure(404, "Reel not found");
        }
        return reel;
    }

    /** ReelInfoDto: the stored counts plus the likes and views kept for it. */
    private static JsonObject reelInfo(BackendServer.Call call, JsonObject reel) {
        String id = Store.str(reel, "id");
        List<JsonObject> likes = call.store.where("reelLikes", l -> id.equals(Store.str(l, "reelsId")) && l.get("liked").getAsBoolean());
        JsonObject dto = reel.deepCopy();
        dto.addProperty("likes", reel.get("likes").getAsLong() + likes.size());
        dto.addProperty("views", reel.get("views").getAsLong() + call.store.where("reelViews", v -> id.equals(Store.str(v, "reelsId"))).size());
        dto.addProperty("liked", likes.stream().anyMatch(l -> call.userId().equals(Store.str(l, "userId"))));
        return dto;
    }

    private static int intParam(BackendServer.Call call, String name) {
        try {
            return Integer.parseInt(call.query.getOrDefault(name, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
