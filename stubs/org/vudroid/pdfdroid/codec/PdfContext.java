// Stand-in for the native PDF codec: parses and draws pages with the served Apache PDFBox and
// turns the drawn page into an Android Bitmap.
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

public class PdfContext {

    public PDDocument openDocument(InputStream in) throws IOException {
        return Loader.loadPDF(in.readAllBytes());
    }

    public Bitmap renderPage(PDDocument document, int index, int width) {
        float pageWidth = document.getPage(index).getCropBox().getWidth();
        float scale = width > 0 ? width / pageWidth : 1f;
        try {
            BufferedImage image = new PDFRenderer(document).renderImage(index, scale);
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            throw new IllegalStateException("cannot draw page " + (index + 1), e);
        }
    }
}
