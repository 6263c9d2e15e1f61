/*
 * Keeps one TCP connection to the game server through libGDX networking and feeds incoming packets
 * to EventManager. connect or reconnect opens the socket and caches its streams. send writes bytes
 * on a short-lived thread. run blocks while it reads a header and body with TCPPacker and
 * dispatches each packet by command number. When reading stops, run tells the registered
 * SocketEvent whether a read returned null.
 */
package net.Welsalor.sango.net;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.InputStream;
import java.io.OutputStream;

public class SocketManager implements Runnable {
	public static final String TAG = SocketManager.class.getSimpleName();
	
	/**
	 * iCmd selects the EventName through getEventByID; iHeadOffset and iBodyLen are passed to
	 * TCPPacker.unpackBody to read the body.
	 */
	public static class HeadInfo {
		public short   iHeadOffset = 0;
		public short   iCmd        = 0;
		public short   iBodyLen    = 0;
	}

	private static SocketManager m_This = null;
	
	private Socket               m_Client  = null;
	private String               m_sHost   = "";
	private int                  m_iPort   = 0;
	private SocketHints          m_Hint    = null;
	private InputStream  m_In = null;
	private OutputStream m_Out = null;
	
	private EventManager         m_cEvent  = null;
	
	private boolean              m_bNeedReconnect = true;
	
	private SocketEvent          m_SocketEvent = null;
	
	private SocketManager() {
		m_cEvent  = EventManager.getInstance();
	}
	
	public static SocketManager getInstance() {
		if (m_This == null)
			m_This = new SocketManager();
		
		return m_This;
	}
	
	public interface SocketEvent {
		void onDisconnected(boolean needReconnect);
	}
	
	public void setSocketEvent(SocketEvent event) {
		m_SocketEvent = event;
	}
	
	/**
	 * If already connected, returns true at once and keeps the old host and port. With no hints
	 * given, it uses a 3000 ms connect timeout, 1024-byte buffers and Nagle disabled. Host, port
	 * and hints are stored for reconnect.
	 */
	public boolean connect(String sHost, int iPort, SocketHints hint) {
		if(isConnected())
			return true;
		
		m_sHost = sHost;
		m_iPort = iPort;
		
		if(hint != null)
			m_Hint = hint;
		else {
			m_Hint = new SocketHints();
			m_Hint.connectTimeout    = 3000;
			m_Hint.keepAlive         = true;
			m_Hint.linger            = false;
			m_Hint.tcpNoDelay        = true;
			m_Hint.receiveBufferSize = 1024;
			m_Hint.sendBufferSize    = 1024;
		}
		
		if (m_Client != null)
			m_Client.dispose();
	
		try {
			m_Client = Gdx.net.newClientSocket(Net.Protocol.TCP, m_sHost, m_iPort, m_Hint);
		}
		catch (GdxRuntimeException e) {
			return false;
		}
		
			m_In  = m_Client.getInputStream();
			m_Out = m_Client.getOutputStream();
		
		return true;
	}
	
	public boolean disconnect() {
		if(isConnected()){
			m_bNeedReconnect = false;
			try{ 
				m_In.close();
				m_Out.close();
				m_Client.dispose();
			}
			catch(Exception e){
				Log.e(TAG, "disconnect"+e.getMessage());
			}
		}
		return true;
	}
	
	/**
	 * Reopens with the host, port and hints saved by the last connect; errors while closing the
	 * old streams are ignored.
	 */
	public boolean reconnect(){
		if(m_Client != null) {
			try{ 
				m_In.close();
				m_Out.close();
			}
			catch(Exception e){
			}
			m_Client.dispose();
		}
		try {
			m_Client = Gdx.net.newClientSocket(Net.Protocol.TCP, m_sHost, m_iPort, m_Hint);
		}
		catch (GdxRuntimeException e) {
			return false;
		}
		
		m_In  = m_Client.getInputStream();
		m_Out = m_Client.getOutputStream();
		return true;
	}
	
	public boolean isConnected() {
		return m_Client == null ? false : m_Client.isConnected();
	}
	
	/**
	 * Returns true once the write thread starts. A failed write is swallowed, so true does not
	 * mean the bytes were sent. Locking this instance keeps concurrent sends from interleaving
	 * their bytes.
	 */
	public boolean send(final byte[] sContent) {
		if (m_Out == null || sContent == null || sContent.length <= 0)
			return false;
		
		// write on a separate thread so the caller is not blocked
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					synchronized (SocketManager.this) {
						m_Out.write(sContent);
					}
				}
				catch (Exception e) {
				}
			}
		};
		
		t.start();
		
		return true;
	}
	
	@Override
	public void run() {
		boolean bNeedSit = false;
		
		while(isConnected()) {
			if (m_In == null)
				m_In  = m_Client.getInputStream();
	
			HeadInfo hi = TCPPacker.unpackHead(m_In);
			// A null head or body sets the flag later passed as needReconnect to true. A
			// non-positive command or length, or an empty body, ends the loop with false; a header
			// with iCmd 0, for example, ends it this way.
			if(hi==null){
				bNeedSit = true;
				Log.i("", "unpackHead["+bNeedSit+"]");
				break;
			}
				
			if (hi.iCmd <= 0 || hi.iBodyLen <= 0) 
			{
				bNeedSit = false;
				Log.i("", "hi.iBodyLen["+bNeedSit+"]");
				break;
			}
			
			byte[] bBody = TCPPacker.unpackBody(m_In, hi.iHeadOffset, hi.iBodyLen);
			if(bBody==null){
				bNeedSit = true;
				Log.i("", "unpackBody["+bNeedSit+"]");
				break;
			}

			if(bBody.length <= 0)
			{
				bNeedSit = false;
				Log.i("", "bBody.length["+bNeedSit+"]");
				break;
			}

			m_cEvent.distributeEvent(hi.iCmd, bBody);
		}

		if(m_SocketEvent != null) {
			  Log.i("", "net disconnected["+bNeedSit+"]");
			  m_SocketEvent.onDisconnected(bNeedSit);
		 }
	}
	
}
