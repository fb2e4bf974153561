/*
 * Shows the popup that ends a charge: the charge-end layout in a translucent, title-less dialog,
 * with a background chosen from the outcome and an OK button that dismisses it.
 */
package com.bw.gamecomb.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bw.gamecomb.activity.R;

public class GameComb {

	/**
	 * 充值结束对话框：失败、成功，或 type 为 2 时的下单成功，各有自己的背景
	 */
	public static void showCloseDialog(Context context, boolean success, int type) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		View view = LayoutInflater.from(context).inflate(R.layout.bw_dialog_charge_end, null);
		// Failure wins over type: success=false gives the fail background whatever type is, while
		// success with type 2 gives the order background and any other type gives the success one.
		view.setBackgroundResource(!success ? R.drawable.bw_chargedialog_bg_fail
				: type == 2 ? R.drawable.bw_chargedialog_bg_order : R.drawable.bw_chargedialog_bg_succ);
		view.findViewById(R.id.bw_btn_dialog_charge_end_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
