package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Backend stand-in, part "notes": notes, PDFs and offline downloads: quick notes, toppers' notes and NCERT solutions, the files
 * (PDFs and note images) the notes link to, the circle-to-ask answer service, and the offline download records.
 * Links in the seeds on https://files.example.org/ are this server's /files/…; each PDF is generated from its
 * note's title and page texts. Premium notes are locked for unpaid users.
 */
final class NotesHandler {
    private static final String FILES = "https://files.example.org/";

    private NotesHandler() {
    }

    static void register(BackendServer server) {
        // QuickNotesModel[]: the notes of the caller's class, and the caller's own
        server.get("/secure/quick/notes", call -> {
            ownUser(call);
            JsonArray answer = new JsonArray();
            for (JsonObject note : call.store.where("quickNotes", n -> call.userId().equals(Store.str(n, "userId"))
                    || (Store.str(n, "classId") != null && Store.str(n, "classId").equals(Store.str(call.user, "classId"))))) {
                answer.add(quickNote(note));
            }
            return answer;
        });
        // QuickNotesModel of one note (the story viewer)
        server.get("/secure/quick/notes/id", call -> {
            JsonObject note = call.store.find("quickNotes", "id", call.param("id"));
            if (note == null || (Store.str(note, "userId") != null && !call.userId().equals(Store.str(note, "userId")))) {
                throw new BackendServer.Failure(404, "No such note");
            }
            return quickNote(note);
        });
        // ToppersNotesModel[] of the caller's class: toppers' notes, NCERT solutions (isNcertSolutions) or one
        // pre-exam category (preExamPreparation + categoryId); subjectName is the subject code the tabs group by
        server.get("/secure/quick/notes/topper", call -> {
            ownUser(call);
            boolean ncert = call.flag("isNcertSolutions");
            boolean preExam = call.flag("preExamPreparation");
            String category = call.query.get("categoryId");
            if (preExam && (category == null || category.isEmpty())) {
                throw new BackendServer.Failure(400, "Missing parameter categoryId");
            }
            boolean paid = call.store.isPaid(call.userId());
            JsonArray answer = new JsonArray();
            for (JsonObject note : call.store.where("topperNotes", n -> Store.str(call.user, "classId").equals(Store.str(n, "classId")))) {
                boolean match = preExam ? category.equals(Store.str(note, "categoryId"))
                        : Store.str(note, "categoryId") == null && ncert == isTrue(note, "ncert");
                if (match) {
                    answer.add(topperNote(note, paid));
                }
            }
            return answer;
        });
        // [{id, locked}] for the downloaded notes sent (the offline notes tab): locked again when premium and unpaid
        server.post("/secure/quick/notes/sync/download", call -> {
            boolean paid = call.store.isPaid(call.userId());
            JsonArray answer = new JsonArray();
            for (JsonElement e : body(call).getAsJsonArray()) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject state = new JsonObject();
                state.addProperty("id", Store.str(sent, "id"));
                JsonObject note = call.store.find("topperNotes", "id", Store.str(sent, "id"));
                if (note == null) {
                    note = call.store.find("samplePapers", "id", Store.str(sent, "id"));
                }
                state.addProperty("locked", note != null ? isTrue(note, "premium") && !paid : isTrue(sent, "locked"));
                answer.add(state);
            }
            return answer;
        });

        // ---- offline lecture downloads (OfflineDownloadEntity: userId, microLectureId, url, quality, startTime, duration)
        server.post("/secure/micro/lecture/v2/save/download", call -> {
            JsonObject record = call.json();
            if (!call.userId().equals(Store.str(record, "userId"))) {
                throw new BackendServer.Failure(403, "Not your account");
            }
            String lecture = Store.str(record, "microLectureId");
            if (lecture == null || Store.str(record, "url") == null) {
                throw new BackendServer.Failure(400, "microLectureId and url are required");
            }
            record.addProperty("key", call.userId() + "/" + lecture);
            record.addProperty("status", "DOWNLOADING");
            call.store.save("offlineDownloads", "key", record);
            return success("Download saved");
        });
        // the download that started at startTime has finished
        server.get("/secure/micro/lecture/v2/update/download", call -> {
            String startTime = call.param("startTime");
            JsonObject record = null;
            for (JsonObject r : call.store.where("offlineDownloads", r -> call.userId().equals(Store.str(r, "userId")))) {
                if (startTime.equals(Store.str(r, "startTime"))) {
                    record = r;
                }
            }
            if (record == null) {
                throw new BackendServer.Failure(404, "No download started at " + startTime);
            }
            record.addProperty("status", "COMPLETED");
            record.addProperty("completedAt", System.currentTimeMillis());
            call.store.save("offlineDownloads", "key", record);
            return success("Download completed");
        });
        server.delete("/secure/micro/lecture/v2/delete/download", call -> {
            String key = call.userId() + "/" + call.param("microLectureId");
            synchronized (call.store) {
                JsonArray downloads = call.store.collection("offlineDownloads");
                for (int i = 0; i < downloads.size(); i++) {
                    if (key.equals(Store.str(downloads.get(i).getAsJsonObject(), "key"))) {
                        downloads.remove(i);
                        return success("Download deleted");
                    }
                }
            }
            throw new BackendServer.Failure(404, "No such download");
        });

        // ---- files (no token: the app downloads them with a plain connection)
        server.open("GET", "/files/{folder}/{name}", call -> {
            String link = FILES + call.pathParams.get("folder") + "/" + call.pathParams.get("name");
            if (link.endsWith(".png")) {
                JsonObject circle = call.store.find("circleRequests", "screenshot_url", link);
                if (circle != null) {
                    return new BackendServer.Page("image/png", java.util.Base64.getDecoder().decode(Store.str(circle, "screenshot")));
                }
                for (JsonObject note : call.store.where("quickNotes", n -> true)) {
                    JsonArray contents = note.getAsJsonArray("quickNotesContents");
                    for (int i = 0; i < contents.size(); i++) {
                        if (link.equals(Store.str(contents.get(i).getAsJsonObject(), "contentUrl"))) {
                            return new BackendServer.Page("image/png", noteImage(Store.str(note, "id").hashCode(), i, contents.size()));
                        }
                    }
                }
            } else {
                JsonObject document = document(call.store, link);
                if (document != null) {
                    return new BackendServer.Page("application/pdf", pdf(title(document), pages(document)));
                }
            }
            throw new BackendServer.Failure(404, "No such file");
        });

        // ---- circle-to-ask (the ML service the PDF viewer posts to: {imageUrl}/api/v1/explain/circle)
        // multipart form: the circled crop ("screenshot") and the page's fields; NotesDoubtResponseBody about
        // the text of that page of that PDF, answered the way the chosen option asks
        server.open("POST", "/api/v1/explain/circle", call -> {
            long started = System.nanoTime();
            Map<String, byte[]> form = multipart(call);
            byte[] screenshot = form.get("screenshot");
            if (screenshot == null || screenshot.length == 0) {
                throw new BackendServer.Failure(400, "No circled image received");
            }
            String pdfUrl = text(form, "pdf_url");
            JsonObject document = pdfUrl == null ? null : document(call.store, pdfUrl.replace(BackendServer.shared().url() + "/files/", FILES));
            if (document == null) {
                throw new BackendServer.Failure(404, "This PDF is not one of the notes");
            }
            List<String> pages = pages(document);
            int page;
            try {
                page = Integer.parseInt(text(form, "page_number"));
            } catch (NumberFormatException e) {
                throw new BackendServer.Failure(400, "Bad page_number");
            }
            if (page < 1 || page > pages.size()) {
                throw new BackendServer.Failure(400, "The PDF has no page " + page);
            }
            String pageText = pages.get(page - 1);
            String option = text(form, "option_selected");
            String requestId = UUID.randomUUID().toString();
            JsonObject stored = new JsonObject();
            stored.addProperty("request_id", requestId);
            stored.addProperty("screenshot_url", FILES + "circles/" + requestId + ".png");
            stored.addProperty("screenshot", java.util.Base64.getEncoder().encodeToString(screenshot));
            call.store.save("circleRequests", "request_id", stored);

            JsonObject answer = new JsonObject();
            answer.addProperty("userId", text(form, "user_id"));
            answer.addProperty("title", title(document) + ", page " + page);
            answer.addProperty("userQuery", option);
            answer.addProperty("ocr_text", pageText);
            answer.addProperty("response", explain(option, pageText));
            answer.addProperty("screenshot_url", fileUrl(Store.str(stored, "screenshot_url")));
            answer.addProperty("request_id", requestId);
            answer.addProperty("processing_time_ms", (System.nanoTime() - started) / 1_000_000);
            return answer;
        });
        // the answer page the doubt dialog loads; the app hands it the answer through showNotesDoubtResponse
        server.open("GET", "/web/pdf-circle-view", call -> new BackendServer.Page("text/html; charset=utf-8",
                ("<html><body><h3 id=t></h3><p id=r></p><script>function showNotesDoubtResponse(b){"
                        + "document.getElementById('t').textContent=b.title;document.getElementById('r').textContent=b.response;}"
                        + "</script></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    /** A seed link on the files host as this server's address (other links stay as they are). */
    static String fileUrl(String link) {
        return link != null && link.startsWith(FILES) ? BackendServer.shared().url() + "/files/" + link.substring(FILES.length()) : link;
    }

    private static void ownUser(BackendServer.Call call) {
        String asked = call.query.get("userId");
        if (asked != null && !asked.isEmpty() && !asked.equals(call.userId())) {
            throw new BackendServer.Failure(403, "Not your account");
        }
    }

    private static JsonObject quickNote(JsonObject note) {
        JsonObject out = note.deepCopy();
        for (JsonElement c : out.getAsJsonArray("quickNotesContents")) {
            c.getAsJsonObject().addProperty("contentUrl", fileUrl(Store.str(c.getAsJsonObject(), "contentUrl")));
        }
        return out;
    }

    private static JsonObject topperNote(JsonObject note, boolean paid) {
        JsonObject out = note.deepCopy();
        out.remove("pages");
        out.addProperty("locked", isTrue(note, "premium") && !paid);
        out.addProperty("pageCount", pages(note).size());
        out.addProperty("fileSize", pdf(title(note), pages(note)).length);
        out.addProperty("notesUrl", fileUrl(Store.str(note, "notesUrl")));
        return out;
    }

    /** The note, sample paper or pre-exam routine task a files-host link belongs to, or null. */
    private static JsonObject document(Store store, String link) {
        JsonObject note = store.find("topperNotes", "notesUrl", link);
        note = note != null ? note : store.find("samplePapers", "downloadLink", link);
        return note != null ? note : routineNotes(store, link);
    }

    /** The pre-exam routine task whose notes are at a files-host link, or null. */
    private static JsonObject routineNotes(Store store, String link) {
        for (JsonObject routine : store.where("preExamRoutines", r -> true)) {
            for (JsonElement section : routine.getAsJsonArray("sections")) {
                for (JsonElement item : section.getAsJsonObject().getAsJsonArray("sectionItems")) {
                    JsonObject task = item.getAsJsonObject();
                    if (task.has("notesData") && link.equals(Store.str(task.getAsJsonObject("notesData"), "notesUrl"))) {
                        return task;
                    }
                }
            }
        }
        return null;
    }

    private static String title(JsonObject document) {
        return Store.str(document, document.has("chapterTitle") ? "chapterTitle" : "title");
    }

    private static List<String> pages(JsonObject document) {
        List<String> pages = new ArrayList<>();
        if (document.has("pages")) {
            for (JsonElement p : document.getAsJsonArray("pages")) {
                pages.add(p.getAsString());
            }
        } else {
            pages.add(title(document) + ". Answer all questions. Marks are shown against each question.");
        }
        return pages;
    }

    /** The answer to a circled page, shaped by the option chosen in the doubt dialog. */
    private static String explain(String option, String pageText) {
        String[] sentences = pageText.split("(?<=\\.)\\s+");
        StringBuilder out = new StringBuilder();
        switch (option == null ? "" : option) {
            case "TIPS_TRICKS":
                out.append("Remember:");
                for (String s : sentences) {
                    out.append("\n- ").append(s);
                }
                return out.toString();
            case "QUESTION_PREDICTOR":
                out.append("Likely questions:");
                for (String s : sentences) {
                    out.append("\n- Explain: ").append(s.replaceAll("\\.$", "")).append('?');
                }
                return out.toString();
            case "DETAILED_EXPLANATION":
                out.append("This part of the page says: ").append(pageText);
                out.append("\nIn short: ").append(sentences[0]);
                return out.toString();
            default:
                throw new BackendServer.Failure(400, "Unknown option_selected " + option);
        }
    }

    /** A PDF with one page per text: the title on the first, the text wrapped in lines of Helvetica. */
    static byte[] pdf(String title, List<String> pages) {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.size(); i++) {
            StringBuilder content = new StringBuilder("BT /F1 20 Tf 50 790 Td (" + escape(title) + ") Tj ET\n");
            int y = 750;
            for (String line : wrap(pages.get(i), 80)) {
                content.append("BT /F1 12 Tf 50 ").append(y).append(" Td (").append(escape(line)).append(") Tj ET\n");
                y -= 18;
            }
            content.append("BT /F1 10 Tf 280 40 Td (").append(i + 1).append(" / ").append(pages.size()).append(") Tj ET\n");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "endstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            if (line.length() > 0 && line.length() + 1 + word.length() > width) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        lines.add(line.toString());
        return lines;
    }

    private static String escape(String s) {
        return s.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    /** A note page image: a coloured header (the note's colour) and grey text bars, page of pages. */
    private static byte[] noteImage(int seed, int page, int pageCount) {
        BufferedImage img = new BufferedImage(360, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 360, 480);
        g.setColor(new Color(Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.8f)));
        g.fillRect(0, 0, 360, 60);
        g.setColor(Color.LIGHT_GRAY);
        for (int row = 0; row < 8 + page; row++) {
            g.fillRect(24, 90 + row * 36, 140 + ((seed >>> row) & 0x7f), 14);
        }
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < pageCount; i++) {
            g.fillOval(150 + i * 20, 450, i == page ? 12 : 8, i == page ? 12 : 8);
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(BackendServer.Call call) {
        List<String> types = call.headers.get("Content-Type");
        String type = types == null || types.isEmpty() ? "" : types.get(0);
        int at = type.indexOf("boundary=");
        if (at < 0) {
            throw new BackendServer.Failure(400, "Expected a multipart/form-data body");
        }
        byte[] delimiter = ("--" + type.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        String marker = new String(delimiter, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> form = new HashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(marker))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headerEnd < 0 || name < 0 || name > headerEnd) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            form.put(field, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    private static String text(Map<String, byte[]> form, String field) {
        byte[] value = form.get(field);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private static JsonElement body(BackendServer.Call call) {
        try {
            return JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new BackendServer.Failure(400, "Request body must be JSON");
        }
    }

    private static boolean isTrue(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    private static JsonObject success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }
}
