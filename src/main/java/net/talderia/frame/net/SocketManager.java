/*
 * Keeps one TCP connection to a server through the libGDX Net API. connect or reconnect opens the
 * socket and caches its streams, send queues writes, and run, a read loop for its own thread,
 * decodes frames with TCPPacker and hands each command and body to the EventManager. Host, port
 * and hints saved by connect let reconnect reopen the same endpoint. When the loop stops, the
 * SocketEvent callback is told whether a reconnect is wanted.
 */
package net.talderia.frame.net;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.talderia.frame.manager.EventManager;

/**
 * Socket交互管理器
 * 
 */
public class SocketManager implements Runnable
{
	// 本对象
	private static SocketManager m_This = null;
	// Socket对象
	private Socket m_Client = null;
	// 连接地址
	private String m_sHost = "";
	// 端口
	private int m_iPort = 0;
	// 参数
	private SocketHints m_Hint = null;
	// 输入
	private InputStream m_In = null;
	// 输出
	private OutputStream m_Out = null;
	// 事件管理器
	private EventManager m_cEvent = null;
	// 服务器断开连接回调
	private SocketEvent m_SocketEvent = null;
	// 发送线程(按顺序逐个发送)
	private final ExecutorService m_SendExecutor = Executors.newSingleThreadExecutor();

	/**
	 * 收到服务器断开连接
	 * 
	 */
	public interface SocketEvent
	{
		public void onDisconnected(boolean needSit);
	}

	/**
	 * 构造函数
	 * 
	 * @param event
	 *            事件管理器
	 */
	private SocketManager(EventManager event)
	{
		m_cEvent = event;
	}

	/**
	 * 获取本对象
	 * 
	 * @param event
	 *            事件管理器
	 * @return
	 */
	public static SocketManager getInstance(EventManager event)
	{
		// Only the first call's EventManager is kept; later arguments are ignored.
		if (m_This == null)
		{
			m_This = new SocketManager(event);
		}

		return m_This;
	}

	/**
	 * 设置Scoket回调函数
	 * 
	 * @param event
	 */
	public void setSocketEvent(SocketEvent event)
	{
		m_SocketEvent = event;
	}

	/**
	 * 连接服务器(同步的)
	 * 
	 * @param sHost
	 *            服务器地址
	 * @param iPort
	 *            端口
	 * @param hint
	 *            参数
	 * @return
	 */
	public boolean connect(String sHost, int iPort, SocketHints hint)
	{
		// An open connection is kept even if a different host or port is passed.
		if (isConnected())
		{
			return true;
		}

		// 连接地址
		m_sHost = sHost;
		// 端口
		m_iPort = iPort;

		if (hint != null)
		{
			m_Hint = hint;
		}
		else
		{
			// Defaults: 3000 ms connect timeout, keep-alive on, no linger, Nagle off and 1024-byte
			// buffers.
			m_Hint = new SocketHints();
			m_Hint.connectTimeout = 3000;
			m_Hint.keepAlive = true;
			m_Hint.linger = false;
			m_Hint.tcpNoDelay = true;
			m_Hint.receiveBufferSize = 1024;
			m_Hint.sendBufferSize = 1024;
		}

		if (m_Client != null)
		{
			// 销毁连接
			m_Client.dispose();
		}

		try
		{
			// 创建Socket
			m_Client = Gdx.net.newClientSocket(Net.Protocol.TCP, m_sHost, m_iPort, m_Hint);
		}
		catch (GdxRuntimeException e)
		{
			return false;
		}

		// 流
		m_In = m_Client.getInputStream();
		m_Out = m_Client.getOutputStream();

		return true;
	}

	/**
	 * 断开跟服务器的连接
	 * 
	 * @return
	 */
	public boolean disconnect()
	{
		boolean bFlag = true;

		if (isConnected())
		{
			try
			{
				m_In.close();
				m_Out.close();
			}
			catch (Exception e)
			{
			}

			// 销毁连接
			m_Client.dispose();
		}

		return bFlag;
	}

	/**
	 * 重连服务器
	 * 
	 * @return
	 */
	public boolean reconnect()
	{
		// Unlike connect, this always tears down the current socket, and it reuses the host, port
		// and hints stored by an earlier connect.
		if (m_Client != null)
		{
			try
			{
				m_In.close();
				m_Out.close();
			}
			catch (Exception e)
			{
			}

			// 销毁连接
			m_Client.dispose();
		}

		boolean bFlag = false;

		try
		{
			// 创建Socket
			m_Client = Gdx.net.newClientSocket(Net.Protocol.TCP, m_sHost, m_iPort, m_Hint);
		}
		catch (GdxRuntimeException e)
		{
			return false;
		}

		// 流
		m_In = m_Client.getInputStream();
		m_Out = m_Client.getOutputStream();

		bFlag = true;

		return bFlag;
	}

	/**
	 * 是否网络是否已连接
	 * 
	 * @return
	 */
	public boolean isConnected()
	{
		if (m_Client == null)
		{
			return false;
		}

		return m_Client.isConnected();
	}

	/**
	 * 发送数据(异步的)
	 * 
	 * @param sContent
	 * @return
	 */
	public boolean send(final byte[] sContent)
	{
		boolean bFalg = false;

		// Returns true once the write is queued, not when it succeeds, and write errors in the
		// task are swallowed. The task reads m_Out when it runs, so a write queued before
		// reconnect goes to the new stream.
		if ((m_Out != null)
				&& ((sContent != null) && (sContent.length > 0)))
		{
			Runnable t = new Runnable()
			{
				public void run()
				{
					try
					{
						m_Out.write(sContent);
					}
					catch (Exception e)
					{
					}
				}
			};

			// 提交到发送线程
			m_SendExecutor.execute(t);

			return true;
		}

		return bFalg;
	}

	@Override
	public void run()
	{
		boolean bNeedSit = false;

		while (isConnected() == true)
		{
			if (m_In == null)
			{
				m_In = m_Client.getInputStream();
			}

			// null means stream end, wrong marks or a non-positive field and asks for a reconnect;
			// an all-zero header comes after a read exception or from a null stream and is handled
			// by the next branch without one.
			HeadInfo hi = TCPPacker.unpackHead(m_In);
			if (hi == null)
			{
				bNeedSit = true;
				Log.i("", "unpackHead[" + bNeedSit + "]");
				break;
			}
			else if ((hi.iCmd <= 0)
					|| (hi.iBodyLen <= 0))
			{
				bNeedSit = false;
				Log.i("", "hi.iBodyLen[" + bNeedSit + "]");
				break;
			}

			// null here means the stream ended (reconnect wanted); an empty array follows a read
			// exception (no reconnect).
			byte[] bBody = TCPPacker.unpackBody(m_In, hi.iHeadOffset, hi.iBodyLen);
			if (bBody == null)
			{
				bNeedSit = true;
				Log.i("", "unpackBody[" + bNeedSit + "]");
				break;
			}
			else if (bBody.length <= 0)
			{
				bNeedSit = false;
				Log.i("", "bBody.length[" + bNeedSit + "]");
				break;
			}

			m_cEvent.distributeEvent(hi.iCmd, bBody);
		}

		// bNeedSit stays false when the loop ends only because isConnected turned false.
		if (m_SocketEvent != null)
		{
			Log.i("", "net disconnected[" + bNeedSit + "]");
			m_SocketEvent.onDisconnected(bNeedSit);
		}
	}

	/**
	 * 包头信息
	 */
	public static class HeadInfo
	{
		// 包从数据偏移
		public short iHeadOffset = 0;
		// 命令
		public short iCmd = 0;
		// 包体长度
		public short iBodyLen = 0;
	}
}
