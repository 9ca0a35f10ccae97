/*
 * Extends the create_pdf library's viewer with an action bar and a share action. onCreate switches
 * the window to edge-to-edge, builds a Toolbar in code, applies inset handling to it and the
 * content root, adds it on top of the content, and installs it as the support action bar. The
 * menu's share item turns the viewer's PDF file into a FileProvider content URI and sends it
 * through a chooser with read permission granted. Up navigation simply finishes the activity.
 */
package com.belnolor.coins.features.pdfCreator;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.WindowCompat;

import com.belnolor.coins.base.R;
import com.belnolor.coins.utils.InsetsHelper;

import java.io.File;
import java.net.URLConnection;

import tech.okcredit.create_pdf.activity.PDFViewerActivity;

public class PdfViewerActivity extends PDFViewerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // From here content draws behind the system bars, which is why the toolbar and the root
        // view receive inset handling below.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        Log.w("Pdf", "PdfViewerActivity ");
        Toolbar toolbar = new Toolbar(this, null);
        setSupportActionBar(toolbar);
        ViewGroup rootView = findViewById(android.R.id.content);

        InsetsHelper.applyTop(toolbar);
        InsetsHelper.applyBottom(rootView);
        toolbar.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // android.R.id.content is a FrameLayout, and adding the toolbar last places it above the
        // viewer's existing children.
        rootView.addView(toolbar);

        // The null check covers setSupportActionBar not having produced an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.View);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorTransparentBlack)));

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the viewer, and the result of the superclass handler is still returned.
            finish();
            return super.onOptionsItemSelected(item);
        }
        if (item.getItemId() == R.id.menuSharePdf) {

            File file = getPdfFile();
            // A null or missing file shows an error toast and sends nothing.
            if (file == null || !file.exists()) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            } else {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                // The authority is the package name plus ".FileProvider".
                // FileProvider.getUriForFile throws IllegalArgumentException when no provider with
                // that authority exists or when the file lies outside its configured paths.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".FileProvider", file);

                // The MIME type is guessed from the file name's extension and may be null for an
                // unrecognised extension.
                sharingIntent.setDataAndType(uri, URLConnection.guessContentTypeFromName(file.getName()));
                // Without this grant the receiving app could not open the content URI.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sharingIntent, "Отправить"));
            }
        }
        // Both the share branch and unhandled items fall through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
