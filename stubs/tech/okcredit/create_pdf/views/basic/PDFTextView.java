// Stand-in for create_pdf (tech.okcredit, not served here): black text in one of six sizes (in page points).
package tech.okcredit.create_pdf.views.basic;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PDFTextView extends PDFView {
    public enum PDF_TEXT_SIZE {
        HEADER(32), H1(24), H2(20), H3(16), P(12), SMALL(10);

        final int textSize;

        PDF_TEXT_SIZE(int textSize) {
            this.textSize = textSize;
        }
    }

    public PDFTextView(Context context, PDF_TEXT_SIZE textSize) {
        super(context);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.textSize);
        view = textView;
    }

    @Override
    public TextView getView() {
        return (TextView) view;
    }

    public PDFTextView setText(String text) {
        getView().setText(text);
        return this;
    }
}
