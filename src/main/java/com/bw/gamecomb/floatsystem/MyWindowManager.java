/*
 * Shows one floating button over the game window and removes it again. The static floatView is
 * both the view and the shown flag: show does nothing while a button exists, and hide clears the
 * field so a later show adds a new one.
 */
package com.bw.gamecomb.floatsystem;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bw.gamecomb.account.GcAccount;
import com.bw.gamecomb.activity.R;

/**
 * SDK 浮标：显示在游戏窗口上，点击打开会员中心
 */
public class MyWindowManager {
	private static ImageView floatView;

	public static void showTheFloatView(final Activity activity, int x, int y) {
		if (floatView != null) {
			return;
		}
		floatView = new ImageView(activity);
		floatView.setImageResource(R.drawable.bw_btn_gcmain);
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GcAccount.getInstance().startMemberCenter(activity);
			}
		});
		// TYPE_APPLICATION ties the button to the activity's window, and FLAG_NOT_FOCUSABLE keeps
		// key input going to the game. Because of the gravity set next, x and y are offsets from
		// the top-left corner.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = x;
		params.y = y;
		activity.getWindowManager().addView(floatView, params);
	}

	public static void hideTheFloatView(Activity activity) {
		if (floatView != null) {
			activity.getWindowManager().removeView(floatView);
			floatView = null;
		}
	}
}
