// Stand-in for create_pdf (tech.okcredit, not served here): lays the header, body and footer out on A4 pages, writes them as a PDF and shows the pages.
package tech.okcredit.create_pdf.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tech.okcredit.create_pdf.utils.PDFUtil;
import tech.okcredit.create_pdf.views.PDFBody;
import tech.okcredit.create_pdf.views.PDFFooterView;
import tech.okcredit.create_pdf.views.PDFHeaderView;
import tech.okcredit.create_pdf.views.basic.PDFView;

public abstract class PDFCreatorActivity extends AppCompatActivity {
    /** A4 in points; one view pixel is one point. */
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;

    private LinearLayout pagePreview;

    protected abstract PDFHeaderView getHeaderView(int forPage);

    protected abstract PDFBody getBodyViews();

    protected abstract PDFFooterView getFooterView(int forPage);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        pagePreview = new LinearLayout(this);
        pagePreview.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pagePreview);
        setContentView(scroll);
    }

    /** Runs once the caller's onCreate is done; the file is files/pdf/<fileName>.pdf. */
    protected void createPDF(String fileName, PDFUtil.PDFUtilListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<View> pages;
            try {
                pages = layOutPages();
            } catch (RuntimeException e) {
                listener.pdfGenerationFailure(e);
                return;
            }
            String path = new File(new File(getFilesDir(), "pdf"), fileName + ".pdf").getPath();
            PDFUtil.generatePDF(pages, path, listener);
            for (View page : pages) pagePreview.addView(page, new LinearLayout.LayoutParams(PAGE_WIDTH, PAGE_HEIGHT));
        });
    }

    /** Fills page after page with body blocks in order; a block that does not fit starts the next page. */
    private List<View> layOutPages() {
        PDFBody body = getBodyViews();
        List<PDFView> blocks = body == null ? new ArrayList<>() : body.getChildViewList();
        List<View> pages = new ArrayList<>();
        int next = 0;
        do {
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setBackgroundColor(Color.WHITE);
            LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            int room = PAGE_HEIGHT;
            PDFHeaderView header = getHeaderView(pages.size());
            if (header != null) {
                room -= heightOf(header.getView());
                page.addView(header.getView());
            }
            page.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            PDFFooterView footer = getFooterView(pages.size());
            if (footer != null) {
                room -= heightOf(footer.getView());
                page.addView(footer.getView());
            }
            for (int used = 0; next < blocks.size(); next++) {
                View block = detached(blocks.get(next).getView());
                int height = heightOf(block);
                if (used + height > room && content.getChildCount() > 0) break;
                content.addView(block);
                used += height;
            }
            page.measure(View.MeasureSpec.makeMeasureSpec(PAGE_WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(PAGE_HEIGHT, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, PAGE_WIDTH, PAGE_HEIGHT);
            pages.add(page);
        } while (next < blocks.size());
        return pages;
    }

    private static View detached(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    private static int heightOf(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(PAGE_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            height += margins.topMargin + margins.bottomMargin;
        }
        return height;
    }
}
