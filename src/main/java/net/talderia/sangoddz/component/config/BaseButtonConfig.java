/*
 * Image-name presets for buttons: each concrete style's constructor fills in the abstract base's
 * up, down and disabled image names. The three colored presets share one disabled mask, while the
 * clock preset has only an up image and marks itself with iType 1.
 */
package net.talderia.sangoddz.component.config;

public class BaseButtonConfig
{
	public static class OrangeButton extends BaseButtonStyle
	{

		public OrangeButton()
		{
			super();
			this.sUpImgName = "orange_up";
			this.sDownImgName = "orange_down";
			this.sDisableImgName = "disable_mask";
		}

	}

	public static class GreenButton extends BaseButtonStyle
	{

		public GreenButton()
		{
			super();
			this.sUpImgName = "green_up";
			this.sDownImgName = "green_down";
			this.sDisableImgName = "disable_mask";
		}

	}

	public static class YellowButton extends BaseButtonStyle
	{

		public YellowButton()
		{
			super();
			this.sUpImgName = "yellow_up";
			this.sDownImgName = "yellow_down";
			this.sDisableImgName = "disable_mask";
		}

	}

	public static class NaoZhong extends BaseButtonStyle
	{

		public NaoZhong()
		{
			super();
			this.sUpImgName = "clock";
			this.sDownImgName = null;
			this.sDisableImgName = null;
			this.iType = 1;
		}

	}

	public static abstract class BaseButtonStyle
	{

		public String	sUpImgName		= null;
		public String	sDownImgName	= null;
		public String	sDisableImgName	= null;
		/**
		 * Stays 0 for the colored presets; only NaoZhong sets 1.
		 */
		public int		iType			= 0;

		public BaseButtonStyle()
		{
			super();
		}

	}
}
