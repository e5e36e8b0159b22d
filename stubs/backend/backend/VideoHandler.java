package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Backend stand-in, part "video": a chapter's micro lectures (MicrolectureListActivity), the player's in-video
 * questions and snack bars, the answer check of a spoken answer, progress saving, likes and lecture feedback, the
 * lecture comments, the pseudo-live endpoints and the chapter-wise practice page the web view loads. The data is
 * seed-video.json (lectures, chapters, in-video questions with their answer keys, snack bars, comments); the
 * caller's progress, votes, selections and comments are kept in the store. The practice questions of a lecture
 * (its "questions" groups) and their attempts are the practice part's (practiceQuestions, practiceAttempts); locked
 * lectures are the home part's premiumLectures for an unpaid user.
 */
final class VideoHandler {
    private VideoHandler() {
    }

    static void register(BackendServer server) {
        // MicroLectureDetailsDto: the chapter with its lectures, each with the caller's progress, vote and practice
        server.get("/secure/micro/lecture/v2", call -> {
            String chapterId = call.param("chapterId");
            JsonObject chapter = call.store.find("lectureChapters", "chapterId", chapterId);
            if (chapter == null) {
                throw new BackendServer.Failure(404, "Chapter not found");
            }
            List<JsonObject> lectures = call.store.where("microLectures", l -> chapterId.equals(Store.str(l, "chapterId")));
            lectures.sort(Comparator.comparingInt(l -> l.get("position").getAsInt()));
            JsonObject selection = call.store.find("lectureSelections", "key", call.userId() + ":" + chapterId);
            JsonArray dtos = new JsonArray();
            int progressSum = 0;
            for (JsonObject lecture : lectures) {
                JsonObject dto = lectureDto(call, lecture);
                progressSum += dto.getAsJsonObject("videoDetails").get("progress").getAsInt();
                dtos.add(dto);
            }
            // the row shown in the player area: the last selection, else the first lecture not completed, else the first
            int current = -1;
            for (int i = 0; i < dtos.size(); i++) {
                JsonObject dto = dtos.get(i).getAsJsonObject();
                if (selection != null && Store.str(selection, "microLectureId").equals(Store.str(dto, "id"))) {
                    current = i;
                }
            }
            for (int i = 0; i < dtos.size() && current < 0; i++) {
                current = HomeHandler.isTrue(dtos.get(i).getAsJsonObject(), "completed") ? -1 : i;
            }
            if (dtos.size() > 0) {
                JsonObject dto = dtos.get(Math.max(current, 0)).getAsJsonObject();
                dto.addProperty("highlightText", true);
                dto.addProperty("microLectureSelected", true);
            }
            JsonObject details = new JsonObject();
            for (String field : new String[]{"title", "subjectId", "subjectName", "notesUrl", "notesType", "ncertSolutions", "board"}) {
                if (chapter.has(field)) {
                    details.add(field, chapter.get(field));
                }
            }
            details.addProperty("progress", lectures.isEmpty() ? 0 : progressSum / lectures.size());
            JsonObject answer = new JsonObject();
            answer.add("chapterDetails", details);
            answer.add("microLectureDtos", dtos);
            return answer;
        });

        // the content type last opened for a lecture of the chapter (the list highlights it next time)
        server.post("/secure/micro/lecture/v2/update/type/selection", call -> {
            String chapterId = call.param("chapterId");
            JsonObject lecture = lecture(call, call.param("microLectureId"));
            JsonObject selection = new JsonObject();
            selection.addProperty("key", call.userId() + ":" + chapterId);
            selection.addProperty("microLectureId", Store.str(lecture, "id"));
            selection.addProperty("type", call.param("type"));
            call.store.save("lectureSelections", "key", selection);
            return HomeHandler.result(true, "Selection saved");
        });

        // MicroLectureQuestionsAnsDto[]: the lecture's in-video questions, in the order they come up
        server.get("/secure/chapter/microlecture/qans/list", call -> {
            JsonObject lecture = lecture(call, call.param("microLectureId"));
            List<JsonObject> questions = call.store.where("lectureQuestions", q -> Store.str(lecture, "id").equals(Store.str(q, "microLectureId")));
            questions.sort(Comparator.comparingInt(q -> q.get("startPosition").getAsInt()));
            JsonArray out = new JsonArray();
            for (JsonObject q : questions) {
                q.remove("microLectureId");
                q.remove("wrongAnswerEndPos");
                out.add(q);
            }
            return out;
        });

        // MicroLectureQuestionAnsResponseDto: the spoken answer against the question's stored answer key
        server.get("/secure/question/answer/check", call -> {
            JsonObject q = call.store.find("lectureQuestions", "id", call.param("microLectureQId"));
            if (q == null) {
                throw new BackendServer.Failure(404, "Question not found");
            }
            String answer = call.query.get("userAnswer");
            if (answer == null || normalize(answer).isEmpty()) {
                throw new BackendServer.Failure(400, "No answer was heard");
            }
            return checkAnswer(call, q, answer);
        });

        // the position the viewer reached: kept as the resume point; the watched share only grows
        server.get("/secure/chapter/update/progress", call -> {
            HomeHandler.caller(call);
            JsonObject lecture = lecture(call, call.param("microlectureId"));
            long position;
            try {
                position = Long.parseLong(call.param("progress"));
            } catch (NumberFormatException e) {
                throw new BackendServer.Failure(400, "progress must be a position in ms");
            }
            if (position < 0) {
                throw new BackendServer.Failure(400, "progress must be a position in ms");
            }
            return HomeHandler.result(true, saveProgress(call, lecture, position) + "% watched");
        });

        // SnackBarDto[]: the messages the player shows at their positions
        server.get("/secure/pseudoLive/snackbar/list", call -> {
            JsonObject lecture = lecture(call, call.param("microLectureId"));
            List<JsonObject> bars = call.store.where("lectureSnackbars", s -> Store.str(lecture, "id").equals(Store.str(s, "microLectureId")));
            bars.sort(Comparator.comparingLong(s -> s.get("startPos").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject bar : bars) {
                bar.remove("microLectureId");
                out.add(bar);
            }
            return out;
        });

        // a vote on the lecture (NOTHING withdraws it); with a body it also carries the viewer's feedback.
        // BaseResponseWithItemDto {success, message, item: the lecture's like count}
        server.post("/secure/like", call -> {
            JsonObject lecture = lecture(call, call.param("microlectureId"));
            String vote = call.param("liked").toUpperCase(Locale.ROOT);
            if (!vote.equals("LIKE") && !vote.equals("DISLIKE") && !vote.equals("NOTHING")) {
                throw new BackendServer.Failure(400, "liked must be LIKE, DISLIKE or NOTHING");
            }
            String key = call.userId() + ":" + Store.str(lecture, "id");
            if (vote.equals("NOTHING")) {
                remove(call.store, "lectureVotes", "key", key);
            } else {
                JsonObject record = new JsonObject();
                record.addProperty("key", key);
                record.addProperty("microLectureId", Store.str(lecture, "id"));
                record.addProperty("vote", vote);
                call.store.save("lectureVotes", "key", record);
            }
            String message = "Vote saved";
            if (call.body.length > 0) {
                JsonObject feedback = call.json();
                feedback.addProperty("userId", call.userId());
                feedback.addProperty("microLectureId", Store.str(lecture, "id"));
                feedback.addProperty("vote", vote);
                call.store.collection("lectureFeedback").add(feedback);
                message = "Thanks for your feedback";
            }
            JsonObject answer = HomeHandler.result(true, message);
            answer.addProperty("item", likeCount(call, lecture));
            return answer;
        });

        // CommentResponse {results, evaluatedKey}: a page of the lecture's comments, newest first
        server.get("/secure/get/comments", call -> {
            String lectureId = Store.str(lecture(call, call.param("microlectureId")), "id");
            List<JsonObject> comments = comments(call, lectureId, null);
            int size = Math.max(1, intParam(call, "pageSize", 10));
            int start = intParam(call, "pageNumber", 0) * size;
            String after = call.query.get("lastEvaluatedKey");
            if (after != null && !after.isEmpty()) {
                start = comments.size();
                for (int i = 0; i < comments.size(); i++) {
                    if (after.equals(Store.str(comments.get(i), "id"))) {
                        start = i + 1;
                    }
                }
            }
            List<JsonObject> page = comments.subList(Math.min(start, comments.size()), Math.min(start + size, comments.size()));
            JsonObject answer = new JsonObject();
            answer.add("results", HomeHandler.array(page));
            if (start + size < comments.size()) {
                answer.addProperty("evaluatedKey", Store.str(page.get(page.size() - 1), "id"));
            }
            return answer;
        });

        // CommentResponse of one viewer's comments on the lecture (the comment detail view)
        server.get("/secure/get/nested/comments", call -> {
            String lectureId = Store.str(lecture(call, call.param("microlectureId")), "id");
            JsonObject answer = new JsonObject();
            answer.add("results", HomeHandler.array(comments(call, lectureId, call.param("userId"))));
            return answer;
        });

        // CommentModel: a new comment, or (with the id of one of the caller's comments) its edit
        server.post("/secure/comment", call -> {
            JsonObject body = call.json();
            String text = Store.str(body, "comment");
            if (text == null || text.trim().isEmpty()) {
                throw new BackendServer.Failure(400, "Comment cannot be empty");
            }
            JsonObject lecture = lecture(call, Store.str(body, "microlectureId"));
            JsonObject comment;
            String id = Store.str(body, "id");
            if (id != null) {
                comment = ownComment(call, id);
            } else {
                comment = new JsonObject();
                comment.addProperty("id", "c-" + java.util.UUID.randomUUID());
                comment.addProperty("microlectureId", Store.str(lecture, "id"));
                comment.addProperty("userId", call.userId());
                comment.add("nestedReply", new JsonArray());
            }
            comment.addProperty("chapterId", Store.str(body, "chapterId"));
            comment.addProperty("comment", text.trim());
            comment.addProperty("timestamp", System.currentTimeMillis());
            call.store.save("lectureComments", "id", comment);
            return commentModel(call, comment);
        });

        // CallBackResponse: one of the caller's comments removed
        server.delete("/secure/delete/comment", call -> {
            JsonObject comment = ownComment(call, call.param("id"));
            remove(call.store, "lectureComments", "id", Store.str(comment, "id"));
            return HomeHandler.result(true, "Comment deleted");
        });

        // ApiResult: whether the pseudo-live lecture activity is on for the caller's class
        server.get("/secure/pseudoLive/video/activity", call -> {
            JsonObject feature = call.store.find("pseudoLiveActivity", "classId", Store.str(call.user, "classId"));
            boolean on = feature != null && HomeHandler.isTrue(feature, "enabled");
            return HomeHandler.result(on, on ? "Lecture activity is on" : "Lecture activity is off");
        });

        // the viewer's verdict on a doubt's solution video (ExoPlayerActivity), one per doubt
        server.get("/secure/pseudoLive/solution/user/feedback", call -> {
            String doubtId = call.param("doubtId");
            JsonObject record = new JsonObject();
            record.addProperty("key", call.userId() + ":" + doubtId);
            record.addProperty("doubtId", doubtId);
            record.addProperty("liked", call.flag("liked"));
            call.store.save("solutionFeedback", "key", record);
            return HomeHandler.result(true, "Thanks for your feedback");
        });

        // the chapter-wise practice page MicrolecturePractiseWebViewActivity loads; its script calls AndroidInterface
        server.open("GET", "/web/chapterwise-practice", call -> {
            try {
                return new BackendServer.Page("text/html; charset=utf-8", Files.readAllBytes(
                        new File(System.getProperty("backend.dir", "stubs/backend"), "chapterwise-practice.html").toPath()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A lecture of the store by its id or its code (the player sends the code), else 404. */
    static JsonObject lecture(BackendServer.Call call, String idOrCode) {
        JsonObject lecture = call.store.find("microLectures", "id", idOrCode);
        if (lecture == null) {
            lecture = call.store.find("microLectures", "code", idOrCode);
        }
        if (lecture == null) {
            throw new BackendServer.Failure(404, "Lecture not found");
        }
        return lecture;
    }

    /** MicroLectureDto of a stored lecture as the caller sees it. */
    private static JsonObject lectureDto(BackendServer.Call call, JsonObject lecture) {
        String id = Store.str(lecture, "id");
        boolean locked = !call.store.isPaid(call.userId()) && call.store.find("premiumLectures", "microLectureId", id) != null;
        JsonObject dto = lecture.deepCopy();
        dto.remove("chapterId");
        dto.remove("position");
        dto.addProperty("locked", locked);
        if (locked) {
            dto.addProperty("lockMessage", "Subscribe to watch " + Store.str(lecture, "title"));
        }
        dto.addProperty("likeCount", likeCount(call, lecture));
        JsonObject vote = call.store.find("lectureVotes", "key", call.userId() + ":" + id);
        if (vote != null) {
            dto.addProperty("liked", "LIKE".equals(Store.str(vote, "vote")));
        }
        JsonObject video = dto.getAsJsonObject("videoDetails");
        JsonObject progress = call.store.find("lectureProgress", "key", call.userId() + ":" + id);
        long position = progress == null ? 0 : progress.get("position").getAsLong();
        int percent = progress == null ? 0 : progress.get("percent").getAsInt();
        video.addProperty("resumePosition", position);
        video.addProperty("resume", position > video.get("startPos").getAsLong());
        video.addProperty("progress", percent);
        dto.addProperty("videoCompleted", percent >= 100);
        // practice groups: one per question type of the lecture, with the caller's attempts
        Map<String, List<String>> byType = new LinkedHashMap<>();
        for (JsonObject q : call.store.where("practiceQuestions", q -> Store.str(lecture, "code").equals(Store.str(q, "microLectureCode")))) {
            byType.computeIfAbsent(Store.str(q, "type"), t -> new ArrayList<>()).add(Store.str(q, "questionId"));
        }
        JsonArray groups = new JsonArray();
        boolean practiceDone = true;
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            int attempted = 0;
            for (String questionId : e.getValue()) {
                if (call.store.find("practiceAttempts", "attemptId", call.userId() + ":" + questionId) != null) {
                    attempted++;
                }
            }
            String status = attempted == 0 ? "TO_DO" : attempted < e.getValue().size() ? "PARTIAL_COMPLETED" : "COMPLETED";
            practiceDone &= status.equals("COMPLETED");
            JsonObject group = new JsonObject();
            group.addProperty("title", e.getKey().replace('_', ' ').toLowerCase(Locale.ROOT));
            group.addProperty("type", e.getKey());
            group.addProperty("status", status);
            group.addProperty("lock", locked);
            JsonArray ids = new JsonArray();
            new TreeSet<>(e.getValue()).forEach(ids::add);
            group.add("questionIds", ids);
            groups.add(group);
        }
        dto.add("questions", groups);
        dto.addProperty("completed", percent >= 100 && practiceDone);
        return dto;
    }

    /** The lecture's base count plus the votes kept for it. */
    private static long likeCount(BackendServer.Call call, JsonObject lecture) {
        String id = Store.str(lecture, "id");
        long likes = lecture.has("likeCount") ? lecture.get("likeCount").getAsLong() : 0;
        return likes + call.store.where("lectureVotes", v -> id.equals(Store.str(v, "microLectureId")) && "LIKE".equals(Store.str(v, "vote"))).size();
    }

    /** Stores the position; the watched percentage (of the lecture's completion end) never goes down. */
    private static int saveProgress(BackendServer.Call call, JsonObject lecture, long position) {
        String key = call.userId() + ":" + Store.str(lecture, "id");
        JsonObject video = lecture.getAsJsonObject("videoDetails");
        long end = video.get("endPos").getAsLong();
        int percent = end <= 0 ? 0 : (int) Math.min(100, position * 100 / end);
        JsonObject old = call.store.find("lectureProgress", "key", key);
        JsonObject record = new JsonObject();
        record.addProperty("key", key);
        record.addProperty("position", position);
        record.addProperty("percent", old == null ? percent : Math.max(percent, old.get("percent").getAsInt()));
        call.store.save("lectureProgress", "key", record);
        return record.get("percent").getAsInt();
    }

    /**
     * The verdict on a spoken answer: it is right when it names the question's correct answer, wrong when it names
     * the wrong one; anything else is not understood and the two answers are offered to choose from.
     */
    private static JsonObject checkAnswer(BackendServer.Call call, JsonObject q, String answer) {
        boolean right = names(answer, Store.str(q, "correctAnswerIntentId"));
        boolean wrong = !right && names(answer, Store.str(q, "wrongAnswerIntentId"));
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.str(q, "id"));
        out.addProperty("found", right || wrong);
        out.addProperty("correctMatched", right);
        out.addProperty("questionText", Store.str(q, "question"));
        if (right) {
            out.add("seekTo", q.get("correctAnswerSeekTo"));
        } else if (wrong) {
            // the explanation of the wrong answer plays up to its end, then the lecture goes on where a right answer would
            out.add("seekTo", q.get("wrongAnswerSeekTo"));
            out.add("trackerCompletionStartPos", q.get("wrongAnswerSeekTo"));
            out.add("trackerCompletionEndPos", q.get("wrongAnswerEndPos"));
            out.add("fallbackPos", q.get("correctAnswerSeekTo"));
        } else {
            JsonArray options = new JsonArray();
            for (String text : new TreeSet<>(List.of(Store.str(q, "correctAnswerIntentId"), Store.str(q, "wrongAnswerIntentId")))) {
                JsonObject option = new JsonObject();
                option.addProperty("text", text);
                options.add(option);
            }
            out.add("confirmOptionList", options);
        }
        if (right || wrong) {
            JsonObject attempt = new JsonObject();
            attempt.addProperty("key", call.userId() + ":" + Store.str(q, "id"));
            attempt.addProperty("answer", answer);
            attempt.addProperty("correct", right);
            call.store.save("lectureAnswers", "key", attempt);
        }
        return out;
    }

    /** True when the answer, spoken or typed, says the expected words (case, punctuation and filler ignored). */
    private static boolean names(String answer, String expected) {
        String said = " " + normalize(answer) + " ";
        String key = normalize(expected == null ? "" : expected);
        return !key.isEmpty() && said.contains(" " + key + " ");
    }

    private static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /** CommentModel[] of the lecture (of one viewer when userId is given), newest first. */
    private static List<JsonObject> comments(BackendServer.Call call, String lectureId, String userId) {
        List<JsonObject> stored = call.store.where("lectureComments", c -> lectureId.equals(Store.str(c, "microlectureId"))
                && (userId == null || userId.equals(Store.str(c, "userId"))));
        stored.sort(Comparator.comparingLong((JsonObject c) -> c.get("timestamp").getAsLong()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : stored) {
            out.add(commentModel(call, c));
        }
        return out;
    }

    /** A stored comment as CommentModel: its writer's name and initials, how long ago, whether it is the caller's. */
    private static JsonObject commentModel(BackendServer.Call call, JsonObject comment) {
        JsonObject out = comment.deepCopy();
        out.remove("chapterId");
        JsonObject writer = call.store.find("users", "userId", Store.str(comment, "userId"));
        String name = writer == null ? "Student" : Store.str(writer, "username");
        out.addProperty("userName", name);
        StringBuilder initials = new StringBuilder();
        for (String part : name.trim().split("\\s+")) {
            if (!part.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(part.charAt(0)));
            }
        }
        out.addProperty("userShortName", initials.toString());
        out.addProperty("userComment", call.userId().equals(Store.str(comment, "userId")));
        out.addProperty("timeAgo", ago(System.currentTimeMillis() - comment.get("timestamp").getAsLong()));
        return out;
    }

    private static String ago(long ms) {
        long minutes = ms / 60_000;
        if (minutes < 1) {
            return "just now";
        }
        if (minutes < 60) {
            return minutes + "m ago";
        }
        long hours = minutes / 60;
        return hours < 24 ? hours + "h ago" : hours / 24 + "d ago";
    }

    /** One of the caller's comments (404 when gone, 403 when someone else's). */
    private static JsonObject ownComment(BackendServer.Call call, String id) {
        JsonObject comment = call.store.find("lectureComments", "id", id);
        if (comment == null) {
            throw new BackendServer.Failure(404, "Comment not found");
        }
        if (!call.userId().equals(Store.str(comment, "userId"))) {
            throw new BackendServer.Failure(403, "You can change only your own comments");
        }
        return comment;
    }

    private static int intParam(BackendServer.Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.query.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void remove(Store store, String collection, String field, String value) {
        synchronized (store) {
            JsonArray array = store.collection(collection);
            for (int i = array.size() - 1; i >= 0; i--) {
                JsonElement e = array.get(i);
                if (value.equals(Store.str(e.getAsJsonObject(), field))) {
                    array.remove(i);
                }
            }
        }
    }
}
