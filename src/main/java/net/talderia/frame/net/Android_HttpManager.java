/*
 * Sends one blocking HTTP GET or POST through a new DefaultHttpClient per call and copies the
 * response status, headers, content type and body into an HttpInfo. Form parameters become the
 * query string for GET and a UTF-8 form entity for POST. A null result means an empty URL, a
 * failed POST entity, a failed execute or a failed body read.
 */
package net.talderia.frame.net;

import java.io.InputStream;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * http请求管理器
 */
public class Android_HttpManager
{
	private static Android_HttpManager m_cThis = null;

	private Android_HttpManager()
	{

	}

	/**
	 * 获取http请求管理器 单例
	 * 
	 * @return
	 */
	public static Android_HttpManager getInstance()
	{
		if (m_cThis == null)
		{
			m_cThis = new Android_HttpManager();
		}

		return m_cThis;
	}

	/**
	 * http请求类型
	 * 
	 */
	public static enum HttpReqType
	{
		GET, POST,
	}

	/**
	 * http返回参数
	 * 
	 */
	public class HttpInfo
	{
		// 返回的头
		public Header[] HttpHeaders = null;
		// 返回头的 content type
		public String HttpContentType = "";
		// 返回的http状态
		public int HttpStatusCode = 0;
		// 返回body
		public byte[] HttpBody = null;

		/**
		 * 通过头key name 获取对应的值
		 * 
		 * @param sHeadName
		 * @return
		 */
		public String getHeadValue(String sHeadName)
		{
			// Header names are matched ignoring case and the first match wins; a null header array
			// and no match both give an empty string, never null.
			if (HttpHeaders != null)
			{
				for (Header h : HttpHeaders)
				{
					if (h.getName().equalsIgnoreCase(sHeadName))
					{
						// 找到
						return h.getValue();
					}
				}
			}
			else
			{
				return "";
			}

			return "";
		}
	}

	/**
	 * 请求
	 * 
	 * @param eType
	 *            例如:HttpGet
	 * @param extraHeaders
	 *            扩展头
	 * @param sUrl
	 *            地址
	 * @param lParams
	 *            参数
	 * @return
	 */
	public HttpInfo request(HttpReqType eType, Header[] extraHeaders, String sUrl,
			LinkedList<BasicNameValuePair> lParams)
	{
		// 请求参数
		String sParam = "";

		// 返回字节头的信息
		HttpInfo info = new HttpInfo();

		HttpUriRequest req = null;

		if ((sUrl != null) && (sUrl.length() > 0))
		{
			HttpClient httpClient = new DefaultHttpClient();
			try
			{

			if (lParams != null)
			{
				// For GET this encoded string goes after the '?'; POST ignores it and re-encodes
				// the list as the form entity below.
				sParam = URLEncodedUtils.format(lParams, "UTF-8"); // 编码成字符串(GET)
			}

			if (eType == HttpReqType.GET)
			{
				req = new HttpGet(sUrl + "?" + sParam);
			}
			else
			{
				// A null parameter list still becomes an empty form entity, so a POST always
				// carries a body.
				req = new HttpPost(sUrl);

				// POST的参数转换
				try
				{
					((HttpPost)req).setEntity(new UrlEncodedFormEntity(lParams != null ? lParams : new LinkedList<BasicNameValuePair>(), "utf-8"));
				}
				catch (Exception e)
				{
					return null;
				}
			}

			if (extraHeaders != null)
			{
				req.setHeaders(extraHeaders);
			}

			HttpResponse response = null;

			try
			{
				response = httpClient.execute(req);
			}
			catch (Exception e)
			{
				return null;
			}

			info.HttpStatusCode = response.getStatusLine().getStatusCode();
			info.HttpHeaders = response.getAllHeaders();

			if (response.getEntity() != null)
			{
				if (response.getEntity().getContentType() != null)
				{
					info.HttpContentType = response.getEntity().getContentType().getValue();
				}

				// An unknown length arrives as -1, which Math.max turns into a zero-length array
				// that the block below reads to end of stream; a length of exactly 0 returns at
				// once with HttpBody left null.
				long iContentLen = response.getEntity().getContentLength();
				if (iContentLen == 0)
				{
					return info;
				}

				info.HttpBody = new byte[(int)Math.max(iContentLen, 0)];
			}

			try
			{
				// 读取内容,直到读满或流结束
				if (info.HttpBody == null)
				{
					return info;
				}
				if (info.HttpBody.length == 0)
				{
					// 长度未知,读到流结束
					info.HttpBody = EntityUtils.toByteArray(response.getEntity());
					return info;
				}
				InputStream in = response.getEntity().getContent();
				int iRead = 0;
				// read may return fewer bytes than asked, so this loops; e.g. Content-Length 100
				// read as 60 then 40 fills the array in two passes, and an early stream end leaves
				// the unread tail as zeros.
				while (iRead < info.HttpBody.length)
				{
					int n = in.read(info.HttpBody, iRead, info.HttpBody.length - iRead);
					if (n < 0)
					{
						break;
					}
					iRead += n;
				}
				in.close();
			}
			catch (Exception e)
			{
				return null;
			}
			}
			finally
			{
				// Runs on every exit from the try, including the early null returns, so each call
				// closes its own connections.
				httpClient.getConnectionManager().shutdown();
			}
		}
		else
		{
			return null;
		}

		return info;
	}
}
