/*
 * Registers HTTP routes on the given BackendServer that keep doubt chats and support chats as JSON
 * records in its store, and also time-stamps seeded sessions from their updatedAgoHours once, when
 * the routes are registered. Each doubt is answered by `best`, which scores every stored note by
 * the key words it shares with the doubt. The chosen note is shaped into a whole HTML answer,
 * numbered sentences, a first sentence, a video clip or option chips. `save` appends that reply to
 * the session's messages and writes the session back. Message and chat counts are checked against
 * the first doubtLimits record before a doubt is answered.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Backend stand-in, part "doubts": the doubt chat (its sessions, the bot's answers, option chips, thumbs feedback,
 * video solutions, the doubt history with its filters), the chat limits of a free user, the support chat on a
 * question, and the web chat page WebviewDoubtChatScreen loads. The answering bot is the server's AI here: every
 * answer is the stored note (seed-doubts.json "doubtNotes") whose words best match the doubt, shaped as the chosen
 * option asks (whole, bullet by bullet, short, as a video); no note matching is said so. Data: doubtNotes,
 * doubtSessions (WebChatRecord fields + their messages, WebChatMessageDto fields), supportChats (TutorSupport
 * fields), doubtLimits (the free and subscribed limits). A photo doubt is read through the "text" the stored upload
 * carries (PracticeHandler's /secure/doubt/upload/image).
 */
final class DoubtHandler {
    private DoubtHandler() {
    }

    /** The option chips of an answer, in the order the app reads them (index 1 is the video one). */
    static final String BULLETS = "Bullet by bullet explanation";
    static final String VIDEO = "Video solution";
    static final String SHORT = "Short answer";
    static final String ELSE = "Something else";

    private static final Set<String> STOP_WORDS = Set.of("the", "and", "for", "are", "was", "were", "with", "that",
            "this", "these", "those", "from", "into", "its", "has", "have", "had", "but", "not", "can", "which", "their",
            "there", "they", "them", "then", "than", "also", "when", "what", "where", "who", "how", "why", "all", "any",
            "does", "did", "our", "your", "you", "will", "would", "should", "could", "about", "please", "explain", "tell",
            "doubt", "question", "find", "give", "get", "know", "want", "need", "help", "solve", "understand");

    static void register(BackendServer server) {
        // seeded sessions give their age in hours; they are placed in time when the server starts
        long now = System.currentTimeMillis();
        for (JsonElement e : server.store.collection("doubtSessions")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.has("createdAt")) {
                long at = now - (long) (s.get("updatedAgoHours").getAsDouble() * 3_600_000L);
                s.addProperty("createdAt", iso(at));
                s.addProperty("updatedAt", iso(at));
                for (JsonElement m : s.getAsJsonArray("messages")) {
                    m.getAsJsonObject().addProperty("time", at);
                }
            }
        }

        // DoubtChatHistoryData {success, list: WebChatRecord[], filterModelList: DoubtFilters[]}
        server.get("/secure/doubt/list/v2", call -> {
            HomeHandler.caller(call);
            String userId = call.userId();
            String subject = blank(call.query.get("subjectId"));
            String status = blank(call.query.get("status"));
            String query = blank(call.query.get("query"));
            boolean ascending = call.flag("sortOrder");
            List<JsonObject> sessions = call.store.where("doubtSessions", s -> userId.equals(Store.str(s, "userId"))
                    && userCount(s) > 0
                    && (subject == null || subject.equalsIgnoreCase(Store.str(s, "selectedSubjectId"))
                        || subject.equalsIgnoreCase(Store.str(s, "selectedSubject")))
                    && (status == null || status.equalsIgnoreCase(Store.str(s, "doubtSolutionStatus")))
                    && (query == null || mentions(s, query)));
            sessions.sort(Comparator.comparing((JsonObject s) -> Instant.parse(Store.str(s, "updatedAt"))));
            if (!ascending) {
                Collections.reverse(sessions);
            }
            JsonArray list = new JsonArray();
            for (JsonObject s : sessions) {
                s.remove("messages");
                s.remove("updatedAgoHours");
                s.addProperty("historyCategory", category(Store.str(s, "updatedAt")));
                list.add(s);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("list", list);
            answer.add("filterModelList", filters(call, userId, status, ascending, subject));
            return answer;
        });

        // DoubtChatLimitationCheckDto: paid state and how much of the free limits the user has used
        server.get("/secure/bot/doubt/check/subscription", call -> {
            JsonObject limits = limits(call.store);
            JsonObject answer = new JsonObject();
            answer.addProperty("subscriptionStatus", call.store.isPaid(call.userId()));
            answer.addProperty("chatSessionsCount", call.store.where("doubtSessions",
                    s -> call.userId().equals(Store.str(s, "userId")) && userCount(s) > 0).size());
            for (String key : new String[]{"sessionsLimitPerUser", "messageLimitPerSession", "messageLimitPerSessionForSubscribedUser"}) {
                answer.add(key, limits.get(key));
            }
            return answer;
        });

        // {data: DoubtBotResponse[]} for a DoubtUserRequest (the greeting of a new chat, a typed or photographed doubt)
        server.post("/secure/doubt/chat", call -> data(ask(call, call.json())));

        // WebChatMessageDto[]: the messages of one of the caller's chats
        server.get("/secure/doubt/resume", call -> {
            JsonArray messages = session(call, call.param("chatSessionId")).getAsJsonArray("messages");
            return messages == null ? new JsonArray() : messages;
        });

        // {data: DoubtBotResponse[]}: the answer to an option chip of an earlier answer
        server.get("/secure/doubt/option/click/v4", call -> {
            JsonObject session = session(call, call.param("chatSessionId"));
            JsonObject asked = message(session, call.param("chatMessageId"));
            JsonObject note = note(call.store, Store.str(asked, "noteId"));
            String option = call.param("selectedOption");
            JsonObject reply;
            if (option.equals(BULLETS)) {
                reply = reply(DoubtType.HTML, steps(note), note);
                reply.addProperty("stepWiseSolution", true);
            } else if (option.equals(VIDEO)) {
                reply = reply(DoubtType.TEXT, "Type which part of \"" + Store.str(note, "title")
                        + "\" the video should explain, and I will find it.", note);
            } else if (option.equals(SHORT)) {
                reply = reply(DoubtType.TEXT, firstSentence(Store.str(note, "text")), note);
            } else {
                reply = reply(DoubtType.HTML, whole(note), note);
            }
            reply.addProperty("needFeedback", true);
            reply.addProperty("markSeen", !option.equals(VIDEO));
            return data(List.of(save(call, session, null, null, reply)));
        });

        // {data: DoubtBotResponse[]}: thumbs on an answer; thumbs down offers the other ways to explain it
        server.get("/secure/doubt/feedback/v2", call -> {
            JsonObject session = session(call, call.param("chatSessionId"));
            JsonObject rated = message(session, call.param("responseId"));
            rated.addProperty("thumbsUp", call.flag("thumbsUp"));
            replace(call.store, session);
            if (call.flag("thumbsUp")) {
                return data(List.of());
            }
            JsonObject note = note(call.store, Store.str(rated, "noteId"));
            JsonObject reply = options(note, "That did not help? Pick another way to learn \"" + Store.str(note, "title") + "\":");
            return data(List.of(save(call, session, null, null, reply)));
        });

        // DoubtBotResponse[]: a video solution of the doubt (the stored note with a video that best matches it)
        server.get("/secure/doubt/request-video", call -> {
            String sessionId = blank(call.query.get("chatSessionId"));
            JsonObject session = sessionId == null && call.flag("createNewSessionRecord")
                    ? newSession(call, call.query.get("subject"))
                    : session(call, call.param("chatSessionId"));
            String doubt = call.param("doubt");
            JsonObject asked = blank(call.query.get("chatMessageId")) == null ? null : find(session, call.query.get("chatMessageId"));
            JsonObject note = asked == null ? null : note(call.store, Store.str(asked, "noteId"));
            if (note == null || !note.has("videoUrl")) {
                note = best(call.store, doubt, Store.str(session, "selectedSubject"), Set.of(), true);
            }
            JsonObject reply;
            if (note == null) {
                reply = reply(DoubtType.TEXT, "No video explains \"" + doubt + "\" yet. Try asking it in other words.", null);
            } else {
                reply = reply(DoubtType.VIDEO, "Video: " + Store.str(note, "title"), note);
                JsonObject clip = new JsonObject();
                clip.addProperty("title", Store.str(note, "title"));
                clip.addProperty("contentUrl", Store.str(note, "videoUrl"));
                clip.add("startPosition", note.get("videoStart"));
                clip.add("endPosition", note.get("videoEnd"));
                JsonArray clips = new JsonArray();
                clips.add(clip);
                reply.add("optionResponse", clips);
                reply.addProperty("seen", false);
                reply.addProperty("doubtId", Store.str(reply, "responseId"));
                reply.addProperty("needFeedback", true);
                session.addProperty("containUnwatchedVideo", true);
                session.addProperty("doubtSolutionStatus", "SOLVED_UNSEEN");
            }
            JsonObject saved = save(call, session, doubt, "HTML", reply);
            JsonArray answer = new JsonArray();
            answer.add(saved);
            return answer;
        });

        // ApiResponse: the app's doubt status (IN_PROGRESS, SOLVED_SEEN, SOLVED_UNSEEN)
        server.get("/secure/doubt/update/doubt/status", call -> {
            JsonObject session = session(call, call.param("chatSessionId"));
            String status = call.param("status");
            session.addProperty("doubtSolutionStatus", status);
            session.addProperty("resolved", status.startsWith("SOLVED"));
            replace(call.store, session);
            return ok("Doubt is " + status);
        });

        // ApiResponse: a video answer was watched (id = its doubtId; sessionId = its chat, when the app knows it)
        server.post("/secure/home/update/unwatched", call -> {
            String id = call.param("id");
            String sessionId = blank(call.query.get("sessionId"));
            List<JsonObject> chats = call.store.where("doubtSessions", s -> call.userId().equals(Store.str(s, "userId"))
                    && (sessionId == null || sessionId.equals(Store.str(s, "sessionId"))));
            boolean found = false;
            for (JsonObject session : chats) {
                boolean unwatched = false;
                for (JsonElement e : session.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (id.equals(Store.str(m, "doubtId"))) {
                        m.addProperty("seen", true);
                        found = true;
                    }
                    unwatched |= m.has("seen") && !m.get("seen").getAsBoolean();
                }
                session.addProperty("containUnwatchedVideo", unwatched);
                replace(call.store, session);
            }
            if (!found) {
                throw new BackendServer.Failure(404, "No such video answer");
            }
            return ok("Video marked as watched");
        });

        // {output}: the support bot's answer to a prompt about a question (ChatRequestDto)
        server.post("/secure/bot/chatrequest/v2", call -> {
            JsonObject request = call.json();
            String prompt = Store.str(request, "prompt");
            if (prompt == null || prompt.isEmpty()) {
                throw new BackendServer.Failure(400, "Please type your doubt");
            }
            String sessionId = Store.str(request, "chatSessionId");
            JsonObject limits = limits(call.store);
            int asked = call.store.where("supportChats", c -> sessionId != null && sessionId.equals(Store.str(c, "sessionId"))).size();
            boolean paid = call.store.isPaid(call.userId());
            if (asked >= limits.get(paid ? "messageLimitPerSessionForSubscribedUser" : "messageLimitPerSession").getAsInt()) {
                throw new BackendServer.Failure(403, "You have used the messages of this chat");
            }
            String about = prompt + " " + orEmpty(Store.str(request, "mockQuestion"));
            JsonObject note = best(call.store, about, null, Set.of(), false);
            StringBuilder output = new StringBuilder();
            if (note == null) {
                output.append("I could not find \"").append(prompt).append("\" in my notes. Add the chapter or the key words of the question.");
            } else {
                output.append("<b>(bold)").append(Store.str(note, "title")).append("<b>\n").append(Store.str(note, "text"));
            }
            String answerKey = Store.str(request, "mockQuestionAnswer");
            if (answerKey != null && !answerKey.isEmpty()) {
                output.append("\n<b>(bold)Answer: ").append(answerKey).append("<b>");
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("sessionId", sessionId);
            chat.addProperty("userId", call.userId());
            chat.addProperty("doubtId", Store.str(request, "doubtId"));
            chat.addProperty("chatRequest", prompt);
            chat.addProperty("chatResponse", output.toString());
            chat.addProperty("createdAt", iso(System.currentTimeMillis()));
            call.store.save("supportChats", "chatId", chat);
            JsonObject answer = new JsonObject();
            answer.addProperty("output", output.toString());
            return answer;
        });

        // TutorSupport[]: the caller's support chats about one question, or of one past chat (the history list names it
        // by its session)
        server.get("/secure/bot/doubt/chats", call -> {
            String doubtId = blank(call.query.get("doubtId"));
            return HomeHandler.array(call.store.where("supportChats", c -> doubtId != null && (doubtId.equals(Store.str(c, "doubtId"))
                    || doubtId.equals(Store.str(c, "sessionId"))) && call.userId().equals(Store.str(c, "userId"))));
        });

        // ApiResponse: the caller's stars for the support chats about a question
        server.get("/secure/bot/doubt/rating", call -> {
            String doubtId = call.param("doubtId");
            double rating = Double.parseDouble(call.param("rating"));
            if (rating < 0 || rating > 5) {
                throw new BackendServer.Failure(400, "Rating must be 0 to 5 stars");
            }
            for (JsonObject chat : call.store.where("supportChats", c -> doubtId.equals(Store.str(c, "doubtId"))
                    && call.userId().equals(Store.str(c, "userId")))) {
                chat.addProperty("rating", rating);
                call.store.save("supportChats", "chatId", chat);
            }
            return ok("Rated " + rating);
        });

        // TutorSupport[]: the first message of each of the caller's support chats, newest chat first
        server.get("/secure/bot/chat/history", call -> {
            List<JsonObject> chats = call.store.where("supportChats", c -> call.userId().equals(Store.str(c, "userId")));
            chats.sort(Comparator.comparing((JsonObject c) -> Instant.parse(Store.str(c, "createdAt"))));
            Map<String, JsonObject> first = new LinkedHashMap<>();
            for (JsonObject c : chats) {
                first.putIfAbsent(Store.str(c, "sessionId"), c);
            }
            List<JsonObject> answer = new ArrayList<>(first.values());
            Collections.reverse(answer);
            return HomeHandler.array(answer);
        });

        // the chat page WebviewDoubtChatScreen loads (its script calls the app's AndroidInterface bridge)
        server.open("GET", "/web/doubt-chat", call -> {
            try {
                return new BackendServer.Page("text/html; charset=utf-8", Files.readAllBytes(
                        new File(System.getProperty("backend.dir", "stubs/backend"), "doubt-chat.html").toPath()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** DoubtChatConstants.DoubtResponseType */
    enum DoubtType { TEXT, TEXT_OPTION, HTML, IMAGE, VIDEO }

    /** The bot's answer to a DoubtUserRequest. */
    private static List<JsonObject> ask(BackendServer.Call call, JsonObject request) {
        String query = blank(Store.str(request, "userQuery"));
        String sessionId = Store.str(request, "chatSessionId");
        String type = orEmpty(Store.str(request, "requestType"));
        JsonObject session = sessionId == null ? newSession(call, Store.str(request, "selectedSubjectName")) : session(call, sessionId);
        if (query == null) {
            if (sessionId != null) {
                throw new BackendServer.Failure(400, "Please type your doubt");
            }
            JsonObject hello = reply(DoubtType.TEXT, "Hi " + Store.str(call.user, "displayName") + "! Type your "
                    + orEmpty(Store.str(session, "selectedSubject")) + " doubt or send a photo of it.", null);
            return List.of(save(call, session, null, null, hello));
        }
        JsonObject limits = limits(call.store);
        boolean paid = call.store.isPaid(call.userId());
        int sessions = call.store.where("doubtSessions", s -> call.userId().equals(Store.str(s, "userId")) && userCount(s) > 0).size();
        if (!paid && userCount(session) == 0 && sessions >= limits.get("sessionsLimitPerUser").getAsInt()
                || userCount(session) >= limits.get(paid ? "messageLimitPerSessionForSubscribedUser" : "messageLimitPerSession").getAsInt()) {
            JsonObject quota = reply(DoubtType.TEXT, paid ? "This chat is full. Start a new chat to ask more."
                    : "You have used your free doubts (" + limits.get("sessionsLimitPerUser") + " chats, "
                    + limits.get("messageLimitPerSession") + " messages each). Subscribe to ask more.", null);
            quota.addProperty("chatQuotaExhausted", true);
            return List.of(quota);
        }
        String doubt = query;
        String imageUrl = blank(Store.str(request, "doubtImageUrl"));
        if (type.startsWith("IMAGE")) {
            JsonObject upload = imageUrl == null ? null : call.store.find("uploads", "uploadId", uploadId(imageUrl));
            doubt = upload == null ? "" : orEmpty(Store.str(upload, "text"));
            session.addProperty("imageUploaded", true);
            session.addProperty("doubtImageUrl", imageUrl);
            session.addProperty("doubtChatQuestionType", "IMAGE");
        }
        if (request.has("mockTestDoubt") && request.get("mockTestDoubt").getAsBoolean()) {
            doubt = doubt + " " + orEmpty(Store.str(request, "question"));
        }
        Set<String> offered = new LinkedHashSet<>();
        for (JsonElement e : session.has("messages") ? session.getAsJsonArray("messages") : new JsonArray()) {
            String noteId = Store.str(e.getAsJsonObject(), "noteId");
            if (noteId != null && "TEXT_OPTION".equals(Store.str(e.getAsJsonObject(), "responseType"))) {
                offered.add(noteId);
            }
        }
        boolean giveOption = request.has("giveOption") && request.get("giveOption").getAsBoolean();
        JsonObject note = best(call.store, doubt, Store.str(session, "selectedSubject"), giveOption ? offered : Set.of(), false);
        JsonObject reply;
        if (note == null) {
            reply = reply(DoubtType.TEXT, type.startsWith("IMAGE") && doubt.isBlank()
                    ? "I could not read any text in this photo. Type the question instead."
                    : "I could not find this in my notes. Add the chapter name or more key words.", null);
        } else if (giveOption) {
            reply = options(note, "This looks like \"" + Store.str(note, "title") + "\". How should I explain it?");
        } else {
            reply = reply(DoubtType.HTML, whole(note), note);
            reply.addProperty("needFeedback", true);
            reply.addProperty("markSeen", true);
        }
        if (Store.str(session, "title") == null) {
            session.addProperty("title", type.startsWith("IMAGE") ? (note == null ? "Photo doubt" : Store.str(note, "title")) : query);
        }
        return List.of(save(call, session, type.startsWith("IMAGE") ? imageUrl : query, type.isEmpty() ? "HTML" : type, reply));
    }

    /** A new chat of the caller about the subject the app names (its code or its name). */
    private static JsonObject newSession(BackendServer.Call call, String subjectName) {
        JsonObject subject = null;
        for (JsonObject s : call.store.where("subjects", s -> subjectName != null && (subjectName.equalsIgnoreCase(Store.str(s, "subjectCode"))
                || subjectName.equalsIgnoreCase(Store.str(s, "subjectName"))))) {
            subject = subject == null || Store.str(call.user, "classId").equals(Store.str(s, "classId")) ? s : subject;
        }
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", UUID.randomUUID().toString());
        session.addProperty("userId", call.userId());
        session.addProperty("selectedSubject", subject == null ? subjectName : Store.str(subject, "subjectName"));
        session.addProperty("selectedSubjectId", subject == null ? null : Store.str(subject, "id"));
        session.addProperty("doubtChatQuestionType", "TEXT");
        session.addProperty("doubtSolutionStatus", "IN_PROGRESS");
        session.addProperty("language", "en");
        session.addProperty("createdAt", iso(System.currentTimeMillis()));
        session.add("messages", new JsonArray());
        return session;
    }

    /** Stores the exchange as a WebChatMessageDto in the session and answers it as a DoubtBotResponse. */
    private static JsonObject save(BackendServer.Call call, JsonObject session, String userQuery, String requestType, JsonObject reply) {
        JsonObject message = reply.deepCopy();
        if (userQuery != null) {
            message.addProperty("userQuery", userQuery);
            message.addProperty("requestType", requestType);
        }
        message.addProperty("showAvatar", true);
        if (!session.has("messages")) {
            session.add("messages", new JsonArray());
        }
        session.getAsJsonArray("messages").add(message);
        session.addProperty("updatedAt", iso(System.currentTimeMillis()));
        if (reply.has("markSeen") && reply.get("markSeen").getAsBoolean()) {
            session.addProperty("doubtSolutionStatus", "SOLVED_SEEN");
        }
        call.store.save("doubtSessions", "sessionId", session);
        JsonObject answer = reply.deepCopy();
        answer.addProperty("chatSesssionId", Store.str(session, "sessionId"));
        answer.addProperty("showBotAvatar", true);
        return answer;
    }

    private static JsonObject reply(DoubtType type, String text, JsonObject note) {
        JsonObject reply = new JsonObject();
        reply.addProperty("responseId", UUID.randomUUID().toString());
        reply.addProperty("responseType", type.name());
        reply.addProperty("botResponse", text);
        reply.addProperty("time", System.currentTimeMillis());
        if (note != null) {
            reply.addProperty("noteId", Store.str(note, "noteId"));
        }
        return reply;
    }

    private static JsonObject options(JsonObject note, String text) {
        JsonObject reply = reply(DoubtType.TEXT_OPTION, text, note);
        JsonArray chips = new JsonArray();
        for (String title : new String[]{BULLETS, VIDEO, SHORT, ELSE}) {
            JsonObject chip = new JsonObject();
            chip.addProperty("title", title);
            chip.addProperty("somethingElseOption", title.equals(ELSE));
            chips.add(chip);
        }
        reply.add("optionResponse", chips);
        reply.addProperty("giveOption", true);
        return reply;
    }

    /** The stored note sharing the most key words with the text (title words count twice); null when none shares one. */
    static JsonObject best(Store store, String text, String subject, Set<String> skip, boolean withVideo) {
        Set<String> words = keywords(text);
        JsonObject best = null;
        int bestScore = 0;
        for (JsonObject note : store.where("doubtNotes", n -> !skip.contains(Store.str(n, "noteId")) && (!withVideo || n.has("videoUrl")))) {
            Set<String> title = keywords(Store.str(note, "title"));
            Set<String> body = keywords(Store.str(note, "text") + " " + orEmpty(Store.str(note, "keywords")));
            int score = 0;
            for (String w : words) {
                score += (title.contains(w) ? 2 : 0) + (body.contains(w) ? 1 : 0);
            }
            if (subject != null && subject.equalsIgnoreCase(Store.str(note, "subject")) && score > 0) {
                score++;
            }
            if (score > bestScore) {
                best = note;
                bestScore = score;
            }
        }
        return best;
    }

    static Set<String> keywords(String text) {
        Set<String> out = new LinkedHashSet<>();
        for (String w : orEmpty(text).replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) {
            String stem = w.length() > 4 && w.endsWith("s") ? w.substring(0, w.length() - 1) : w;
            if (stem.length() >= 3 && !STOP_WORDS.contains(stem)) {
                out.add(stem);
            }
        }
        return out;
    }

    private static String whole(JsonObject note) {
        return "<h3>" + Store.str(note, "title") + "</h3><p>" + Store.str(note, "text") + "</p>";
    }

    private static String steps(JsonObject note) {
        StringBuilder html = new StringBuilder("<h3>" + Store.str(note, "title") + "</h3><ol>");
        for (String sentence : Store.str(note, "text").split("(?<=\\.)\\s+")) {
            html.append("<li>").append(sentence).append("</li>");
        }
        return html.append("</ol>").toString();
    }

    private static String firstSentence(String text) {
        int end = text.indexOf(". ");
        return end < 0 ? text : text.substring(0, end + 1);
    }

    /** One of the caller's chats; 404 for an unknown one or someone else's. */
    private static JsonObject session(BackendServer.Call call, String sessionId) {
        JsonObject session = call.store.find("doubtSessions", "sessionId", sessionId);
        if (session == null || !call.userId().equals(Store.str(session, "userId"))) {
            throw new BackendServer.Failure(404, "No such chat");
        }
        return session;
    }

    private static JsonObject message(JsonObject session, String responseId) {
        JsonObject m = find(session, responseId);
        if (m == null) {
            throw new BackendServer.Failure(404, "No such answer in this chat");
        }
        return m;
    }

    private static JsonObject find(JsonObject session, String responseId) {
        for (JsonElement e : session.getAsJsonArray("messages")) {
            if (responseId.equals(Store.str(e.getAsJsonObject(), "responseId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject note(Store store, String noteId) {
        JsonObject note = store.find("doubtNotes", "noteId", noteId);
        if (note == null) {
            throw new BackendServer.Failure(409, "This answer has no note to explain further");
        }
        return note;
    }

    private static void replace(Store store, JsonObject session) {
        store.save("doubtSessions", "sessionId", session);
    }

    private static JsonObject limits(Store store) {
        return store.collection("doubtLimits").get(0).getAsJsonObject();
    }

    /** How many doubts the user typed or photographed in the chat. */
    private static int userCount(JsonObject session) {
        int n = 0;
        for (JsonElement e : session.has("messages") ? session.getAsJsonArray("messages") : new JsonArray()) {
            n += e.getAsJsonObject().has("userQuery") ? 1 : 0;
        }
        return n;
    }

    private static boolean mentions(JsonObject session, String query) {
        String q = query.toLowerCase(Locale.ROOT);
        if (orEmpty(Store.str(session, "title")).toLowerCase(Locale.ROOT).contains(q)) {
            return true;
        }
        for (JsonElement e : session.getAsJsonArray("messages")) {
            if (orEmpty(Store.str(e.getAsJsonObject(), "userQuery")).toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        return false;
    }

    /** DoubtFilters[]: status, sort, the subjects of the caller's chats, and CLEAR last; the applied ones have state 1. */
    private static JsonArray filters(BackendServer.Call call, String userId, String status, boolean ascending, String subject) {
        JsonArray groups = new JsonArray();
        groups.add(group("Status", new String[][]{{"In progress", "IN_PROGRESS"}, {"Solved", "SOLVED_SEEN"},
                {"Video not watched", "SOLVED_UNSEEN"}}, status));
        groups.add(group("Sort by", new String[][]{{"Newest first", "DESC"}, {"Oldest first", "ASC"}},
                ascending ? "ASC" : null));
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject s : call.store.where("doubtSessions", s -> userId.equals(Store.str(s, "userId")))) {
            String name = Store.str(s, "selectedSubject");
            if (name != null && Set.of("physics", "chemistry", "mathematics", "biology").contains(name.toLowerCase(Locale.ROOT))) {
                names.add(name);
            }
        }
        groups.add(group("Subject", names.stream().map(n -> new String[]{n, n}).toArray(String[][]::new), subject));
        groups.add(group("Clear", new String[][]{{"Clear all filters", "CLEAR"}}, null));
        return groups;
    }

    private static JsonObject group(String title, String[][] entries, String applied) {
        JsonArray list = new JsonArray();
        for (String[] entry : entries) {
            JsonObject model = new JsonObject();
            model.addProperty("title", entry[0]);
            model.addProperty("type", entry[1]);
            model.addProperty("state", entry[1].equalsIgnoreCase(orEmpty(applied)) ? 1 : 0);
            list.add(model);
        }
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.add("list", list);
        return group;
    }

    private static String category(String isoTime) {
        LocalDate day = Instant.parse(isoTime).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate today = LocalDate.now();
        return day.equals(today) ? "Today" : day.equals(today.minusDays(1)) ? "Yesterday"
                : day.isAfter(today.minusDays(7)) ? "This week" : "Earlier";
    }

    private static String uploadId(String url) {
        String[] parts = url.split("/");
        return parts.length >= 2 ? parts[parts.length - 2] : url;
    }

    private static JsonObject data(List<JsonObject> replies) {
        JsonArray list = new JsonArray();
        replies.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        return answer;
    }

    private static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", message);
        return answer;
    }

    private static String iso(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    private static String blank(String s) {
        return s == null || s.isEmpty() || s.equals("null") ? null : s;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
