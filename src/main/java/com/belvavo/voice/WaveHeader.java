/*
 * Writes the 44-byte little-endian RIFF/WAVE header for sound data of known length; write emits
 * the RIFF, fmt and data chunk headers in order, and the sample bytes follow on the same stream.
 */
package com.belvavo.voice;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 44字节的WAV文件头（RIFF，小端字节序）.
 */
public class WaveHeader {
	private final short mFormat;
	private final short mChannels;
	private final int mSampleRate;
	private final short mBitsPerSample;
	private final int mDataLen;

	/**
	 * @param format 1为PCM
	 * @param dataLen 声音数据的字节数
	 */
	public WaveHeader(short format, short channels, int sampleRate, short bitsPerSample, int dataLen) {
		mFormat = format;
		mChannels = channels;
		mSampleRate = sampleRate;
		mBitsPerSample = bitsPerSample;
		mDataLen = dataLen;
	}

	public void write(OutputStream out) throws IOException {
		// Bytes per sample frame: 2 channels of 16 bits give 4.
		short blockAlign = (short) (mChannels * mBitsPerSample / 8);
		out.write(new byte[] { 'R', 'I', 'F', 'F' });
		// Counts all bytes after these first 8, which is 36 header bytes plus the data, so 1000
		// data bytes give 1036.
		writeInt(out, 36 + mDataLen);
		out.write(new byte[] { 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ' });
		writeInt(out, 16);
		writeShort(out, mFormat);
		writeShort(out, mChannels);
		writeInt(out, mSampleRate);
		// Bytes per second, for example 44100 × 4 = 176400.
		writeInt(out, mSampleRate * blockAlign);
		writeShort(out, blockAlign);
		writeShort(out, mBitsPerSample);
		out.write(new byte[] { 'd', 'a', 't', 'a' });
		writeInt(out, mDataLen);
	}

	/**
	 * Low half first, then high, which gives little-endian order.
	 */
	private static void writeInt(OutputStream out, int val) throws IOException {
		writeShort(out, (short) val);
		writeShort(out, (short) (val >> 16));
	}

	private static void writeShort(OutputStream out, short val) throws IOException {
		out.write(val & 0xff);
		out.write((val >> 8) & 0xff);
	}
}
