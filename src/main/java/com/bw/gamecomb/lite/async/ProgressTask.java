/*
 * Runs a subclass's performTask on an AsyncTask worker thread and, when asked, shows a
 * non-cancelable spinner dialog around it. onPreExecute shows the dialog with the SDK's task text,
 * onProgressUpdate swaps its message, and onPostExecute or onCancelled dismisses it. performTask's
 * result reaches onTaskFinished on the UI thread. Each dialog call first re-checks that the
 * context is a still-running Activity, and failures are logged rather than thrown.
 */
package com.bw.gamecomb.lite.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.lite.log.Logger;

public abstract class ProgressTask extends AsyncTask<String, String, String> {
    protected Context mContext;
    protected boolean mUi;
	protected ProgressDialog mProgressDialog;

	public ProgressTask(Context context, boolean showDialog) {
		mContext = context;
		mUi = showDialog;
		try {
            // The dialog is built only for an Activity that is not finishing; otherwise
            // mProgressDialog stays null, and the same check in the later callbacks skips it.
            if (mUi && isContextAlive()) {
    			mProgressDialog = new ProgressDialog(context);
                // 默认设置为旋转进度条风格
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // 设置为不可取消，默认为可取消
                mProgressDialog.setCancelable(false);
            }
        } catch (Exception e) {
            Logger.error("new ProgressDialog error");
        }
	}

    private boolean isContextAlive() {
        boolean alive = false;
        try {
            // Any non-Activity context makes the cast throw, so it counts as not alive and no
            // dialog is ever touched.
            alive = !((Activity)mContext).isFinishing();
        } catch (Exception e1) {
            Logger.warn("mContext is not a Activity");
        }
        return alive;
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
			// An exception in performTask turns into the string "-1", so onTaskFinished receives
			// "-1" instead of a result.
			result = String.valueOf(-1);
		}
		return result;
	}

	@Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // onTaskFinished runs in its own try so that an exception there still lets the dialog be
        // dismissed below.
        try {
            onTaskFinished(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mUi && isContextAlive())
                mProgressDialog.dismiss();
        } catch (Exception e) {
            Logger.error("onPostExecute mProgressDialog.dismiss() error");
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        try {
            if (mUi && values != null && values.length > 0 && isContextAlive())
                mProgressDialog.setMessage(values[0]);
        } catch (Exception e) {
            Logger.error("mProgressDialog.setMessage(values[0]) error");
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        try {
            if (mUi && isContextAlive())
                mProgressDialog.dismiss();
        } catch (Exception e) {
            Logger.error("onCancelled mProgressDialog.dismiss() error");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (mUi && isContextAlive()) {
                mProgressDialog.setMessage(GcSdkLite.getInstance().getTaskText());
                mProgressDialog.show();
            }
        } catch (Exception e) {
            Logger.error("mProgressDialog.setMessage error");
        }
    }
}
