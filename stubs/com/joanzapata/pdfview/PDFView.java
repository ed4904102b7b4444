// Stand-in for the PDF view library's view (the library is not served and its decoder is
// native): it opens a PDF asset, counts its pages, draws the current page through the decoder
// stand-in (Apache PDFBox) and reports page changes; a swipe along the set axis turns the page.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import org.vudroid.core.DecodeService;
import org.vudroid.core.DecodeServiceBase;
import org.vudroid.pdfdroid.codec.PdfContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends View {
    private DecodeService decodeService;
    private OnPageChangeListener onPageChangeListener;
    private boolean swipeVertical;
    private int defaultPage = 1;
    private int currentPage;
    private int pageCount;
    private Bitmap pageBitmap;
    private float downX, downY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;
        private int page = 1;
        private OnPageChangeListener listener;
        private boolean vertical;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int page) {
            this.page = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public Configurator swipeVertical(boolean vertical) {
            this.vertical = vertical;
            return this;
        }

        public void load() {
            defaultPage = page;
            onPageChangeListener = listener;
            swipeVertical = vertical;
            decode(Uri.fromFile(copyAsset(assetName)));
        }
    }

    /** The decoder reads files, so the asset is copied to the cache folder first. */
    private File copyAsset(String assetName) {
        File file = new File(getContext().getCacheDir(), assetName);
        try (InputStream in = getContext().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read asset " + assetName, e);
        }
        return file;
    }

    /** Opens the document here; PDFView_h does it off the UI thread. */
    void decode(Uri uri) {
        DecodeService service = new DecodeServiceBase(new PdfContext());
        service.setContentResolver(getContext().getContentResolver());
        service.open(uri);
        loadComplete(service);
    }

    public void loadComplete(DecodeService service) {
        decodeService = service;
        pageCount = service.getPageCount();
        jumpTo(defaultPage);
    }

    /** Shows the page (1-based, kept within the document) and reports it. */
    public void jumpTo(int page) {
        if (decodeService == null || pageCount == 0) {
            return;
        }
        currentPage = Math.max(1, Math.min(page, pageCount));
        pageBitmap = decodeService.renderPage(currentPage - 1, getWidth());
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageBitmap == null) {
            return;
        }
        // Fit the page into the view, centred, keeping its proportions.
        float scale = Math.min((float) getWidth() / pageBitmap.getWidth(),
                (float) getHeight() / pageBitmap.getHeight());
        float w = pageBitmap.getWidth() * scale;
        float h = pageBitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        canvas.drawBitmap(pageBitmap, null, new RectF(left, top, left + w, top + h), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float moved = swipeVertical ? downY - event.getY() : downX - event.getX();
            float size = swipeVertical ? getHeight() : getWidth();
            if (Math.abs(moved) > size / 8) {
                jumpTo(currentPage + (moved > 0 ? 1 : -1));
            }
        }
        return true;
    }
}
