/*
 * Keeps a lazily created list of non-null objects without duplicates by equals. Any error while
 * adding is swallowed.
 */
package app.collect;

import java.util.ArrayList;
import java.util.List;

public abstract class UniqueObjectList {
	
	private List items;
	
	public void addUnique(Object object) {
		try {
			if (object != null) {
				List list = getItems();
				if (!list.contains(object)) {
					list.add(object);
				}
			}
		} catch (Throwable e) {
			// ignore
		}
	}
	
	protected synchronized List getItems() {
		if (items == null) {
			items = new ArrayList();
		}
		return items;
	}

}
