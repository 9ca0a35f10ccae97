// Stand-in for create_pdf (tech.okcredit, not served here): an image block.
package tech.okcredit.create_pdf.views.basic;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PDFImageView extends PDFView {
    public PDFImageView(Context context) {
        super(context);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        view = imageView;
    }

    @Override
    public ImageView getView() {
        return (ImageView) view;
    }

    public PDFImageView setImageResource(int resId) {
        getView().setImageResource(resId);
        return this;
    }

    public PDFImageView setImageScale(ImageView.ScaleType scaleType) {
        getView().setScaleType(scaleType);
        return this;
    }
}
