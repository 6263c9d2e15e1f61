/*
 * Per-button style presets for the card-game controls. Each concrete class's constructor sets an
 * integer tag from the constants above, a freshly created BaseButtonConfig preset for its images,
 * and a text image name. The _DISABLE variants copy their enabled twin but also mark themselves
 * disabled and untouchable. The abstract base holds these fields with defaults that leave a button
 * enabled, touchable and at position 0,0.
 */
package net.talderia.sangoddz.component.config;

public class PKButtonConfig
{

	/**
	 * Tags are distinct values from 1000 to 1013, listed out of numeric order; a new tag must
	 * avoid all of them to stay distinct.
	 */
	public static final int	TAG_PK_BUTTON_STYLE_ZAIZHAN			= 1011;
	public static final int	TAG_PK_BUTTON_STYLE_XUANJIANG		= 1006;
	public static final int	TAG_PK_BUTTON_STYLE_NAOZHONG		= 1000;
	public static final int	TAG_PK_BUTTON_STYLE_TUICHU			= 1012;

	public static final int	TAG_PK_BUTTON_STYLE_BUCHU			= 1008;
	public static final int	TAG_PK_BUTTON_STYLE_CHUPAI			= 1007;
	public static final int	TAG_PK_BUTTON_STYLE_CHONGXUAN		= 1010;
	public static final int	TAG_PK_BUTTON_STYLE_TISHI			= 1009;

	public static final int	TAG_PK_BUTTON_STYLE_JIAODIZHU		= 1001;
	public static final int	TAG_PK_BUTTON_STYLE_QIANGDIZHU		= 1002;
	public static final int	TAG_PK_BUTTON_STYLE_BUQIANG			= 1003;
	public static final int	TAG_PK_BUTTON_STYLE_JIABEI			= 1004;
	public static final int	TAG_PK_BUTTON_STYLE_BUJIA			= 1005;

	public static final int	TAG_PK_BUTTON_STYLE_ZHUNBEI			= 1013;

	/**
	 * Only the CHUPAI pair uses the orange preset; all other text buttons here use green.
	 */
	public static class Button_CHUPAI extends PKButtonStyle
	{

		public Button_CHUPAI()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_CHUPAI;
			// A new OrangeButton per style instance, so changing one button's image names leaves
			// the others untouched.
			this.baseButtonStyle = new BaseButtonConfig.OrangeButton();
			this.sTextImgName = "chupai";
		}

	}

	public static class Button_CHUPAI_DISABLE extends PKButtonStyle
	{

		public Button_CHUPAI_DISABLE()
		{
			super();
			// Same tag as Button_CHUPAI, so code keyed on the tag sees both variants as one
			// button; only bDisable and bTouchable differ.
			this.iTag = TAG_PK_BUTTON_STYLE_CHUPAI;
			this.baseButtonStyle = new BaseButtonConfig.OrangeButton();
			this.sTextImgName = "chupai";
			// Every _DISABLE class sets this same pair of flags.
			this.bDisable = true;
			this.bTouchable = false;
		}

	}

	public static class Button_CHONGXUAN extends PKButtonStyle
	{

		public Button_CHONGXUAN()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_CHONGXUAN;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "chongxuan";
		}

	}

	public static class Button_CHONGXUAN_DISABLE extends PKButtonStyle
	{

		public Button_CHONGXUAN_DISABLE()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_CHONGXUAN;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "chongxuan";
			this.bDisable = true;
			this.bTouchable = false;
		}

	}

	public static class Button_TISHI extends PKButtonStyle
	{

		public Button_TISHI()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_TISHI;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "tishi";
		}

	}

	public static class Button_TISHI_DISABLE extends PKButtonStyle
	{

		public Button_TISHI_DISABLE()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_TISHI;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "tishi";
			this.bDisable = true;
			this.bTouchable = false;
		}

	}

	public static class Button_BUCHU extends PKButtonStyle
	{

		public Button_BUCHU()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_BUCHU;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "buchu";
		}

	}

	public static class Button_BUCHU_DISABLE extends PKButtonStyle
	{

		public Button_BUCHU_DISABLE()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_BUCHU;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "buchu";
			this.bDisable = true;
			this.bTouchable = false;
		}

	}

	public static class Button_NAOZHONG extends PKButtonStyle
	{

		public Button_NAOZHONG()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_NAOZHONG;
			// The clock preset sets no text image, so sTextImgName stays null, and it is the only
			// non-disabled style made untouchable.
			this.baseButtonStyle = new BaseButtonConfig.NaoZhong();
			this.bTouchable = false;
		}

	}

	public static class Button_TUICHU extends PKButtonStyle
	{

		public Button_TUICHU()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_TUICHU;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "tuichu";
		}

	}

	public static class Button_ZAIZHAN extends PKButtonStyle
	{

		public Button_ZAIZHAN()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_ZAIZHAN;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "zaizhan";
		}

	}

	public static class Button_ZHUNBEI extends PKButtonStyle
	{

		public Button_ZHUNBEI()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_ZHUNBEI;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "zhunbei";
		}

	}

	public static class Button_XUANJIANG extends PKButtonStyle
	{

		public Button_XUANJIANG()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_XUANJIANG;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "xuanjiang";
		}

	}

	public static class Button_JIAODIZHU extends PKButtonStyle
	{

		public Button_JIAODIZHU()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_JIAODIZHU;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "jiaodizhu";
		}

	}

	public static class Button_QIANGDIZHU extends PKButtonStyle
	{

		public Button_QIANGDIZHU()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_QIANGDIZHU;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "qiangdizhu";
		}

	}

	public static class Button_BUQIANG extends PKButtonStyle
	{

		public Button_BUQIANG()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_BUQIANG;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "buqiang";
		}

	}

	public static class Button_JIABEI extends PKButtonStyle
	{

		public Button_JIABEI()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_JIABEI;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "jiabei";
		}

	}

	public static class Button_BUJIA extends PKButtonStyle
	{

		public Button_BUJIA()
		{
			super();
			this.iTag = TAG_PK_BUTTON_STYLE_BUJIA;
			this.baseButtonStyle = new BaseButtonConfig.GreenButton();
			this.sTextImgName = "bujia";
		}

	}

	public static abstract class PKButtonStyle
	{

		/**
		 * Defaults to 0, outside the 1000 to 1013 range, so an unset tag matches none of the
		 * constants.
		 */
		public int						iTag			= 0;
		/**
		 * Left null in the base; every subclass here assigns one.
		 */
		public BaseButtonConfig.BaseButtonStyle	baseButtonStyle	= null;
		public String					sTextImgName	= null;
		public boolean					bDisable		= false;
		/**
		 * Touchable by default; only the _DISABLE variants and Button_NAOZHONG set it false.
		 */
		public boolean					bTouchable		= true;

		/**
		 * No subclass here sets these, so they stay 0 unless changed after construction.
		 */
		public float					x				= 0;
		public float					y				= 0;

		public PKButtonStyle()
		{
			super();
		}

	}
}
