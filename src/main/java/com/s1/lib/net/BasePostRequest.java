package com.s1.lib.net;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * POST: the parameters go into a form body unless a subclass builds another entity.
 */
public abstract class BasePostRequest extends BaseRequest {

	@Override
	protected HttpUriRequest createRequest() throws IOException {
		HttpPost post = new HttpPost(getUrl());
		post.setEntity(createEntity(post));
		return post;
	}

	protected HttpEntity createEntity(HttpUriRequest request) throws IOException {
		return new UrlEncodedFormEntity(BaseGetRequest.toPairs(getParams()), "UTF-8");
	}
}
