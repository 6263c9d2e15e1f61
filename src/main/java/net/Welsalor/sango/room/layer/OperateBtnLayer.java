/*
 * Shows the player's action buttons, the dabuqi tip, the robot-mode bar and the avatar chooser,
 * and picks the button group from RoomInfo's status whenever updateBtnStatus runs. It keeps no
 * reference to button groups. showGroup stores the shown index in RoomInfo, and each later hide,
 * timer tick or z-order pass looks the group up again through PKButtonGroupCreator by that index.
 * Button clicks arrive as group tags and are forwarded to the IBtnListener as action IDs; the play
 * button is checked first through the hand-card listener.
 */
package net.Welsalor.sango.room.layer;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.List;
import java.util.Vector;

import net.Welsalor.sango.Interface.IBtnListener;
import net.Welsalor.sango.Interface.IHandCardOperate;
import net.Welsalor.sango.Interface.IOperateClock;
import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.frame.util.SystemCommonUtils;
import net.talderia.sangoddz.component.LMToast;
import net.talderia.sangoddz.component.config.PKButtonGroup;
import net.talderia.sangoddz.component.config.PKButtonGroupCreator;
import net.talderia.sangoddz.component.pkscreen.ChooseAvatar;
import net.talderia.sangoddz.logic.PKLogic;

public class OperateBtnLayer extends Layer implements PKButtonGroup.PKButtonListener, IBtnListener, IOperateClock {

	public final String TAG = OperateBtnLayer.class.getSimpleName();
	public final int BID_GROUP_BTN_TAG = 1;
	public final int PLAY_GROUP_BTN_TAG = 2;
	private Image mTipsDaBuQi = null;
	private Image mRobotBar = null;
	private ChooseAvatar mChooseAvatar = null;
	private IBtnListener mIBtnListener = null;
	private IHandCardOperate mIHandCardOperate = null;

	private Context mContext = null;

	private TextureAtlas mAtlas = null;
	private TextureAtlas mAvatarCommonAtlas = null;

	public OperateBtnLayer(Context context, Stage stage, IBtnListener l) {
		super(stage);
		mContext = context;
		mIBtnListener = l;
	}

	/**
	 * init builds its images from these atlases, so it must run after this returns true.
	 */
	public boolean preInit() {
		mAtlas = ResLoadManager.getTexureAtlas(1005);
		mAvatarCommonAtlas = ResLoadManager.getTexureAtlas(1100);
		return mAtlas != null;
	}

	public void reset() {
	}

	public void init() {
		// 大不起状态提示
		mTipsDaBuQi = new Image(mAtlas.findRegion("dabuqi"));
		mTipsDaBuQi.setVisible(false);
		mStage.addActor(mTipsDaBuQi);

		mRobotBar = new Image(mAtlas.findRegion("tuoguan"));
		mRobotBar.setVisible(false);
		mStage.addActor(mRobotBar);

		mChooseAvatar = new ChooseAvatar(mAvatarCommonAtlas);
		mChooseAvatar.setVisible(false);
		mStage.addActor(mChooseAvatar);
	}

	public void show() {
	}

	/**
	 * Hides the group RoomInfo marks as shown (0 means none) and the dabuqi tip; the robot bar is
	 * handled by hide.
	 */
	public void hideAct() {
		// 获取当前的按钮组id
		int curOperateIdx = RoomInfo.getInstance().getmCurShowOperateIdx();
		if (curOperateIdx != 0) {
			// 创建按钮组 由id标识
			PKButtonGroup btnGoup = PKButtonGroupCreator.createPKButtonGroup(curOperateIdx, mAtlas, this);
			btnGoup.setVisible(false);
		}

		if (mTipsDaBuQi != null) {
			mTipsDaBuQi.setVisible(false);
		}
	}

	public void hide() {
		hideAct();

		if (mRobotBar != null && mRobotBar.isVisible()) {
			mRobotBar.setVisible(false);
		}
	}

	/**
	 * Hides the previous group before anything new appears. In robot mode it only shows the robot
	 * bar. Otherwise the self status picks the group, and a pending request or an unlisted status
	 * leaves none shown.
	 */
	public void updateBtnStatus() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		int curSelfStatus = roomInfo.getmSelfStatus();
		boolean ismIsSendReqing = RoomInfo.getInstance().ismIsSendReqing();
		boolean isDisposit = roomInfo.isRobot();

		hideAct();

		Log.i(TAG, "isDisposit=" + isDisposit + ",isSendReqing=" + ismIsSendReqing + ",selfStatus=" + curSelfStatus);

		// 我的状态为托管 托管条显示
		if (isDisposit) {
			if (mRobotBar != null) {
				mRobotBar.setVisible(true);
			}
		} else {// 否则隐藏托管条
			if (mRobotBar != null && mRobotBar.isVisible()) {
				mRobotBar.setVisible(false);
			}

			// 请求中？
			if (!ismIsSendReqing) {
				// 我的当前状态
				switch (curSelfStatus) {
				case 1:
					needReady(); // 准备状态
					break;

				case 4:
					needChoice(); // 选座位状态
					break;

				case 6:
					needCall(); // 叫地主状态
					break;

				case 7:
					needGrab(); // 抢地主状态
					break;

				case 9:
					needPlay(); // 出牌状态
					break;

				case 10:
					needRefight(); // 再战状态
					break;

				default:
					break;
				}
			}
		}
	}

	// 更新按钮组计时
	public void updateTimeout(int timeout) {
		// Index 0 means no group, so nothing happens. A negative timeout hides the visible group
		// and the avatar chooser; any other value becomes the clock, e.g. 5 shows 5 and -1 hides
		// both.
		int curOperateIdx = RoomInfo.getInstance().getmCurShowOperateIdx();
		if (curOperateIdx != 0) {
			// 获取当前的运行的按钮组 通过按钮组的id标识
			PKButtonGroup btnGroup = PKButtonGroupCreator.createPKButtonGroup(curOperateIdx, mAtlas, this);
			// 需要显示且可见
			if (btnGroup.isVisible()) {
				// 超时 隐藏
				if (timeout < 0) {
					btnGroup.setVisible(false);
				} else {
					btnGroup.setClockNum(timeout);
				}
			}

			// 选人界面 隐藏
			if (timeout < 0 && mChooseAvatar != null && mChooseAvatar.isVisible()) {
				mChooseAvatar.setVisible(false);
			}
		}
	}

	/**
	 * Storing the index is how hideAct, updateTimeout and update find this group later.
	 */
	public void showGroup(int eIdx) {
		PKButtonGroup m_PKGroup = PKButtonGroupCreator.createPKButtonGroup(eIdx, mAtlas, this);
		m_PKGroup.setVisible(true);
		mStage.addActor(m_PKGroup);

		// 设置当前正在显示的传入参数
		RoomInfo.getInstance().setmCurShowOperateIdx(eIdx);
	}

	public void needReady() {
		showGroup(100);
	}

	// 选择位置
	private void needChoice() {
		// Acts only when RoomInfo has candidate avatars, and fills the chooser only when it is
		// hidden, so repeated status updates keep the current pick.
		List<Integer> chooseAvatarIDs = RoomInfo.getInstance().getmChooseAvatarList();
		int defaultAvatarID = RoomInfo.getInstance().getmChooseAvatarIdx();

		if (chooseAvatarIDs != null && !chooseAvatarIDs.isEmpty()) {
			Log.i(TAG, "chooseAvatarIDs=" + chooseAvatarIDs);
			Log.i(TAG, "mChooseAvatar showAvatar! defaultAvatarID=" + defaultAvatarID);
			showGroup(101);

			// 显示头像list
			if (mChooseAvatar != null && !mChooseAvatar.isVisible()) {
				mChooseAvatar.setVisible(true);
				mChooseAvatar.showAvatar(chooseAvatarIDs, defaultAvatarID);
			}
		}
	}

	public void needWaitReady() {
	}

	public void needCall() {
		showGroup(102);
	}

	public void needGrab() {
		int iRoomType = RoomInfo.getInstance().getmRoomType();

		//土豪场单独处理
		if (3 == iRoomType){
			showGroup(104);
		//斗地主
		}else{
			showGroup(103);
		}
	}

	public void needPlay() {
		RoomInfo roomInfo = RoomInfo.getInstance();
		// 本身
		boolean isSelf = roomInfo.isNewFirstSelfPlay(roomInfo.getmSelfSeatID());
		// 提示
		boolean isHasPrompt = roomInfo.hasPrompt();
		// 我的座位
		int mySeatID = roomInfo.getmSelfSeatID();
		// 当前动作座位
		int curActSeatID = roomInfo.getmActionSeatID();

		Log.i(TAG, "isSelf=" + isSelf + "isNewRound=" + roomInfo.isNewRound() + ",selfSeatId=" + mySeatID + ",curActSeatId=" + curActSeatID);
		// Group 105 needs both a fresh lead and holding the action seat; otherwise a prompt gives
		// 106 and no prompt 108. For example, isSelf false with no prompt gives 108 plus the
		// dabuqi tip.
		if (isSelf && curActSeatID == mySeatID) {
			showGroup(105);
		} else if (isHasPrompt) {
			showGroup(106);
		} else {
			showGroup(108);
		}

		if (!isHasPrompt && !isSelf) {
			showDaBuQiStatus(true);
		} else {
			showDaBuQiStatus(false);
		}
	}

	private void needRefight() {
		showGroup(107);
	}

	// 显示大不起
	public void showDaBuQiStatus(boolean bVisible) {
		// 我是托管惹
		if (RoomInfo.getInstance().isRobot()) {
			// Robot mode hides the tip whatever bVisible says; the image must exist, so init must
			// have run.
			mTipsDaBuQi.setVisible(false);
		} else {
			mTipsDaBuQi.setVisible(bVisible);
			if (bVisible) {
				mTipsDaBuQi.setZIndex(7);
			}
		}
	}

	public void setHandCardListener(IHandCardOperate onHandCardOperate) {
		mIHandCardOperate = onHandCardOperate;
	}

	/**
	 * Re-pins the current group at 6, and the tip and robot bar at 7, each frame so they stay
	 * above the hand cards at 5.
	 */
	public void update(float gapTime) {
		// 获取运行的按钮组
		int curBtn = RoomInfo.getInstance().getmCurShowOperateIdx();
		PKButtonGroup buttonGroup = PKButtonGroupCreator.createPKButtonGroup(curBtn, mAtlas, this);

		// 置顶
		if (buttonGroup != null && buttonGroup.isVisible()) {
			buttonGroup.setZIndex(6);
		}

		if (mTipsDaBuQi != null && mTipsDaBuQi.isVisible()) {
			mTipsDaBuQi.setZIndex(7);
		}

		if (mRobotBar != null && mRobotBar.isVisible()) {
			mRobotBar.setZIndex(7);
		}
	}

	/**
	 * Tags 1002 and 1004 both send 8, and 1003 and 1005 both send 9. Returns true only for 1009,
	 * 1010, and a 1007 that fails checkValid. Unknown tags send nothing, and a missing listener
	 * returns false before any work.
	 */
	public boolean onPKButtonClicked(int iTag) {
		boolean bCancelTimeOut = false;
		if (mIBtnListener == null)
			return false;

		switch (iTag) {
		case 1001:
			mIBtnListener.onClick(7);
			break;

		case 1002:
			mIBtnListener.onClick(8);
			break;

		case 1003:
			mIBtnListener.onClick(9);
			break;

		case 1004:
			mIBtnListener.onClick(8);
			break;

		case 1005:
			mIBtnListener.onClick(9);
			break;

		case 1006:
			// The chosen avatar is saved to RoomInfo before action 3 is sent.
			if (mChooseAvatar != null) {
				mChooseAvatar.setVisible(false);
				RoomInfo.getInstance().setmChooseAvatarIdx(mChooseAvatar.getChoosedAvatarID());
			}

			mIBtnListener.onClick(3);
			break;

		case 1007:
			if (checkValid()) {
				mIBtnListener.onClick(13);
			} else {
				bCancelTimeOut = true;
			}
			break;

		case 1008:
			mIBtnListener.onClick(10);
			break;

		case 1009:
			bCancelTimeOut = true;
			mIBtnListener.onClick(12);
			break;

		case 1010:
			bCancelTimeOut = true;
			mIBtnListener.onClick(11);
			break;

		case 1011:
			mIBtnListener.onClick(25);
			break;

		case 1012:
			mIBtnListener.onClick(1);
			break;

		case 1013:
			mIBtnListener.onClick(2);
			break;
		}

		return bCancelTimeOut;
	}

	// 检测手牌合法性
	public boolean checkValid() {
		// No hand-card listener counts as an empty selection, which shows the toast and fails.
		Vector<PKLogic.Card> selectCards = null;

		if (mIHandCardOperate != null) {
			selectCards = mIHandCardOperate.getSelectCards();
		}

		if (selectCards != null) {
			Log.i(TAG, "selectCards=" + selectCards.toString());
		}

		if (selectCards == null || selectCards.size() <= 0) {
			LMToast.showToast(mStage, 200, 5, null);
			return false;
		}

		return true;
	}

	@Override
	public void onClick(int iBtnID) {
		if (mIBtnListener != null) {
			mIBtnListener.onClick(iBtnID);
		}
	}

	/**
	 * 
	 * 显示提示
	 * 
	 * @param sHint
	 * 
	 * @return void
	 */
	private void showHint(String sHint) {
		SystemCommonUtils.showToast(mContext, "net.talderia.frame.service.ToastService", sHint, 0);
	}

	// 点击事件(屏幕)
	public void tap(InputEvent event, float x, float y, int count, int button) {
		// 是双击
		if (count == 2) {
			// Only a double tap acts; single taps are ignored.
			onClick(22);
			//取消托管
			RoomInfo.getInstance().setIsRobot(false);
			if (mRobotBar != null) {
				mRobotBar.setVisible(false);
			}
		}
	}
}
