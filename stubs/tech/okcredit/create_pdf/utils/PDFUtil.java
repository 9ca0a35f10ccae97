// Stand-in for create_pdf (tech.okcredit, not served here): writes laid-out page views to a PDF file (each page drawn as a JPEG image).
package tech.okcredit.create_pdf.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * android.graphics.pdf.PdfDocument has no backend under Robolectric, so each page is drawn on a bitmap at twice the
 * page size and the PDF objects are written here: catalog, page tree, and per page a page, its content and its image.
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
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i);
            int width = page.getWidth();
            int height = page.getHeight();
            int pageObj = 3 + 3 * i;
            String content = "q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q\n";
            byte[] jpeg = drawPage(page);
            offsets.add(out.size());
            write(out, pageObj + " 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
                    + "] /Resources << /XObject << /Im0 " + (pageObj + 2) + " 0 R >> >> /Contents " + (pageObj + 1)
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
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) table.append(String.format("%010d 00000 n \n", offset));
        write(out, table + "trailer << /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref
                + "\n%%EOF\n");
        out.writeTo(file);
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
