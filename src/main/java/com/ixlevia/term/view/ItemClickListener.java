/*
 * Callback contract that reports a clicked item by its integer index.
 */
package com.ixlevia.term.view;

public interface ItemClickListener {

	public void onItemClick(int index);

}
