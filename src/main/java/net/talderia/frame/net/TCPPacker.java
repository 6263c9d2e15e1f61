/*
 * Frames messages for the socket protocol as an 8-byte header ('L', 'U', then header length, body
 * length and command as big-endian shorts) followed by the body. packMessage builds a frame;
 * unpackHead and then unpackBody read one from a stream, the head's offset telling unpackBody how
 * many extra header bytes to skip. Null and empty results mean different things to
 * SocketManager.run.
 */
package net.talderia.frame.net;

import android.util.Log;

import java.io.InputStream;

/**
 * TCP发包管理器
 * 
 */
public class TCPPacker
{
	/**
	 * 整数转换为字节流，并防置到制定数组的位置
	 * 
	 * @param b
	 *            字节数组
	 * @param iData
	 *            数据
	 * @param iPos
	 *            位置
	 * @return
	 */
	public static boolean putShortToByte(byte[] b, short iData, int iPos)
	{
		// High byte first, and the caller must leave room at iPos + 1; e.g. 0x0108 at position 2
		// writes 0x01 then 0x08.
		if ((b != null) && (iPos >= 0))
		{
			// 第一个字节
			b[iPos] = (byte)(iData >> 8);
			// 第二个字节
			b[iPos + 1] = (byte)(iData >> 0);

			return true;
		}

		return false;
	}

	/**
	 * 从一个字节数组中取出整数
	 * 
	 * @param b
	 *            字节数组
	 * @param iPos
	 *            位置
	 * @return
	 */
	public static short getShortFromByte(byte[] b, int iPos)
	{
		// The low byte is masked so its sign does not spread: bytes 0x01, 0xFF give 256 + 255 =
		// 511, whereas an unmasked 0xFF would widen to -1 and make the result -1.
		return (short)((b[iPos] << 8) | (b[iPos + 1] & 0xFF));
	}

	private static byte MARK_L = 'L';
	private static byte MARK_U = 'U';
	private static short HEAD_LEN = 8;
	private static short BODY_LEN = 0;

	/**
	 * 打包数据
	 * 
	 * @param cmd
	 *            命令
	 * @param sBody
	 *            包体
	 * @return
	 */
	public static byte[] packMessage(short cmd, byte[] sBody)
	{

		// A non-positive command or a null body gives null; an empty body still yields a bare
		// 8-byte frame.
		if ((cmd > 0)
				&& (sBody != null))
		{

			// E.g. cmd 5 with a 3-byte body gives an 11-byte frame: 'L', 'U', 0x00 0x08, 0x00
			// 0x03, 0x00 0x05, then the three body bytes.
			BODY_LEN = (short)sBody.length;

			// 当前消息包的实际长度
			int iPackLen = HEAD_LEN + BODY_LEN;

			// 创建一个字节长度的空数组
			byte pack[] = new byte[iPackLen];

			// 第一个字节是标识符
			pack[0] = MARK_L;

			// 第二个字节是标识符
			pack[1] = MARK_U;

			// 存入包头长度
			putShortToByte(pack, HEAD_LEN, 2);

			// 存入包体长度
			putShortToByte(pack, BODY_LEN, 4);

			// 存入命令
			putShortToByte(pack, cmd, 6);

			// 包体信息
			int iTmp = 8;
			for (byte b : sBody)
			{
				pack[iTmp++] = b;
			}

			return pack;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 解包 包头
	 * 
	 * @param is
	 * @return
	 */
	public static SocketManager.HeadInfo unpackHead(InputStream is)
	{
		SocketManager.HeadInfo hi = new SocketManager.HeadInfo();

		if (is != null)
		{
			hi.iBodyLen = 0;
			hi.iCmd = 0;
			hi.iHeadOffset = 0;

			// 开始读取包头
			byte[] bHead = new byte[HEAD_LEN];

			int iReadLen = 0;
			int iReadL = 0;
			// Repeats until all 8 bytes arrive, since one read may return fewer; -1 from read
			// means the stream ended.
			while (iReadLen < HEAD_LEN)
			{
				iReadL = HEAD_LEN - iReadLen;

				try
				{
					int n = is.read(bHead, iReadLen, iReadL);
					if (n < 0)
					{
						Log.i("net", "iReadLen <= -1");
						return null;
					}
					iReadLen += n;
				}
				catch (Exception e)
				{
					Log.i("net", "read exception");
					// A read exception returns the zeroed header rather than null, which
					// SocketManager treats as a stop without reconnect.
					return hi;
				}
			}

			if (iReadLen <= -1)
			{
				Log.i("net", "iReadLen <= -1");
				return null;
			}
			else if (iReadLen != HEAD_LEN)
			{
				Log.i("net", "iReadLen != 8");
				return hi;
			}

			char cMark1 = (char)bHead[0];
			char cMark2 = (char)bHead[1];

			if ((cMark1 != 'L') || (cMark2 != 'U'))
			{
				return null;
			}
			// 解析包头偏移
			hi.iHeadOffset = (short)(getShortFromByte(bHead, 2) - HEAD_LEN);
			// The header-length field counts the whole header, so a value of 12 leaves an offset
			// of 4 extra bytes for unpackBody to skip.
			if (hi.iHeadOffset < 0)
			{
				return null;
			}
			// 解析包体长度
			hi.iBodyLen = getShortFromByte(bHead, 4);
			if (hi.iBodyLen <= 0)
			{
				return null;
			}
			// 解析命令
			hi.iCmd = getShortFromByte(bHead, 6);
			if (hi.iCmd <= 0)
			{
				return null;
			}
		}

		return hi;
	}

	/**
	 * 解包 包体
	 * 
	 * @param is
	 * @param iHeadOffset
	 * @param iBodyLen
	 * @return
	 */
	public static byte[] unpackBody(InputStream is, short iHeadOffset, short iBodyLen)
	{
		byte[] bBody = new byte[0];

		// A null stream or non-positive length returns an empty array.
		if ((is != null)
				&& (iBodyLen > 0))
		{
			if (iHeadOffset < 0)
			{
				Log.i("net", "iHeadOffset < 0");
				return new byte[0];
			}

			// 跳过包头中多余的部分
			if (iHeadOffset > 0)
			{
				// Extra header bytes are read and discarded first so the body starts at its own
				// first byte.
				byte[] bSkip = new byte[iHeadOffset];
				int iSkipped = 0;
				while (iSkipped < iHeadOffset)
				{
					int n;
					try
					{
						n = is.read(bSkip, iSkipped, iHeadOffset - iSkipped);
					}
					catch (Exception e)
					{
						Log.i("net", "read exception");
						return new byte[0];
					}
					if (n < 0)
					{
						Log.i("net", "iReadLen <= -1");
						return null;
					}
					iSkipped += n;
				}
			}

			// 开始读取包体
			bBody = new byte[iBodyLen];

			int iReadLen = 0;
			int iReadL = 0;
			while (iReadLen < iBodyLen)
			{
				iReadL = iBodyLen - iReadLen;

				try
				{
					int n = is.read(bBody, iReadLen, iReadL);
					if (n < 0)
					{
						Log.i("net", "iReadLen <= -1");
						return null;
					}
					iReadLen += n;
				}
				catch (Exception e)
				{
					Log.i("net", "read exception");
					return new byte[0];
				}
			}

			if (iReadLen <= -1)
			{
				Log.i("net", "iReadLen <= -1");
				return null;
			}
			else if (iReadLen != iBodyLen)
			{
				Log.i("net", "iReadLen != iBodyLen");
				return new byte[0];
			}
		}

		return bBody;
	}
}
