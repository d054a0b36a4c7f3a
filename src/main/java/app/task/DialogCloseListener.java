/*
 * Single-method callback interface for reacting to a dialog closing.
 */
package app.task;

public interface DialogCloseListener {
	
	public void onDialogClose();

}
