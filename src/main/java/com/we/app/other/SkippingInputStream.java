package com.we.app.other;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A single skip on the wrapped stream may skip fewer bytes than asked.
 */
class SkippingInputStream extends FilterInputStream {

	/**
	 * @param in parent stream
	 */
	public SkippingInputStream(InputStream in) {
		super(in);
	}
	
	@Override
	public long skip(long n) throws IOException {
		
		long skipped = 0L;
        // Loops until n bytes are skipped. It returns fewer than n only at end of stream.
        while (skipped < n) {
        	
            long step = in.skip(n - skipped);
            if (step == 0L) {
            	// skip made no progress: read one byte instead, stop at end of stream
            	if (read() < 0) {
            		return skipped;
            	}
            	step = 1L;
            }
            skipped += step;
            
        }
        
        return skipped;
        
    }
	
}
