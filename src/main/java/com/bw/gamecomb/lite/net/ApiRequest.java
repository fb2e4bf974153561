/*
 * Base for encrypted JSON API calls: request serializes a request model to UTF-8 JSON, encrypts
 * it, posts it to a host chosen from the SDK's test mode and region, then decrypts the reply and
 * parses it into the caller's response class. The code and message of the last parsed reply are
 * kept in fields for subclasses and callers to read.
 */
package com.bw.gamecomb.lite.net;

import com.bw.gamecomb.lite.GcSdkLite;
import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.model.CommnResp;
import com.bw.gamecomb.lite.util.CryptoUtil;
import com.bw.gamecomb.lite.util.DebugLog;
import com.bw.gamecomb.lite.util.HttpUtil;
import com.bw.gamecomb.lite.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.Map;

public abstract class ApiRequest {
	protected int code;
	protected String msg;
	
	public static String mpServerUrl = "http://203.0.113.10:8899/mpserver";
	private static final String[] managementHosts = {
		"http://management.sdkhost.example",
		"http://en.management.sdkhost.example",
		"http://us.management.sdkhost.example",
		"http://tw.management.sdkhost.example"
	};
	
	private String buildUrl(String path) {
		int region = GcSdkLite.getInstance().getRegion();
		// Out-of-range regions fall back to the first host, e.g. region 7 with four hosts uses
		// managementHosts[0]; in test mode the region is ignored and mpServerUrl is used.
		if (region >= managementHosts.length) region = 0;
		return GcSdkLite.getInstance().isTestMode() ? mpServerUrl + path : managementHosts[region] + path;
	}
	
    public static byte[] encrypt(byte[] bytes) throws GeneralSecurityException {
        // Encoding runs before encryption, and decrypt undoes the two steps in reverse order.
        byte cached[] = CryptoUtil.encode(bytes, 0, bytes.length);
        return CryptoUtil.encrypt(cached, 0, cached.length);
    }
    
    public static byte[] decrypt(byte[] bytes) throws GeneralSecurityException {
        byte cached[] = CryptoUtil.decrypt(bytes, 0, bytes.length);
        return CryptoUtil.decode(cached, 0, cached.length);        
    }

    protected int getCode() {
    	return this.code;
    }
    
    /**
     * Returns null when the status is not HTTP_OK or anything throws; code and msg then keep the
     * values from the previous successful call.
     */
    protected CommnResp request(String url, CommnReq req, Class cls) {
        CommnResp resp = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            String json = JsonUtil.toJson(req);
            DebugLog.log("[REQUEST-->]" + json);
            byte[] param = encrypt(json.getBytes("UTF-8"));
                        
            Map<String, String> headers = new Hashtable<String, String>();
            String language = GcSdkLite.getInstance().getLanguage();
            // The header is sent only when a non-empty language is set.
            if (language != null && language.length() > 0) {
            	headers.put("Accept-Language", language);
            }
            headers.put("Content-Type", "application/octet-stream");
            
            if(HttpUtil.post(buildUrl(url), headers, param, bos) == HttpURLConnection.HTTP_OK){
                String result = new String(decrypt(bos.toByteArray()), "UTF-8");
                DebugLog.log("[RESPONSE-->]" + result);
                resp = (CommnResp) JsonUtil.fromJson(result, cls);
                this.code = resp.getCode();
                this.msg = resp.getMsg();
            }
            bos.close();
        } catch (Exception e) {
            // Exceptions are swallowed here and printed only when debug logging is on.
            if(DebugLog.enabled == true)
                e.printStackTrace();
        }
        return resp;
    }
    
    public String getMsg() {
    	return this.msg;
    }
}
