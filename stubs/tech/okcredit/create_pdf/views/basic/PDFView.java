// Stand-in for create_pdf (tech.okcredit, not served here): one block of a PDF page, wrapping an Android view.
package tech.okcredit.create_pdf.views.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PDFView {
    protected View view;
    private final List<PDFView> childViewList = new ArrayList<>();

    public PDFView(Context context) {
    }

    /** The library's merged view class (ui/widgets/LayoutBlock.kt) makes its view itself. */
    public PDFView() {
    }

    public View getView() {
        return view;
    }

    public PDFView setLayout(ViewGroup.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
        return this;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
    }

    /** Only for blocks whose view is a layout (vertical, horizontal, header, footer, table row). */
    public PDFView addView(PDFView viewToAdd) {
        ((ViewGroup) view).addView(viewToAdd.getView());
        attach(viewToAdd);
        return this;
    }

    /** Counts a block whose view was already added to this one's layout as its child. */
    public void attach(PDFView child) {
        childViewList.add(child);
    }

    public List<PDFView> getChildViewList() {
        return childViewList;
    }
}
