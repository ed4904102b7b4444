// Stand-in for the PDF view library's page listener (the library is not served).
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

    /** page is 1-based; pageCount is the document's number of pages. */
    void onPageChanged(int page, int pageCount);
}
