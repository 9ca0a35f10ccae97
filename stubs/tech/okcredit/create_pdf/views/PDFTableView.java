// Stand-in for create_pdf (tech.okcredit, not served here): a table: a header row and data rows whose cells share column widths.
package tech.okcredit.create_pdf.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import tech.okcredit.create_pdf.views.basic.PDFHorizontalView;
import tech.okcredit.create_pdf.views.basic.PDFVerticalView;
import tech.okcredit.create_pdf.views.basic.PDFView;

public class PDFTableView extends PDFVerticalView {
    private int[] columnWidth = new int[0];

    public PDFTableView(Context context, PDFTableRowView tableHeader, PDFTableRowView firstRow) {
        super(context);
        addView(tableHeader);
        addView(firstRow);
    }

    public PDFTableView addRow(PDFTableRowView row) {
        applyWidths(row);
        addView(row);
        return this;
    }

    /** Widths in percent of the table, one per column (e.g. 5, 45, 30, 20). */
    public PDFTableView setColumnWidth(int... columnWidthPercent) {
        columnWidth = columnWidthPercent;
        for (PDFView row : getChildViewList()) applyWidths((PDFTableRowView) row);
        return this;
    }

    private void applyWidths(PDFTableRowView row) {
        ViewGroup cells = (ViewGroup) row.getView();
        for (int i = 0; i < cells.getChildCount() && i < columnWidth.length; i++) {
            View cell = cells.getChildAt(i);
            cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, columnWidth[i]));
        }
    }

    public static class PDFTableRowView extends PDFHorizontalView {
        public PDFTableRowView(Context context) {
            super(context);
        }

        public PDFTableRowView addToRow(PDFView viewToAdd) {
            addView(viewToAdd);
            return this;
        }
    }
}
