// Stand-in for the China Mobile MM SMS billing SDK's layout settings: holds the values set on it.
package mm.sms.purchasesdk.config;

public class LayoutConfig {

	public static float scale = 1;
	public static String assetDir = "";
	public static String layoutDir = "";

	public static void init() {
		assetDir = "";
		layoutDir = "";
	}

	public static void setAssetDirs(String assets, String layouts) {
		assetDir = assets;
		layoutDir = layouts;
	}
}
