// Stand-in for the maker's variant of the PDF view library's view: the same view, but the
// document is opened off the UI thread by DecodingAsyncTask_h, which hands it back through
// loadComplete(DecodeService).
package com.joanzapata.pdfview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

public class PDFView_h extends PDFView {

    public PDFView_h(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void decode(Uri uri) {
        new DecodingAsyncTask_h(uri, this).execute();
    }
}
