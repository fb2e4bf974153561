/*
 * Follows the same worker-thread task lifecycle as ProgressTask: performTask runs in
 * doInBackground, and its result, or "-1" on an exception, goes to onTaskFinished on the UI
 * thread. An optional non-cancelable spinner dialog is shown in onPreExecute and dismissed on
 * finish or cancel. Unlike ProgressTask, dialog calls have no context check or try block, so
 * whenever showDialog is true the context must be one a ProgressDialog can use.
 */
package com.bw.gamecomb.lite.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bw.gamecomb.lite.GcSdkLite;

public abstract class BwGcBaseTask extends AsyncTask<String, String, String> {
    protected Context mContext;
    protected boolean mUi;
	protected ProgressDialog mProgressDialog;

	public BwGcBaseTask(Context context, boolean showDialog) {
		mContext = context;
		mUi = showDialog;
		if (mUi) {
			mProgressDialog = new ProgressDialog(context);
	        // 默认设置为旋转进度条风格
	        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        // 设置为不可取消，默认为可取消
	        mProgressDialog.setCancelable(false);
		}
	}

	protected abstract String performTask(String... params);

	protected void onTaskFinished(String result) {
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			result = performTask(params);
		} catch (Exception e) {
			e.printStackTrace();
			result = String.valueOf(-1);
		}
		return result;
	}

    @Override
    protected void onCancelled() {
    	super.onCancelled();
        if (mUi) {
        	mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Catching here keeps a failing onTaskFinished from skipping the dialog dismissal below.
        try {
        	onTaskFinished(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (mUi) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mUi) {
            mProgressDialog.setMessage(GcSdkLite.getInstance().getTaskText());
            mProgressDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if (mUi && values != null && values.length > 0) {
        	mProgressDialog.setMessage(values[0]);
        }
    }
}
