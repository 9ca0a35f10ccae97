// Stand-in for create_pdf (tech.okcredit, not served here): the screen for a PDF file passed as a file: URI in PDF_FILE_URI (pages are not rendered).
package tech.okcredit.create_pdf.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class PDFViewerActivity extends AppCompatActivity {
    public static final String PDF_FILE_URI = "pdfFileUri";

    private File pdfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra(PDF_FILE_URI);
        if (uri == null || uri.getPath() == null || !new File(uri.getPath()).exists()) {
            finish();
            return;
        }
        pdfFile = new File(uri.getPath());
    }

    public File getPdfFile() {
        return pdfFile;
    }
}
