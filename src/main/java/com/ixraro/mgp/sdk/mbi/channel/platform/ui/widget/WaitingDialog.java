/*
 * A ProgressDialog with the loading message that a touch outside doesn't close; the static helpers
 * ignore a null dialog and only show or dismiss when needed.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixraro.mgp.sdk.mbi.channel.platform.tools.ResourcesUtil;

/**
 * Modal "loading" dialog shown while a request runs.
 */
public class WaitingDialog extends ProgressDialog {

	public WaitingDialog(Context context) {
		super(context);
		setMessage(context.getString(ResourcesUtil.getString("mgp_loading")));
		setCanceledOnTouchOutside(false);
	}

	public static void showWaitingDialog(WaitingDialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void dismissWaitingDialog(WaitingDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
