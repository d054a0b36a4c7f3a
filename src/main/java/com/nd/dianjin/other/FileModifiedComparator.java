/*
 * Orders File objects by last-modified time, oldest first, and holds an ImageFileCache owner that
 * the comparison never reads.
 */
package com.nd.dianjin.other;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator
  implements Comparator
{
  final ImageFileCache owner;

  FileModifiedComparator(ImageFileCache owner)
  {
    this.owner = owner;
  }

  public int compareByLastModified(File a, File b)
  {
    int ret;
    if (a.lastModified() > b.lastModified())
      ret = 1;
    else if (a.lastModified() == b.lastModified())
      ret = 0;
    else
      ret = -1;
    return ret;
  }

  @Override
  public int compare(Object o1, Object o2)
  {
	// Raw Comparator: an argument that is not a File throws ClassCastException.
	return compareByLastModified((File)o1, (File)o2);
  }
}
