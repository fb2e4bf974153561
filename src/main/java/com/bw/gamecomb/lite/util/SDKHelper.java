/*
 * Caches device and OS identifiers in static fields. init reads IMEI, Android ID, OS release,
 * model and build fingerprint once, while getUUID and getCombinedId re-read the IMSI on every call
 * through updateImsiRelated. Until init runs, the ids hold "0" placeholders and model and
 * fingerPrint are null. After init, empty or missing values are replaced by "0" or "".
 */
package com.bw.gamecomb.lite.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bw.gamecomb.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Map;

public final class SDKHelper {
    static String imsi = "0";
    /**
     * Joined as imei_imsi_androidId, so before any IMSI read it is "0_0_0".
     */
    static String combinedId = "0_0_0";
    static String androidId = "0";
    static String imei = "0";
    static String version = "Android-0";
    static String model;
    static String fingerPrint;
	/**
	 * Weak so the helper does not keep the context alive; once it is collected, updateImsiRelated
	 * returns early and the last cached IMSI and combined id stay.
	 */
	private static WeakReference<Context> contextRef;
	/**
	 * Hashtable, so access is synchronized; getPkgList hands out this same map object.
	 */
	static final Map<String, String> pkgList = new Hashtable<String, String>();

    public static String getAndroidId() {
        return androidId;
    }

    public static String getCombinedId() {
    	updateImsiRelated();
        return combinedId;
    }

    public static String getFingerPrint() {
        return fingerPrint;
    }

    public static String getModel() {
        return model;
    }

    public static String getOsAndVersion() {
        return version;
    }

	public static Map<String, String> getPkgList() {
		return pkgList;
	}

    public static String getUDID() {
        return imei;
    }

    public static String getUUID() {
    	updateImsiRelated();
        return imsi;
    }

    public static void init(Context context) {
    	contextRef = new WeakReference<Context>(context);
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
        	imei = tm.getDeviceId();
        } catch (Exception e) { e.printStackTrace(); }
        // A null or empty IMEI becomes "0"; if the read throws, the previous value stays.
        if (imei == null || imei.length() == 0) {
        	imei = "0";
        }
        try {
        	androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) { e.printStackTrace(); }
        if (androidId == null || androidId.length() == 0) {
        	androidId = "0";
        }
        updateImsiRelated();
        version = "Android-" + Build.VERSION.RELEASE;
        model = Build.MODEL;
        if (model == null) {
        	model = "";
        }
        fingerPrint = Build.FINGERPRINT;
        if (fingerPrint == null) {
        	fingerPrint = "";
        }
        if (LogUtil.LOG_ENABLE) {
        	LogUtil.i("IMEI: " + imei);
        	LogUtil.i("IMSI: " + imsi);
        	LogUtil.i("AndroidID: " + androidId);
        	LogUtil.i("version: " + version);
        	LogUtil.i("model: " + model);
        	LogUtil.i("fingerPrint: " + fingerPrint);
        }
    }

    static void updateImsiRelated() {
    	// Before init there is no context, and the placeholder ids stay.
    	Context context = contextRef == null ? null : contextRef.get();
    	if (context == null) { return; }
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
        	// A null or empty subscriber id is stored as "0"; e.g. "460001" with imei "0" and
        	// androidId "abc" gives combinedId "0_460001_abc".
        	String currentImsi = tm.getSubscriberId();
	        if (currentImsi == null || currentImsi.length() == 0) {
	        	currentImsi = "0";
	        }
	        if (!currentImsi.equalsIgnoreCase(imsi)) {
	        	LogUtil.i("IMSI(NEW): " + currentImsi);
		        imsi = currentImsi;
	        }
	        // Rebuilt on every successful read, so it also reflects a later init's imei and
	        // androidId; if getSubscriberId throws, the old value stays.
	        combinedId = imei + "_" + imsi + "_" + androidId;
        } catch (Exception e) { e.printStackTrace(); }
    }
}
