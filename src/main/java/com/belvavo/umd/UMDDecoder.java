package com.belvavo.umd;

import com.ixleria.format.book.TextSink;
import com.ixleria.format.umd.UmdDecoder;
import com.ixleria.format.umd.UmdInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The old reader's UMD decoder, joined onto its newer port, com.ixleria.format.umd.UmdDecoder:
 * the port reads the file into a UmdInfo and a TextSink, and this hands what it read on to the
 * UMDEngine. The text goes to the engine's content dir as unzip.txt, images and cover beside it.
 */
public class UMDDecoder {

	public void decode(File file, final UMDEngine umd, boolean unzip) throws Exception {
		final String dir = umd.getContentDir();
		UmdInfo info = new UmdInfo(dir);
		// A fresh list per decode, so getImageCount counts only this file's images, and new image
		// names start from zero.
		umd.mImagePathes = new ArrayList<String>();
		// no cached Book behind it: every call the decoder makes goes to the engine
		TextSink sink = new TextSink(null, 0) {
			public String getTextPath() {
				// dir is a plain prefix with no separator added, so the engine's content dir must
				// end with one.
				return dir + "unzip.txt";
			}

			public String getCoverPath() {
				return dir + "cover.jpg";
			}

			public void setCover(String path) {
				umd.mCover = path;
			}

			public String getImageDir() {
				return dir;
			}

			public int getImageCount() {
				return umd.mImagePathes.size();
			}

			public void addImage(String path) {
				umd.mImagePathes.add(path);
			}

			public void setTitle(String title) {
				umd.mTitle = title;
			}

			public void setAuthor(String author) {
				umd.mAuthor = author;
			}

			public void setGenre(String genre) {
				umd.mGender = genre;
			}

			public void setPublisher(String publisher) {
				umd.mPublisher = publisher;
			}
		};
		// The sink's setters fill the engine while decoding; the chapter data is taken from info
		// only after decode returns.
		new UmdDecoder().decode(file, unzip, sink, info);

		umd.mType = info.bookType;
		umd.mChapterNumber = info.chapterCount;
		umd.mOffsets = info.chapterOffsets;
		umd.mChapterTitles = info.chapterTitles;
	}
}
