package com.s1.lib.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * GET: the parameters go into the query string.
 */
public abstract class BaseGetRequest extends BaseRequest {

	@Override
	protected HttpUriRequest createRequest() {
		HashMap<String, ?> params = getParams();
		String url = getUrl();
		if (params != null && !params.isEmpty()) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(toPairs(params), "UTF-8");
		}
		return new HttpGet(url);
	}

	static List<NameValuePair> toPairs(HashMap<String, ?> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				Object value = entry.getValue();
				pairs.add(new BasicNameValuePair(entry.getKey(), value == null ? "" : value.toString()));
			}
		}
		return pairs;
	}
}
