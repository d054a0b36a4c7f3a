package app.task;

import app.cache.web.PopupInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class DialogFactory {

	public static Dialog create(Activity activity, PopupInfo info) {
		return new AlertDialog.Builder(activity).setTitle(info.getTitle()).setMessage(info.getMessage())
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
