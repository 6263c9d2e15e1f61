/*
 * Shared base for the request classes: it holds the HTTP manager and config singletons and turns a
 * protobuf message into a POST to a lobby service path.
 */
package net.talderia.sangoddz.logic;

import com.google.protobuf.GeneratedMessage;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

import net.talderia.frame.net.Android_HttpManager;
import net.talderia.sangoddz.common.SangoConfig;

import org.apache.http.message.BasicNameValuePair;

public class BaseLogic {
	protected SangoConfig m_Config = null;
	protected Android_HttpManager m_Http = null;
	public BaseLogic()
	{
		m_Http = Android_HttpManager.getInstance();
		m_Config = SangoConfig.getInstance();
	}
	
	/**
	 * Returns null for a null message and makes no request; otherwise the message bytes go out as
	 * a single form field named BODY.
	 */
	public Android_HttpManager.HttpInfo getHttpInfo(GeneratedMessage gm, String service) {
		Android_HttpManager.HttpInfo rtn = null;
		if(gm != null)
		{
			if(m_Http == null) m_Http = Android_HttpManager.getInstance();
			if(m_Config == null) m_Config = SangoConfig.getInstance();
			
			byte[] bContent = gm.toByteArray();
			LinkedList<BasicNameValuePair> body = new LinkedList<BasicNameValuePair>();
			try {
				// ISO-8859-1 maps each byte 0–255 to exactly one char, so the binary protobuf
				// bytes can travel inside a String form value.
				body.add(new BasicNameValuePair("BODY", new String(bContent, "ISO-8859-1")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The service name becomes the path segment between slashes, e.g. "player" yields a
			// URL ending in /player/.
			String sUrl = "http://lobby.example:8082/"+service+"/";
			rtn = m_Http.request(Android_HttpManager.HttpReqType.POST, null, sUrl, body);
		}
		
		return rtn;
	}

}
