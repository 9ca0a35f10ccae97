// Stand-in for create_pdf (tech.okcredit, not served here): the block drawn at the top of every page.
package tech.okcredit.create_pdf.views;

import android.content.Context;

import tech.okcredit.create_pdf.views.basic.PDFVerticalView;

public class PDFHeaderView extends PDFVerticalView {
    public PDFHeaderView(Context context) {
        super(context);
    }
}
