/*
 * Maps numeric resource IDs to asset paths for the game's images, music and sound effects, and
 * holds fixed settings such as server addresses, ports, screen size and user-facing error
 * messages. SangoConfig extends ConfigManager and overrides its three hooks, getTextureRes,
 * getMusicRes and getSoundRes, each of which fills a caller-supplied SparseArray keyed by the int
 * constants declared here. getResIDByAvatarID turns a raw avatar ID into one of the avatar texture
 * IDs. It works by dividing by ten and switching on the AVATAR_ID_* values. The class is a lazily
 * created singleton, reached only through getInstance because the constructor is private.
 */
package net.talderia.sangoddz.common;

import android.util.SparseArray;

import net.talderia.frame.manager.ConfigManager;

/**
 * All fields and getResIDByAvatarID are static, so callers can read them without the instance; the
 * instance exists only for the ConfigManager overrides.
 */
public class SangoConfig extends ConfigManager {
	/**
	 * Fixed size of 800 wide by 480 high, a landscape 5:3 ratio.
	 */
	public static final int RES_HEIGHT = 480;
	public static final int RES_WIDTH = 800;

	/** 游戏服务器地址. */
	public static final String GAME_SERVER = "game.ddz-server.example";
	/**
	 * The hall and game connections share one host name and are told apart only by HALL_PORT and
	 * GAME_PORT.
	 */
	public static final String HALL_SERVER = "game.ddz-server.example";
	 /**
	  * These three are complete HTTP URLs with scheme and port 8891, unlike the two bare host
	  * names above, which get their ports from separate constants.
	  */
	 public static final String ORDERLIST_URL = "http://lobby.ddz-server.example:8891/orderlist";
	 public static final String PAYMENT_URL = "http://lobby.ddz-server.example:8891/paymentstate";
	 public static final String BID_URL = "http://lobby.ddz-server.example:8891/createorder";

	/** 大厅服务器端口号. */
	public static final int HALL_PORT = 8082;
	/** 游戏服务器端口号. */
	public static final int GAME_PORT = 10003;

	/** 应用ID. */
	public static final int APP_ID = 1;

	/** 当前版本号. */
	public static final String CURRENT_VERSION = "1.1.0";

	/**
	 * Bare directory name with no trailing slash.
	 */
	public static final String IMAGE_DIR = "images";

	/**
	 * The .fnt descriptor and the .png page are a pair; both paths must point to the same font.
	 */
	public static final String RES_FONT_CHN_FNT = "font/cnfont.fnt";
	public static final String RES_FONT_CHN_PNG = "font/cnfont.png";


	// 资源类型定义

	public static final int RES_IMAGE_LOGIN = 1000;
	/**
	 * Texture IDs are keys in the array built by getTextureRes. They must be unique among texture
	 * IDs, since a second put with the same key silently replaces the first path. The values are
	 * not contiguous: 1000–1014, 1100–1106, 10020–10034, 11001–11005, 100210 and 100211.
	 */
	public static final int RES_IMAGE_LOBBYSCREEN = 1001;
	/**
	 * After 10029 the panel numbering continues as 100210 and 100211 rather than 10030, which
	 * keeps it clear of the dialog IDs that start at 10030.
	 */
	public static final int RES_IMAGE_SCENCEPANEL = 10020;
	public static final int RES_IMAGE_RANKPANEL = 10021;
	public static final int RES_IMAGE_WEALTHPANEL = 10022;
	public static final int RES_IMAGE_SETTINGPANEL = 10023;
	public static final int RES_IMAGE_COLLECTPANEL = 10025;
	public static final int RES_IMAGE_SHOPPANEL = 10026;
	public static final int RES_IMAGE_GOLDNUMBER = 1003;
	public static final int RES_IMAGE_CONTINUE = 10027;
	public static final int RES_IMAGE_CAISHENACTIVITYPANEL = 10028;
	public static final int RES_IMAGE_VIPPANEL = 10029;
	public static final int RES_IMAGE_LOTTERYPANEL = 100210;
	public static final int RES_IMAGE_BOMBPANEL = 100211;
	public static final int RES_IMAGE_NOTICEDIALOG = 10030;
	public static final int RES_IMAGE_USERINFOPANEL = 10031;
	public static final int RES_IMAGE_LOADINGDIALOG = 10032;
	public static final int RES_IMAGE_DIALOG = 10033;

	/**
	 * Declared after the other dialogs but numbered next in the 10030 run, 10034.
	 */
	public static final int RES_IMAGE_EXITDIALOG = 10034;
	/**
	 * Shares the 11000 range with the animation IDs below, as 11005.
	 */
	public static final int RES_IMAGE_TOAST = 11005;
	
	/** 游戏公用动画. */
	public static final int RES_IMAGE_PK_COMMON_ANIM = 1004;
	/**
	 * IDs 1004 through 1014 form one contiguous block, and getTextureRes maps all of them to paths
	 * under screen/pkscreen.
	 */
	public static final int RES_IMAGE_PK_COMMON = 1005;
	public static final int RES_IMAGE_PK_COMMON_EXP = 1006;
	public static final int RES_IMAGE_PK_COMMON_SHADE1 = 1007;
	public static final int RES_IMAGE_PK_COMMON_SHADE2 = 1008;
	public static final int RES_IMAGE_PK_COMMON_TABLE = 1009;
	public static final int RES_IMAGE_PK_GUANDU_COMMON = 1010;
	public static final int RES_IMAGE_PK_GUANDU_WAN = 1011;
	public static final int RES_IMAGE_PK_GUANDU_YE = 1012;
	public static final int RES_IMAGE_PK_GUANDU_ZAO = 1013;
	public static final int RES_IMAGE_PK_GUANDU_ZAO_JIAN = 1014;

	/**
	 * Animation textures take 11001 through 11004; getTextureRes maps each to a path under
	 * animation/.
	 */
	public static final int RES_IMAGE_LAIZI = 11001;

	public static final int RES_IMAGE_BOMB = 11002;

	public static final int RES_IMAGE_PLANE = 11003;

	public static final int RES_IMAGE_CHANGE_AVATAR = 11004;

	/**
	 * Avatar IDs are not resource keys, although 1000–1004 equal the login, lobby, gold-number and
	 * first two pk IDs. They are used only as switch labels in getResIDByAvatarID, compared
	 * against a raw avatar ID divided by ten. Because they are case labels, two AVATAR_ID_*
	 * constants with the same value would stop the switch compiling.
	 */
	public static final int AVATAR_ID_SOLDIER = 1000;

	public static final int AVATAR_ID_ZHANGFEI = 1001;

	public static final int AVATAR_ID_SIMAYI = 1002;

	public static final int AVATAR_ID_HUANGYUEYING = 1003;
	
	public static final int AVATAR_ID_HUANGGAI = 1004;
	
	/**
	 * With the divide-by-ten lookup, raw avatar IDs 80000 through 80009 resolve to this one.
	 */
	public static final int AVATAR_ID_CAISHEN = 8000;

	// 头像资源
	public static final int RES_IMAGE_AVATAR_COMMON = 1100;
	/**
	 * Avatar texture IDs run 1100–1106. getTextureRes registers all of them except
	 * RES_IMAGE_AVATAR_HUANGYUEYING (1104), and getResIDByAvatarID never returns 1104.
	 */
	public static final int RES_IMAGE_AVATAR_SOLDIER = 1101;
	public static final int RES_IMAGE_AVATAR_ZHANGFEI = 1102;
	public static final int RES_IMAGE_AVATAR_SIMAYI = 1103;
	public static final int RES_IMAGE_AVATAR_HUANGYUEYING = 1104;
	public static final int RES_IMAGE_AVATAR_HUANGGAI = 1105;
	public static final int RES_IMAGE_AVATAR_CAISHEN = 1106;

	/**
	 * Music IDs are keys for getMusicRes and occupy the 2000 range.
	 */
	public static final int RES_MUSIC_COMMON = 2000;
	public static final int RES_MUSIC_PK = 2001;


	/**
	 * Effect IDs 3000–3013 are exactly the keys that getSoundRes registers.
	 */
	public static final int RES_SOUND_EXP = 3000;
	public static final int RES_SOUND_CLICK = 3001;
	public static final int RES_SOUND_COIN = 3002;
	public static final int RES_SOUND_DEAL = 3003;
	public static final int RES_SOUND_FAILED = 3004;
	public static final int RES_SOUND_OPEN = 3005;
	public static final int RES_SOUND_PLANE = 3006;
	public static final int RES_SOUND_SMALL_PRIZE = 3007;
	public static final int RES_SOUND_TOP_PRIZE = 3008;
	public static final int RES_SOUND_TRANSFORM = 3009;
	public static final int RES_SOUND_VICTORY = 3010;
	public static final int RES_SOUND_MAGIC = 3011;
	public static final int RES_SOUND_BOMB = 3012;
	public static final int RES_SOUND_LOTTERY = 3013;
	
	//广东男人
	public static final int RES_SOUND_GUANGDONG_MAN_3 = 4100;
	/**
	 * Each voice set has its own base: 4000, 4100, 4200 and 4300. Every set uses the same offsets
	 * from its base, so one name always sits at one offset. Offsets 0–14 are the suffixes 3–17,
	 * offsets 15–27 are D3–D15, and offsets 28–61 are the named entries in a fixed order. For
	 * example, ZHADAN is offset 36, which gives 4036, 4136, 4236 and 4336. getSoundRes registers
	 * none of these 4000-range IDs.
	 */
	public static final int RES_SOUND_GUANGDONG_MAN_4 = 4101;
	public static final int RES_SOUND_GUANGDONG_MAN_5 = 4102;
	public static final int RES_SOUND_GUANGDONG_MAN_6 = 4103;
	public static final int RES_SOUND_GUANGDONG_MAN_7 = 4104;
	public static final int RES_SOUND_GUANGDONG_MAN_8 = 4105;
	public static final int RES_SOUND_GUANGDONG_MAN_9 = 4106;
	public static final int RES_SOUND_GUANGDONG_MAN_10 = 4107;
	public static final int RES_SOUND_GUANGDONG_MAN_11 = 4108;
	public static final int RES_SOUND_GUANGDONG_MAN_12 = 4109;
	public static final int RES_SOUND_GUANGDONG_MAN_13 = 4110;
	public static final int RES_SOUND_GUANGDONG_MAN_14 = 4111;
	public static final int RES_SOUND_GUANGDONG_MAN_15 = 4112;
	public static final int RES_SOUND_GUANGDONG_MAN_16 = 4113;
	public static final int RES_SOUND_GUANGDONG_MAN_17 = 4114;
	public static final int RES_SOUND_GUANGDONG_MAN_D3 = 4115;
	public static final int RES_SOUND_GUANGDONG_MAN_D4 = 4116;
	public static final int RES_SOUND_GUANGDONG_MAN_D5 = 4117;
	public static final int RES_SOUND_GUANGDONG_MAN_D6 = 4118;
	public static final int RES_SOUND_GUANGDONG_MAN_D7 = 4119;
	public static final int RES_SOUND_GUANGDONG_MAN_D8 = 4120;
	public static final int RES_SOUND_GUANGDONG_MAN_D9 = 4121;
	public static final int RES_SOUND_GUANGDONG_MAN_D10 = 4122;
	public static final int RES_SOUND_GUANGDONG_MAN_D11 = 4123;
	public static final int RES_SOUND_GUANGDONG_MAN_D12 = 4124;
	public static final int RES_SOUND_GUANGDONG_MAN_D13 = 4125;
	public static final int RES_SOUND_GUANGDONG_MAN_D14 = 4126;
	public static final int RES_SOUND_GUANGDONG_MAN_D15 = 4127;
	public static final int RES_SOUND_GUANGDONG_MAN_SANZHANG = 4128;
	public static final int RES_SOUND_GUANGDONG_MAN_SHUNZI = 4129;
	public static final int RES_SOUND_GUANGDONG_MAN_LIANDUI = 4130;
	public static final int RES_SOUND_GUANGDONG_MAN_SANSHUN = 4131;
	public static final int RES_SOUND_GUANGDONG_MAN_FEIJI = 4132;
	public static final int RES_SOUND_GUANGDONG_MAN_SANDAIYI = 4133;
	public static final int RES_SOUND_GUANGDONG_MAN_SANDAIER = 4134;
	public static final int RES_SOUND_GUANGDONG_MAN_SIDAIER = 4135;
	public static final int RES_SOUND_GUANGDONG_MAN_ZHADAN = 4136;
	public static final int RES_SOUND_GUANGDONG_MAN_HUOJIAN = 4137;
	public static final int RES_SOUND_GUANGDONG_MAN_GUANSHANG = 4138;
	public static final int RES_SOUND_GUANGDONG_MAN_DANI = 4139;
	public static final int RES_SOUND_GUANGDONG_MAN_GUO = 4140;
	public static final int RES_SOUND_GUANGDONG_MAN_PASS = 4141;
	public static final int RES_SOUND_GUANGDONG_MAN_BUYAO = 4142;
	public static final int RES_SOUND_GUANGDONG_MAN_WOZHA = 4143;
	public static final int RES_SOUND_GUANGDONG_MAN_ZHANI = 4144;
	public static final int RES_SOUND_GUANGDONG_MAN_LIANGZHANGPAI = 4145;
	public static final int RES_SOUND_GUANGDONG_MAN_YIZHANGPAI = 4146;
	public static final int RES_SOUND_GUANGDONG_MAN_JIAODIZHU = 4147;
	public static final int RES_SOUND_GUANGDONG_MAN_QIANGDIZHU = 4148;
	public static final int RES_SOUND_GUANGDONG_MAN_BUQIANG = 4149;
	public static final int RES_SOUND_GUANGDONG_MAN_JIABEI = 4150;
	public static final int RES_SOUND_GUANGDONG_MAN_BUJIABEI = 4151;
	public static final int RES_SOUND_GUANGDONG_MAN_BUFU1 = 4152;
	public static final int RES_SOUND_GUANGDONG_MAN_BUFU2 = 4153;
	public static final int RES_SOUND_GUANGDONG_MAN_XIONGXIAN = 4154;
	public static final int RES_SOUND_GUANGDONG_MAN_NIHAO1 = 4155;
	public static final int RES_SOUND_GUANGDONG_MAN_NIHAO2 = 4156;
	public static final int RES_SOUND_GUANGDONG_MAN_BISHENG1 = 4157;
	public static final int RES_SOUND_GUANGDONG_MAN_BISHENG2 = 4158;
	public static final int RES_SOUND_GUANGDONG_MAN_HUIJIAN = 4159;
	public static final int RES_SOUND_GUANGDONG_MAN_KUAIDIAN1 = 4160;
	public static final int RES_SOUND_GUANGDONG_MAN_KUAIDIAN2 = 4161;


	//普通话男人
	public static final int RES_SOUND_PUTONG_MAN_3 = 4000;
	/**
	 * This set's base is 4000, and its entries keep the same order and offsets as the other three
	 * sets.
	 */
	public static final int RES_SOUND_PUTONG_MAN_4 = 4001;
	public static final int RES_SOUND_PUTONG_MAN_5 = 4002;
	public static final int RES_SOUND_PUTONG_MAN_6 = 4003;
	public static final int RES_SOUND_PUTONG_MAN_7 = 4004;
	public static final int RES_SOUND_PUTONG_MAN_8 = 4005;
	public static final int RES_SOUND_PUTONG_MAN_9 = 4006;
	public static final int RES_SOUND_PUTONG_MAN_10 = 4007;
	public static final int RES_SOUND_PUTONG_MAN_11 = 4008;
	public static final int RES_SOUND_PUTONG_MAN_12 = 4009;
	public static final int RES_SOUND_PUTONG_MAN_13 = 4010;
	public static final int RES_SOUND_PUTONG_MAN_14 = 4011;
	public static final int RES_SOUND_PUTONG_MAN_15 = 4012;
	public static final int RES_SOUND_PUTONG_MAN_16 = 4013;
	public static final int RES_SOUND_PUTONG_MAN_17 = 4014;
	public static final int RES_SOUND_PUTONG_MAN_D3 = 4015;
	public static final int RES_SOUND_PUTONG_MAN_D4 = 4016;
	public static final int RES_SOUND_PUTONG_MAN_D5 = 4017;
	public static final int RES_SOUND_PUTONG_MAN_D6 = 4018;
	public static final int RES_SOUND_PUTONG_MAN_D7 = 4019;
	public static final int RES_SOUND_PUTONG_MAN_D8 = 4020;
	public static final int RES_SOUND_PUTONG_MAN_D9 = 4021;
	public static final int RES_SOUND_PUTONG_MAN_D10 = 4022;
	public static final int RES_SOUND_PUTONG_MAN_D11 = 4023;
	public static final int RES_SOUND_PUTONG_MAN_D12 = 4024;
	public static final int RES_SOUND_PUTONG_MAN_D13 = 4025;
	public static final int RES_SOUND_PUTONG_MAN_D14 = 4026;
	public static final int RES_SOUND_PUTONG_MAN_D15 = 4027;
	public static final int RES_SOUND_PUTONG_MAN_SANZHANG = 4028;
	public static final int RES_SOUND_PUTONG_MAN_SHUNZI = 4029;
	public static final int RES_SOUND_PUTONG_MAN_LIANDUI = 4030;
	public static final int RES_SOUND_PUTONG_MAN_SANSHUN = 4031;
	public static final int RES_SOUND_PUTONG_MAN_FEIJI = 4032;
	public static final int RES_SOUND_PUTONG_MAN_SANDAIYI = 4033;
	public static final int RES_SOUND_PUTONG_MAN_SANDAIER = 4034;
	public static final int RES_SOUND_PUTONG_MAN_SIDAIER = 4035;
	public static final int RES_SOUND_PUTONG_MAN_ZHADAN = 4036;
	public static final int RES_SOUND_PUTONG_MAN_HUOJIAN = 4037;
	public static final int RES_SOUND_PUTONG_MAN_GUANSHANG = 4038;
	public static final int RES_SOUND_PUTONG_MAN_DANI = 4039;
	public static final int RES_SOUND_PUTONG_MAN_GUO = 4040;
	public static final int RES_SOUND_PUTONG_MAN_PASS = 4041;
	public static final int RES_SOUND_PUTONG_MAN_BUYAO = 4042;
	public static final int RES_SOUND_PUTONG_MAN_WOZHA = 4043;
	public static final int RES_SOUND_PUTONG_MAN_ZHANI = 4044;
	public static final int RES_SOUND_PUTONG_MAN_LIANGZHANGPAI = 4045;
	public static final int RES_SOUND_PUTONG_MAN_YIZHANGPAI = 4046;
	public static final int RES_SOUND_PUTONG_MAN_JIAODIZHU = 4047;
	public static final int RES_SOUND_PUTONG_MAN_QIANGDIZHU = 4048;
	public static final int RES_SOUND_PUTONG_MAN_BUQIANG = 4049;
	public static final int RES_SOUND_PUTONG_MAN_JIABEI = 4050;
	public static final int RES_SOUND_PUTONG_MAN_BUJIABEI = 4051;
	public static final int RES_SOUND_PUTONG_MAN_BUFU1 = 4052;
	public static final int RES_SOUND_PUTONG_MAN_BUFU2 = 4053;
	public static final int RES_SOUND_PUTONG_MAN_XIONGXIAN = 4054;
	public static final int RES_SOUND_PUTONG_MAN_NIHAO1 = 4055;
	public static final int RES_SOUND_PUTONG_MAN_NIHAO2 = 4056;
	public static final int RES_SOUND_PUTONG_MAN_BISHENG1 = 4057;
	public static final int RES_SOUND_PUTONG_MAN_BISHENG2 = 4058;
	public static final int RES_SOUND_PUTONG_MAN_HUIJIAN = 4059;
	public static final int RES_SOUND_PUTONG_MAN_KUAIDIAN1 = 4060;
	public static final int RES_SOUND_PUTONG_MAN_KUAIDIAN2 = 4061;		

	  //湖北女人
	public static final int RES_SOUND_HUBEI_WOMAN_3 = 4200;
	/**
	 * This set's base is 4200; each entry is the 4000-based entry of the same name plus 200.
	 */
	public static final int RES_SOUND_HUBEI_WOMAN_4 = 4201;
	public static final int RES_SOUND_HUBEI_WOMAN_5 = 4202;
	public static final int RES_SOUND_HUBEI_WOMAN_6 = 4203;
	public static final int RES_SOUND_HUBEI_WOMAN_7 = 4204;
	public static final int RES_SOUND_HUBEI_WOMAN_8 = 4205;
	public static final int RES_SOUND_HUBEI_WOMAN_9 = 4206;
	public static final int RES_SOUND_HUBEI_WOMAN_10 = 4207;
	public static final int RES_SOUND_HUBEI_WOMAN_11 = 4208;
	public static final int RES_SOUND_HUBEI_WOMAN_12 = 4209;
	public static final int RES_SOUND_HUBEI_WOMAN_13 = 4210;
	public static final int RES_SOUND_HUBEI_WOMAN_14 = 4211;
	public static final int RES_SOUND_HUBEI_WOMAN_15 = 4212;
	public static final int RES_SOUND_HUBEI_WOMAN_16 = 4213;
	public static final int RES_SOUND_HUBEI_WOMAN_17 = 4214;
	public static final int RES_SOUND_HUBEI_WOMAN_D3 = 4215;
	public static final int RES_SOUND_HUBEI_WOMAN_D4 = 4216;
	public static final int RES_SOUND_HUBEI_WOMAN_D5 = 4217;
	public static final int RES_SOUND_HUBEI_WOMAN_D6 = 4218;
	public static final int RES_SOUND_HUBEI_WOMAN_D7 = 4219;
	public static final int RES_SOUND_HUBEI_WOMAN_D8 = 4220;
	public static final int RES_SOUND_HUBEI_WOMAN_D9 = 4221;
	public static final int RES_SOUND_HUBEI_WOMAN_D10 = 4222;
	public static final int RES_SOUND_HUBEI_WOMAN_D11 = 4223;
	public static final int RES_SOUND_HUBEI_WOMAN_D12 = 4224;
	public static final int RES_SOUND_HUBEI_WOMAN_D13 = 4225;
	public static final int RES_SOUND_HUBEI_WOMAN_D14 = 4226;
	public static final int RES_SOUND_HUBEI_WOMAN_D15 = 4227;
	public static final int RES_SOUND_HUBEI_WOMAN_SANZHANG = 4228;
	public static final int RES_SOUND_HUBEI_WOMAN_SHUNZI = 4229;
	public static final int RES_SOUND_HUBEI_WOMAN_LIANDUI = 4230;
	public static final int RES_SOUND_HUBEI_WOMAN_SANSHUN = 4231;
	public static final int RES_SOUND_HUBEI_WOMAN_FEIJI = 4232;
	public static final int RES_SOUND_HUBEI_WOMAN_SANDAIYI = 4233;
	public static final int RES_SOUND_HUBEI_WOMAN_SANDAIER = 4234;
	public static final int RES_SOUND_HUBEI_WOMAN_SIDAIER = 4235;
	public static final int RES_SOUND_HUBEI_WOMAN_ZHADAN = 4236;
	public static final int RES_SOUND_HUBEI_WOMAN_HUOJIAN = 4237;
	public static final int RES_SOUND_HUBEI_WOMAN_GUANSHANG = 4238;
	public static final int RES_SOUND_HUBEI_WOMAN_DANI = 4239;
	public static final int RES_SOUND_HUBEI_WOMAN_GUO = 4240;
	public static final int RES_SOUND_HUBEI_WOMAN_PASS = 4241;
	public static final int RES_SOUND_HUBEI_WOMAN_BUYAO = 4242;
	public static final int RES_SOUND_HUBEI_WOMAN_WOZHA = 4243;
	public static final int RES_SOUND_HUBEI_WOMAN_ZHANI = 4244;
	public static final int RES_SOUND_HUBEI_WOMAN_LIANGZHANGPAI = 4245;
	public static final int RES_SOUND_HUBEI_WOMAN_YIZHANGPAI = 4246;
	public static final int RES_SOUND_HUBEI_WOMAN_JIAODIZHU = 4247;
	public static final int RES_SOUND_HUBEI_WOMAN_QIANGDIZHU = 4248;
	public static final int RES_SOUND_HUBEI_WOMAN_BUQIANG = 4249;
	public static final int RES_SOUND_HUBEI_WOMAN_JIABEI = 4250;
	public static final int RES_SOUND_HUBEI_WOMAN_BUJIABEI = 4251;
	public static final int RES_SOUND_HUBEI_WOMAN_BUFU1 = 4252;
	public static final int RES_SOUND_HUBEI_WOMAN_BUFU2 = 4253;
	public static final int RES_SOUND_HUBEI_WOMAN_XIONGXIAN = 4254;
	public static final int RES_SOUND_HUBEI_WOMAN_NIHAO1 = 4255;
	public static final int RES_SOUND_HUBEI_WOMAN_NIHAO2 = 4256;
	public static final int RES_SOUND_HUBEI_WOMAN_BISHENG1 = 4257;
	public static final int RES_SOUND_HUBEI_WOMAN_BISHENG2 = 4258;
	public static final int RES_SOUND_HUBEI_WOMAN_HUIJIAN = 4259;
	public static final int RES_SOUND_HUBEI_WOMAN_KUAIDIAN1 = 4260;
	public static final int RES_SOUND_HUBEI_WOMAN_KUAIDIAN2 = 4261;

	  //湖南男人
	public static final int RES_SOUND_HUNAN_MAN_3 = 4300;
	/**
	 * This set's base is 4300; each entry is the 4000-based entry of the same name plus 300.
	 */
	public static final int RES_SOUND_HUNAN_MAN_4 = 4301;
	public static final int RES_SOUND_HUNAN_MAN_5 = 4302;
	public static final int RES_SOUND_HUNAN_MAN_6 = 4303;
	public static final int RES_SOUND_HUNAN_MAN_7 = 4304;
	public static final int RES_SOUND_HUNAN_MAN_8 = 4305;
	public static final int RES_SOUND_HUNAN_MAN_9 = 4306;
	public static final int RES_SOUND_HUNAN_MAN_10 = 4307;
	public static final int RES_SOUND_HUNAN_MAN_11 = 4308;
	public static final int RES_SOUND_HUNAN_MAN_12 = 4309;
	public static final int RES_SOUND_HUNAN_MAN_13 = 4310;
	public static final int RES_SOUND_HUNAN_MAN_14 = 4311;
	public static final int RES_SOUND_HUNAN_MAN_15 = 4312;
	public static final int RES_SOUND_HUNAN_MAN_16 = 4313;
	public static final int RES_SOUND_HUNAN_MAN_17 = 4314;
	public static final int RES_SOUND_HUNAN_MAN_D3 = 4315;
	public static final int RES_SOUND_HUNAN_MAN_D4 = 4316;
	public static final int RES_SOUND_HUNAN_MAN_D5 = 4317;
	public static final int RES_SOUND_HUNAN_MAN_D6 = 4318;
	public static final int RES_SOUND_HUNAN_MAN_D7 = 4319;
	public static final int RES_SOUND_HUNAN_MAN_D8 = 4320;
	public static final int RES_SOUND_HUNAN_MAN_D9 = 4321;
	public static final int RES_SOUND_HUNAN_MAN_D10 = 4322;
	public static final int RES_SOUND_HUNAN_MAN_D11 = 4323;
	public static final int RES_SOUND_HUNAN_MAN_D12 = 4324;
	public static final int RES_SOUND_HUNAN_MAN_D13 = 4325;
	public static final int RES_SOUND_HUNAN_MAN_D14 = 4326;
	public static final int RES_SOUND_HUNAN_MAN_D15 = 4327;
	public static final int RES_SOUND_HUNAN_MAN_SANZHANG = 4328;
	public static final int RES_SOUND_HUNAN_MAN_SHUNZI = 4329;
	public static final int RES_SOUND_HUNAN_MAN_LIANDUI = 4330;
	public static final int RES_SOUND_HUNAN_MAN_SANSHUN = 4331;
	public static final int RES_SOUND_HUNAN_MAN_FEIJI = 4332;
	public static final int RES_SOUND_HUNAN_MAN_SANDAIYI = 4333;
	public static final int RES_SOUND_HUNAN_MAN_SANDAIER = 4334;
	public static final int RES_SOUND_HUNAN_MAN_SIDAIER = 4335;
	public static final int RES_SOUND_HUNAN_MAN_ZHADAN = 4336;
	public static final int RES_SOUND_HUNAN_MAN_HUOJIAN = 4337;
	public static final int RES_SOUND_HUNAN_MAN_GUANSHANG = 4338;
	public static final int RES_SOUND_HUNAN_MAN_DANI = 4339;
	public static final int RES_SOUND_HUNAN_MAN_GUO = 4340;
	public static final int RES_SOUND_HUNAN_MAN_PASS = 4341;
	public static final int RES_SOUND_HUNAN_MAN_BUYAO = 4342;
	public static final int RES_SOUND_HUNAN_MAN_WOZHA = 4343;
	public static final int RES_SOUND_HUNAN_MAN_ZHANI = 4344;
	public static final int RES_SOUND_HUNAN_MAN_LIANGZHANGPAI = 4345;
	public static final int RES_SOUND_HUNAN_MAN_YIZHANGPAI = 4346;
	public static final int RES_SOUND_HUNAN_MAN_JIAODIZHU = 4347;
	public static final int RES_SOUND_HUNAN_MAN_QIANGDIZHU = 4348;
	public static final int RES_SOUND_HUNAN_MAN_BUQIANG = 4349;
	public static final int RES_SOUND_HUNAN_MAN_JIABEI = 4350;
	public static final int RES_SOUND_HUNAN_MAN_BUJIABEI = 4351;
	public static final int RES_SOUND_HUNAN_MAN_BUFU1 = 4352;
	public static final int RES_SOUND_HUNAN_MAN_BUFU2 = 4353;
	public static final int RES_SOUND_HUNAN_MAN_XIONGXIAN = 4354;
	public static final int RES_SOUND_HUNAN_MAN_NIHAO1 = 4355;
	public static final int RES_SOUND_HUNAN_MAN_NIHAO2 = 4356;
	public static final int RES_SOUND_HUNAN_MAN_BISHENG1 = 4357;
	public static final int RES_SOUND_HUNAN_MAN_BISHENG2 = 4358;
	public static final int RES_SOUND_HUNAN_MAN_HUIJIAN = 4359;
	public static final int RES_SOUND_HUNAN_MAN_KUAIDIAN1 = 4360;
	public static final int RES_SOUND_HUNAN_MAN_KUAIDIAN2 = 4361;	

	/**
	 * Adds every texture path to the array it is given and returns that same array, so entries
	 * already present under other keys are kept. Paths here carry no file extension, unlike the
	 * .ogg paths in the music and sound hooks.
	 */
	@Override
	protected SparseArray<String> getTextureRes(SparseArray<String> res) {
		// A null array is returned as null and nothing is registered.
		if (res == null) return null;
		res.put(RES_IMAGE_LOGIN, "screen/login");
		res.put(RES_IMAGE_LOBBYSCREEN, "screen/hallScreen");
		res.put(RES_IMAGE_SCENCEPANEL, "panel/scencePanel");
		res.put(RES_IMAGE_RANKPANEL, "panel/rankPanel");
		res.put(RES_IMAGE_WEALTHPANEL, "panel/wealthPanel");
		res.put(RES_IMAGE_SETTINGPANEL, "panel/settingPanel");
		res.put(RES_IMAGE_COLLECTPANEL, "panel/collectPanel");
		res.put(RES_IMAGE_SHOPPANEL, "panel/shopPanel");
		res.put(RES_IMAGE_GOLDNUMBER, "font/GoldNumber");
		res.put(RES_IMAGE_CONTINUE, "panel/continue");
		res.put(RES_IMAGE_CAISHENACTIVITYPANEL, "panel/caishenActivityPanel");
		res.put(RES_IMAGE_VIPPANEL, "panel/vipPanel");
		res.put(RES_IMAGE_LOTTERYPANEL, "panel/lotteryPanel");
		res.put(RES_IMAGE_BOMBPANEL, "panel/bombPanel");
		res.put(RES_IMAGE_EXITDIALOG, "common/exitDialog");
		res.put(RES_IMAGE_NOTICEDIALOG, "common/noticeDialog");
		res.put(RES_IMAGE_USERINFOPANEL, "common/userInfoPanel");
		res.put(RES_IMAGE_LOADINGDIALOG, "common/loadingDialog");
		res.put(RES_IMAGE_DIALOG, "common/dialog");
		res.put(RES_IMAGE_TOAST, "common/toast");
		// Every pk-screen texture lives under screen/pkscreen, one key per file from 1004 to 1014.
		res.put(RES_IMAGE_PK_COMMON_ANIM, "screen/pkscreen/anim");
		res.put(RES_IMAGE_PK_COMMON, "screen/pkscreen/common");
		res.put(RES_IMAGE_PK_COMMON_EXP, "screen/pkscreen/exp");
		res.put(RES_IMAGE_PK_COMMON_SHADE1, "screen/pkscreen/shade1");
		res.put(RES_IMAGE_PK_COMMON_SHADE2, "screen/pkscreen/shade2");
		res.put(RES_IMAGE_PK_COMMON_TABLE, "screen/pkscreen/table");
		res.put(RES_IMAGE_PK_GUANDU_COMMON, "screen/pkscreen/guandu_common");
		res.put(RES_IMAGE_PK_GUANDU_WAN, "screen/pkscreen/guandu_wan");
		res.put(RES_IMAGE_PK_GUANDU_YE, "screen/pkscreen/guandu_ye");
		res.put(RES_IMAGE_PK_GUANDU_ZAO, "screen/pkscreen/guandu_zao");
		res.put(RES_IMAGE_PK_GUANDU_ZAO_JIAN, "screen/pkscreen/guandu_zao_jian");
	
		// The four animation textures keep the 11001–11004 order of their constants.
		res.put(RES_IMAGE_LAIZI, "animation/change_laizi");
		res.put(RES_IMAGE_BOMB, "animation/bomb");
		res.put(RES_IMAGE_PLANE, "animation/plane");
		res.put(RES_IMAGE_CHANGE_AVATAR, "animation/change_avatar");
		// Only these six avatar textures are registered, from the common one through caishen; the
		// huangyueying ID 1104 has no entry.
		res.put(RES_IMAGE_AVATAR_COMMON, "avatar/common");
		res.put(RES_IMAGE_AVATAR_SOLDIER, "avatar/soldier");
		res.put(RES_IMAGE_AVATAR_ZHANGFEI, "avatar/zhangfei");
		res.put(RES_IMAGE_AVATAR_SIMAYI, "avatar/simayi");		
		res.put(RES_IMAGE_AVATAR_HUANGGAI, "avatar/huanggai");
		res.put(RES_IMAGE_AVATAR_CAISHEN, "avatar/caishen");
		// Returns the caller's own array rather than a new one.
		return res;
	}
	
	//avatarID除以10得到形象ID，再映射到对应的头像资源ID
	public static int getResIDByAvatarID(int iAvatarID){
		// Every branch of the switch below reassigns this value. The method therefore returns one
		// of five avatar texture IDs: soldier, zhangfei, simayi, huanggai or caishen.
		int iResID = RES_IMAGE_AVATAR_COMMON;
		
		// Integer division drops the last digit, so 10021 becomes 1002 and maps to 1103, and 80005
		// becomes 8000 and maps to 1106. A negative input such as -15 gives -1 and takes the
		// default branch.
		switch(iAvatarID/10){
			case AVATAR_ID_SOLDIER:
			// The huangyueying ID falls through to the same case as soldier. For example, 10035
			// becomes 1003 and maps to 1101.
			case AVATAR_ID_HUANGYUEYING:
			{
				iResID = RES_IMAGE_AVATAR_SOLDIER;
			}
			break;
			case AVATAR_ID_ZHANGFEI:
			{
				iResID = RES_IMAGE_AVATAR_ZHANGFEI;
			}
			break;	
			case AVATAR_ID_SIMAYI:
			{
				iResID = RES_IMAGE_AVATAR_SIMAYI;
			}
			break;		
			case AVATAR_ID_HUANGGAI:
			{
				iResID = RES_IMAGE_AVATAR_HUANGGAI;
			}
			break;	
			case AVATAR_ID_CAISHEN:
			{
				iResID = RES_IMAGE_AVATAR_CAISHEN;
			}
			break;	
			// An unmatched value also gives the soldier texture, so an unknown avatar still has a
			// registered image.
			default:{
				iResID = RES_IMAGE_AVATAR_SOLDIER;
			}
		}
		// The result is a texture key; load it through the array built by getTextureRes.
		return iResID;
	}
	

	/**
	 * Registers the two background music tracks as .ogg paths and returns the same array. A null
	 * array gives null.
	 */
	@Override
	protected SparseArray<String> getMusicRes(SparseArray<String> res) {
		if (res == null) return null;
		// The music keys 2000 and 2001 are the only entries this hook adds.
		res.put(RES_MUSIC_COMMON, "music/common_bg.ogg");
		res.put(RES_MUSIC_PK, "music/playing_bg.ogg");
		return res;
	}

	/**
	 * Registers the fourteen effect sounds, keys 3000–3013, as .ogg paths under sounds/ and
	 * returns the same array. A null array gives null.
	 */
	@Override
	protected SparseArray<String> getSoundRes(SparseArray<String> res) {
		if (res == null) return null;
		// The file name for RES_SOUND_EXP does not follow the sound_ prefix used by most of the
		// files below; keep it as it stands.
		res.put(RES_SOUND_EXP, "sounds/biaoqing.ogg");
		res.put(RES_SOUND_CLICK, "sounds/click.ogg");
		res.put(RES_SOUND_COIN, "sounds/sound_coin.ogg");
		res.put(RES_SOUND_DEAL, "sounds/sound_deal.ogg");
		res.put(RES_SOUND_FAILED, "sounds/sound_failed.ogg");
		res.put(RES_SOUND_OPEN, "sounds/sound_open.ogg");
		res.put(RES_SOUND_PLANE, "sounds/sound_plane.ogg");
		res.put(RES_SOUND_SMALL_PRIZE, "sounds/sound_small_prize.ogg");
		res.put(RES_SOUND_TOP_PRIZE, "sounds/sound_top_prize.ogg");
		res.put(RES_SOUND_TRANSFORM, "sounds/sound_transform.ogg");
		res.put(RES_SOUND_VICTORY, "sounds/sound_victory.ogg");
		res.put(RES_SOUND_MAGIC, "sounds/sound_magic.ogg");
		res.put(RES_SOUND_BOMB, "sounds/sound_bomb.ogg");
		res.put(RES_SOUND_LOTTERY, "sounds/sound_lottery.ogg");
		// No voice-set IDs from the 4000 range are added here.
		return res;
	}

	/**
	 * Groups fixed user-facing message strings, which are static constants needing no instance.
	 */
	public static class BackMsg {
		/**
		 * The text says there are not enough coins.
		 */
		public static final String LACK_MONEY = "金币不足";
		/**
		 * The text says there are too many coins.
		 */
		public static final String THAN_MONEY = "金币过多";
		/**
		 * The text reports a network connection error and asks the user to retry later.
		 */
		public static final String NET_ERROR = "网络连接异常，请稍候重试";
		/**
		 * The text says the login session has timed out and the user must log in again.
		 */
		public static final String SESSION_TIMEOUT = "登录状态已超时，请重新登录";
	}
	
	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private SangoConfig() {}
	
	/**
	 * Stays null until the first getInstance call and then holds the single instance for the rest
	 * of the process.
	 */
	private static SangoConfig m_This = null;
	
	/**
	 * The first call creates the instance; every later call returns that same object.
	 */
	public static SangoConfig getInstance() {
		if ( m_This == null) {
			m_This = new SangoConfig();
		}
		
		return m_This;
	}
	
}
