/*
 * Sends HTTP GET and POST requests through HttpURLConnection and returns Result objects that hold
 * an Error code, the final URL and the response body; it also streams resumable downloads to an
 * OnBlockListener. An instance comes from get(Context) and is filled with hosts, path, query
 * parameters, headers and body before firing. get() and post() try each host in turn, get(String)
 * hits one URL, and download streams from a byte offset. Each attempt goes direct first and, only
 * on a connect or timeout failure, once more through a ProxyUtils node. A per-call HttpContext
 * carries the request id, URLs, target host and body between steps, and opened streams are
 * released by sendRequest on failure or by closeResource afterwards.
 */
package com.obmevel.android.p1.common.http;

import android.content.Context;
import android.net.Uri;

import com.obmevel.android.p1.common.log.LOG;
import com.obmevel.android.p1.common.utils.ObjUtils;
import com.obmevel.android.p1.common.utils.SystemUtils;
import com.obmevel.android.p1.common.utils.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

/**
 * Each instance keeps its own hosts, path, parameters, headers, body and listener, and the setters
 * change that state in place, so values set for one request remain for the next call on the same
 * instance.
 */
public class HTTPHelper {

    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_CONTENT_LENGTH = "Content-Length";
    private static final String HEADER_CHARSET = "Charset";
    private static final String HEADER_RANGE = "Range";
    private static final String HEADER_CONTENT_RANGE = "Content-Range";

    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    private static final String P_REQUEST_UUID = "uuid";

    private static final String P_REQUEST_TIME = "t";

    private static final String CHARSET_UTF8 = "UTF-8";

    private static final String CONTENT_TYPE_BINARY = "binary/octet-stream";

    private static final String TAG = "HTTPHelper";


    /**
     * Process-wide counter shared by every HttpContext; getAndIncrement gives each request a
     * distinct id starting at 1, used in the log prefix [NO:n] and sent as the uuid query
     * parameter.
     */
    private static AtomicLong gCounter = new AtomicLong(1);

    /**
     * Applied as both connect and read timeout in sendRequest, after createHttpURLConnection's
     * 30-second defaults, so it overrides them; setTimeout ignores values of zero or below.
     */
    private int mTimeout = 30000;

    private boolean mLogEnabled = false;

    private final Context mContext;

    private String[] mHosts = null;

    private String mPath = null;

    /**
     * LinkedHashMap keeps insertion order, and buildRequestUrl copies it, so the query string
     * lists parameters in the order they were put.
     */
    private Map<String, String> mQueryParameters = new LinkedHashMap<String, String>();

    /**
     * Caller headers; buildRequestHeaders copies them over the POST defaults, so an entry with the
     * same key replaces Charset, Content-Type or Content-Length.
     */
    private Map<String, String> mRequestHeaders = new HashMap<String, String>();

    private byte[] mRequestBody = null;

    /**
     * download passes whatever listener is set at the moment it is called.
     */
    private OnBlockListener mOnBlockListener = null;

    private HTTPHelper(Context context) {
        mContext = context;
    }

    /**
     * Seeds the User-Agent header from SystemUtils; setUserAgent skips it when that value is
     * empty.
     */
    public static HTTPHelper get(Context context) {
        HTTPHelper h = new HTTPHelper(context);
        h.setUserAgent(SystemUtils.getUserAgent(context));
        return h;
    }

    public synchronized void setHosts(String[] hosts) {
        mHosts = hosts;
    }

    public synchronized void setPath(String path) {
        mPath = path;
    }

    private void logError(String message) {
        if (mLogEnabled) {
            LOG.e(TAG, message);
        }
    }

    /**
     * Works on a copy so the per-attempt t (current milliseconds) and uuid (the request id) never
     * land in mQueryParameters; if a caller already put t or uuid, put replaces the value but
     * LinkedHashMap keeps the caller's original position.
     */
    private String buildRequestUrl(HttpContext hc, String host) {
        Map<String, String> q = new LinkedHashMap<String, String>(mQueryParameters);
        q.put(P_REQUEST_TIME, "" + System.currentTimeMillis());
        q.put(P_REQUEST_UUID, hc.ID);
        return buildRequestUrl(host, mPath, q);
    }

    /**
     * Disconnect errors are swallowed so cleanup cannot replace the failure that led to it.
     */
    private static void close(HttpURLConnection connection) {
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Closes each non-null argument separately, so one failing close does not stop the rest.
     */
    private static void close(Closeable... cs) {
        if (cs != null) {
            for (Closeable c : cs) {
                try {
                    if (c != null) {
                        c.close();
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
    }

    private void logErrorWithCause(String message, Throwable tr) {
        if (mLogEnabled) {
            LOG.e(TAG, message, tr);
        }
    }

    /**
     * Per-call state passed through the request methods and copied into Result at the end.
     * mRequestUrl is the URL as built or given, mRealRequestUrl is where redirects ended, and
     * mTargetHost is the host being tried, set before each attempt.
     */
    public static class HttpContext {

        private String ID;

        private String mRequestUrl;

        private String mRealRequestUrl;

        private byte[] mResponseBody;

        private String mTargetHost;

        private HttpContext() {
            ID = "" + gCounter.getAndIncrement();
            mRequestUrl = null;
            mRealRequestUrl = null;
            mResponseBody = null;
            mTargetHost = null;
        }

        public String toString() {
            return "HttpContext(" + ID + ")";
        }

    }

    /**
     * Tries the configured hosts with GET. Any Throwable escaping the request chain becomes
     * EEXCEPTION and a null error becomes EUNKNOWN, so the returned Result always carries an
     * Error.
     */
    public Result get() {
        HttpContext hc = new HttpContext();
        logInfo("[NO:" + hc.ID + "] http(GET) hosts: " + ObjUtils.join(mHosts) + ", path=" + mPath);
        Error err = null;
        try {
            err = doHttpRequestForHosts(hc, mHosts, METHOD_GET, null);
        } catch (Throwable tr) {
            logErrorWithCause("[NO:" + hc.ID + "] http(GET) failed", tr);
            err = new Error(Error.EEXCEPTION, "" + tr);
        }
        if (err == null) {
            err = new Error(Error.EUNKNOWN);
        }
        return new Result(err, hc);
    }

    private String buildRequestUrl(String host, String path, Map<String, String> data) {
        if (host != null && !host.startsWith("http")) {
            host = "http://" + host; 
        }
        Uri.Builder builder = Uri.parse(host).buildUpon();
        builder.path("").appendEncodedPath(path);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Sends GET to a full URL; no hosts, path or query parameters are applied, and the target host
     * becomes the URL's authority.
     */
    public Result get(String url) {
        HttpContext hc = new HttpContext();
        logInfo("[NO:" + hc.ID + "] http(GET) url: " + url);
        Error err = null;
        try {
            err = doHttpRequestForUrl(hc, url, METHOD_GET, null);
        } catch (Throwable tr) {
            logErrorWithCause("[NO:" + hc.ID + "] http(GET) failed", tr);
            err = new Error(Error.EEXCEPTION, "" + tr);
        }
        if (err == null) {
            err = new Error(Error.EUNKNOWN);
        }
        return new Result(err, hc);
    }

    /**
     * Same flow as get() but with POST and the body from setRequestBody; that body is sent again
     * on each host, proxy retry and redirect hop.
     */
    public Result post() {
        HttpContext hc = new HttpContext();
        logInfo("[NO:" + hc.ID + "] http(POST) hosts: " + ObjUtils.join(mHosts) + ", path=" + mPath);
        Error err = null;
        try {
            err = doHttpRequestForHosts(hc, mHosts, METHOD_POST, mRequestBody);
        } catch (Throwable tr) {
            logErrorWithCause("[NO:" + hc.ID + "] http(POST) failed", tr);
            err = new Error(Error.EEXCEPTION, "" + tr);
        }
        if (err == null) {
            err = new Error(Error.EUNKNOWN);
        }
        return new Result(err, hc);
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    private void logDebug(String message) {
        if (mLogEnabled) {
            LOG.d(TAG, message);
        }
    }

    private void logInfo(String message) {
        if (mLogEnabled) {
            LOG.i(TAG, message);
        }
    }

    private void logWarn(String message) {
        if (mLogEnabled) {
            LOG.w(TAG, message);
        }
    }

    /**
     * Empty keys or values are dropped; an existing key is overwritten in place.
     */
    public synchronized void putQueryParameter(String key, String value) {
        if (!ObjUtils.empty(key) && !ObjUtils.empty(value)) {
            mQueryParameters.put(key, value);
        }
    }

    /**
     * Unlike putQueryParameter, entries are added without the emptiness check.
     */
    public synchronized void putQueryParameters(Map<String, String> parameters) {
        mQueryParameters.putAll(parameters);
    }

    public synchronized void putRequestHeader(String key, String value) {
        if (!ObjUtils.empty(key) && !ObjUtils.empty(value)) {
            mRequestHeaders.put(key, value);
        }
    }

    /**
     * Stored as an ordinary request header, so putRequestHeader with User-Agent has the same
     * effect.
     */
    public synchronized void setUserAgent(String agent) {
        if (!ObjUtils.empty(agent)) {
            mRequestHeaders.put(HEADER_USER_AGENT, agent);
        }
    }

    public synchronized void setRequestBody(byte[] body) {
        mRequestBody = body;
    }

    /**
     * These static accessors accept a null Result and then return an empty string or null instead
     * of throwing.
     */
    public static String getTargetHost(Result result) {
        return result != null ? result.mRemoteAddr : "";
    }

    public static String getRequestUrl(Result result) {
        return result != null ? result.mRealRequestUrl : "";
    }

    public static byte[] getResponseBody(Result result) {
        return result != null ? result.mResponseBody : null;
    }

    public static Error getError(Result result) {
        return result != null ? result.mError : null;
    }

    public static String ID(Result result) {
        return result != null ? result.ID : "";
    }

    /**
     * True only when the Result and its Error exist and the code is OK (0); an HTTP 404, for
     * example, is code 1404 and gives false.
     */
    public static boolean SUCCEED(Result result) {
        return (result != null && result.mError != null) ? !result.mError.failed() : false;
    }

    /**
     * Snapshot of an HttpContext plus its Error; the body array is the same reference the context
     * held.
     */
    public static class Result {

        private final String ID;

        private final Error mError;

        private final String mRealRequestUrl;

        private final byte[] mResponseBody;

        private final String mRemoteAddr;

        private Result(Error err, HttpContext hc) {
            ID = hc.ID;
            mError = err;
            mRealRequestUrl = hc.mRealRequestUrl;
            mResponseBody = hc.mResponseBody;
            mRemoteAddr = hc.mTargetHost;
        }

        /**
         * A null Error is replaced by new Error(), which is EUNKNOWN.
         */
        private Result(String id, Error err, String realRequestUrl, byte[] body, String remote) {
            ID = id;
            mError = err != null ? err : new Error();
            mRealRequestUrl = realRequestUrl;
            mResponseBody = body;
            mRemoteAddr = remote;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Result(");
            sb.append("id=").append(ID);
            sb.append(", url=").append(mRealRequestUrl);
            sb.append(", remote=").append(mRemoteAddr);
            sb.append(", error=").append(mError);
            sb.append(")");
            return sb.toString();
        }

    }

    /**
     * Codes below 1000 are this class's own; HTTP failures are stored as 1000 plus the status, so
     * 503 becomes 1503. mTables has text only for the own codes.
     */
    public static class Error {

        public static final int OK = 0;

        public static final int EUNKNOWN = 100;

        public static final int EEXCEPTION = 101;

        public static final int EILLEGALPARAMETER = 103;

        public static final int EDATARECEIVED = 104;

        public static final int EIOEXCEPTION = 106;

        public static final int EUNKNOWNHOST = 107;

        public static final int ECONNRESET = 108;

        public static final int ECONNECT = 109;

        public static final int ETIMEOUT = 110;

        public static final int ECLIENTCALLBACK = 116;  // the client callback returned false

        public static final int EHTTPSTATUSOFFSET = 1000;

        // [1000, ...): reserved for http status code

        private final int mCode;

        private final String mMessage;

        /**
         * Filled once by the static block; ConcurrentHashMap lets readers on any thread consult
         * it.
         */
        private static Map<Integer, String> mTables = new ConcurrentHashMap<Integer, String>();

        static {
            mTables.put(OK, "OK");

            mTables.put(EUNKNOWN, "unknown error");
            mTables.put(EEXCEPTION, "exception");
            mTables.put(EILLEGALPARAMETER, "illegel parameter");
            mTables.put(EDATARECEIVED, "http receiving error");
            mTables.put(EIOEXCEPTION, "I/O exception");
            mTables.put(EUNKNOWNHOST, "unknown host");
            mTables.put(ECONNRESET, "I/O exception, econnreset");
            mTables.put(ECONNECT, "connection error");
            mTables.put(ETIMEOUT, "socket timeout");
            mTables.put(ECLIENTCALLBACK, "client callback error");

        }

        public Error() {
            this(EUNKNOWN);
        }

        /**
         * The message comes from valueOf, so a code missing from the table gets its number as
         * text.
         */
        public Error(int code) {
            this(code, valueOf(code));
        }

        public Error(int code, String message) {
            mCode = code;
            mMessage = message;
        }

        public static boolean has(int code) {
            return mTables.containsKey(code);
        }

        /**
         * Returns the table text or, for a code not in the table, its decimal form, so 1404 gives
         * "1404".
         */
        public static String valueOf(int code) {
            return mTables.containsKey(code) ? mTables.get(code) : "" + code;
        }

        /**
         * An overload taking an int, not Object.equals; it compares only the code and ignores the
         * message.
         */
        public boolean equals(int code) {
            return mCode == code;
        }

        /**
         * Any code other than OK counts as failure, EUNKNOWN included.
         */
        public boolean failed() {
            return !equals(OK);
        }

        public int getCode() {
            return mCode;
        }

        public String getMessage() {
            return mMessage;
        }

        @Override
        public String toString() {
            return "Error(" + "code=" + mCode + ", msg=" + mMessage + ")";
        }

    }

    private String getAuthority(String url) {
        String remote = null;
        try {
            Uri uri = Uri.parse(url);
            remote = uri.getAuthority();
        } catch (Throwable tr) {
            remote = "";
        }
        return remote;
    }

    /**
     * Holds what sendRequest opened: connection, request body stream, response stream and status.
     * The caller owns it and must pass it to closeResource; mResponseCode stays -1 until a status
     * is read.
     */
    public static class HttpResource {

        private InputStream mInput;

        private OutputStream mOutput;

        private HttpURLConnection mConnection;

        private int mResponseCode;

        private String mResponseMessage;

        private HttpResource() {
            mInput = null;
            mOutput = null;
            mConnection = null;
            mResponseCode = -1;
            mResponseMessage = null;
        }

    }

    /**
     * Closes output, then input, then disconnects, and clears the fields so a second call does
     * nothing.
     */
    private void closeResource(HttpResource res) {
        if (res != null) {
            close(res.mOutput);
            close(res.mInput);
            close(res.mConnection);
            res.mOutput = null;
            res.mInput = null;
            res.mConnection = null;
        }
    }

    /**
     * Hex-encodes up to size bytes from offset, clamped to the array end. ORing with 0xffffff00
     * forces eight hex digits so substring(6) keeps exactly two: byte 0x0a gives ffffff0a, then
     * 0a.
     */
    private String byteToHex(byte[] b, int offset, int size) {
        String ret = "";
        int end = offset + size;
        if (end > b.length) {
            end = b.length;
        }
        for (int i = offset; i < end; ++i) {
            String s = Integer.toHexString(b[i] & 0xff | 0xffffff00);
            ret += s.substring(6);
        }
        return ret.toLowerCase(Locale.getDefault());
    }

    private boolean isContentEncodingGzip(HttpResource res) {
        String contentEncoding = res.mConnection.getContentEncoding();
        return TextUtils.contains(contentEncoding, "gzip");
    }

    /**
     * Reads the response stream to its end into memory, wrapping it in GZIPInputStream when
     * Content-Encoding contains gzip. Zero-length reads are skipped and only -1 ends the loop; the
     * whole body is buffered, so its size bounds memory use.
     */
    private byte[] getBodyAsByteArray(HttpResource res) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        InputStream in = null;
        if (isContentEncodingGzip(res)) {
            in = new GZIPInputStream(res.mInput);
        } else {
            in = res.mInput;
        }

        byte[] bs = new byte[8092];
        while (true) {
            int c = in.read(bs);
            if (-1 == c) {
                break;
            }
            if (c > 0) {
                baos.write(bs, 0, c);
            }
        }

        return baos.toByteArray();
    }

    /**
     * Used for logging: read failures, such as a null error stream, become the text "exception:
     * ..." instead of propagating.
     */
    private String getBodyAsString(HttpResource res) {
        String responseBody = null;
        try {
            byte[] bs = getBodyAsByteArray(res);
            responseBody = printResponseBody(bs);
        } catch (Throwable tr) {
            responseBody = "exception: " + tr;
        }
        return responseBody;
    }

    /**
     * Joins entries as key: value lines with no trailing newline; list values print in
     * List.toString form such as [text/html].
     */
    private <T> String printHeaders(Map<String, T> headers) {
        StringBuffer buf = new StringBuffer();
        boolean first = true;
        for (Map.Entry<String, T> entry : headers.entrySet()) {
            if (first) {
                first = false;
            } else {
                buf.append("\n");
            }
            buf.append(entry.getKey());
            buf.append(": ");
            buf.append(entry.getValue());
        }
        return buf.toString();
    }

    /**
     * Decodes at most the first 1024 bytes as UTF-8 and appends the full length, so a 5000-byte
     * body prints 1024 bytes followed by " ...too much(5000)".
     */
    private String printResponseBody(byte[] body) {
        if (body == null) {
            return "";
        }
        try {
            int max = 1024;
            if (body.length > max) {
                return new String(body, 0, max, CHARSET_UTF8) + " ...too much(" + body.length + ")";
            } else {
                return new String(body, 0, body.length, CHARSET_UTF8);
            }
        } catch (Throwable tr) {
            return "exception: " + tr;
        }
    }

    /**
     * Falls back to an empty map if reading headers throws, so failure logging can still finish.
     */
    private Map<String, List<String>> getResponseHeaders(HttpResource res) {
        Map<String, List<String>> headers = null;
        try {
            headers = res.mConnection.getHeaderFields();
        } catch (Throwable tr) {
            headers = new HashMap<String, List<String>>();
        }
        return headers;
    }

    public void setTimeout(int timeout) {
        if (timeout > 0) {
            mTimeout = timeout;
        }
    }

    /**
     * Opens the connection and sends the request, following 301 and 302 by hand for at most five
     * attempts; each hop opens a new connection with the same method, headers and body. Returns an
     * HttpResource the caller must close; on any exception it closes what it opened and rethrows.
     */
    private HttpResource sendRequest(HttpContext hc, ProxyUtils.ProxyNode proxy, String method, Map<String, String> headers, byte[] body) throws Exception {
        // Starts from the original URL so a proxy retry begins at the requested address rather
        // than the last redirect target.
        hc.mRealRequestUrl = hc.mRequestUrl;  // init

        HttpResource res = null;
        logInfo("[NO:" + hc.ID + "] http request: url=" + hc.mRealRequestUrl);
        OutputStream out = null;
        String responseMessage = null;
        int responseCode = -1;
        HttpURLConnection connection = null;

        final int kRedirectRetryCount = 5;
        try {
        for (int i = 0; i < kRedirectRetryCount; ++i) {
            // Redirects are disabled on the connection, so the status read below is the redirect
            // itself.
            connection = getHttpURLConnection(hc.mRealRequestUrl, proxy);

            connection.setRequestMethod(method);
            connection.setConnectTimeout(mTimeout);
            connection.setReadTimeout(mTimeout);
            connection.setDoInput(true);
            setRequestHeaders(connection, headers);

            // Only POST opens the output stream; with an empty body setDoOutput is still set but
            // nothing is written and out stays null.
            if (TextUtils.equalsIgnoreCase(method, METHOD_POST)) {
                connection.setDoOutput(true);  // implied method: POST
                out = sendRequestBody(connection, body);
            }

            // getResponseCode sends the request and blocks until the status line arrives, bounded
            // by the timeouts set above.
            responseCode = connection.getResponseCode();
            responseMessage = connection.getResponseMessage();
            if (isHttpRedirect(responseCode)) {
                String location = getLocationHeader(connection);
                if (!ObjUtils.empty(location)) {
                    // Both are closed before following the redirect because the next iteration
                    // overwrites out and connection.
                    close(out);
                    close(connection);

                    logInfo("[NO:" + hc.ID + "] http redirect: " + responseCode + " " + responseMessage + ", location=" + location);
                    hc.mRealRequestUrl = new URL(new URL(hc.mRealRequestUrl), location).toString();
                    continue;
                } else {
                    logInfo("[NO:" + hc.ID + "] http redirect: " + responseCode + " " + responseMessage + ", but empty location");
                }
            }
            break;
        }

        res = new HttpResource();
        res.mConnection = connection;
        res.mOutput = out;
        res.mResponseCode = responseCode;
        res.mResponseMessage = responseMessage;
        // Non-2xx responses read from getErrorStream, which HttpURLConnection returns as null when
        // the server sent no error body.
        if (isHttpSuccessful(responseCode)) {
            res.mInput = connection.getInputStream();
        } else {
            res.mInput = connection.getErrorStream();
        }
        return res;
        } catch (Exception e) {
            close(out);
            close(connection);
            throw e;
        }
    }

    private String getLocationHeader(HttpURLConnection connection) {
        String location = connection.getHeaderField("Location");
        return location != null ? location : "";
    }

    /**
     * Only 301 and 302 are followed; 303, 307 and 308 reach the caller as non-success statuses.
     */
    private boolean isHttpRedirect(int httpStatus) {
        return 301 == httpStatus || 302 == httpStatus;
    }

    /**
     * Any 2xx counts as success, including 206 for a partial download.
     */
    private boolean isHttpSuccessful(int httpStatus) {
        return httpStatus >= 200 && httpStatus < 300;
    }

    /**
     * Writes and flushes the whole body at once; a null or empty body opens no stream. The
     * returned stream stays open until closeResource.
     */
    private OutputStream sendRequestBody(HttpURLConnection connection, byte[] body) throws IOException {
        OutputStream out = null;
        if (!ObjUtils.empty(body)) {
            out = connection.getOutputStream();
            out.write(body);
            out.flush();
        }
        return out;
    }

    /**
     * setRequestProperty replaces any earlier value for the same key.
     */
    private void setRequestHeaders(HttpURLConnection connection, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            connection.setRequestProperty(key, headers.get(key));
        }
    }

    /**
     * POST gets Charset UTF-8, a binary Content-Type and Content-Length from the body size (0 when
     * null), then mRequestHeaders is copied on top. GET gets only the caller's headers.
     */
    private Map<String, String> buildRequestHeaders(String method, byte[] body) {
        Map<String, String> h = new HashMap<String, String>();
        if (TextUtils.equalsIgnoreCase(method, METHOD_POST)) {
            h.put(HEADER_CHARSET, CHARSET_UTF8);
            h.put(HEADER_CONTENT_TYPE, CONTENT_TYPE_BINARY);
            if (body != null) {
                h.put(HEADER_CONTENT_LENGTH, String.valueOf(body.length));
            } else {
                h.put(HEADER_CONTENT_LENGTH, "0");
            }
        }
        h.putAll(mRequestHeaders);
        return h;
    }

    /**
     * Runs one attempt, direct or through a proxy, and turns any Exception into an Error instead
     * of throwing. A 2xx reads the whole body into hc and returns OK; other statuses become 1000
     * plus the status and log the error body; exceptions map through exceptionToError. finally
     * closes the resource on each path.
     */
    private Error sendRequestAndGetResponse(HttpContext hc, ProxyUtils.ProxyNode proxy, String method, byte[] body) throws Exception {
        HttpResource res = null;
        Error error = null;
        long t1 = 0;
        try {
            t1 = System.currentTimeMillis();
            Map<String, String> headers = buildRequestHeaders(method, body);
            res = sendRequest(hc, proxy, method, headers, body);
            setRemoteAddress(hc, res);

            long t2 = System.currentTimeMillis();
            long tr1 = t2 - t1;

            // Restarted so tr2 measures only body reading, while tr1 covers connecting up to the
            // status line, redirects included.
            t1 = System.currentTimeMillis();
            if (isHttpSuccessful(res.mResponseCode)) {
                // FIXME: if exception occured when reading body,
                // it could lead to reconnect by send request again.
                hc.mResponseBody = getBodyAsByteArray(res);

                t2 = System.currentTimeMillis();
                long tr2 = t2 - t1;
                error = new Error(Error.OK, "OK");
                logInfo("[NO:" + hc.ID + "] http done: target: " + hc.mTargetHost
                        + ", respMillis: " + tr1 + ", recvMillis: " + tr2 + ", length: " + getContentLength(res.mConnection) + ", "
                        + res.mResponseCode + " " + res.mResponseMessage);
            } else {
                // fill error code
                error = new Error(Error.EHTTPSTATUSOFFSET + res.mResponseCode, res.mResponseCode + " " + res.mResponseMessage);
                logError("[NO:" + hc.ID + "] http failed: target: " + hc.mTargetHost
                        + ", respMillis: " + tr1 + "\n"
                        + printHeaders(headers) + "\n"
                        + res.mResponseCode + " " + res.mResponseMessage + "\n"
                        + printHeaders(getResponseHeaders(res)) + "\n\n" + getBodyAsString(res));
            }
        } catch (Exception tr) {
            // Measures from the last t1, so the figure covers whichever phase was running when the
            // exception arose.
            long t2 = System.currentTimeMillis();
            long tr1 = t2 - t1;

            error = exceptionToError(tr);
            logErrorWithCause("[NO:" + hc.ID + "] http failed: respMillis: " + tr1 + ", exception: ", tr);
        } finally {
            closeResource(res);
        }
        return error;
    }

    /**
     * The subclasses are tested before the IOException branch because ConnectException,
     * SocketTimeoutException, UnknownHostException and MalformedURLException all extend
     * IOException. Non-I/O exceptions, such as a failed Content-Range parse, become EEXCEPTION.
     */
    private Error exceptionToError(Exception tr) {
        Error error = null;
        if (tr instanceof ConnectException) {
            error = new Error(Error.ECONNECT, "" + tr);
        } else if (tr instanceof SocketTimeoutException) {
            error = new Error(Error.ETIMEOUT, "" + tr);
        } else if (tr instanceof UnknownHostException) {
            error = new Error(Error.EUNKNOWNHOST, "" + tr);
        } else if (tr instanceof MalformedURLException) {
            error = new Error(Error.EILLEGALPARAMETER, "" + tr);
        } else if (tr instanceof IOException) {
            error = new Error(getErrorCode((IOException) tr), "" + tr);
        } else {
            error = new Error(Error.EEXCEPTION, "" + tr);
        }
        return error;
    }

    /**
     * Only the message text separates a reset connection (108) from other I/O errors (106).
     */
    private int getErrorCode(IOException e) {
        if (TextUtils.contains(e.getMessage(), "ECONNRESET")) {
            return Error.ECONNRESET;
        } else {
            return Error.EIOEXCEPTION;
        }
    }

    public synchronized void setBlockListener(OnBlockListener listener) {
        mOnBlockListener = listener;
    }

    /**
     * Downloads url from offset through the listener and returns only the Error, keeping no body;
     * synchronized lets one download run at a time per instance. If a response succeeds with no
     * listener set, the onStart call throws and the attempt reports EEXCEPTION.
     */
    public synchronized Error download(String url, long offset) {
        HttpContext hc = new HttpContext();
        logInfo("[NO:" + hc.ID + "] download: url: " + url + ", offset=" + offset);
        Error err = null;
        try {
            err = downloadForProxy(hc, url, offset, mOnBlockListener);
        } catch (Throwable tr) {
            logErrorWithCause("[NO:" + hc.ID + "] download failed", tr);
            err = new Error(Error.EEXCEPTION, "" + tr);
        }
        if (err == null) {
            err = new Error(Error.EUNKNOWN);
        }
        return err;
    }

    /**
     * onStart is called once per successful response before any data, then onBlock for each chunk;
     * returning false from either stops the download with ECLIENTCALLBACK.
     */
    public static interface OnBlockListener {

        /**
         * return false if callback is error
         */
        boolean onStart(String url, long offset, long length, long total);

        /**
         * return false if callback is error
         */
        boolean onBlock(byte[] data, long length);

    }

    /**
     * Direct attempt first; on a connect or timeout failure, and only when ProxyUtils returns a
     * node, one more attempt from the same offset through that proxy.
     */
    private Error downloadForProxy(HttpContext hc, String url, long offset, OnBlockListener listener) throws Exception {
        hc.mRequestUrl = url;
        Error error = downloadBreakpoint(hc, null, offset, listener);
        if (isFailedButRetryUsingProxy(error)) {
            ProxyUtils.ProxyNode proxy = ProxyUtils.getNode(mContext);
            if (proxy != null) {
                logInfo("[NO:" + hc.ID + "] download proxy: " + proxy + ", continue: " + error);
                hc.mRequestUrl = url;
                error = downloadBreakpoint(hc, proxy, offset, listener);
            }
        }
        return error;
    }

    /**
     * One resumable GET: asks for bytes from offset, reports the range the server answered with to
     * onStart, then streams the body through doRecvAndCallback. A 200 without Content-Range
     * reaches onStart with offset 0 and the full length, which shows the caller the range was not
     * honoured.
     */
    private Error downloadBreakpoint(HttpContext hc, ProxyUtils.ProxyNode proxy, long offset, OnBlockListener listener) throws Exception {
        HttpResource res = null;
        Error error = null;
        long t1 = 0;
        try {
            t1 = System.currentTimeMillis();
            // Length -1 leaves the range open-ended; offset 0 sends no Range header at all.
            Map<String, String> headers = buildBrokenRequestHeaders(offset, -1);
            res = sendRequest(hc, proxy, METHOD_GET, headers, null);

            long t2 = System.currentTimeMillis();
            long tr1 = t2 - t1;

            t1 = System.currentTimeMillis();
            if (isHttpSuccessful(res.mResponseCode)) {
                // Throws on an unparsable Content-Range; the catch below maps that to EEXCEPTION.
                BrokenRange range = parseResponseBrokenRange(res.mConnection);
                if (listener.onStart(hc.mRealRequestUrl, range.mOffset, range.mBodyLength, range.mTotal)) {
                    error = doRecvAndCallback(res, range.mBodyLength, listener);

                    t2 = System.currentTimeMillis();
                    long tr2 = t2 - t1;
                    if (!error.failed()) {
                        logInfo("[NO:" + hc.ID + "] download done: target: " + hc.mTargetHost
                                + ", respMillis: " + tr1 + ", recvMillis: " + tr2
                                + ", (" + res.mResponseCode + " " + res.mResponseMessage + ")");
                    } else {
                        logError("[NO:" + hc.ID + "] download failed: target: " + hc.mTargetHost + ", " + error);
                    }
                } else {
                    logError("[NO:" + hc.ID + "] download: target: " + hc.mTargetHost
                            + ", callback failed");
                    error = new Error(Error.ECLIENTCALLBACK, "callback error");
                }
            } else {
                // fill error code
                error = new Error(Error.EHTTPSTATUSOFFSET + res.mResponseCode, res.mResponseCode + " " + res.mResponseMessage);
                logError("[NO:" + hc.ID + "] download failed: target: " + hc.mTargetHost
                        + ", respMillis: " + tr1 + "\n"
                        + printHeaders(headers) + "\n"
                        + res.mResponseCode + " " + res.mResponseMessage + "\n"
                        + printHeaders(getResponseHeaders(res)));
            }
        } catch (Exception tr) {
            long t2 = System.currentTimeMillis();
            long tr1 = t2 - t1;
            error = exceptionToError(tr);
            logErrorWithCause("[NO:" + hc.ID + "] download failed: respMillis: " + tr1 + ", exception: ", tr);
        } finally {
            closeResource(res);
        }
        return error;
    }

    /**
     * Reads into one reused 64 KiB buffer and hands each chunk to onBlock with its byte count; the
     * next read overwrites the array, so only the first length bytes of a call are valid. After
     * the stream ends, the total is checked against the expected length when that is positive.
     */
    private Error doRecvAndCallback(HttpResource res, long contentLength, OnBlockListener listener) throws Exception {
        Error error = null;
        long len = 0;

        byte[] bs = new byte[64 * 1024];
        InputStream input = res.mInput;
        while (true) {
            int c = input.read(bs);
            if (-1 != c) {
                if (c > 0) {
                    len += c;
                    if (!listener.onBlock(bs, c)) {
                        error = new Error(Error.ECLIENTCALLBACK, "callback error");
                        break;
                    }
                }
            } else {
                break;
            }
        }
        // A callback failure takes precedence over the length check.
        if (error != null) {
            // the callback failed, keep its error
        } else {
            // A length of -1 (no Content-Length) or 0 skips the check. Example: Content-Range
            // bytes 100-199/1000 expects 100 bytes, and receiving 90 gives EDATARECEIVED.
            if (contentLength > 0) {
                if (len != contentLength) {
                    error = new Error(Error.EDATARECEIVED);
                } else {
                    error = new Error(Error.OK);
                }
            } else {
                error = new Error(Error.OK);
            }
        }
        return error;
    }

    /**
     * Range the server returned: start offset, number of body bytes in this response, and full
     * resource size.
     */
    public static class BrokenRange {

        public long mOffset;

        public long mBodyLength;

        public long mTotal;

        public BrokenRange(long offset, long bodyLength, long total) {
            mOffset = offset;
            mBodyLength = bodyLength;
            mTotal = total;
        }

    }

    /**
     * Parses Content-Range of the form bytes start-end/total after removing spaces. Example:
     * "bytes 100-199/1000" becomes "bytes100-199/1000", giving offset 100, end 199, total 1000 and
     * body 199-100+1 = 100. Without the header, offset is 0 and body and total both take
     * Content-Length, or -1.
     */
    private BrokenRange parseResponseBrokenRange(HttpURLConnection c) throws Exception {
        long offset = 0;
        long total = 0;
        long body = 0;
        String range = c.getHeaderField(HEADER_CONTENT_RANGE);
        if (!ObjUtils.empty(range)) {
            try {
                range = range.replaceAll(" ", "");
                int begin = 0;
                int end = 0;
                begin = range.indexOf("bytes") + "bytes".length();
                end = range.indexOf("-");
                offset = Long.parseLong(range.substring(begin, end));

                begin = range.indexOf("-") + 1;
                end = range.indexOf("/");
                long endPos = Long.parseLong(range.substring(begin, end));
                total = Long.parseLong(range.substring(end + 1));
                body = endPos - offset + 1;
            } catch (Exception e) {
                throw new Exception("parse range(" + range + ") failed: " + e);
            }
        } else {
            total = body = getContentLength(c);
        }
        return new BrokenRange(offset, body, total);
    }

    /**
     * Returns -1 when Content-Length is missing or not a number.
     */
    private long getContentLength(HttpURLConnection c) {
        String h = c.getHeaderField(HEADER_CONTENT_LENGTH);
        long len = -1;
        try {
            if (!ObjUtils.empty(h)) {
                len = Long.parseLong(h);
            }
        } catch (Throwable tr) {
            // ignore
        }
        return len;
    }

    /**
     * Example: offset 100 with length 50 gives bytes=100-149, and with length -1 gives bytes=100-.
     * The base headers include mRequestHeaders, so a caller's Range header is replaced only when
     * offset is positive.
     */
    private Map<String, String> buildBrokenRequestHeaders(long offset, long length) {
        Map<String, String> h = buildRequestHeaders(METHOD_GET, null);
        if (offset > 0) {
            if (length > 0) {
                h.put(HEADER_RANGE, "bytes=" + offset + "-" + (offset + length - 1));
            } else {
                h.put(HEADER_RANGE, "bytes=" + offset + "-");
            }
        }
        return h;
    }

    /**
     * Only connect failures and timeouts lead to the single proxy retry; HTTP statuses, unknown
     * hosts and other errors do not.
     */
    private boolean isFailedButRetryUsingProxy(Error error) {
        return error.equals(Error.ECONNECT)
                || error.equals(Error.ETIMEOUT);
    }

    /**
     * Any non-OK result moves on to the next host, HTTP error statuses included.
     */
    private boolean isFailedButRetryOnOtherHosts(Error error) {
        return !error.equals(Error.OK);
    }

    /**
     * Turns a ProxyNode's host and port into a socket address; a null proxy means a direct
     * connection.
     */
    private static HttpURLConnection getHttpURLConnection(String url, ProxyUtils.ProxyNode proxy) throws Exception {
        if (proxy == null) {
            return createHttpURLConnection(url, null);
        } else {
            return createHttpURLConnection(url, new InetSocketAddress(proxy.mHost, proxy.mPort));
        }
    }

    /**
     * Opens an HTTP-type proxy connection or a direct one on the URL returned by
     * HostRedirect.rewrite. Automatic redirects are off so sendRequest can follow them and record
     * the final URL in mRealRequestUrl.
     */
    private static HttpURLConnection createHttpURLConnection(String url, InetSocketAddress address) throws Exception {
        HttpURLConnection connection = null;
        if (address != null) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, address);
            connection = (HttpURLConnection) new URL(com.yandex.pictorial.HostRedirect.rewrite(url)).openConnection(proxy);
        } else {
            connection = (HttpURLConnection) new URL(com.yandex.pictorial.HostRedirect.rewrite(url)).openConnection();
        }
        // HTTPS connections keep the platform's default certificate and hostname checks
        connection.setConnectTimeout(30 * 1000);
        // These 30-second values are defaults; sendRequest sets both timeouts to mTimeout right
        // after.
        connection.setReadTimeout(30 * 1000);
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    /**
     * The URL is rebuilt for the proxy retry, so t carries the new time while uuid stays the same
     * request id.
     */
    private Error doHttpRequestForHost(HttpContext hc, String host, String method, byte[] body) throws Exception {
        hc.mRequestUrl = buildRequestUrl(hc, host);
        Error error = sendRequestAndGetResponse(hc, null, method, body);
        if (isFailedButRetryUsingProxy(error)) {
            ProxyUtils.ProxyNode proxy = ProxyUtils.getNode(mContext);
            if (proxy != null) {
                logInfo("[NO:" + hc.ID + "] http proxy: " + proxy + ", continue: " + error);
                hc.mRequestUrl = buildRequestUrl(hc, host);
                error = sendRequestAndGetResponse(hc, proxy, method, body);
            }
        }
        return error;
    }

    /**
     * Tries hosts in array order, recording each in mTargetHost before its attempt, and stops at
     * the first OK. Since every non-OK error moves on, the result when none succeeds is the last
     * host's error. An empty hosts array gives EILLEGALPARAMETER without any network call.
     */
    private Error doHttpRequestForHosts(HttpContext hc, String[] hosts, String method, byte[] body) throws Exception {
        Error error;
        if (!ObjUtils.empty(hosts)) {
            error = null;
            for (String host : hosts) {
                hc.mTargetHost = host;
                error = doHttpRequestForHost(hc, host, method, body);
                if (error.equals(Error.OK)) {
                    break;
                }
                if (isFailedButRetryOnOtherHosts(error)) {
                    logInfo("[NO:" + hc.ID + "][" + host + "] http failed: " + error + ", continue ...");
                } else {
                    break;
                }
            }
        } else {
            error = new Error(Error.EILLEGALPARAMETER, "empty hosts");
        }
        return error;
    }

    /**
     * Same direct-then-proxy flow as doHttpRequestForHost but on a caller-supplied URL, with no
     * query parameters added.
     */
    private Error doHttpRequestForUrl(HttpContext hc, String url, String method, byte[] body) throws Exception {
        hc.mRequestUrl = url;
        hc.mTargetHost = getAuthority(url);
        Error error = sendRequestAndGetResponse(hc, null, method, body); 
        if (isFailedButRetryUsingProxy(error)) {
            ProxyUtils.ProxyNode proxy = ProxyUtils.getNode(mContext);
            if (proxy != null) {
                logInfo("[NO:" + hc.ID + "] http proxy: " + proxy + ", continue: " + error);
                hc.mRequestUrl = url;
                error = sendRequestAndGetResponse(hc, proxy, method, body);
            }
        }
        return error;
    }

    private void setRemoteAddress(HttpContext hc, HttpResource res) {
    }

}
