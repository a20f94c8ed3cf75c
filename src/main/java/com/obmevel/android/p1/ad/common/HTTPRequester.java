/*
 * Sends one POST to the configured hosts through HTTPHelper, with the request body encrypted by
 * AesCipher, and keeps the response decoded as UTF-8 text for later parsing. The order is
 * setTargetHosts, setRequestPath, optionally setRequestBody, then execute, and after that
 * getResponseData or getResponseListData to unwrap a JSON envelope with code, msg and data. The
 * response is held in a field, so each instance serves one request at a time and getResponseBody
 * returns the latest one.
 */
package com.obmevel.android.p1.ad.common;

import android.content.Context;

import com.obmevel.android.p1.ad.model.DataResult;
import com.obmevel.android.p1.ad.model.ListDataResult;
import com.obmevel.android.p1.common.http.HTTPHelper;
import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.android.manager.track.utils.NetworkUtils;
import com.yandex.pictorial.AesCipher;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HTTPRequester {
    public static final String KEY = "key.adx.api.YOUR_API_KEY";
    public final Context mContext;
    public final String TAG;
    public String[] mTargetHosts;
    public String mRequestPath = null;
    private String mRequestBody = null;
    private String mResponseBody = null;

    public HTTPRequester(Context context, String logTag) {
        this.mTargetHosts = null;
        this.mContext = context;
        this.TAG = logTag;
    }

    /**
     * Both headers are octet-stream because the body sent is cipher bytes; with no body set, the
     * request goes without one. The plaintext body is logged before it is encrypted.
     */
    private HTTPHelper createHelper() throws Exception {
        HTTPHelper helper = HTTPHelper.get(this.mContext);
        helper.setLogEnabled(false);
        helper.setHosts(this.mTargetHosts);
        helper.setPath(this.mRequestPath);
        helper.putRequestHeader("Content-Type", "application/octet-stream");
        helper.putRequestHeader("Accept", "application/octet-stream");
        if (this.mRequestBody != null) {
            LOG.i(TAG, "request: hosts=" + ObjUtils.join(this.mTargetHosts) + ", path=" + this.mRequestPath + ", body=" + this.mRequestBody);
            // getBytes() uses the platform default charset, which is UTF-8 on Android. The whole
            // array is encrypted, from offset 0 to its full length.
            byte[] encrypted = AesCipher.encrypt(mRequestBody.getBytes(), 0, mRequestBody.getBytes().length, "adx.api".concat(".YOUR_API_KEY"));
            helper.setRequestBody(encrypted);
        }
        return helper;
    }

    /**
     * The bytes are decoded straight to text, with no decryption step; a body that decodes to an
     * empty string is treated as a failure.
     */
    private void parseResponseBody(byte[] binary) throws Exception {
        this.mResponseBody = new String(binary, StandardCharsets.UTF_8);
        if (!ObjUtils.empty(this.mResponseBody)) {
            LOG.i(TAG, "response: hosts=" + ObjUtils.join(this.mTargetHosts) + ", path=" + this.mRequestPath + ", body=" + this.mResponseBody);
        } else {
            throw new Exception("no response from server");
        }
    }

    /**
     * Caps the logged text: a 5000-character response is logged as "too large(5000)".
     */
    private String printResponse(final String response) {
        String info = response;
        if (response.length() > 4096) {
            info = "too large(" + response.length() + ")";
        }
        return info;
    }

    /**
     * Empty hosts and a missing network both throw before any request is made. When the server
     * returns an empty body, mResponseBody keeps its previous value, null on first use. The
     * elapsed time is wall-clock milliseconds around post().
     */
    public void execute() throws Exception {
        if (ObjUtils.empty(this.mTargetHosts)) {
            throw new Exception("empty hosts");
        }
        if (!NetworkUtils.isNetworkConnected(this.mContext)) {
            throw new Exception("network unavailable");
        }
        HTTPHelper helper = createHelper();
        long start = System.currentTimeMillis();
        HTTPHelper.Result result = helper.post();
        long time = System.currentTimeMillis() - start;
        if (!HTTPHelper.SUCCEED(result)) {
            throw new Exception("http(POST JSON) failed: " + result);
        }
        String host = HTTPHelper.getTargetHost(result);
        byte[] binary = HTTPHelper.getResponseBody(result);
        if (!ObjUtils.empty(binary)) {
            parseResponseBody(binary);
            LOG.d(this.TAG, "[" + this.mRequestPath + "] http(POST JSON) done, host=" + host + ", ms=" + time + ", resp=" + printResponse(this.mResponseBody));
        } else {
            LOG.d(this.TAG, "[" + this.mRequestPath + "] http(POST JSON) done, host=" + host + ", ms=" + time + ", resp=none");
        }
    }

    public String getResponseBody() {
        return this.mResponseBody;
    }

    /**
     * type must describe the whole DataResult envelope; code 0 returns data, which may itself be
     * null, and any other code throws with the code and msg.
     */
    public <T> T getResponseData(Type type) throws Exception {
        DataResult<T> result = GSONUtils.fromJson(this.mResponseBody, type);
        if (result.code == 0) {
            return result.data;
        } else {
            throw new Exception("remote server error(" + result.code + " " + result.msg + ")");
        }
    }

    public <T> List<T> getResponseListData(Type type) throws Exception {
        ListDataResult<T> result = GSONUtils.fromJson(this.mResponseBody, type);
        if (result.code == 0) {
            return result.data;
        } else {
            throw new Exception("remote server error(" + result.code + " " + result.msg + ")");
        }
    }

    public void setRequestBody(final String body) {
        this.mRequestBody = body;
    }

    public void setRequestPath(final String path) {
        this.mRequestPath = path;
    }

    /**
     * Rejects empty arrays here, so the empty-hosts check in execute fails only when this setter
     * was never called.
     */
    public void setTargetHosts(final String[] hosts) {
        if (ObjUtils.empty(hosts)) {
            throw new IllegalArgumentException("empty target hosts");
        }
        this.mTargetHosts = hosts;
    }
}
