/*
 * Both public methods build an AlertDialog, one from a message and one from a custom view, and
 * pass it to show, which attaches the listener to its two buttons and returns the dialog already
 * on screen.
 */
package com.garlerix.gesture.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Shows dialogs with OK and Cancel buttons; closing is left to the listener, so a dialog can stay
 * open on bad input.
 */
public class DialogHelper {

	public interface DialogListener {
		void onOk(Dialog dialog);

		void onCancel(Dialog dialog);
	}

	public static Dialog showTextDialog(Context context, String message, String okText, String cancelText,
			DialogListener listener) {
		return show(new AlertDialog.Builder(context).setMessage(message), okText, cancelText, listener);
	}

	public static Dialog showCustomDialog(Context context, View view, String okText, String cancelText,
			DialogListener listener) {
		return show(new AlertDialog.Builder(context).setView(view), okText, cancelText, listener);
	}

	private static Dialog show(AlertDialog.Builder builder, String okText, String cancelText,
			final DialogListener listener) {
		// The buttons get null listeners here and real ones only after show(), because getButton
		// returns a button only once the dialog is shown; a listener given through the builder
		// would dismiss the dialog on every click.
		final AlertDialog dialog = builder.setPositiveButton(okText, null).setNegativeButton(cancelText, null).show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOk(dialog);
			}
		});
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel(dialog);
			}
		});
		return dialog;
	}
}
