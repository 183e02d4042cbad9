/*
 * Provides a sequential string writer and a random-access reader for cache files whose payload
 * follows a fixed-size header. ContentWriter deletes any existing file at its path before opening
 * a new stream, then counts bytes as strings are appended. ContentReader skips the header chosen
 * by blockSizeIndex and serves byte ranges of the payload, optionally putting a header in front of
 * them for zip mode. Call open before reading or writing.
 */
package com.ixleria.cache;

import android.util.Log;

import com.ixleria.tools.util.EncodingUtil;
import com.ixleria.tools.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ContentCache {
	
	private static boolean debugLogging                = false;
	
	protected static class ContentWriter {
		
		/**
		 * -1 means no file is open; open sets it to 0 and write adds the encoded byte length of
		 * each string.
		 */
		private int bytesWritten                       = -1;
		private FileOutputStream stream                = null;
		private String path                            = null;
		
		public void open(String filePath) {
			path = filePath;
			reset();
			try {
				bytesWritten = 0;
				stream = new FileOutputStream(path);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		public void close() {
			try {
				if(stream != null) stream.close();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		public void write(String data) {
			// Ignored until a stream exists; getBytes uses the platform default charset, so the
			// count can differ from the character count.
			if(stream == null || data == null) return;
			try {
				byte[] arrayData = data.getBytes();
				bytesWritten += arrayData.length;
				stream.write(arrayData);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		public int getBytesWritten() {
			return bytesWritten;
		}
		
		/**
		 * Marks the writer as unopened and removes the file at the current path, which open relies
		 * on before creating a new stream.
		 */
		public void reset() {
			bytesWritten = -1;
			FileUtils.deleteFile(path, false);
		}
	}
	
	protected static class ContentReader {
		
		private String path                            = null;
		/**
		 * Index into EncodingUtil.blockSizes that gives the header length H in front of the
		 * payload.
		 */
		private int blockSizeIndex                     = 4;
		private int payloadLength                      = 0;
		private int fileLength                         = -1;
		private RandomAccessFile reader                = null;
		
		public void open(String filePath) {
			path = filePath;
			File file = new File(path);
			fileLength = (int)file.length();
			// The payload is everything after the H-byte header; positions passed to readRaw and
			// readString are payload offsets.
			payloadLength = fileLength - EncodingUtil.blockSizes[blockSizeIndex];
			try {
				if(reader != null) {
					reader.close();
					reader = null;
				}
				reader = new RandomAccessFile(file, "r");
			}
			catch(Exception e) {
				Log.e("ContentData", e.toString());
				e.printStackTrace();
			}
		}
		
		private int readRaw(byte[] buffer, int fromPos, boolean zip) {
			int bytesRead  = 0;
			
			if(buffer == null || reader == null) return bytesRead;
			int readLength = buffer.length;
			// In zip mode the first H bytes of buffer hold the header from
			// EncodingUtil.writeHeader, so only the rest of the buffer takes payload.
			if(zip) readLength -= EncodingUtil.blockSizes[blockSizeIndex];
			// Clamp to what remains: with payload 100, fromPos 80 and a 50-byte buffer, only 20
			// bytes are read; at or past the end, 0 is returned.
			if(readLength > payloadLength - fromPos) readLength = payloadLength - fromPos;
			if(readLength <= 0) return bytesRead;
			
			try {
				// Skip the file's own header so that fromPos counts from the start of the payload.
				reader.seek(EncodingUtil.blockSizes[blockSizeIndex] + fromPos);
				if(zip) {
					EncodingUtil.writeHeader(buffer, blockSizeIndex);
				}
				if(debugLogging) Log.d("ContentData", "from " + fromPos + EncodingUtil.blockSizes[blockSizeIndex] + ", read " + buffer.length);
				bytesRead = zip ? reader.read(buffer, EncodingUtil.blockSizes[blockSizeIndex], readLength) : reader.read(buffer, 0, readLength);
			}
			catch(Exception e) {
				Log.e("ContentData", e.toString());
				e.printStackTrace();
				bytesRead = 0;
			}
			
			return bytesRead;
		}
		
		public String readString(long pos, long len) {
			String s = null;
			
			// Null for an empty or out-of-range request, so the clamp in readRaw never shortens
			// this buffer.
			if(pos + len > payloadLength || len == 0) return s;
			byte[] buffer = new byte[(int)len];
			int bytesRead = readRaw(buffer, (int)pos, false);
			if(bytesRead > 0) s = new String(buffer);
			
			return s;
		}
		
		public int getFileLength() {
			// close resets fileLength to -1, so the length is read again from disk here.
			if(fileLength == -1 && path != null) {
				File file = new File(path);
				if(file.exists()) fileLength = (int)file.length();
			}
			return fileLength;
		}
		
		public void close() {
			if(reader != null) {
				try {
					reader.close();
				}
				catch(IOException e) {
					e.printStackTrace();
				}
				reader = null;
			}
			fileLength = -1;
		}
	}
}
