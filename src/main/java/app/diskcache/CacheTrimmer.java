/*
 * Runs one trimming pass over a FileCache directory on its own thread. Expired files are deleted,
 * the rest are sorted oldest-modified first, and the oldest are deleted until their total length
 * fits within maxSize.
 */
package app.diskcache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A runnable that deletes expired files and trims the oldest files so the cache size stays within the specified number of bytes.
 */
class CacheTrimmer implements Runnable {
    final FileCache cache;

    CacheTrimmer(FileCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
    	try{
    		File dir = cache.directory;
    		if (!dir.exists()) {
    			boolean madeDirs = dir.mkdirs();
    			if (!madeDirs) {
    				return;
    			}
    		}
    		
    		File[] allFiles = cache.listFiles();
    		if (allFiles == null) {
    			return;
    		}
    		
    		List<File> validFiles = new ArrayList<File>();
    		long currentSize = 0;
    		for (int i = 0; i < allFiles.length; i++) {
    			File file = allFiles[i];
    			if (cache.isExpired(file)) {
    				try{
    					file.delete();
    				}catch(Throwable t){}
    			}else{
    				// Sizes are only tallied when maxSize is positive; otherwise validFiles stays
    				// empty and the loop below deletes nothing.
    				if (file.exists() && cache.maxSize != -1 && cache.maxSize > 0) {
    					currentSize += file.length();
    					validFiles.add(file);
    				}
    			}
    		}
    		
    		Collections.sort(validFiles, new LastModifiedComparator(cache));

    		Iterator<File> it = validFiles.iterator();
    		// Caps the deletion loop at just over 10000 iterations so one pass always ends.
    		int maxloop = 10000;
    		// E.g. maxSize 100 with files of 60, 50 and 40 bytes, oldest first, totals 150;
    		// deleting the 60-byte file leaves 90 and the loop stops.
    		while(currentSize > cache.maxSize && it.hasNext()){
    			try{
    				File file = it.next();
        			currentSize -= file.length();
        			it.remove();
        			// Delete the file from the cache.
        			try{
        				file.delete();
        			}catch(Throwable tt){}
    			}catch(Throwable tt){}
    			maxloop--;
    			if(maxloop < 0){
    				return;
    			}
    		}
    	}catch(Throwable t){}
    }
}
