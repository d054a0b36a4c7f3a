/*
 * Orders files by last-modified time, oldest first, so CacheTrimmer deletes the oldest first; a
 * failed lookup compares the two as equal.
 */
package app.diskcache;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator<File> {

	final FileCache cache;
	LastModifiedComparator(FileCache fileCache){
		cache = fileCache;
	}
	
	@Override
	public int compare(File lhs, File rhs) {
		return compareModified(lhs, rhs);
	}

	public int compareModified(File lhs, File rhs) {
		int result = 0;
		try {
			result = Long.compare(lhs.lastModified(), rhs.lastModified());
		} catch (Throwable t) {
		}
		return result;
	}

}
