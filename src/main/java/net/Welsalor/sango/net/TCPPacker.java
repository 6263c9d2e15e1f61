/*
 * Builds and parses framed TCP messages: the marker bytes 'L' and 'U', then big-endian shorts for
 * header length, body length and command, then the body. packMessage writes one frame into a new
 * array. Reading takes two calls in order: unpackHead reads and checks the 8 fixed header bytes,
 * then unpackBody takes its iHeadOffset and iBodyLen, skips any extra header bytes and reads the
 * body.
 */
package net.Welsalor.sango.net;

import android.util.Log;

import java.io.InputStream;

/***************************************************
 *包结构对应的类
 *设计结构：LU + headlen + bodylen + cmd + body
 *包体格式：protobuf
 ****************************************************/
public class TCPPacker {
	/***************************************************

	 设计结构：LU + headlen + bodylen + cmd + body

	 包体格式：protobuf
	 ****************************************************/
	
	private static byte MARK_L=(byte)'L';
	private static byte MARK_U=(byte)'U';
	private static short HEAD_LEN=8;    //包头长度
	private static short BODY_LEN=0;    //包体长度
	

	
		/******************************************
		*函数功能:将short值放入byte数组
		*函数参数:
		*   buf    放置short值的数组
		*   value  short值
		*   offset 存放short值的起始偏移
		******************************************/
	public static boolean putShortToByte(byte[] buf, short value, int offset)
    {
    	
      boolean ret = false;
      if (buf != null && offset >= 0)
      {
        // Big-endian, high byte first: 0x0102 becomes bytes 0x01, 0x02. An offset past the end
        // throws rather than returning false.
        buf[offset]   = (byte)(value >> 8);
        buf[offset+1] = (byte)(value >> 0);
        ret = true;
      }

	  return ret;
    }
		
		
		/*****************************************
		*函数功能:从byte数组中获取short值
		*函数参数:
		*   buf    欲获取short值的数组
		*   offset 存放short值的起始偏移
		*返回值：short
		******************************************/
  	public static short getShortFromByte(byte[] buf, int offset)
	{
		// The low byte is masked so its sign bit is not spread, while the high byte keeps its
		// sign, giving a signed result: bytes 0x01,0xFF give 511 and 0xFF,0xFF give -1.
		return (short) ((buf[offset] << 8) | (buf[offset+1] & 0xff));
	}
	
	
	
		/********************************************
		*函数功能:打包protobuf格式数据
		*函数参数:
		*   iCmd      命令号
		*   buf       protobuf包体数据
		********************************************/
   	public static byte[] packMessage(short iCmd,byte[] buf) {
		if(iCmd<=0 || buf==null)
			return null;
		
		// The length is kept as a short, so the body must be at most 32767 bytes for the header
		// field and the buffer size to be right.
		BODY_LEN=(short)buf.length;
		int iPackLen=HEAD_LEN+BODY_LEN;
		byte[] bPack=new byte[iPackLen];
		bPack[0]=MARK_L;
		bPack[1]=MARK_U;
		putShortToByte(bPack,HEAD_LEN,2);
		putShortToByte(bPack,BODY_LEN,4);
		putShortToByte(bPack,iCmd,6);
		Log.i("SendReq:","-------->["+EventManager.getEventByID(iCmd)+"]---CMD["+iCmd+"]-------");
		int iPos=8;
		for(byte b:buf){
			bPack[iPos++]=b;
		}
		return bPack;
	}
	
	
		/********************************************
		*函数功能:从输入流中解析出包头对象
		*函数参数:
		*   inputStream    读取的输入流
		********************************************/
	public static SocketManager.HeadInfo unpackHead(InputStream inputStream){
		SocketManager.HeadInfo headInfo=new SocketManager.HeadInfo();
		if(inputStream!=null)
		{	
		  headInfo.iBodyLen = 0;
		  headInfo.iCmd     = 0;
		  headInfo.iHeadOffset=0;
		  byte[] bHead = new byte[8];
		  int iReadLen = 0;
		
		  //读包头
		  try{
		  	while(iReadLen < HEAD_LEN)
		  	{
		  	  // A read may return fewer bytes than asked for, so this loops until all 8 bytes
		  	  // arrive or the stream ends.
		  	  int iRead = inputStream.read(bHead , iReadLen , (HEAD_LEN - iReadLen));
		  	  if(iRead < 0)
		  	  {
		  	  	//EOF
		  	  	iReadLen = -1;
		  	  	break;
		  	  }
		  	  iReadLen += iRead;
          }
		  }catch(Exception e)
		  {
		  	//数据读取异常
		  	Log.i("net","read exception");
		  	// A read failure returns the zeroed HeadInfo, not null, while end of stream or a bad
		  	// header returns null, so callers can tell the two apart.
		  	return headInfo;
          }
        	  
		  if(iReadLen <= -1)
		  {
		  	//EOF or null
		  	Log.i("net","iReadLen <= -1");
		  	return null;
          }
          else if(iReadLen != HEAD_LEN)
          {
          	//收到的头部有误
          	Log.i("net","iReadLen != 8");
            return headInfo;
          }

          //检测标识
          if((char)bHead[0] != 'L' ||
  	         (char)bHead[1] != 'U')
		  {
          	return null;
          }
          
          //获取各种头部信息
		  headInfo.iHeadOffset = (short)(getShortFromByte(bHead, 2) - 8);
		  if(headInfo.iHeadOffset < 0)
		  {
		    return null;
          }
		  
		  headInfo.iBodyLen = getShortFromByte(bHead, 4);
		  if(headInfo.iBodyLen <= 0)
		  {
		    return null;
          }
          
          headInfo.iCmd     = getShortFromByte(bHead, 6);
          if(headInfo.iCmd <= 0)
		  {
		    return null;
          }
		}
		
		return headInfo;
	}
	
	/**
	 * Returns the body bytes; an empty array when the stream is null, the length is not positive,
	 * a read throws or too few bytes arrive; and null when the stream ends.
	 */
	public static byte[] unpackBody(InputStream inputStream , short iHeadOffset , short iBodyLen){
		byte[] bBody = new byte[0];
		if(inputStream!=null && iBodyLen>0)
		{	
			bBody = new byte[iBodyLen];
			
		
			//读包体
			int iReadLen = 0;
			try{
				//跳过包头扩展部分
				int iSkipLen = 0;
				while(iSkipLen < iHeadOffset)
				{
					// Extension bytes are read into bBody as scratch, at most iBodyLen at a time,
					// then overwritten by the body; an offset of 4 with a body of 2 takes two
					// reads.
					int iRead = inputStream.read( bBody , 0 , Math.min(iHeadOffset - iSkipLen , (int)iBodyLen));
					if(iRead < 0)
					{
						//EOF
						iReadLen = -1;
						break;
					}
					iSkipLen += iRead;
				}
				while(iReadLen >= 0 && iReadLen < iBodyLen)
				{
					int iRead = inputStream.read( bBody , iReadLen , (iBodyLen - iReadLen));
					if(iRead < 0)
					{
						//EOF
						iReadLen = -1;
						break;
					}
					iReadLen += iRead;
				}
			}catch(Exception e)
				{
				//数据读取异常
				Log.i("net","read exception");
				bBody = new byte[0];
				return bBody;
			    }
        	  
			if(iReadLen <= -1)
			{
				//EOF or null
				Log.i("net","iReadLen <= -1");
				return null;
			    }
			else if(iReadLen != iBodyLen)
			{
				//收到的包体有误
				Log.i("net","iReadLen != iBodyLen");
				bBody = new byte[0];
			}
		}
		
		return bBody;
	}
	
	
	
}
