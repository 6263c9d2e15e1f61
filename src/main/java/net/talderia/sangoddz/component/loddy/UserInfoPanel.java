/*
 * Builds a lobby panel showing the player's nickname, gold amount, an optional VIP icon and,
 * through the four-argument loadData, a character portrait with a multi-line skill description.
 * The constructor fetches two atlases and init lays out the background, name label and money row
 * from the shared SangoShare player info. Both loadData overloads later replace the name label and
 * reposition and refresh the money row, each with its own layout, so whichever ran last decides
 * where those actors sit. The VIP image is created in init but only attached when setVip is
 * called.
 */
package net.talderia.sangoddz.component.loddy;

import android.util.Log;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

import net.talderia.frame.component.AccountPanel;
import net.talderia.frame.component.ChineseLabel;
import net.talderia.frame.component.Grid;
import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.common.SangoShare;

public class UserInfoPanel extends Group implements ThreeStatusImageButton.ButtonEvent {
	private String TAG = "UserInfoPanel";

	/**
	 * Supplies the background and the "jinbi" gold icon; goldAtlas supplies the digit glyphs drawn
	 * by the NumberLabel.
	 */
	private TextureAtlas mAtlas;

	private TextureAtlas goldAtlas;
	private Image panelBg;// 背景
	private Image vipImg;// vip图标
	private ChineseLabel nameLbl;// 昵称
	private AccountPanel myMoney;// 我的金币
	/**
	 * generalImg and desGrid stay null until the four-argument loadData runs, which removes and
	 * replaces them on each call.
	 */
	private Image generalImg;// 武将大头像
	private Grid<ChineseLabel> desGrid;// 武将描述

	public UserInfoPanel() {
		// Both atlases must be set before init, which reads them to build every child.
		mAtlas=ResLoadManager.getTexureAtlas(10031);
		goldAtlas=ResLoadManager.getTexureAtlas(1003);
		init();
	}

	private void init() {
		panelBg = new Image(mAtlas.findRegion("panelBg"));
		addActor(panelBg);

		// Without the shared font no name label is made, so nameLbl stays null and later code
		// checks for that.
		if (SangoShare.getInstance().m_ChnFont != null) {
			if(SangoShare.getInstance().m_PlayerDetailInfo!=null){
				nameLbl = new ChineseLabel(SangoShare.getInstance().m_PlayerDetailInfo.nick, 20,
						Color.BLACK, SangoShare.getInstance().m_ChnFont);
			}else{
				nameLbl = new ChineseLabel("", 20,
						Color.BLACK, SangoShare.getInstance().m_ChnFont);
			}
			addActor(nameLbl);
			nameLbl.setPosition(panelBg.getX() + 25, panelBg.getY()
					+ panelBg.getHeight() - 30);
		}

		NumberLabel numbel = new NumberLabel(goldAtlas, "gold");
		numbel.setNumberDistance(-5);
		myMoney = new AccountPanel(mAtlas.findRegion("jinbi"), numbel, true);
		myMoney.setWidth(300);
		// With no player info the money row shows 0.
		if(SangoShare.getInstance().m_PlayerDetailInfo!=null){
			myMoney.setAccount(SangoShare.getInstance().m_PlayerDetailInfo.points);
		}else{
			myMoney.setAccount(0L);
		}
		addActor(myMoney);
		myMoney.setPosition(panelBg.getX() + 15, panelBg.getY() + 18);
		TextureAtlas vipAtlas = ResLoadManager.getTexureAtlas(10029);
		vipImg = new Image(vipAtlas.findRegion("v"));
		// Height exceeds the background by 20; setVip places the VIP icon so half of it sits above
		// the background's top edge.
		this.setWidth(panelBg.getWidth());
		this.setHeight(panelBg.getHeight() + 20);
	}

	/**
	 * Compares against getX and getY, so touch points must be in the parent's coordinates; edges
	 * count as inside, e.g. x 100 and width 300 accept touchX from 100 to 400.
	 */
	public boolean withinScope(float touchX, float touchY) {
		float posX = getX();
		float posY = getY();
		float width = getWidth();
		float hight = getHeight();
		Log.i(TAG, "touchX=" + touchX + ",touchY=" + touchY + "posX=" + posX
				+ ",posY=" + posY + ",width=" + width + ",hight=" + hight);
		if (touchX >= posX && touchX <= posX + width && touchY >= posY
				&& touchY <= posY + hight) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param nick
	 * @param points
	 */
	public void loadData(String nick, long points) {

		// Each call removes the previous label and builds a new one; if the font is missing, the
		// old label is only removed and the field keeps pointing at the detached label.
		if (nameLbl != null) {
			nameLbl.remove();
		}
		if (SangoShare.getInstance().m_ChnFont != null) {
			nameLbl = new ChineseLabel(nick, 20, Color.BLACK,
					SangoShare.getInstance().m_ChnFont);
			addActor(nameLbl);
			nameLbl.setPosition(panelBg.getX() + 25, panelBg.getY()
					+ panelBg.getHeight() - 30);
		}

		// Moves the money row back to the lower-left spot set in init, undoing the four-argument
		// layout; any portrait and description grid are left in place.
		if (myMoney != null) {
			myMoney.setPosition(panelBg.getX() + 15, panelBg.getY() + 18);
			myMoney.setAccount(points);
		}
	}

	/**
	 * 角色技能描述
	 * 
	 * @param roleId 角色编号*10+等级
	 * @return 按'&'拆分的描述行，无描述时为null
	 */
	private String[] getRoleDes(int roleId) {
		// The last digit is the level and the rest the role, e.g. 10032 gives role 1003 level 2,
		// whose text splits on '&' into three lines. Negative ids, unknown roles and levels above
		// 3 for roles 1001 to 1004 return null; level 0 counts as level 1, and roles 1000 and 8000
		// ignore the level.
		String[] ss = null;
		if (roleId >= 0) {
			int roleIdx = (int) (roleId / 10);
			int level = roleId % 10;
			String desc = null;
			switch (roleIdx) {
			case 1001:
				if (level <= 1) {
					desc = "打出单顺即可向对家收取&3倍房间底分的金币";
				} else if (2 == level) {
					desc = "打出基础单顺(5张牌)即&可向对家收取3倍房间底&分的金币,顺子长度每加&1,倍数增加0.8";
				} else if (3 == level) {
					desc = "打出基础单顺(5张牌)即&可向对家收取5倍房间底&分的金币,顺子长度每加&1,倍数增加1.5";
				}
				break;
			case 1003:
				if (level <= 1) {
					desc = "打出飞机即可向对家收取&4倍底分金&币";
				} else if (2 == level) {
					desc = "打出基础飞机即可向对家&收取4倍底分金币,顺子长&度加1,倍数加2.5";
				} else if (3 == level) {
					desc = "打出基础飞机即可向对家&收取7倍底分金币,顺子长&度加1,倍数加4.8";
				}
				break;
			case 1004:
				if (level <= 1) {
					desc = "打出双顺即可向对家收取&4倍房间底分的金币";
				} else if (2 == level) {
					desc = "打出基础双顺(6张牌)即&可向对家收取4倍房间底&分的金币,顺子长度每加&1,倍数增加2";
				} else if (3 == level) {
					desc = "打出基础双顺(6张牌)即&可向对家收取7倍房间底&分的金币,顺子长度每加&1,倍数增加3.8";
				}
				break;
			case 1002:

				if (level <= 1) {
					desc = "打出原生炸弹可在所有玩&家手牌中随机生成一张癞&子牌";
				} else if (2 == level) {
					desc = "打出原生炸弹可随机在我&方玩家手牌中随机生成一&张癞子牌";
				} else if (3 == level) {
					desc = "打出原生炸弹可随机在自己手牌中随机生成一张癞子牌";
				}
				break;
			case 1000:
				// 无特殊能力
				desc = "没有什么特别的技能";
				break;
			case 8000:
				desc = "本人出完手牌,即可向每&位对家额外收取1到100&随机倍数房间底分的金币";
				break;
			default:
				break;
			}

			if (desc != null) {
				ss = desc.split("&");
			}
		}

		return ss;
	}

	@Override
	public void onButtonClicked(ThreeStatusImageButton btn) {

	}

	/**
	 * Re-adding directly after panelBg draws the icon over the background but under later
	 * children; hiding only changes visibility, so the icon stays attached once set.
	 */
	public void setVip(boolean isVibShow) {
		if (vipImg != null) {
			vipImg.remove();
			vipImg.setVisible(isVibShow);
			if (panelBg != null) {
				addActorAfter(panelBg, vipImg);
				vipImg.setPosition(panelBg.getX() + 5, panelBg.getY()
						+ panelBg.getHeight() - vipImg.getHeight() / 2);

			}
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param nick
	 * @param points
	 * @param tr
	 *            角色图
	 * @param roleId
	 */
	public void loadData(String nick, long points, TextureRegion tr,
			int roleId) {
		// A null description just leaves the panel without a grid.
		String[] des = getRoleDes(roleId);
		if (nameLbl != null) {
			nameLbl.remove();
		}
		if (SangoShare.getInstance().m_ChnFont != null) {
			// Nicknames longer than 7 characters are cut to the first 8, so an 8-character nick
			// shows in full and a 10-character one loses two.
			if (nick.length() <= 7) {
				nameLbl = new ChineseLabel(nick, 20, Color.BLACK,
						SangoShare.getInstance().m_ChnFont);
			} else {
				nameLbl = new ChineseLabel(nick.substring(0, 8), 20,
						Color.BLACK, SangoShare.getInstance().m_ChnFont);
			}
			addActor(nameLbl);
			nameLbl.setPosition(panelBg.getX() + 15, panelBg.getY()
					+ panelBg.getHeight() - 8);

		}

		if (myMoney != null) {
			// The money row is placed 50 below the name label's position.
			myMoney.setPosition(panelBg.getX()+panelBg.getWidth()/2-50, panelBg.getY()
					+ panelBg.getHeight() - 8 - 50);
			myMoney.setAccount(points);
		}

		if (generalImg != null) {
			generalImg.remove();
		}
		if (tr != null) {
			generalImg = new Image(tr);
			generalImg.setPosition(panelBg.getX() - 10, panelBg.getY() + 10);
			addActor(generalImg);
		}

		// The old grid is removed even when no new one is built, so a role without a description
		// clears the previous text.
		if (desGrid != null) {
			desGrid.remove();
		}
		if (des != null && des.length > 0
				&& SangoShare.getInstance().m_ChnFont != null) {
			ArrayList<ChineseLabel> list = new ArrayList<ChineseLabel>();
			for (int i = 0; i < des.length; i++) {
				ChineseLabel cl = new ChineseLabel(des[i], 20, Color.BLACK,
						SangoShare.getInstance().m_ChnFont);
				list.add(cl);
			}

			if (list.size() > 0) {
				desGrid = new Grid<ChineseLabel>(list, 1, 5, 5);
				addActor(desGrid);
				// Places the grid two thirds across the background minus 140 and 42 above its
				// bottom, e.g. x 260 for a 600-wide background at x 0.
				desGrid.setPosition(panelBg.getX() + panelBg.getWidth() * 2
						/ 3 - 140, panelBg.getY() + 42);
			}
		}
	}

	public void loadData() {
		// Does nothing without player info; otherwise it applies the two-argument layout.
		if(SangoShare.getInstance().m_PlayerDetailInfo!=null){
			loadData(SangoShare.getInstance().m_PlayerDetailInfo.nick, SangoShare.getInstance().m_PlayerDetailInfo.points);
		}

	}
}
