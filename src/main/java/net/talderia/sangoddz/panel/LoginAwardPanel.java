/*
 * Shows a seven-day login reward grid and reports which day the player wants to claim. The
 * constructor loads the atlas and builds a hidden highlight plus seven disabled day buttons tagged
 * 1 to 7. updateItems then enables the days reached, marks the claimed ones with a check and
 * places a pulsing highlight over the first unclaimed day. Clicks on an unmarked button, and the
 * back action, go out through ILoginAwardEvent as a 1-based day number, so a listener has to be
 * set with setLoginAwardEvent before those events reach anything.
 */
package net.talderia.sangoddz.panel;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.Collections;

import net.talderia.frame.actor.effect.ActorFadeEffect;
import net.talderia.frame.component.ImageButton;
import net.talderia.frame.component.ThreeStatusButton;
import net.talderia.frame.manager.ResLoadManager;

public class LoginAwardPanel extends BasePanel implements ThreeStatusButton.ThreeStatusButtonEvent{
	private static final String TAG = LoginAwardPanel.class.getSimpleName();
	private Image 		   mLight = null;
	private ImageButton[]  mItems = null;
	
	private ILoginAwardEvent  iLoginAwardEvent = null;
	
	/**
	 * 1-based day number of the first reached but unclaimed item. It stays 0 until updateItems
	 * passes its checks, becomes -1 when every reached day is claimed, and onBack sends it
	 * unchanged.
	 */
	private int mFirstAbleGedIdx = 0;
	

	public  LoginAwardPanel(){
		super();
		mItems = new ImageButton[7];
		mAtlas = ResLoadManager.getTexureAtlas(10027);
		init();
	}
	
	public void init(){
		if(null==mAtlas){
			Log.e(TAG, "mAtlas is null");
		}else{
			mLight = new Image(mAtlas.findRegion("continue_light"));
			mLight.setVisible(false);
			addActor(mLight);
			
			// Four buttons on the upper row start at x 108 and three on the lower row start at x
			// 195. Each later button sits 60 px after the previous one's right edge, so row widths
			// follow the atlas region sizes.
			int firstRowX = 108;
			int firstComluY = 212; 
			int secComluY = 61;
			int gapX = 60;
			
			mItems[0] = new ImageButton(mAtlas.findRegion("continue_1_bright"), mAtlas.findRegion("continue_1_bright"), mAtlas.findRegion("continue_1_bright"));
			mItems[0].setPosition(firstRowX, firstComluY);
			// Tags are 1-based day numbers; updateItems, onButtonClicked and the listener all use
			// this numbering rather than the array index.
			mItems[0].setTag(1);
			mItems[0].setThreeStatusButtonEvent(this);
			mItems[0].setDisable(true);
			addActor(mItems[0]);
			
			mItems[1] = new ImageButton(mAtlas.findRegion("continue_2_bright"), mAtlas.findRegion("continue_2_bright"), mAtlas.findRegion("continue_2_gray"));
			mItems[1].setPosition(mItems[0].getX()+mItems[0].getWidth()+gapX, firstComluY);
			mItems[1].setTag(2);
			mItems[1].setThreeStatusButtonEvent(this);
			mItems[1].setDisable(true);
			addActor(mItems[1]);
			
			mItems[2] = new ImageButton(mAtlas.findRegion("continue_3_bright"), mAtlas.findRegion("continue_3_bright"), mAtlas.findRegion("continue_3_gray"));
			mItems[2].setPosition(mItems[1].getX()+mItems[1].getWidth()+gapX, firstComluY);
			mItems[2].setTag(3);
			mItems[2].setThreeStatusButtonEvent(this);
			mItems[2].setDisable(true);
			addActor(mItems[2]);
			
			mItems[3] = new ImageButton(mAtlas.findRegion("continue_4_bright"), mAtlas.findRegion("continue_4_bright"), mAtlas.findRegion("continue_4_gray"));
			mItems[3].setPosition(mItems[2].getX()+mItems[2].getWidth()+gapX, firstComluY);
			mItems[3].setTag(4);
			mItems[3].setThreeStatusButtonEvent(this);
			mItems[3].setDisable(true);
			addActor(mItems[3]);
			
			mItems[4] = new ImageButton(mAtlas.findRegion("continue_5_bright"), mAtlas.findRegion("continue_5_bright"), mAtlas.findRegion("continue_5_gray"));
			mItems[4].setPosition(195, secComluY);
			mItems[4].setTag(5);
			mItems[4].setThreeStatusButtonEvent(this);
			mItems[4].setDisable(true);
			addActor(mItems[4]);
			
			mItems[5] = new ImageButton(mAtlas.findRegion("continue_6_bright"), mAtlas.findRegion("continue_6_bright"), mAtlas.findRegion("continue_6_gray"));
			mItems[5].setPosition(mItems[4].getX()+mItems[4].getWidth()+gapX, secComluY);
			mItems[5].setTag(6);
			mItems[5].setThreeStatusButtonEvent(this);
			mItems[5].setDisable(true);
			addActor(mItems[5]);
			
			mItems[6] = new ImageButton(mAtlas.findRegion("continue_7_bright"), mAtlas.findRegion("continue_7_bright"), mAtlas.findRegion("continue_7_gray"));
			mItems[6].setPosition(mItems[5].getX()+mItems[5].getWidth()+gapX, secComluY);
			mItems[6].setTag(7);
			mItems[6].setThreeStatusButtonEvent(this);
			mItems[6].setDisable(true);
			addActor(mItems[6]);
		}
	}
	
	/**
	 * Get title of LoginAwardPanel.
	 * 
	 * @return the title of LoginAwardPanel.
	 */
	@Override
	public TextureRegion getTitle(){
		return (mAtlas!=null) ? mAtlas.findRegion("denglujianli"):null;
	}
	
	public void updateItems(int ableIdx, ArrayList<Integer> getedIdxs){
		// An ableIdx equal to the item count (7) is accepted; 8 or more, or a null claimed list,
		// only logs. A zero or negative ableIdx passes the check and leaves every button disabled
		// except the claimed ones.
		if(null==mItems || ableIdx>mItems.length || null==getedIdxs){
			Log.e(TAG, "updateItems error:ableGetIdxs="+ableIdx+",getedIdxs="+getedIdxs);
		}else{
			ArrayList<Integer> ableIdxs = new ArrayList<Integer>();
			ArrayList<Integer> tmpIdxs = new ArrayList<Integer>();
			for(int i=1; i<=ableIdx; i++){
				ableIdxs.add(i);
				tmpIdxs.add(i);
			}
			// Example: ableIdx 3 with claimed [1] gives reached [1,2,3] and unclaimed [2,3], so
			// day 2 becomes the target. With claimed [1,2,3] nothing remains, the target becomes
			// -1 and the highlight is hidden.
			mFirstAbleGedIdx = 0;
			removeList(tmpIdxs, getedIdxs);
			if(!tmpIdxs.isEmpty()){
				mFirstAbleGedIdx = tmpIdxs.get(0);
			}else{
				if(mLight!=null){
					mLight.setVisible(false);
				}
				mFirstAbleGedIdx = -1;
			}
			
			Collections.sort(ableIdxs);
			// This sorts the caller's list in place.
			Collections.sort(getedIdxs);
			for(int i=0; i<mItems.length; i++){
				ImageButton item = mItems[i];
				if(null!=item){
					// Each pass resets the button to disabled first, so a day that is no longer
					// reached ends up disabled again.
					item.setDisable(true);
					if(ableIdxs.contains(i+1)){
						item.setDisable(false);
					}
					if(mLight!=null && i+1 == mFirstAbleGedIdx){
						// Clearing first keeps repeated updates from stacking several endless fade
						// loops on the light.
						mLight.clearActions();
						// Centres the light on the button by offsetting half the size difference
						// on each axis, then fades it from 0 to 1 and back over 0.8 s each way,
						// forever.
						mLight.setPosition(item.getX()+(item.getWidth()-mLight.getWidth())/2.0f, item.getY()+(item.getHeight()-mLight.getHeight())/2.0f);
						mLight.setVisible(true);
						ActorFadeEffect.setAlpha(mLight, 0.0f);
						AlphaAction aa = Actions.alpha(1.0f,0.8f);
						AlphaAction aa1 = Actions.alpha(0.0f,0.8f);
						SequenceAction sa =Actions.sequence(aa, aa1);
						mLight.addAction(Actions.forever(sa));
					}
					if(getedIdxs.contains(i+1)){
						// Claimed days are enabled even beyond ableIdx and get a check mark, which
						// onButtonClicked uses to ignore them.
						item.setDisable(false);
						addMarkForItem(item);
					}
				}
			}
		}
	}
	
	private void removeList(ArrayList<Integer> ableIdxs, ArrayList<Integer> getedIdxs){
		if(null!=ableIdxs && !ableIdxs.isEmpty() && null!=getedIdxs && !getedIdxs.isEmpty()){
			// Walks backwards so removals do not shift entries still to be visited;
			// remove(Integer) removes by value, not by position.
			for(int i=ableIdxs.size()-1; i>=0; i--){
				Integer integer = ableIdxs.get(i);
				if(null!=integer && getedIdxs.contains(integer)){
					ableIdxs.remove(integer);
				}
			}
		}
	}
	
	private void addMarkForItem(ImageButton item){
		if(null != item){
			Image image = new Image(mAtlas.findRegion("continue_gou"));
			// Places the check at the button's top-right corner, pushed 15 px past its right edge.
			float posX = item.getWidth() - image.getWidth()+15;
			float posY = item.getHeight() - image.getHeight();
			
			item.addMark(image, posX, posY);
		}
	}

	public void setLoginAwardEvent(ILoginAwardEvent event){
		iLoginAwardEvent = event;
	}
	
	@Override
	public void onButtonClicked(ThreeStatusButton button) {
		// Accepts only tags from 1 to the item count, so untagged or foreign buttons do nothing.
		if(null==button || null==mItems || button.getTag()>mItems.length || button.getTag()<=0){
			return;
		}
		if(button.isMark()){//领过奖了。不在处理
			return;
		}
		Log.i(TAG, "onButtonClicked");
		if(iLoginAwardEvent!=null){
			iLoginAwardEvent.loginAwardObtainReq(button.getTag());
		}
	}


	/**
	 * Back requests the current target day: the listener gets 0 if updateItems never got past its
	 * checks, and -1 when nothing is left to claim.
	 */
	@Override
	public void onBack() {
		if(iLoginAwardEvent !=null)
			iLoginAwardEvent.loginAwardObtainReq(mFirstAbleGedIdx);
	}
	
	/**
	 * Listener interface for login award panel.
	 */
	public interface ILoginAwardEvent{
		/**
		 * @param index login award index.
		 */
		public void loginAwardObtainReq(int index);
	}

	public int getmFirstAbleGedIdx() {
		return mFirstAbleGedIdx;
	}

}
