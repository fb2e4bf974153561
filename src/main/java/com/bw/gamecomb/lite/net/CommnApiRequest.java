package com.bw.gamecomb.lite.net;

import com.bw.gamecomb.lite.model.CommnReq;
import com.bw.gamecomb.lite.model.CommnResp;

/**
 * One call of the lite API: sends a request to its path. When the request itself fails, the
 * answer carries code -4.
 */
public class CommnApiRequest extends ApiRequest {
	public static final int REQUEST_FAILED = -4;
	private final String path;

	public CommnApiRequest(String path) {
		this.path = path;
	}

	public CommnResp send(CommnReq req) {
		CommnResp resp = request(path, req, CommnResp.class);
		if (resp == null) {
			resp = new CommnResp();
			resp.code = REQUEST_FAILED;
		}
		return resp;
	}
}
