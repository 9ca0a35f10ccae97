// Stand-in for create_pdf (tech.okcredit, not served here): writes laid-out page views to a PDF file (each page drawn as a JPEG image under its text).
package tech.okcredit.create_pdf.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * android.graphics.pdf.PdfDocument has no backend under Robolectric, so each page is drawn on a bitmap at twice the
 * page size and the PDF objects are written here: catalog, page tree, and per page a page, its content and its image.
 * The text of the page's text views is also written, unpainted (render mode 3) over the image, so that a PDF
 * reader finds it; its font maps each two-byte code to the same UTF-16 unit.
 */
public final class PDFUtil {
    private static final int SCALE = 2;

    private PDFUtil() {
    }

    public interface PDFUtilListener {
        void pdfGenerationSuccess(File savedPDFFile);

        void pdfGenerationFailure(Exception exception);
    }

    public static void generatePDF(List<View> contentViews, String filePath, PDFUtilListener listener) {
        File file = new File(filePath);
        try {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                writePdf(contentViews, out);
            }
        } catch (IOException | RuntimeException e) {
            listener.pdfGenerationFailure(e);
            return;
        }
        listener.pdfGenerationSuccess(file);
    }

    private static void writePdf(List<View> pages, OutputStream file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(3 + 3 * i).append(" 0 R ");
        offsets.add(out.size());
        write(out, "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        offsets.add(out.size());
        write(out, "2 0 obj << /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >> endobj\n");
        int fontObj = 3 + 3 * pages.size();
        TreeSet<Character> used = new TreeSet<>();
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i);
            int width = page.getWidth();
            int height = page.getHeight();
            int pageObj = 3 + 3 * i;
            StringBuilder text = new StringBuilder();
            textOf(page, 0, 0, height, text, used);
            String content = "q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q\n" + text;
            byte[] jpeg = drawPage(page);
            offsets.add(out.size());
            write(out, pageObj + " 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
                    + "] /Resources << /XObject << /Im0 " + (pageObj + 2) + " 0 R >> /Font << /F1 " + fontObj + " 0 R >> >> /Contents " + (pageObj + 1)
                    + " 0 R >> endobj\n");
            offsets.add(out.size());
            write(out, (pageObj + 1) + " 0 obj << /Length " + content.length() + " >> stream\n" + content
                    + "endstream endobj\n");
            offsets.add(out.size());
            write(out, (pageObj + 2) + " 0 obj << /Type /XObject /Subtype /Image /Width " + width * SCALE
                    + " /Height " + height * SCALE + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode"
                    + " /Length " + jpeg.length + " >> stream\n");
            out.write(jpeg);
            write(out, "\nendstream endobj\n");
        }
        StringBuilder cmap = new StringBuilder("/CIDInit /ProcSet findresource begin 12 dict begin begincmap /CMapName /UCS def"
                + " 1 begincodespacerange <0000> <FFFF> endcodespacerange\n");
        List<Character> chars = new ArrayList<>(used);
        for (int from = 0; from < chars.size(); from += 100) {
            List<Character> block = chars.subList(from, Math.min(from + 100, chars.size()));
            cmap.append(block.size()).append(" beginbfchar\n");
            for (char c : block) cmap.append(String.format("<%04X> <%04X>\n", (int) c, (int) c));
            cmap.append("endbfchar\n");
        }
        cmap.append("endcmap CMapName currentdict /CMap defineresource pop end end\n");
        offsets.add(out.size());
        write(out, fontObj + " 0 obj << /Type /Font /Subtype /Type0 /BaseFont /Helvetica /Encoding /Identity-H"
                + " /DescendantFonts [" + (fontObj + 1) + " 0 R] /ToUnicode " + (fontObj + 2) + " 0 R >> endobj\n");
        offsets.add(out.size());
        write(out, (fontObj + 1) + " 0 obj << /Type /Font /Subtype /CIDFontType2 /BaseFont /Helvetica /CIDSystemInfo"
                + " << /Registry (Adobe) /Ordering (Identity) /Supplement 0 >> /DW 500 >> endobj\n");
        offsets.add(out.size());
        write(out, (fontObj + 2) + " 0 obj << /Length " + cmap.length() + " >> stream\n" + cmap + "endstream endobj\n");
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) table.append(String.format("%010d 00000 n \n", offset));
        write(out, table + "trailer << /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref
                + "\n%%EOF\n");
        out.writeTo(file);
    }

    /** Each line of each shown text view, at its baseline (x, y from the page's top left; PDF counts y from the bottom). */
    private static void textOf(View view, int x, int y, int pageHeight, StringBuilder content, TreeSet<Character> used) {
        if (view.getVisibility() != View.VISIBLE) return;
        x += view.getLeft();
        y += view.getTop();
        if (view instanceof TextView && ((TextView) view).getLayout() != null) {
            TextView textView = (TextView) view;
            Layout layout = textView.getLayout();
            CharSequence text = textView.getText();
            for (int line = 0; line < layout.getLineCount(); line++) {
                String shown = text.subSequence(layout.getLineStart(line), layout.getLineEnd(line)).toString().replace("\n", "");
                if (shown.isEmpty()) continue;
                StringBuilder hex = new StringBuilder();
                for (char c : shown.toCharArray()) {
                    hex.append(String.format("%04X", (int) c));
                    used.add(c);
                }
                float left = x + textView.getTotalPaddingLeft() + layout.getLineLeft(line);
                float baseline = pageHeight - (y + textView.getTotalPaddingTop() + layout.getLineBaseline(line));
                content.append(String.format(java.util.Locale.ROOT, "BT 3 Tr /F1 %.1f Tf %.1f %.1f Td <%s> Tj ET\n",
                        textView.getTextSize(), left, baseline, hex));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textOf(((ViewGroup) view).getChildAt(i), x, y, pageHeight, content, used);
            }
        }
    }

    private static byte[] drawPage(View page) {
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * SCALE, page.getHeight() * SCALE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.scale(SCALE, SCALE);
        page.draw(canvas);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        bitmap.recycle();
        return jpeg.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
