/*
 * Replaces the host addresses held in ServerConfig (cdn, api, image, file and socket hosts) with a
 * newer set. The set comes either from the address service or from a copy cached in the default
 * shared preferences. refreshFromNetwork downloads an encrypted address string, decrypts and
 * parses it, and stores the raw string with an expiry time. loadFromCache reuses that stored
 * string until the expiry passes. Both return true only when at least one host differs from the
 * current ones. The static cacheSwitched flag couples them: once loadFromCache applies cached
 * hosts, refreshFromNetwork returns false without fetching.
 */
package com.s1.lib.internal;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.config.ServerConfig;
import com.s1.lib.net.Response;
import com.s1.lib.util.NetworkUtil;
import com.s1.lib.util.StringCipher;

import java.util.HashMap;

public final class AddressSwitcher
{
	/**
	 * Set to true only by loadFromCache after applying cached hosts; while it is true,
	 * refreshFromNetwork returns false at its first check.
	 */
	public static boolean cacheSwitched = false;
	
	public static boolean refreshFromNetwork(Context context, ServerError error)
	{
		// && binds tighter than ||, so a fetch happens only with a network, no cache switch, and
		// an error that is NETWORK_ERROR, CONNECTION_ERROR or carries err_code 404; any other
		// error returns false at once.
		if(!NetworkUtil.isNetworkAvailable(context) || error != ResponseParser.NETWORK_ERROR && error != ResponseParser.CONNECTION_ERROR && error.err_code != 404 || cacheSwitched)
		{
			return false;
		}
		else
		{
			HttpHelper.RequestBuilder builder = new HttpHelper.RequestBuilder();
			builder.setMethod("GET");
			builder.setUrl(ServerConfig.getAddressUrl(context));
			builder.setFlags(0);
			builder.setParams((HashMap)null);
			// Marks the timeout as set, so this request uses 8000 ms rather than its default.
			builder.setTimeout(8000L);
			Response resp = builder.build().execute(HttpHelper.getHttpClient());
			Object respParser = (new ResponseParser(resp)).parse((Class)null);
			// If the primary address URL fails, a second request goes to the address URL for the
			// stored game type before giving up.
			if(respParser instanceof ServerError)
			{
				// fall back to the address list of the configured game type
				builder = new HttpHelper.RequestBuilder();
				builder.setMethod("GET");
				String gameTypeStr = LocalStorage.getInstance(context).getString("game_type");
				try
				{
					// A missing game_type defaults to 1; a non-numeric value makes parseInt throw,
					// and the catch below also falls back to type 1.
					int nGameType = Integer.parseInt(gameTypeStr == null ? "1" : gameTypeStr);
					builder.setUrl(ServerConfig.getAddressUrl(nGameType));
				}
				catch(Exception ignored)
				{
					builder.setUrl(ServerConfig.getAddressUrl(1));
				}
				builder.setFlags(0);
				builder.setParams((HashMap)null);
				builder.setTimeout(8000L);
				resp = builder.build().execute(HttpHelper.getHttpClient());
				respParser = (new ResponseParser(resp)).parse((Class)null);
				if(respParser instanceof ServerError)
				{
					return false;
				}
			}

			// A non-error result is used as a String; its trimmed, still-encrypted form is what
			// gets cached further down.
			String sAddr = ((String)respParser).trim();
			// Strings of 10 characters or fewer are rejected because decryptAddress first takes a
			// 2-character version and an 8-character key; a 12-character string, for example,
			// leaves 2 characters of payload.
			if(!TextUtils.isEmpty(sAddr) && sAddr.length() > 10)
			{
				sAddr = decryptAddress(sAddr);
				// decryptAddress yields null for an unknown version or a failed decryption; if
				// parsing gives no AddressInfo, nothing is stored and false is returned.
				AddressInfo addrInfo = AddressInfo.parse(sAddr);
				if(addrInfo == null)
				{
					return false;
				}
				else
				{
					// Expiry is now plus expireSeconds converted to milliseconds; expireSeconds
					// 3600 gives now + 3,600,000 ms.
					long curTime = System.currentTimeMillis() + (long)(addrInfo.expireSeconds * 1000);
					// The cache is written before the host comparison, so even an unchanged host
					// set renews the expiry; both keys are written together here.
					PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("address_exp", curTime).commit();
					PreferenceManager.getDefaultSharedPreferences(context).edit().putString("address_string", ((String)respParser).trim()).commit();
					if(ServerConfig.cdnHost.equals(addrInfo.cdnHost) && ServerConfig.apiHost.equals(addrInfo.apiHost) && ServerConfig.imageHost.equals(addrInfo.imageHost) && ServerConfig.fileHost.equals(addrInfo.fileHost) && ServerConfig.socketHost.equals(addrInfo.socketHost))
					{
					    if(SdkConfig.DEBUG)
                        {
                            Log.d("RequestConfig", "already the latest");
                        }
						return false;
					}
					else
					{
						ServerConfig.cdnHost = addrInfo.cdnHost;
						ServerConfig.apiHost = addrInfo.apiHost;
						ServerConfig.imageHost = addrInfo.imageHost;
						ServerConfig.fileHost = addrInfo.fileHost;
						ServerConfig.socketHost = addrInfo.socketHost;
						// Hosts now come from the network, so the cache flag is cleared.
						cacheSwitched = false;
						
						if(SdkConfig.DEBUG)
                            System.out.println(new StringBuilder("switch cdn by network").toString());
						
                        return true;
					}
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Applies cached hosts only while the expiry stored by refreshFromNetwork is still in the
	 * future.
	 */
	public static boolean loadFromCache(Context context)
	{
		long expireTime = System.currentTimeMillis();
		expireTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("address_exp", 0L);
		// A missing "address_exp" reads as 0, so with no earlier refresh this check returns false
		// and nothing is loaded.
		if(System.currentTimeMillis() >= expireTime)
		{
			return false;
		}
		else
		{
			if(SdkConfig.DEBUG)
            {
                Log.d("RequestConfig", "not expire");
            }
			
			String cachedAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("address_string", "");
			// The cached string is stored encrypted, so it is decrypted and parsed again on every
			// load.
			AddressInfo addrInfo = AddressInfo.parse(decryptAddress(cachedAddress));
			if(addrInfo == null)
			{
				return false;
			}
			else if(ServerConfig.cdnHost.equals(addrInfo.cdnHost) && ServerConfig.apiHost.equals(addrInfo.apiHost) && ServerConfig.imageHost.equals(addrInfo.imageHost) && ServerConfig.fileHost.equals(addrInfo.fileHost) && ServerConfig.socketHost.equals(addrInfo.socketHost))
			{
			    if(SdkConfig.DEBUG)
                {
                    Log.d("RequestConfig", "already the latest");
                }
				return false;
			}
			else
			{
				ServerConfig.cdnHost = addrInfo.cdnHost;
				ServerConfig.apiHost = addrInfo.apiHost;
				ServerConfig.imageHost = addrInfo.imageHost;
				ServerConfig.fileHost = addrInfo.fileHost;
				ServerConfig.socketHost = addrInfo.socketHost;
				// Records that hosts came from the cache, which makes refreshFromNetwork return
				// false at its first check.
				cacheSwitched = true;
				
				if(SdkConfig.DEBUG)
                    System.out.println(new StringBuilder("switch cdn by cache").toString());
				
                return true;
			}
		}
	}

	// The first two characters select the cipher, the next eight are the key.
	private static String decryptAddress(String address)
	{
		String decrypted = null;
		// For example, "01" followed by eight key characters and then the payload uses
		// StringCipher; "02" uses AddressDecoder; any other prefix leaves the result null.
		String version = address.substring(0, 2);
		String key = address.substring(2, 10);
		String data = address.substring(10);

		try
		{
			if(version.equals("01"))
			{
				decrypted = (new StringCipher(key)).decrypt(data);
			}
			else if(version.equals("02"))
			{
				decrypted = AddressDecoder.decrypt(key, data);
			}
		}
		catch(Exception e)
		{
			if(SdkConfig.DEBUG)
			{
				e.printStackTrace();
			}
		}

		return decrypted;
	}
}
