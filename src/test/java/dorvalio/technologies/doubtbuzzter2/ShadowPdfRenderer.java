/*
 * The constructor reads the whole file once and parses it into a list of Page records. openPage
 * then builds a real PdfRenderer.Page, whose constructor Robolectric routes to ShadowPage.
 * ShadowPage finds this renderer's shadow and takes the Page at its index, so a renderer must be
 * constructed before any page is opened. Rendering uses only the parsed page size and text runs.
 */
package dorvalio.technologies.doubtbuzzter2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's PDF renderer for the tests and the start runner (registered in robolectric.properties): Android's
 * PdfRenderer draws with the platform's native PDF engine, which Robolectric does not carry. This reads the page
 * boxes and the text-showing operators ("x y Td (text) Tj") of plain uncompressed PDFs and draws each page's text
 * on white, scaled to the bitmap, so a screen that shows a PDF shows its pages.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Group 1 is the object number and group 2 its body. The generation is fixed at 0, and the
     * lazy match ends each object at its first endobj; DOTALL lets bodies span lines.
     */
    private static final Pattern OBJECT = Pattern.compile("(\\d+) 0 obj(.*?)endobj", Pattern.DOTALL);
    /**
     * Groups: 1 size, 2 x, 3 y, 4 string, with backslash escapes allowed inside the parentheses.
     * For example, "/F1 12 Tf 72 720 Td (Hello) Tj" gives size 12, x 72, y 720 and the text Hello.
     * Negative numbers and operators in any other order do not match.
     */
    private static final Pattern TEXT = Pattern.compile("/F\\d+ ([\\d.]+) Tf ([\\d.]+) ([\\d.]+) Td \\(((?:\\\\.|[^)])*)\\) Tj");

    /** A page: its box in points and its text runs (x, y, size, text). */
    static final class Page {
        float width;
        float height;
        /**
         * Each run is {Float x, Float y, Float size, String text} in that order, and render casts
         * the entries back by position.
         */
        final List<Object[]> texts = new ArrayList<>();
    }

    @RealObject
    private PdfRenderer realRenderer;
    /**
     * Filled only by the constructor; ShadowPage reads it through Shadow.extract, so openPage's
     * index and this list's index are the same.
     */
    private final List<Page> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        byte[] bytes;
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            bytes = in.readAllBytes();
        }
        // ISO-8859-1 maps every byte to exactly one char, so no byte is lost or merged before the
        // regexes run.
        String pdf = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        // Keys are object numbers as strings; if a number repeats, the later body wins.
        java.util.Map<String, String> objects = new java.util.HashMap<>();
        Matcher m = OBJECT.matcher(pdf);
        while (m.find()) {
            objects.put(m.group(1), m.group(2));
        }
        // Only the first /Kids array found in the file is read.
        Matcher kids = Pattern.compile("/Kids \\[([^\\]]*)\\]").matcher(pdf);
        if (!kids.find()) {
            throw new IOException("no pages");
        }
        // Splitting "3 0 R 4 0 R" on the " 0 R" separators yields "3" and "4". References with no
        // parsed object are skipped, so the page count can be smaller than the Kids list.
        for (String ref : kids.group(1).trim().split("\\s+0 R\\s*")) {
            String object = objects.get(ref.trim());
            if (object == null) {
                continue;
            }
            Page page = new Page();
            Matcher box = Pattern.compile("/MediaBox \\[\\s*[\\d.]+ [\\d.]+ ([\\d.]+) ([\\d.]+)\\s*\\]").matcher(object);
            boolean sized = box.find();
            // The third and fourth MediaBox numbers become width and height, and the origin pair
            // is ignored. Without a box the page is 612 by 792 points (US Letter).
            page.width = sized ? Float.parseFloat(box.group(1)) : 612;
            page.height = sized ? Float.parseFloat(box.group(2)) : 792;
            Matcher contents = Pattern.compile("/Contents (\\d+) 0 R").matcher(object);
            // Only a single indirect /Contents reference is followed. A content stream that is
            // compressed or has no matching runs leaves the page blank.
            if (contents.find() && objects.containsKey(contents.group(1))) {
                Matcher text = TEXT.matcher(objects.get(contents.group(1)));
                while (text.find()) {
                    // The unescape turns "\(" into "(" and "\\" into "\".
                    page.texts.add(new Object[]{Float.parseFloat(text.group(2)), Float.parseFloat(text.group(3)),
                            Float.parseFloat(text.group(1)), text.group(4).replaceAll("\\\\(.)", "$1")});
                }
            }
            pages.add(page);
        }
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= pages.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // PdfRenderer.Page's constructor runs ShadowPage.__constructor__, passing the real
        // renderer so the page can reach this shadow's list.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    /**
     * Nothing is held open after construction, so there is nothing to release.
     */
    @Implementation
    protected void close() {
    }

    @Implementation
    protected void finalize() {
    }

    /** One page of the document: its size in points, drawn on request. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private Page page;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.index = index;
            this.page = ((ShadowPdfRenderer) Shadow.extract(renderer)).pages.get(index);
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            // Fractional points are truncated, so a width of 595.5 reports 595.
            return (int) page.width;
        }

        @Implementation
        protected int getHeight() {
            return (int) page.height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            Canvas canvas = new Canvas(destination);
            // Each axis is scaled independently; destClip, transform and renderMode are ignored. A
            // 612x792 page drawn into a 306x396 bitmap gives sx = sy = 0.5.
            float sx = destination.getWidth() / page.width;
            float sy = destination.getHeight() / page.height;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            for (Object[] run : page.texts) {
                paint.setTextSize((Float) run[2] * sy);
                // PDF y counts up from the bottom and Canvas y counts down from the top, so height
                // − y flips it. A run at y 720 on a 792-point page lands 72 points down, which is
                // 36 px at 0.5.
                canvas.drawText((String) run[3], (Float) run[0] * sx, (page.height - (Float) run[1]) * sy, paint);
            }
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
