package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.Inflater;

/**
 * Backend stand-in, part "practice": a micro lecture's practice questions and the user's attempts, the question
 * list of a chapter (QuestionActivity), and the board-answer pipeline — text extraction from an
 * uploaded answer photo and the evaluation of a written answer against the stored model answer. Every answer is
 * computed from the request and the stored questions (seed-practice.json): correctness from the answer key, marks
 * from the keywords the written answer shares with the model answer, extracted text from the text the uploaded
 * image carries in its own data (a PNG text chunk or a JPEG comment).
 * (A question reported from the practice screen goes to TestsHandler's /secure/testSeries/report/question.)
 */
final class PracticeHandler {
    private PracticeHandler() {
    }

    /** Words left out when a model answer is reduced to its key points. */
    private static final Set<String> STOP_WORDS = Set.of("the", "and", "for", "are", "was", "were", "with", "that",
            "this", "these", "those", "from", "into", "onto", "its", "has", "have", "had", "but", "not", "can", "which",
            "their", "there", "they", "them", "then", "than", "also", "when", "what", "where", "who", "how", "why",
            "all", "any", "each", "our", "your", "you", "his", "her", "she", "him", "been", "being", "will", "would",
            "should", "could", "may", "might", "such", "very", "more", "most", "some", "other", "about", "over");

    static void register(BackendServer server) {
        // FactoryShipQnADto[]: the lecture's questions of one type, each with the caller's last attempt
        server.get("/secure/micro/lecture/v2/qnaByType", call -> {
            String lecture = call.param("microLectureCode");
            String type = call.query.get("type");
            JsonArray out = new JsonArray();
            for (JsonObject q : call.store.where("practiceQuestions", q -> lecture.equals(Store.str(q, "microLectureCode"))
                    && (type == null || type.isEmpty() || type.equalsIgnoreCase(Store.str(q, "type"))))) {
                out.add(withAttempt(call, q));
            }
            return out;
        });

        // MicroLectureInfoDto[]: the chapter's topics with their lectures and questions
        server.get("/secure/chapter/microlecture/list", call -> {
            String chapter = call.param("chapterId");
            JsonArray out = new JsonArray();
            for (JsonObject topic : call.store.where("chapterLectures", t -> chapter.equals(Store.str(t, "chapterId")))) {
                out.add(topic);
            }
            return out;
        });

        // UserMicrolectureAnswer -> the stored attempt, with correctness from the answer key
        server.post("/secure/question", call -> {
            JsonObject body = call.json();
            String questionId = Store.str(body, "questionId");
            if (questionId == null || questionId.isEmpty()) {
                throw new BackendServer.Failure(400, "questionId is required");
            }
            String userAnswer = Store.str(body, "userAnswer");
            JsonObject question = findQuestion(call.store, questionId);
            JsonObject attempt = new JsonObject();
            attempt.addProperty("attemptId", call.userId() + ":" + questionId);
            attempt.addProperty("userId", call.userId());
            attempt.addProperty("questionId", questionId);
            attempt.addProperty("questionType", Store.str(body, "questionType"));
            attempt.addProperty("userAnswer", userAnswer);
            JsonObject evaluation = call.store.find("boardEvaluations", "evaluationId", call.userId() + ":" + questionId);
            if (evaluation != null) {
                // A written answer: its marks are the ones the evaluation gave
                attempt.addProperty("obtainedMarks", Store.str(evaluation, "marks"));
                attempt.addProperty("totalMarks", Store.str(evaluation, "totalMarks"));
                attempt.addProperty("explanation", Store.str(evaluation, "explanation"));
                attempt.addProperty("correct", Double.parseDouble(Store.str(evaluation, "marks")) * 2
                        > Double.parseDouble(Store.str(evaluation, "totalMarks")));
            } else {
                attempt.addProperty("obtainedMarks", Store.str(body, "obtainedMarks"));
                attempt.addProperty("totalMarks", Store.str(body, "totalMarks"));
                attempt.addProperty("correct", question == null
                        ? Boolean.parseBoolean(Store.str(body, "correct"))
                        : isCorrect(question, userAnswer));
            }
            return call.store.save("practiceAttempts", "attemptId", attempt);
        });

        // {correct}: a fill-in-the-blank / one-word answer against the answer key
        server.get("/secure/question/validate/fib", call -> {
            String questionId = call.param("microLectureQId");
            String userAnswer = call.query.get("userAnswer");
            if (userAnswer == null || userAnswer.trim().isEmpty()) {
                throw new BackendServer.Failure(400, "Please type your answer");
            }
            JsonObject question = findQuestion(call.store, questionId);
            String key = question != null ? Store.str(question, "answer") : call.query.get("qAns");
            JsonObject out = new JsonObject();
            out.addProperty("questionId", questionId);
            out.addProperty("correct", key != null && normalise(userAnswer).equals(normalise(key)));
            return out;
        });

        // ImageTextExtractionResponse: the text the uploaded answer photos carry, and where they are stored
        server.post("/secure/board/text/extract", call -> {
            List<Part> files = files(call);
            StringBuilder text = new StringBuilder();
            JsonArray urls = new JsonArray();
            for (Part file : files) {
                String found = embeddedText(file.data);
                if (!found.isEmpty()) {
                    text.append(text.length() == 0 ? "" : "\n").append(found);
                }
                urls.add(saveUpload(call, file));
            }
            JsonObject out = new JsonObject();
            out.addProperty("message", text.toString());
            out.addProperty("textExtracted", text.length() > 0);
            out.addProperty("code", text.length() > 0 ? "TEXT_FOUND" : "NO_TEXT_FOUND");
            out.add("urls", urls);
            return out;
        });

        // ImageTextExtractionResponse whose message is the stored image's address (a doubt's photo)
        server.post("/secure/doubt/upload/image", call -> {
            List<Part> files = files(call);
            JsonArray urls = new JsonArray();
            for (Part file : files) {
                urls.add(saveUpload(call, file));
            }
            JsonObject out = new JsonObject();
            out.addProperty("message", urls.get(0).getAsString());
            out.addProperty("textExtracted", false);
            out.add("urls", urls);
            return out;
        });

        // ShortLongAnswerSubmitResponse: marks and an explanation from the key points the answer covers
        server.post("/secure/board/answer/validate", call -> {
            JsonObject body = call.json();
            String answer = Store.str(body, "answerByStudents");
            if (answer == null || answer.trim().isEmpty()) {
                throw new BackendServer.Failure(400, "Please write or upload your answer first");
            }
            String questionId = Store.str(body, "questionId");
            JsonObject question = questionId == null ? null : findQuestion(call.store, questionId);
            String model = question != null && Store.str(question, "answer") != null
                    ? Store.str(question, "answer") : Store.str(body, "idealAnswer");
            if (model == null || keywords(model).isEmpty()) {
                throw new BackendServer.Failure(422, "This question has no model answer to compare with");
            }
            double total = parseMarks(question != null ? Store.str(question, "marks") : null, Store.str(body, "marks"));
            Set<String> keyPoints = keywords(model);
            Set<String> written = keywords(answer);
            List<String> covered = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String k : keyPoints) {
                (written.contains(k) ? covered : missing).add(k);
            }
            // Half marks: the covered share of the key points times the question's marks
            double marks = Math.round(2.0 * total * covered.size() / keyPoints.size()) / 2.0;
            int words = answer.trim().split("\\s+").length;
            StringBuilder explanation = new StringBuilder()
                    .append("Your answer covers ").append(covered.size()).append(" of ").append(keyPoints.size())
                    .append(" key points of the model answer.");
            if (!covered.isEmpty()) {
                explanation.append(" Covered: ").append(String.join(", ", covered)).append('.');
            }
            if (!missing.isEmpty()) {
                explanation.append(" Missing: ").append(String.join(", ", missing)).append('.');
            }
            String limit = Store.str(body, "wordLimit");
            String analysis = "You wrote " + words + " words" + (limit != null && !limit.isEmpty() ? " (word limit " + limit + ")." : ".");
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("evaluationId", call.userId() + ":" + questionId);
            evaluation.addProperty("marks", number(marks));
            evaluation.addProperty("totalMarks", number(total));
            evaluation.addProperty("explanation", explanation.toString());
            evaluation.addProperty("analysis", analysis);
            call.store.save("boardEvaluations", "evaluationId", evaluation);
            JsonObject out = new JsonObject();
            out.addProperty("marks", number(marks));
            out.addProperty("totalMarks", number(total));
            out.addProperty("explanation", explanation.toString());
            out.addProperty("analysis", analysis);
            return out;
        });
    }

    /** The question as the app reads it, with the caller's stored attempt (if any) filled in. */
    private static JsonObject withAttempt(BackendServer.Call call, JsonObject q) {
        JsonObject attempt = call.store.find("practiceAttempts", "attemptId", call.userId() + ":" + Store.str(q, "questionId"));
        if (attempt != null) {
            q.addProperty("completed", true);
            q.addProperty("userAnswer", Store.str(attempt, "userAnswer"));
            q.addProperty("userAnswerCorrect", Boolean.parseBoolean(Store.str(attempt, "correct")));
            if (Store.str(attempt, "obtainedMarks") != null) {
                q.addProperty("marksObtained", Store.str(attempt, "obtainedMarks"));
            }
            if (Store.str(attempt, "explanation") != null) {
                q.addProperty("userSolution", Store.str(attempt, "explanation"));
            }
        }
        return q;
    }

    /** A practice question, or a question of a chapter's topic list, by its questionId. */
    private static JsonObject findQuestion(Store store, String questionId) {
        JsonObject q = store.find("practiceQuestions", "questionId", questionId);
        if (q != null) {
            return q;
        }
        for (JsonObject topic : store.where("chapterLectures", t -> true)) {
            JsonArray contents = topic.getAsJsonArray("microLectureContentDtoList");
            for (JsonElement e : contents == null ? new JsonArray() : contents) {
                if (questionId.equals(Store.str(e.getAsJsonObject(), "questionId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The answer key against the given answer. Either may be an option's text or its 1-based number (the option
     * pages send the chosen option's number), which is then read from the question's options.
     */
    private static boolean isCorrect(JsonObject question, String userAnswer) {
        String key = Store.str(question, "answer");
        if (key == null || userAnswer == null) {
            return false;
        }
        JsonArray options = question.getAsJsonArray("options");
        return normalise(optionText(userAnswer, options)).equals(normalise(optionText(key, options)));
    }

    /** The option a 1-based number names, else the answer as given. */
    private static String optionText(String answer, JsonArray options) {
        if (answer.trim().matches("\\d+") && options != null) {
            int index = Integer.parseInt(answer.trim()) - 1;
            if (index >= 0 && index < options.size()) {
                return options.get(index).getAsString();
            }
        }
        return answer;
    }

    private static String normalise(String s) {
        return s.replaceAll("<[^>]*>", " ").replaceAll("[\\p{Punct}&&[^-]]", " ").trim().replaceAll("\\s+", " ")
                .toLowerCase(Locale.ROOT);
    }

    /** The distinct key words of a text: HTML and punctuation removed, short and common words left out. */
    private static Set<String> keywords(String text) {
        Set<String> out = new LinkedHashSet<>();
        for (String w : normalise(text).split(" ")) {
            if (w.length() >= 3 && !STOP_WORDS.contains(w)) {
                out.add(w);
            }
        }
        return out;
    }

    private static double parseMarks(String stored, String requested) {
        for (String s : new String[]{stored, requested}) {
            try {
                if (s != null && Double.parseDouble(s) > 0) {
                    return Double.parseDouble(s);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return 5;
    }

    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String saveUpload(BackendServer.Call call, Part file) {
        JsonObject upload = new JsonObject();
        upload.addProperty("userId", call.userId());
        upload.addProperty("fileName", file.fileName);
        upload.addProperty("size", file.data.length);
        upload.addProperty("text", embeddedText(file.data));
        JsonObject saved = call.store.save("uploads", "uploadId", upload);
        return "https://cdn.example.org/uploads/" + Store.str(saved, "uploadId") + "/" + file.fileName;
    }

    /** One file part of a multipart/form-data body. */
    private static final class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** The file parts of the request's multipart body; 400 when there is none. */
    private static List<Part> files(BackendServer.Call call) {
        List<String> types = call.headers.get("Content-Type");
        String type = types == null || types.isEmpty() ? "" : types.get(0);
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw new BackendServer.Failure(400, "Expected a multipart/form-data body");
        }
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.body;
        List<Part> parts = new ArrayList<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headStart = at + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = headEnd < 0 ? -1 : indexOf(body, ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1))
                    .getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            int f = head.indexOf("filename=\"");
            if (f >= 0) {
                String name = head.substring(f + 10, head.indexOf('"', f + 10));
                byte[] data = new byte[next - headEnd - 4];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                parts.add(new Part(name, data));
            }
            at = next + 2;
        }
        if (parts.isEmpty()) {
            throw new BackendServer.Failure(400, "Please attach a photo of your answer");
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The text an image carries in its own data: PNG tEXt/zTXt/iTXt chunks, or JPEG comment segments. */
    static String embeddedText(byte[] d) {
        StringBuilder out = new StringBuilder();
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            int i = 8;
            while (i + 8 <= d.length) {
                int len = ((d[i] & 0xff) << 24) | ((d[i + 1] & 0xff) << 16) | ((d[i + 2] & 0xff) << 8) | (d[i + 3] & 0xff);
                String chunk = new String(d, i + 4, 4, StandardCharsets.ISO_8859_1);
                if (len < 0 || i + 8 + len > d.length) {
                    break;
                }
                int start = i + 8;
                int nul = start;
                while (nul < start + len && d[nul] != 0) {
                    nul++;
                }
                if (chunk.equals("tEXt") && nul < start + len) {
                    append(out, new String(d, nul + 1, start + len - nul - 1, StandardCharsets.ISO_8859_1));
                } else if (chunk.equals("zTXt") && nul + 2 <= start + len) {
                    append(out, inflate(d, nul + 2, start + len - nul - 2));
                } else if (chunk.equals("iTXt") && nul + 3 <= start + len) {
                    boolean compressed = d[nul + 1] != 0;
                    int p = nul + 3;
                    for (int zeros = 0; zeros < 2 && p < start + len; p++) {
                        if (d[p] == 0) {
                            zeros++;
                        }
                    }
                    append(out, compressed ? inflate(d, p, start + len - p)
                            : new String(d, p, start + len - p, StandardCharsets.UTF_8));
                }
                i = start + len + 4;
            }
        } else if (d.length > 4 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) {
            int i = 2;
            while (i + 4 <= d.length && (d[i] & 0xff) == 0xFF) {
                int marker = d[i + 1] & 0xff;
                if (marker == 0xDA || marker == 0xD9) {
                    break;
                }
                int len = ((d[i + 2] & 0xff) << 8) | (d[i + 3] & 0xff);
                if (len < 2 || i + 2 + len > d.length) {
                    break;
                }
                if (marker == 0xFE) {
                    append(out, new String(d, i + 4, len - 2, StandardCharsets.UTF_8));
                }
                i += 2 + len;
            }
        }
        return out.toString().trim();
    }

    private static void append(StringBuilder out, String text) {
        if (!text.trim().isEmpty()) {
            out.append(out.length() == 0 ? "" : "\n").append(text.trim());
        }
    }

    private static String inflate(byte[] d, int off, int len) {
        Inflater inflater = new Inflater();
        inflater.setInput(d, off, len);
        StringBuilder s = new StringBuilder();
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                s.append(new String(buf, 0, n, StandardCharsets.UTF_8));
            }
        } catch (java.util.zip.DataFormatException e) {
            return "";
        } finally {
            inflater.end();
        }
        return s.toString();
    }
}
