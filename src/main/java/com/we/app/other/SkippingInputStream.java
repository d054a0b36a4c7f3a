package com.we.app.other;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class SkippingInputStream extends FilterInputStream {

	/**
	 * @param in parent stream
	 */
	public SkippingInputStream(InputStream in) {
		super(in);
	}
	
	@Override
	public long skip(long n) throws IOException {
		
		long m = 0L;
        while (m < n) {
        	
            long _m = in.skip(n - m);
            if (_m == 0L) {
            	// skip made no progress: read one byte instead, stop at end of stream
            	if (read() < 0) {
            		return m;
            	}
            	_m = 1L;
            }
            m += _m;
            
        }
        
        return m;
        
    }
	
}
