// Stand-in for create_pdf (tech.okcredit, not served here): the blocks of the document, split over pages in order; a table adds its rows one by one.
package tech.okcredit.create_pdf.views;

import java.util.ArrayList;
import java.util.List;

import tech.okcredit.create_pdf.views.basic.PDFView;

public class PDFBody {
    private final List<PDFView> childViewList = new ArrayList<>();

    public PDFBody addView(PDFView pdfViewToAdd) {
        if (pdfViewToAdd instanceof PDFTableView) {
            childViewList.addAll(pdfViewToAdd.getChildViewList());
        } else {
            childViewList.add(pdfViewToAdd);
        }
        return this;
    }

    public List<PDFView> getChildViewList() {
        return childViewList;
    }
}
