/*
 * Loads an article's HTML file and hands the text to a listener. run joins the article document's
 * folder path with the article's relative HTML path, maps the file into memory and decodes it with
 * the platform default charset. It reports the result on the thread that runs it, and any I/O
 * failure ends in onArticleLoadFailure instead.
 */
package com.tornemex.adr.core.article;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.core.ADRArticleDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class ARRLoadArticleRunnable implements Runnable {

	/* Nested Types */

	public interface Listener {
		void onArticleLoaded(String htmlContent);

		void onArticleLoadFailure();
	}

	/* Instance Members */

	ADRArticle article;

	private final Listener listener;

	/* Constructors */

	public ARRLoadArticleRunnable(Listener l) {
		super();
		listener = l;
	}

	public ARRLoadArticleRunnable(Listener l, ADRArticle article) {
		this(l);
		this.article = article;
	}

	/* Protected Methods */

	protected void reportToListeners(String htmlContent) {
		// A null result, whether from a failed mapping or a failed open, always goes to the
		// failure callback.
		if (htmlContent != null) {
			listener.onArticleLoaded(htmlContent);
		} else {
			listener.onArticleLoadFailure();
		}
	}

	/* Public Methods */

	@Override
	public void run() {
		// article must already be set, through the two-argument constructor or directly since the
		// field is package-visible.
		String relativePath = article.getHtmlFilePath();
		ADRArticleDocument pdfArticleDocument = ADRManager.getArticleDocument();
		String path = pdfArticleDocument.getFolderPath() + relativePath;
		MappedByteBuffer buffer = null;
		String result = null;
		try {
			File articleFile = new File(path);
			@SuppressWarnings("resource")
			FileInputStream articleFileStream = new FileInputStream(articleFile);
			FileChannel channel = articleFileStream.getChannel();
			try {
				buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			} catch (IOException e) {
				e.printStackTrace();
				buffer = null;
			} finally {
				// Closing the stream does not invalidate the mapping, which stays readable for the
				// decode below.
				articleFileStream.close();
			}

			Charset charset = Charset.defaultCharset();
			result = buffer == null ? null : charset.decode(buffer).toString();
		} catch (IOException e) {
			e.printStackTrace();
		}

		reportToListeners(result);
	}
}
