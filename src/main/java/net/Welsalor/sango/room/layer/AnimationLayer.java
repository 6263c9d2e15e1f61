/*
 * Keeps the texture atlases and finish callback for the room's animation layer. preInit loads two
 * atlases and reports whether both were found. showAnimationByPokerType enables the bomb flash
 * actor, when one exists, for bomb-like plays, and onEndingEnd hands the end-of-game balance info
 * to the callback given at construction.
 */
package net.Welsalor.sango.room.layer;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.talderia.frame.component.ActorWithAnimation;
import net.talderia.frame.manager.ResLoadManager;
import net.talderia.sangoddz.logic.PKLogic;
import net.talderia.sangoddz.protobuf.ClientGame;
import net.talderia.sangoddz.screen.PKScreen;

public class AnimationLayer extends Layer {

	private ActorWithAnimation m_BombAnimation = null;// 炸弹的闪光动画

	private Animation mBtnAnimation = null;	

	public PKScreen pkScreen = null;

	private TextureAtlas  mAtlas  = null;
	private TextureAtlas  mBombAtlas = null;

	private IAnimationCallback iAnimationCallback = null;
	public enum AnimationType{
		BOMB_ANIM, SEA_CARD_ANIM,GAME_OVER_ANIM
	}
	public AnimationLayer(Stage stage, IAnimationCallback iAnimationCallback) {
		super(stage);
		this.iAnimationCallback = iAnimationCallback;
	}

	@Override
	public boolean preInit() {
		mAtlas = ResLoadManager.getTexureAtlas(1005);
		mBombAtlas = ResLoadManager.getTexureAtlas(11002);
		// Succeeds only when both atlases were found; a null from either makes preInit return
		// false.
		return (mAtlas!=null && mBombAtlas!=null);
	}

	@Override
	public void reset() {
	}

	@Override
	public void init() {	
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}
	
	public interface IAnimationCallback {
		void animationFinish(Object obj);
	}
	
	/**
	 * The balance info goes to the callback unchanged; the callback is dereferenced without a
	 * check, so it must be non-null.
	 */
	public void onEndingEnd(PKLogic.BalanceInfo balanceInfo) {
		iAnimationCallback.animationFinish(balanceInfo);
	}

	public Animation getBtnAnimation() {
		return mBtnAnimation;
	}

	public void showAnimationByPokerType(ClientGame.CombinationsType eType) {
	
		// The four bomb-like combinations fall through to one shared branch; any other type does
		// nothing.
		switch (eType) {
			case kBombWithMagic:
			case kBomb:
			case kMagicBomb:
			case kRocket:{
			
				if(null != m_BombAnimation)
					m_BombAnimation.setAnimationEnable(true);
			}
				break;
		}
	}
	
	public void showAnimation(AnimationType animationType, Object obj) {
	}
}
