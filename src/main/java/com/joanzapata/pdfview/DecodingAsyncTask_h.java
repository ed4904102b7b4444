/*
 * Opens a PDF from a Uri on a background thread using a DecodeServiceBase over a PdfContext, then
 * passes that service to the PDFView_h on the UI thread.
 */
package com.joanzapata.pdfview;

import android.net.Uri;
import android.os.AsyncTask;

import org.vudroid.core.DecodeService;
import org.vudroid.core.DecodeServiceBase;
import org.vudroid.pdfdroid.codec.PdfContext;

class DecodingAsyncTask_h extends AsyncTask<Void, Void, Void> {
	private boolean cancelled = false;
	private PDFView_h pdfView;
	private DecodeService decodeService;
	private Uri uri;

	public DecodingAsyncTask_h(Uri uri, PDFView_h pdfView) {
		this.pdfView = pdfView;
		this.uri = uri;
	}

	@Override
	protected void onCancelled() {
		cancelled = true;
	}

	@Override
	protected Void doInBackground(Void... params) {

		decodeService = new DecodeServiceBase(new PdfContext());
		decodeService.setContentResolver(pdfView.getContext().getContentResolver());

		decodeService.open(uri);

		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		// Skipped once onCancelled has run, so a cancelled load never reaches the view.
		if (!cancelled) pdfView.loadComplete(decodeService);
	}
}
