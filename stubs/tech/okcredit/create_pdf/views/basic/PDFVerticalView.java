// Stand-in for create_pdf (tech.okcredit, not served here): blocks stacked from top to bottom.
package tech.okcredit.create_pdf.views.basic;

import android.content.Context;
import android.widget.LinearLayout;

public class PDFVerticalView extends PDFView {
    public PDFVerticalView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        view = layout;
    }
}
