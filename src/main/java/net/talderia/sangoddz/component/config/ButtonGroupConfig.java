/*
 * Layout presets for groups of game buttons, one class per screen state. Each constructor replaces
 * the base's null list with a new Vector of PKButtonConfig style classes, then sets the group's x
 * and y and, in some, the spacing. The classes themselves are stored rather than instances, so
 * whoever builds the group must instantiate them. The base supplies auto-sizing on and a spacing
 * of 20.
 */
package net.talderia.sangoddz.component.config;

import java.util.Vector;

public class ButtonGroupConfig
{

	public static class ButtonGroupStyle_XUANJIANG extends ButtonGroupStyle
	{
		public ButtonGroupStyle_XUANJIANG()
		{
			super();
			this.vPKButtonStyles = new Vector<Class<?>>();
			// A fresh Vector per instance keeps presets from sharing each other's lists; entries
			// stay in the order they are added.
			this.vPKButtonStyles.add(PKButtonConfig.Button_XUANJIANG.class);
			this.x = 600;
			this.y = 140;

		}
	}

	public static class ButtonGroupStyle_ZAIZHAN extends ButtonGroupStyle
	{

		public ButtonGroupStyle_ZAIZHAN()
		{
			super();
			this.vPKButtonStyles = new Vector<Class<?>>();
			this.vPKButtonStyles.add(PKButtonConfig.Button_TUICHU.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_ZAIZHAN.class);
			this.x = 260;
			this.y = 125;
			// Overrides the default spacing of 20; QIANGDIZHU and JIABEI use 40 instead.
			this.fSpacing = 80;

		}
	}

	public static class ButtonGroupStyle_ZHUNBEI extends ButtonGroupStyle
	{

		public ButtonGroupStyle_ZHUNBEI()
		{
			super();
			this.vPKButtonStyles = new Vector<Class<?>>();
			this.vPKButtonStyles.add(PKButtonConfig.Button_ZHUNBEI.class);
			this.x = 340;
			this.y = 130;
		}
	}

	public static class ButtonGroupStyle_QIANGDIZHU extends ButtonGroupStyle
	{

		public ButtonGroupStyle_QIANGDIZHU()
		{
			super();
			this.vPKButtonStyles = new Vector<Class<?>>();
			// The clock style comes first in the bidding sets but second in the five-button sets
			// below.
			this.vPKButtonStyles.add(PKButtonConfig.Button_NAOZHONG.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_BUQIANG.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_QIANGDIZHU.class);
			this.x = 340;
			this.y = 160;
			this.fSpacing = 40;
		}
	}

	public static class ButtonGroupStyle_JIAODIZHU extends ButtonGroupStyle
	{

		public ButtonGroupStyle_JIAODIZHU()
		{
			super();
			this.vPKButtonStyles = new Vector<Class<?>>();
			this.vPKButtonStyles.add(PKButtonConfig.Button_NAOZHONG.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_JIAODIZHU.class);
			this.x = 400;
			this.y = 160;
		}
	}

	public static class ButtonGroupStyle_JIABEI extends ButtonGroupStyle
	{

		public ButtonGroupStyle_JIABEI()
		{
			super();
			this.vPKButtonStyles = new Vector<Class<?>>();
			this.vPKButtonStyles.add(PKButtonConfig.Button_NAOZHONG.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_BUJIA.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_JIABEI.class);
			this.x = 340;
			this.y = 160;
			this.fSpacing = 40;
		}
	}

	public static class ButtonGroupStyle_CHUPAI extends ButtonGroupStyle
	{

		public ButtonGroupStyle_CHUPAI()
		{
			super();
			this.vPKButtonStyles = new Vector<Class<?>>();
			// CHUPAI, DABUQI and JIEPAI share one position and the same five tags, differing only
			// in which entries use _DISABLE variants: here BUCHU and TISHI are disabled, DABUQI
			// disables CHONGXUAN, TISHI and CHUPAI, and JIEPAI disables none.
			this.vPKButtonStyles.add(PKButtonConfig.Button_BUCHU_DISABLE.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_NAOZHONG.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_CHONGXUAN.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_TISHI_DISABLE.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_CHUPAI.class);
			this.x = 120;
			this.y = 160;
		}
	}

	public static class ButtonGroupStyle_DABUQI extends ButtonGroupStyle
	{

		public ButtonGroupStyle_DABUQI()
		{
			super();
			this.vPKButtonStyles = new Vector<Class<?>>();
			this.vPKButtonStyles.add(PKButtonConfig.Button_BUCHU.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_NAOZHONG.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_CHONGXUAN_DISABLE.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_TISHI_DISABLE.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_CHUPAI_DISABLE.class);
			this.x = 120;
			this.y = 160;
		}
	}

	public static class ButtonGroupStyle_JIEPAI extends ButtonGroupStyle
	{

		public ButtonGroupStyle_JIEPAI()
		{
			super();
			this.vPKButtonStyles = new Vector<Class<?>>();
			this.vPKButtonStyles.add(PKButtonConfig.Button_BUCHU.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_NAOZHONG.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_CHONGXUAN.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_TISHI.class);
			this.vPKButtonStyles.add(PKButtonConfig.Button_CHUPAI.class);
			this.x = 120;
			this.y = 160;
		}
	}

	public static abstract class ButtonGroupStyle
	{

		/**
		 * Null in the base; every subclass here assigns its own list, so a new subclass must too.
		 */
		public Vector<Class<?>>	vPKButtonStyles	= null;
		public float			x				= 0;
		public float			y				= 0;
		/**
		 * Defaults that every subclass keeps unless its constructor overrides them; only fSpacing
		 * is overridden here.
		 */
		public boolean			bAutoSize		= true;
		public float			fSpacing		= 20;

		public ButtonGroupStyle()
		{
			super();
		}

	}
}
