/*
 * Wraps the output stream during writeTo so every byte the multipart body writes also advances a
 * counter reported to the listener, on the thread doing the writing.
 */
package com.ralsadex.tvhealthcheck.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart entity that reports the running count of bytes written.
 */
public class CustomMultipartEntity extends MultipartEntity {

	private final ProgressListener mListener;

	public CustomMultipartEntity(HttpMultipartMode mode, String boundary, Charset charset,
			ProgressListener listener) {
		super(mode, boundary, charset);
		mListener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new FilterOutputStream(outstream) {
			// Starts at 0 on each writeTo call.
			long mTransferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Overridden so whole chunks pass in one call, instead of FilterOutputStream's
				// byte-by-byte default, with one report per chunk.
				out.write(b, off, len);
				mTransferred += len;
				mListener.transferred(mTransferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				mTransferred++;
				mListener.transferred(mTransferred);
			}
		});
	}

	public interface ProgressListener {
		void transferred(long num);
	}
}
