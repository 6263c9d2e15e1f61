/*
 * Holds the charge, tuoguan and exit button fields and the click listener. preInit loads one atlas
 * and reports whether it was found, and init only logs. Each update puts the tuoguan and exit
 * buttons, when they exist and are visible, at z-index 6.
 */
package net.Welsalor.sango.room.layer;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.Welsalor.sango.Interface.IBtnListener;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.frame.manager.ResLoadManager;

public class FixBtnLayer extends Layer {

	private final String TAG = FixBtnLayer.class.getSimpleName();
	
	ThreeStatusImageButton m_btnCharge = null;
	ThreeStatusImageButton m_btnTuoguan = null;
	ThreeStatusImageButton m_btnExit = null;
	private IBtnListener iBtnListener = null;


	private TextureAtlas mAtlas = null;

	public FixBtnLayer(Stage stage, IBtnListener iBtnListener) {
		super(stage);
		this.iBtnListener = iBtnListener;
	}
	
	@Override
	public boolean preInit() {
		mAtlas = ResLoadManager.getTexureAtlas(1005);
		// preInit fails when the atlas lookup returns null.
		return mAtlas!=null;
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void init() {
		Log.i(TAG, "coming--->init");
		Log.i(TAG, "init----->back");
	}

	@Override
	public void show() {
		
	}
	@Override
	public void hide() {
		
	}

	public void update(float gapTime) {
		// Hidden or null buttons keep their current z-order.
		if (m_btnTuoguan != null) {
			if (m_btnTuoguan.isVisible())
				m_btnTuoguan.setZIndex(6);
		}
		if (m_btnExit != null) {
			if (m_btnExit.isVisible())
				m_btnExit.setZIndex(6);
		}
	}

}
