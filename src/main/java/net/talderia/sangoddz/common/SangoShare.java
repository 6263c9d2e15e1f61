/*
 * Process-wide holder of state shared across screens: the payment object, the player's info, hall
 * data such as rooms and rankings, and loaded fonts and texture atlases. Fields are public and
 * filled by other code; the instance is created lazily on the first getInstance. Preference access
 * goes either through the bound m_sharPreferences, which stays a no-op until someone assigns it,
 * or through a named private file opened from a given Context. Avatar lookups index into atlas
 * regions and fall back to the first region for an out-of-range id.
 */
package net.talderia.sangoddz.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import net.talderia.pay.TTPay_Base;
import net.talderia.sangoddz.protobuf.data.HallPbData;
import net.talderia.sangoddz.protobuf.data.PlayerDetailInfo;
import net.talderia.sangoddz.protobuf.data.PlayerSimlpeInfo;

public class SangoShare {
	private static SangoShare m_This = null;

	public TTPay_Base m_UpayLeDouPay = null;

	/**
	 * Null until assigned; MainActivity binds it in onPause and onResume when still null.
	 */
	public SharedPreferences m_sharPreferences;

	public PlayerSimlpeInfo m_PlayerSimpleInfo = null;
	public PlayerDetailInfo m_PlayerDetailInfo = null;


	public ArrayList<HallPbData.HallRoom> h_HallRooms = null;
	public HallPbData.GodList godList = null;
	public HallPbData.BaicaishenList baicaishenList = null;


	public FreeTypeFontGenerator m_TextFont          = null;
	public BitmapFont            m_ChnFont           = null;
	public BitmapFont            m_ChnFont_Wihte     = null;
	public TextureAtlas			m_QMNumberFont 		= null;
	public TextureAtlas m_CommonAtlas = null;
	public TextureAtlas m_UserAvartaAtlas      = null;
	public ArrayList<HallPbData.MarketItem> marketItems = null;
	public TextureAtlas m_GoldNumberAtlas = null;
	public int 			mCurGetDay		 = 0;
	public HallPbData.RouletteResData rouletteData = null;
	public HallPbData.UserMissionResData userMissionData = null;

	public HallPbData.UserMissionResData mCurUserMission = null;
	public HallPbData.RankListResData winRankListData = null;

	public HallPbData.RankListResData maxRankListData = null;


    private SangoShare() {

	}

	public static SangoShare getInstance() {
		if (m_This == null) {
			m_This = new SangoShare();
		}
		return m_This;
	}

	/**
	 * Silently ignored while m_sharPreferences is null; commit writes synchronously before
	 * returning.
	 */
	public void putValueToSharedPreferences(String key,String value) {
		if(m_sharPreferences != null) {
			SharedPreferences.Editor ed = m_sharPreferences.edit();
			ed.putString(key, value);
			ed.commit();
		}
	}

	/**
	 * Returns null both when no preferences are bound and when the key is absent, so callers treat
	 * null as unset.
	 */
	public String getValueFromSharedPreferences(String key) {
		String value = null;
		if(m_sharPreferences != null) {
			value = m_sharPreferences.getString(key, null);
		}
		return value;
	}

	/**
	 * Opens the named private preferences file on every call; nothing is written when the context
	 * or the file name is null.
	 */
	public void putValueToSharedPreferences(Context context,String SharedPreferencesName,String key,String value) {
		if(context != null&&SharedPreferencesName!=null) {
			SharedPreferences sp = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			ed.putString(key, value);
			ed.commit();
		}
	}

	public String getValueFromSharedPreferences(Context context,String SharedPreferencesName,String key) {
		String value = null;
		if(context != null&&SharedPreferencesName!=null&&key!=null) {
			SharedPreferences sp = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
			value = sp.getString(key, null);
		}
		return value;
	}

	/**
	 * All regions named img_avatar_normal are fetched and the id indexes into them; an id below
	 * zero or past the end falls back to index 0, e.g. id 9 with 8 regions returns region 0.
	 * Returns null when the atlas is not loaded or has no such regions.
	 */
	public TextureRegion getAvartaByID(int iAvatarID) {
		TextureRegion trRegion = null;
		if (m_UserAvartaAtlas != null) {
			Array<TextureAtlas.AtlasRegion> trRegions = m_UserAvartaAtlas.findRegions("img_avatar_normal");
			if (trRegions != null && trRegions.size > 0) {
				if (iAvatarID < 0 || iAvatarID >= trRegions.size) iAvatarID = 0;
				trRegion = trRegions.get(iAvatarID);

			}
		}

		return trRegion;
	}

	/**
	 * Same lookup and fallback as getAvartaByID, over the img_avatar_small regions.
	 */
	public TextureRegion getSmallAvartaByID(int iAvatarID) {
		TextureRegion trRegion = null;
		if (m_UserAvartaAtlas != null) {
			Array<TextureAtlas.AtlasRegion> trRegions = m_UserAvartaAtlas.findRegions("img_avatar_small");
			if (trRegions != null && trRegions.size > 0) {
				if (iAvatarID < 0 || iAvatarID >= trRegions.size) iAvatarID = 0;
				trRegion = trRegions.get(iAvatarID);
			}
		}

		return trRegion;
	}

	/**
	 * Null until the common atlas is loaded, or when it has no avatar_bg region.
	 */
	public TextureRegion getAvartaBG() {
		TextureRegion trRegion = null;
		if (m_CommonAtlas != null) {
			trRegion = m_CommonAtlas.findRegion("avatar_bg");

		}

		return trRegion;
	}

}
