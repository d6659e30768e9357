/*
 * Turns an InputStreamSession, which hands out byte blocks until it returns null, into an
 * InputStream: fill fetches blocks and both reads serve bytes from the current one.
 */
package com.ibm.igi.toolkit.web.gestione.download;

import java.io.IOException;
import java.io.InputStream;

import com.jaldefen.toolkit.business.InputStreamSession;

/**
 * The content of an InputStreamSession as an InputStream, read block by block.
 */
public class WrapperInputStream extends InputStream {

	private final InputStreamSession session;
	private byte[] block = new byte[0];
	private int pos = 0;
	private boolean ended = false;

	public WrapperInputStream(InputStreamSession session) {
		this.session = session;
	}

	private boolean fill() throws IOException {
		// Loops so an empty block is skipped instead of being taken as the end.
		while (!ended && pos >= block.length) {
			try {
				byte[] next = session.nextBlock();
				if (next == null) {
					ended = true;
				} else {
					block = next;
					pos = 0;
				}
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return pos < block.length;
	}

	@Override
	public int read() throws IOException {
		// Masking keeps a byte of -1 from reading as end of stream.
		return fill() ? (block[pos++] & 0xff) : -1;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		if (!fill()) {
			return -1;
		}
		// With 10 bytes left and len 4096, only 10 are copied.
		int n = Math.min(len, block.length - pos);
		System.arraycopy(block, pos, b, off, n);
		pos += n;
		return n;
	}
}
