/*
 * Combines a page document and an article document built from two separate paths. The constructor
 * picks a PDF-backed or tile-backed page document from the folder path, then works out the article
 * document's directory from the article path. getFolderPath is refused because the two halves can
 * point to different places.
 */
package com.tornemex.adr.core;

import android.text.TextUtils;

import com.tornemex.adr.core.pdf.ADRInitialisationException;

import java.io.File;

public class ADRRichDocument extends ADRDocument {

	private final ADRPageDocument pageDocument;
	private final ADRArticleDocument articleDocument;

	public ADRRichDocument(String name, String guid, boolean isLeftToRight, String folderPath, String pdfDecryptionPassword, String articlePath) {
		// The superclass receives folderPath before its trailing slash is removed; only the local
		// copy below is trimmed.
		super(name, guid, isLeftToRight, folderPath, pdfDecryptionPassword, false);
		// Remove trailing slash
		if (folderPath.endsWith("/")) {
			folderPath = folderPath.substring(0, folderPath.length() - 1);
		}

		// Init the page document with the right sheet.
		String pagePdfPath = null;
		String pageTilePath = null;
		// A path naming a PDF file wins, with or without a trailing dot. Otherwise a content.pdf
		// inside the folder takes priority over tile data.
		if (folderPath.endsWith(".pdf") || folderPath.endsWith(".pdf.")) {
			pagePdfPath = folderPath;
		} else {
			if (new File(folderPath + File.separator + "content.pdf").exists()) {
				pagePdfPath = folderPath + File.separator + "content.pdf";
			} else {
				File documentInfos = new File(folderPath);
				// Tile data is a folder holding data.json, a path naming data.json, or any other
				// existing .json file.
				if ((documentInfos.isDirectory() && new File(folderPath + File.separator + "data.json").exists()) || folderPath.endsWith("data.json") || folderPath.endsWith("data.json.")) {
					pageTilePath = folderPath;
				} else if (documentInfos.isFile() && documentInfos.exists()) {
					if (folderPath.endsWith(".json")) {
						pageTilePath = documentInfos.getPath();
					}
				}
			}
		}
		ADRPageDocument pageDocument;
		if (!TextUtils.isEmpty(pagePdfPath)) {
			pageDocument = new ADRPdfDocument(name, guid, isLeftToRight, pagePdfPath, pdfDecryptionPassword, false);
		} else if (!TextUtils.isEmpty(pageTilePath)) {
			pageDocument = new ADRTileDocument(name, guid, isLeftToRight, pageTilePath, pdfDecryptionPassword);
		} else {
			throw new ADRInitialisationException("Missing ADRPageDocument to initialise it.");
		}
		this.pageDocument = pageDocument;

		// Init the article document with the path
		String articlePathToEnd;
		if (articlePath.endsWith(".pdf") || articlePath.endsWith(".pdf.") || articlePath.endsWith(".xml") || articlePath.endsWith(".xml.")) {
			// A PDF or XML file path becomes its parent directory plus a separator, e.g.
			// "/a/b/articles.xml" becomes "/a/b/".
			articlePathToEnd = new File(articlePath).getParentFile().getAbsolutePath() + File.separator;
		} else {
			articlePathToEnd = articlePath;
		}
		articleDocument = new ADRArticleDocument(name, guid, isLeftToRight, articlePathToEnd, pdfDecryptionPassword);
	}

	public ADRArticleDocument getArticleDocument() {
		return articleDocument;
	}

	@Override
	public String getFolderPath() {
		throw new RuntimeException("Do not use the getFolderPath of ADRRichDocument, as it may be a mixed value.");
	}

	public ADRPageDocument getPageDocument() {
		return pageDocument;
	}
}
