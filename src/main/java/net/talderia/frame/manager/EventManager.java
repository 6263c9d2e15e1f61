/*
 * Keeps, for each command id, an ordered list of listeners with no duplicates; subclasses
 * implement distributeEvent to turn raw command bytes into dispatched events.
 */
package net.talderia.frame.manager;

import android.util.SparseArray;

import java.util.Vector;

public abstract class EventManager
{
	private SparseArray<Vector<EventListener>> m_cListenerMap = null;

	protected EventManager()
	{
		m_cListenerMap = new SparseArray<Vector<EventListener>>();
	}
	
	/**
	 * 注册事件监听器
	 * 
	 * @param iCmdID
	 * @param event
	 * @return
	 */
	public boolean registEvent(int iCmdID, EventListener event)
	{
		// 参数不能为null
		if (event == null || m_cListenerMap == null)
		{
			return false;
		}

		// The map is always created in the constructor, so only a null listener gives false;
		// registering a listener that is already present is skipped yet still returns true.
		Vector<EventListener> aTmp = m_cListenerMap.get(iCmdID);
		if (aTmp == null)
		{
			aTmp = new Vector<EventListener>();
			aTmp.add(event);
			m_cListenerMap.put(iCmdID, aTmp);
		}
		else if(!aTmp.contains(event))
		{
			aTmp.add(event);
			m_cListenerMap.put(iCmdID, aTmp);
		}

		return true;
	}

	/**
	 * 注销事件监听器
	 * 
	 * @param iCmdID
	 * @param event
	 */
	public void unregistEvent(int iCmdID, EventListener event)
	{
		// 参数不能为null
		if (event == null || m_cListenerMap == null)
		{
			return;
		}

		Vector<EventListener> aTmp = m_cListenerMap.get(iCmdID);
		if (null != aTmp && aTmp.contains(event))
		{
			// Removing the last listener leaves an empty list under that id rather than deleting
			// the entry.
			aTmp.remove(event);
		}
	}
	
	public abstract boolean distributeEvent(short cmdId, byte[] data);
	
	/**
	 * Event事件的结构
	 * 
	 */
	public class EventContent
	{
		public int    iCmdID = 0;
		public Object oEventInfo = null;
		public Class<?> cEventClass = null;
	}

	/**
	 * 事件监听器接口
	 * 
	 */
	public static interface EventListener
	{
		public boolean onEvent(int iCmdID, Object oEventInfo, Class<?> cEventClass);
	}
}
