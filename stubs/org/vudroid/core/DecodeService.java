// Stand-in for the PDF decoder's service interface (its library is native and not served).
package org.vudroid.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

public interface DecodeService {

    void setContentResolver(ContentResolver contentResolver);

    /** Opens the document at fileUri, read through the content resolver. */
    void open(Uri fileUri);

    int getPageCount();

    /** The page (0-based) drawn width pixels wide, or at its own size when width is 0. */
    Bitmap renderPage(int index, int width);
}
