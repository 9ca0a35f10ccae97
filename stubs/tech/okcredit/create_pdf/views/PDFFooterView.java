// Stand-in for create_pdf (tech.okcredit, not served here): the block drawn at the bottom of every page.
package tech.okcredit.create_pdf.views;

import android.content.Context;

import tech.okcredit.create_pdf.views.basic.PDFVerticalView;

public class PDFFooterView extends PDFVerticalView {
    public PDFFooterView(Context context) {
        super(context);
    }
}
