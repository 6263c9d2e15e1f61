package com.s1.lib.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

/**
 * POST as multipart/form-data: the parameters, then the file under the field "file".
 */
public abstract class BaseMultipartRequest extends BasePostRequest {

	protected abstract String getFileName();

	protected abstract byte[] getFileData();

	@Override
	protected HttpEntity createEntity(HttpUriRequest request) throws IOException {
		String boundary = "----skynet" + System.currentTimeMillis();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		HashMap<String, ?> params = getParams();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n").getBytes("UTF-8"));
			}
		}
		if (getFileData() != null) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + getFileName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(getFileData());
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		return entity;
	}
}
