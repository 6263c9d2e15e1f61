/*
 * Central HTTP plumbing shared by the package: a static initializer builds one thread-safe
 * HttpClient and a ten-thread executor. Blocking helpers execute a request directly, and async
 * helpers queue AsyncGetTask or AsyncPostTask, whose results reach callbacks on the main thread
 * via mainHandler. RequestBuilder collects method, URL, flags, parameters, file and headers, then
 * builds a GET, a form or JSON POST, or a multipart POST. The three abstract request bases share
 * the same signing rule: with flag bit 1 and needsOAuth true they add an Authorization header
 * carrying two HMAC-SHA1 signatures from UserSession credentials, and flag 256 adds a User-Agent
 * header.
 */
package com.s1.lib.internal;

import android.os.Handler;
import android.os.Looper;

import com.s1.lib.config.ServerConfig;
import com.s1.lib.net.BaseGetRequest;
import com.s1.lib.net.BaseMultipartRequest;
import com.s1.lib.net.BasePostRequest;
import com.s1.lib.net.BaseRequest;
import com.s1.lib.net.OAuthUtils;
import com.s1.lib.net.Response;
import com.s1.lib.net.ResponseHandler;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public final class HttpHelper
{
	/**
	 * Bound to the main looper, so dispatchers posted from any worker thread run on the UI thread.
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());
	static HttpClient httpClient;
	static ThreadPoolExecutor executor;
	static String signatureAlgorithm;

	static
	{
		BasicHttpParams params = new BasicHttpParams();
		// The single client allows at most 20 connections per route and 100 in total across all
		// threads.
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
		ConnManagerParams.setMaxTotalConnections(params, 100);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		// HTTPS uses the default SSL socket factory with browser-compatible hostname matching.
		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		registry.register(new Scheme("https", sf, 443));

		// Disables Expect: 100-continue, so POST bodies are sent without waiting for an interim
		// response.
		HttpProtocolParams.setUseExpectContinue(params, false);
		// ThreadSafeClientConnManager lets this one client serve every executor thread
		// concurrently.
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		// Core and maximum size are both 10 with an unbounded queue, so at most 10 requests run at
		// once and further tasks wait in the queue.
		executor = new ThreadPoolExecutor(10, 10, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new WorkerThreadFactory());
		signatureAlgorithm = "HmacSHA1";
	}

	public static HttpClient getHttpClient()
	{
		return httpClient;
	}

	public static ThreadPoolExecutor getExecutor()
	{
		return executor;
	}

	/**
	 * Blocks the calling thread and returns the raw Response without parsing.
	 */
	public static Response request(String method, String path, HashMap<String, ?> params, int flags)
	{
		HttpHelper.RequestBuilder builder = new HttpHelper.RequestBuilder();
		builder.setMethod(method);
		String url = HttpHelper.RequestBuilder.buildUrl(path, flags);
		builder.setUrl(url);
		builder.setFlags(flags);
		builder.setParams(params);
		BaseRequest request = builder.build();
		return request.execute(httpClient);
	}

	/**
	 * Blocking like request, but parses the response; callers in this package treat a ServerError
	 * result as failure.
	 */
	public static Object requestObject(String method, String path, HashMap<String, ?> params, int flags, Class<?> responseType)
	{
		HttpHelper.RequestBuilder builder = new HttpHelper.RequestBuilder();
		builder.setMethod(method);
		String url = HttpHelper.RequestBuilder.buildUrl(path, flags);
		builder.setUrl(url);
		builder.setFlags(flags);
		builder.setParams(params);
		BaseRequest request = builder.build();
		Response resp = request.execute(httpClient);
		return (new ResponseParser(resp)).parse(responseType);
	}

	/**
	 * Returns immediately; the callback runs later on the main thread.
	 */
	public static void requestAsync(String method, String path, HashMap<String, ?> params, int flags, Class<?> responseType, ResultCallback callback)
	{
		executor.execute(new AsyncGetTask(method, path, flags, params, responseType, callback));
	}

	/**
	 * Parameters arrive as fileName, fileData, path but are passed in the task constructor's
	 * order; uploads are always POST.
	 */
	public static void uploadAsync(String fileName, byte[] fileData, String path, int flags, HashMap<String, ?> params, ResultCallback callback)
	{
		executor.execute(new AsyncPostTask(path, flags, params, fileData, fileName, callback));
	}

	abstract static class OAuthGetRequest extends BaseGetRequest
	{
		public OAuthGetRequest()
		{
		}

		@Override
		protected void prepareRequest(HttpClient client, HttpUriRequest request)
		{
			// The base preparation runs first, and the OAuth and User-Agent headers are added on
			// top of it.
			super.prepareRequest(client, request);
			int flags = this.getFlags();
			// Bit 1 only requests signing; it happens only when needsOAuth is true. For example,
			// flags 257 (1 | 256) with OAuth needed gets both Authorization and User-Agent
			// headers.
			if((flags & 1) != 0 && this.needsOAuth())
			{
				// Credentials are read from UserSession on every request, so a login change
				// applies to the next request.
				String consumerKey = UserSession.getInstance().getConsumerKey();
				String consumerSecret = UserSession.getInstance().getConsumerSecret();
				String token = UserSession.getInstance().getToken();
				String tokenSecret = UserSession.getInstance().getTokenSecret();
				// One timestamp and nonce per request, shared by both signatures and the header.
				String timestamp = OAuthUtils.timestamp();
				String nonce = OAuthUtils.nonce();
				HashMap<String, String> oauthParams = new HashMap<String, String>();
				oauthParams.put("oauth_consumer_key", consumerKey);
				oauthParams.put("oauth_token", token);
				oauthParams.put("oauth_signature_method", "HMAC-SHA1");
				oauthParams.put("oauth_timestamp", timestamp);
				oauthParams.put("oauth_nonce", nonce);
				oauthParams.put("oauth_version", "1.0");
				HashMap<String, String> signatureParams = this.buildSignatureParams(nonce, timestamp);
				
				try 
				{
					// For GET, oauth_signature signs the base URL with OAuth parameters only,
					// while oauth_signature_v2 signs getUrl() with the request parameters
					// included.
					request.addHeader("Authorization", OAuthUtils.buildAuthorizationHeader(new String[] {
							"oauth_consumer_key", consumerKey,
							"oauth_token", token,
							"oauth_signature_method", "HMAC-SHA1",
							"oauth_signature", OAuthUtils.sign("GET", this.getBaseUrl(), oauthParams, consumerSecret, tokenSecret),
							"oauth_timestamp", timestamp,
							"oauth_nonce", nonce,
							"oauth_version", "1.0",
							"oauth_signature_v2", OAuthUtils.sign("GET", this.getUrl(), signatureParams, consumerSecret, tokenSecret)}));
				}
				catch(Exception e)
				{
					// If building or signing the header throws, the trace is printed and the
					// request goes out without an Authorization header.
					e.printStackTrace();
				}
			}

			// The User-Agent header depends only on flag 256, independent of OAuth.
			if((flags & 256) != 0)
			{
				request.addHeader("User-Agent", this.getUserAgent());
			}
		}

		// OAuth parameters plus all request parameters, used for the second signature
		private HashMap<String, String> buildSignatureParams(String nonce, String timestamp)
		{
			String consumerKey = UserSession.getInstance().getConsumerKey();
			String token = UserSession.getInstance().getToken();
			HashMap<String, String> signatureParams = new HashMap<String, String>();
			signatureParams.put("oauth_consumer_key", consumerKey);
			signatureParams.put("oauth_token", token);
			signatureParams.put("oauth_signature_method", "HMAC-SHA1");
			signatureParams.put("oauth_timestamp", timestamp);
			signatureParams.put("oauth_nonce", nonce);
			signatureParams.put("oauth_version", "1.0");
			HashMap<String, ?> requestParams = this.getParams();
			if(requestParams != null)
			{
				Iterator<String> keys = requestParams.keySet().iterator();

				while(keys.hasNext())
				{
					String key = keys.next();
					// Null keys are skipped and null values are signed as empty strings; request
					// keys are put after the OAuth entries, so a request key with an oauth_ name
					// overwrites it.
					if(key != null)
					{
						Object value = requestParams.get(key);
						if(value == null)
						{
							signatureParams.put(key, "");
						}
						else
						{
							signatureParams.put(key, value.toString());
						}
					}
				}
			}

			return signatureParams;
		}

		protected abstract boolean needsOAuth();

		protected abstract String getUserAgent();
	}

	/**
	 * POST base that can send a JSON body. With flag 4096 the body is the parameter map serialized
	 * as JSON: raw when flag 65536 is also set, URL-encoded otherwise, and typed application/json
	 * either way. Without 4096 the entity comes from BasePostRequest.
	 */
	abstract static class JsonOAuthPostRequest extends BasePostRequest
	{
		public JsonOAuthPostRequest()
		{
		}

		/**
		 * Lombok's SneakyThrows lets the checked encoding exception from URLEncoder and
		 * StringEntity propagate without a throws clause.
		 */
		@SneakyThrows
		@Override
		protected final HttpEntity createEntity(HttpUriRequest request)
		{
			HttpEntity entity;
			if((this.getFlags() & 4096) != 0)
			{
				HashMap params = this.getParams();
				boolean plainJson = (this.getFlags() & 65536) != 0;
				StringEntity jsonEntity;

				// Null or empty parameters give an empty body, which still gets the JSON content
				// type below.
				if(params != null && params.size() > 0)
				{
					String json = (new JSONObject(params)).toString();
					if(plainJson)
					{
						jsonEntity = new StringEntity(json, "UTF-8");
						entity = jsonEntity;
					}
					else
					{
						// For example, {"a":"b c"} becomes %7B%22a%22%3A%22b+c%22%7D.
						json = URLEncoder.encode(json, "UTF-8");
						jsonEntity = new StringEntity(json, "UTF-8");
						entity = jsonEntity;
	                }
				}
				else
				{
	                jsonEntity = new StringEntity("", "UTF-8");
	                entity = jsonEntity;
				}

				jsonEntity.setContentType("application/json");
				
			} else {
			    // Without flag 4096 the base class builds the entity.
			    entity = super.createEntity(request);
			}
			
			return entity;
		}

		@Override
		protected void prepareRequest(HttpClient client, HttpUriRequest request)
		{
			super.prepareRequest(client, request);
			int flags = this.getFlags();
			if((flags & 1) != 0 && this.needsOAuth())
			{
				String consumerKey = UserSession.getInstance().getConsumerKey();
				String consumerSecret = UserSession.getInstance().getConsumerSecret();
				String token = UserSession.getInstance().getToken();
				String tokenSecret = UserSession.getInstance().getTokenSecret();
				String timestamp = OAuthUtils.timestamp();
				String nonce = OAuthUtils.nonce();
				HashMap<String, String> oauthParams = new HashMap<String, String>();
				oauthParams.put("oauth_consumer_key", consumerKey);
				oauthParams.put("oauth_token", token);
				oauthParams.put("oauth_signature_method", "HMAC-SHA1");
				oauthParams.put("oauth_timestamp", timestamp);
				oauthParams.put("oauth_nonce", nonce);
				oauthParams.put("oauth_version", "1.0");
				HashMap<String, String> signatureParams = this.buildSignatureParams(nonce, timestamp);
				
				try 
				{
					// Unlike the GET variant, both signatures here sign getBaseUrl().
					request.addHeader("Authorization", OAuthUtils.buildAuthorizationHeader(new String[] {
							"oauth_consumer_key", consumerKey,
							"oauth_token", token,
							"oauth_signature_method", "HMAC-SHA1",
							"oauth_signature", OAuthUtils.sign("POST", this.getBaseUrl(), oauthParams, consumerSecret, tokenSecret),
							"oauth_timestamp", timestamp,
							"oauth_nonce", nonce,
							"oauth_version", "1.0",
							"oauth_signature_v2", OAuthUtils.sign("POST", this.getBaseUrl(), signatureParams, consumerSecret, tokenSecret)}));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			if((flags & 256) != 0)
			{
				request.addHeader("User-Agent", this.getUserAgent());
			}
		}

		// OAuth parameters plus all request parameters, used for the second signature
		private HashMap<String, String> buildSignatureParams(String nonce, String timestamp)
		{
			String consumerKey = UserSession.getInstance().getConsumerKey();
			String token = UserSession.getInstance().getToken();
			HashMap<String, String> signatureParams = new HashMap<String, String>();
			signatureParams.put("oauth_consumer_key", consumerKey);
			signatureParams.put("oauth_token", token);
			signatureParams.put("oauth_signature_method", "HMAC-SHA1");
			signatureParams.put("oauth_timestamp", timestamp);
			signatureParams.put("oauth_nonce", nonce);
			signatureParams.put("oauth_version", "1.0");
			// For FormPostRequest this call adds nudid and udid unless flag 16777216 is set, so
			// the device ids are covered by oauth_signature_v2.
			HashMap<String, ?> requestParams = this.getParams();
			if(requestParams != null)
			{
				Iterator<String> keys = requestParams.keySet().iterator();

				while(keys.hasNext())
				{
					String key = keys.next();
					if(key != null)
					{
						Object value = requestParams.get(key);
						if(value == null)
						{
							signatureParams.put(key, "");
						}
						else
						{
							signatureParams.put(key, value.toString());
						}
					}
				}
			}

			return signatureParams;
		}

		protected abstract boolean needsOAuth();

		protected abstract String getUserAgent();
	}

	/**
	 * Mutable builder whose package-private fields the request classes read directly while
	 * executing, so it is not shared between threads; each caller in this package creates a fresh
	 * one.
	 */
	public static final class RequestBuilder
	{
		String url;
		private String method = "GET";
		String requestPath;
		HashMap<String, ?> params;
		ResponseHandler parser;
		int flags;
		String fileName;
		byte[] fileData;
		/**
		 * Extra headers that FormPostRequest sets after the base headers.
		 */
		HashMap<String, String> headers = new HashMap<String, String>();
		long timeout;
		/**
		 * Tells an explicit timeout apart from the default, since timeout alone cannot.
		 */
		boolean timeoutSet = false;

		public final RequestBuilder setTimeout(long timeout)
		{
			this.timeout = timeout;
			this.timeoutSet = true;
			return this;
		}

		public final RequestBuilder setUrl(String url)
		{
			this.url = url;
			return this;
		}

		// Relative paths get a host prefix chosen by the flags.
		public static String buildUrl(String path, int flags)
		{
			StringBuilder builder = new StringBuilder();
			// Absolute URLs pass through unchanged and the flags are ignored.
			if(path.startsWith("https://") || path.startsWith("http://"))
			{
				builder.append(path);
			}
			else
			{
				// Host priority is file (1048576), then socket (268435456), then image (16), then
				// api. For example, flags 1048592 (1048576 | 16) selects fileHost, and flags 0
				// turns "/user" into apiHost + "/user"; a null host leaves the bare path.
				if(((flags) & 1048576) != 0)
				{
					String fileHost = ServerConfig.fileHost;
					if(fileHost != null)
					{
						builder.append(fileHost);
					}
				}
				else if(((flags) & 268435456) != 0)
				{
					String socketHost = ServerConfig.socketHost;
					if(socketHost != null)
					{
						builder.append(socketHost);
					}
				}
				else if(((flags) & 16) != 0)
				{
					String imageHost = ServerConfig.imageHost;
					if(imageHost != null)
					{
						builder.append(imageHost);
					}
				}
				else
				{
					String apiHost = ServerConfig.apiHost;
					if(apiHost != null)
					{
						builder.append(apiHost);
					}
				}

				builder.append(path);
			}

			return builder.toString();
		}

		public final void setFlags(int flags)
		{
			this.flags = flags;
		}

		public final void setFile(String fileName, byte[] fileData)
		{
			this.fileName = fileName;
			this.fileData = fileData;
		}

		public final void addHeader(String name, String value)
		{
			this.headers.put(name, value);
		}

		public final RequestBuilder setMethod(String method)
		{
			this.method = method;
			return this;
		}

		public final RequestBuilder setParams(HashMap<String, ?> params)
		{
			this.params = params;
			return this;
		}

		public final RequestBuilder setParser(ResponseHandler parser)
		{
			this.parser = parser;
			return this;
		}

		public final BaseRequest build()
		{
			if(this.method.equalsIgnoreCase("GET"))
			{
				return new GetRequest(this);
			}
			else if(this.method.equalsIgnoreCase("POST"))
			{
				// Multipart is chosen only when both fileName and fileData are set; otherwise a
				// form or JSON POST is built.
				return this.fileName != null && this.fileData != null ? new MultipartPostRequest(this) : new FormPostRequest(this);
			}
			else
			{
				// Only GET and POST are accepted, case-insensitively; "put" for example throws.
				throw new IllegalArgumentException("Method '" + this.method + "' is not supported.");
			}
		}
	}

	/**
	 * Multipart POST base with the same signing rules as JsonOAuthPostRequest, both signatures
	 * over getBaseUrl().
	 */
	abstract static class OAuthPostRequest extends BaseMultipartRequest
	{
		public OAuthPostRequest()
		{
		}

		@Override
		protected void prepareRequest(HttpClient client, HttpUriRequest request)
		{
			super.prepareRequest(client, request);
			int flags = this.getFlags();
			if((flags & 1) != 0 && this.needsOAuth())
			{
				String consumerKey = UserSession.getInstance().getConsumerKey();
				String consumerSecret = UserSession.getInstance().getConsumerSecret();
				String token = UserSession.getInstance().getToken();
				String tokenSecret = UserSession.getInstance().getTokenSecret();
				String timestamp = OAuthUtils.timestamp();
				String nonce = OAuthUtils.nonce();
				HashMap<String, String> oauthParams = new HashMap<String, String>();
				oauthParams.put("oauth_consumer_key", consumerKey);
				oauthParams.put("oauth_token", token);
				oauthParams.put("oauth_signature_method", "HMAC-SHA1");
				oauthParams.put("oauth_timestamp", timestamp);
				oauthParams.put("oauth_nonce", nonce);
				oauthParams.put("oauth_version", "1.0");
				HashMap<String, String> signatureParams = this.buildSignatureParams(nonce, timestamp);
				
				try 
				{
					request.addHeader("Authorization", OAuthUtils.buildAuthorizationHeader(new String[] {
							"oauth_consumer_key", consumerKey,
							"oauth_token", token,
							"oauth_signature_method", "HMAC-SHA1",
							"oauth_signature", OAuthUtils.sign("POST", this.getBaseUrl(), oauthParams, consumerSecret, tokenSecret),
							"oauth_timestamp", timestamp,
							"oauth_nonce", nonce,
							"oauth_version", "1.0",
							"oauth_signature_v2", OAuthUtils.sign("POST", this.getBaseUrl(), signatureParams, consumerSecret, tokenSecret)}));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			if((flags & 256) != 0)
			{
				request.addHeader("User-Agent", this.getUserAgent());
			}
		}

		// OAuth parameters plus all request parameters, used for the second signature
		private HashMap<String, String> buildSignatureParams(String nonce, String timestamp)
		{
			String consumerKey = UserSession.getInstance().getConsumerKey();
			String token = UserSession.getInstance().getToken();
			HashMap<String, String> signatureParams = new HashMap<String, String>();
			signatureParams.put("oauth_consumer_key", consumerKey);
			signatureParams.put("oauth_token", token);
			signatureParams.put("oauth_signature_method", "HMAC-SHA1");
			signatureParams.put("oauth_timestamp", timestamp);
			signatureParams.put("oauth_nonce", nonce);
			signatureParams.put("oauth_version", "1.0");
			HashMap<String, ?> requestParams = this.getParams();
			if(requestParams != null)
			{
				Iterator<String> keys = requestParams.keySet().iterator();

				while(keys.hasNext())
				{
					String key = keys.next();
					if(key != null)
					{
						Object value = requestParams.get(key);
						if(value == null)
						{
							signatureParams.put(key, "");
						}
						else
						{
							signatureParams.put(key, value.toString());
						}
					}
				}
			}

			return signatureParams;
		}

		protected abstract boolean needsOAuth();

		protected abstract String getUserAgent();
	}
}
