/*
 * Shows a full-screen splash of up to three images, picked by the configured orientation, each for
 * time milliseconds, and then closes itself. onCreate fills a queue of names and an image view,
 * then posts message 0. The handler sends 0 to switchImage and 1 to dismiss, and each switchImage
 * call posts the next delayed message.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraro.mgp.sdk.mbi.channel.platform.core.InstanceCore;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.ResourceReflectUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashDialog extends Dialog {

	/**
	 * Delay in milliseconds before the next image or before the dismissal.
	 */
	private final int time;
	private ImageView imageView;
	private List<String> splash = new ArrayList<String>();
	private Handler handler;
	private boolean landscape;

	public SplashDialog(Context context, int time) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.time = time;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		landscape = InstanceCore.getConfig().isLandscape();

		// Names are queued 03, 02, 01 so that 01, which switchImage treats as the end, comes last.
		if (landscape) {
			splash.add("mgp_sdk_splash_horizontal_03");
			splash.add("mgp_sdk_splash_horizontal_02");
			splash.add("mgp_sdk_splash_horizontal_01");
		} else {
			splash.add("mgp_sdk_splash_vertical_03");
			splash.add("mgp_sdk_splash_vertical_02");
			splash.add("mgp_sdk_splash_vertical_01");
		}

		// Built with no Looper argument, so it handles messages on the thread that runs onCreate.
		handler = new CustomHandler();

		imageView = new ImageView(getContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		setContentView(imageView);
		handler.sendEmptyMessage(0);
	}

	private class CustomHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// What 1 closes the dialog; any other value advances the queue.
			if (msg.what == 1)
				dismiss();
			else
				switchImage();
		}
	}

	/**
	 * Takes names from the front of the queue. An empty queue dismisses the dialog. A name with no
	 * drawable (-1) is skipped with no delay. A shown image whose name ends in "01", the last one
	 * queued, schedules the dismissal instead of another image.
	 */
	private void switchImage() {
		if (splash.size() == 0) {
			dismiss();
		} else {
			String imageName = splash.remove(0);
			int drawable = ResourceReflectUtils.getDrawable(getContext()
					.getPackageName(), imageName);
			if (drawable == -1) {
				PlatformLog.e(imageName + " not exist,not displayed");
				handler.sendEmptyMessage(0);
			} else {
				imageView.setImageResource(drawable);
				if (imageName.endsWith("01")) {
					// With time 2000, 03 shows at 0 ms, 02 at 2000, 01 at 4000, and the dismissal
					// comes at 6000.
					handler.sendEmptyMessageDelayed(1, time);
				} else {
					handler.sendEmptyMessageDelayed(0, time);
				}
			}
		}
	}

	/**
	 * Empty so the back key cannot close the splash early.
	 */
	@Override
	public void onBackPressed() {

	}

}
