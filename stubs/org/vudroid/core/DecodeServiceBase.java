// Stand-in for the PDF decoder's service (its library is native and not served): it reads the
// document through the content resolver and hands the PDF work to PdfContext.
package org.vudroid.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.vudroid.pdfdroid.codec.PdfContext;

import java.io.IOException;
import java.io.InputStream;

public class DecodeServiceBase implements DecodeService {
    private final PdfContext codecContext;
    private ContentResolver contentResolver;
    private PDDocument document;

    public DecodeServiceBase(PdfContext codecContext) {
        this.codecContext = codecContext;
    }

    @Override
    public void setContentResolver(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public void open(Uri fileUri) {
        try (InputStream in = contentResolver.openInputStream(fileUri)) {
            document = codecContext.openDocument(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open " + fileUri, e);
        }
    }

    @Override
    public int getPageCount() {
        return document.getNumberOfPages();
    }

    @Override
    public Bitmap renderPage(int index, int width) {
        return codecContext.renderPage(document, index, width);
    }
}
