/*
 * Builds a bottom-right game overlay: a sliding panel, a clock label and an arrow button that
 * slides the panel in and out. The panel holds a background, a network icon, a battery bar and
 * three tagged buttons. Button presses are passed on to a ShortcutMenuEvent as their tag, after
 * reopening the panel if it was slid away. Each draw refreshes the clock text and counts down to
 * the next network check. Battery changes arrive through the PowerListener callback and crop the
 * bar image to the new level.
 */
package net.talderia.sangoddz.component.pkscreen;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Date;

import net.talderia.frame.component.MultiStatusImage;
import net.talderia.frame.component.NumberLabel;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.frame.util.SystemCommonUtils;

public class ShortcutMenu extends Group 
		implements ThreeStatusImageButton.ButtonEvent, SystemCommonUtils.PowerListener, TwoStatusButton.onTwoStatusButtonEvent
{
	private Group m_Group = null;
	private TextureRegion m_trPowerValue = null;
	private Image m_PowerRate = null;
	private MultiStatusImage m_Wifi = null;
	private NumberLabel m_Time = null;
	private Context m_Ctxt = null;
	private TwoStatusButton m_btnToggleOpen = null;
	public static final int TAG_BIAOQING = 1;
	public static final int TAG_TUOGUAN = 2;
	public static final int TAG_TUICHU = 3;
	private static final int TAG_OPEN = 1;
	private static final int TAG_CLOSE = 2;
	// seconds until the next network state check
	private float m_fNetworkCheckTime = 15.0F;
	
	/**
	 * Panel position in this group while open; the open slide returns to it, and the close slide
	 * shifts left from it.
	 */
	private float m_fOriginX = 50.0F;
	private float m_fOriginY = 0.0F;
	
	public ShortcutMenu( TextureAtlas atlas, Context ctxt, ShortcutMenuEvent event )
	{
		super();
		
		// On null input the constructor leaves every child unset and adds nothing, so the later
		// methods check for null before use.
		if( null == atlas || null == ctxt )
			return;
		
		m_Ctxt = ctxt;
		m_Event = event;
		
		m_Group = new Group();
		
		Image imgBG  = new Image( atlas.findRegion("fast_group_bg") );
		m_Group.addActor(imgBG);
		m_Group.setWidth( imgBG.getWidth() );
		m_Group.setHeight( imgBG.getHeight() );
		
		m_Wifi = new MultiStatusImage(0, atlas.findRegion("wifi"), atlas.findRegion("no_wifi") );
		if( SystemCommonUtils.isNetworkConnected(m_Ctxt) )
		{
			m_Wifi.setIndex(0);
		}
		else
		{
			m_Wifi.setIndex(1);
		}
		m_Wifi.setPosition(15, 5);
		m_Group.addActor(m_Wifi);
		
		m_trPowerValue = atlas.findRegion("power_value");
		m_PowerRate = new Image( m_trPowerValue );
		m_PowerRate.setPosition(65, 10);
		// Registers this object for battery updates before the bar is added; onPowerChanged checks
		// for null, so an early callback is ignored.
		SystemCommonUtils.setPowerListener( m_Ctxt, this );
		m_Group.addActor(m_PowerRate);
		
		Image imgPower = new Image( atlas.findRegion("power") );
		imgPower.setPosition(65, 5);
		m_Group.addActor(imgPower);
		
		ThreeStatusImageButton btnTuichu = new ThreeStatusImageButton( atlas.findRegion("btn_fanhui_up"), 
				atlas.findRegion("btn_fanhui_down"), null );
		btnTuichu.setPosition(120, 4);
		btnTuichu.setTag( TAG_TUICHU );
		btnTuichu.setButtonListener( this );
		m_Group.addActor(btnTuichu);
		
		ThreeStatusImageButton btnTuoguan = new ThreeStatusImageButton( atlas.findRegion("btn_tuoguan_up"), 
				atlas.findRegion("btn_tuoguan_down"), null );
		btnTuoguan.setPosition(215, 4);
		btnTuoguan.setTag( TAG_TUOGUAN );
		btnTuoguan.setButtonListener( this );
		m_Group.addActor(btnTuoguan);
		
		ThreeStatusImageButton btnBiaoqing = new ThreeStatusImageButton( atlas.findRegion("btn_biaoqing_up"), 
				atlas.findRegion("btn_biaoqing_down"), null );
		btnBiaoqing.setPosition(290, 4);
		btnBiaoqing.setTag( TAG_BIAOQING );
		btnBiaoqing.setButtonListener( this );
		m_Group.addActor(btnBiaoqing);
		
		m_Group.setPosition(m_fOriginX, m_fOriginY);
		
		addActor(m_Group);
		
		m_Time = new NumberLabel(atlas, "Time");
		java.util.Date nowDate = new java.util.Date();
		String sNum = String.format("%02d:%02d",nowDate.getHours(), nowDate.getMinutes() );
		m_Time.setNumber(sNum);
		m_Time.setNumberDistance(-3);
		// A negative x places the clock to the left of this group's origin, outside the panel's
		// area.
		m_Time.setPosition(-135, 62);
		addActor(m_Time);
		
		
		m_btnToggleOpen = new TwoStatusButton(atlas.findRegion("btn_jiantou_left"), 1.0F );
		m_btnToggleOpen.setTwoStatusButtonEvent( this );
		m_btnToggleOpen.setTag( TAG_OPEN );
		m_btnToggleOpen.setPosition(0, 60);
		// Centres the origin so the 180 degree rotations spin the arrow in place instead of
		// swinging it around a corner.
		m_btnToggleOpen.setOrigin( m_btnToggleOpen.getWidth() / 2.0F, m_btnToggleOpen.getHeight() / 2.0F );
		addActor(m_btnToggleOpen);
		
		setPosition(757, 375);
	}
	
	public interface ShortcutMenuEvent
	{
		public void onMenuClicked( int iTag );
	}
	
	private ShortcutMenuEvent m_Event = null;
	
	@Override
	public void onButtonClicked(ThreeStatusImageButton btn) 
	{
		if( null == btn || null == m_Event )
			return;

		// A tag other than TAG_OPEN means the panel is slid away, so it is brought back before the
		// press is reported.
		if( m_btnToggleOpen.getTag() != TAG_OPEN )
			openShortcutMenu( true );
		
		m_Event.onMenuClicked( btn.getTag() );
	}

	@Override
	public void onPowerChanged(float fRate) 
	{
		if( null == m_trPowerValue || null == m_PowerRate )
			return;
		
		// Keeps a strip of the full bar region at offset 0,0 whose height is the region height
		// times fRate, truncated to int: a 40 pixel region at 0.33 gives 13 pixels, and a rate of
		// 0 gives zero height.
		TextureRegion tr = new TextureRegion( m_trPowerValue, 0, 0, m_trPowerValue.getRegionWidth(), (int)(m_trPowerValue.getRegionHeight()*fRate) );
		m_PowerRate.setDrawable( new TextureRegionDrawable(tr) );
		m_PowerRate.setHeight( tr.getRegionHeight() );
	}
	
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) 
	{
		// Runs on every drawn frame, so the minutes shown change within one frame of the system
		// clock.
		java.util.Date nowDate = new java.util.Date();
		String sNum = String.format("%02d:%02d",nowDate.getHours(), nowDate.getMinutes() );
		if( null != m_Time )
			m_Time.setNumber(sNum);
		
		if( m_fNetworkCheckTime > 0 )
		{
			m_fNetworkCheckTime -= Gdx.graphics.getDeltaTime();
		}
		else
		{
			if( SystemCommonUtils.isNetworkConnected(m_Ctxt) )
			{
				m_Wifi.setIndex(0);
			}
			else
			{
				m_Wifi.setIndex(1);
			}
			
			m_fNetworkCheckTime = 15;
		}
		
		super.draw(batch, parentAlpha);
	}


	private void openShortcutMenu( boolean bOpened ) 
	{
		if( null == m_Group || null == m_btnToggleOpen )
			return;
		
		// Clearing first stops a slide still in progress, so a quick second toggle starts at the
		// current position and the two moves never overlap.
		m_Group.clearActions();
		m_btnToggleOpen.clearActions();
		
		if( bOpened )
		{
			MoveToAction mta = Actions.moveTo( m_fOriginX, m_fOriginY, 0.3F, Interpolation.pow2Out);
			m_Group.addAction(mta);
			
			RotateByAction rya = Actions.rotateBy(180, 0.3F);
			m_btnToggleOpen.addAction(rya);
			
			m_btnToggleOpen.setTag( TAG_OPEN );
		}
		else
		{
			
			// Slides the panel left by its width divided by 1.4, leaving part of it showing: a 350
			// wide panel moves from x 50 to x -200.
			MoveToAction mta = Actions.moveTo( m_fOriginX - m_Group.getWidth() / 1.4F, m_fOriginY, 0.3F, Interpolation.pow2In);
			m_Group.addAction(mta);
			
			// Both branches rotate by 180, so each toggle flips the arrow's direction whatever its
			// start angle.
			RotateByAction rya = Actions.rotateBy(180, 0.3F);
			m_btnToggleOpen.addAction(rya);
			
			m_btnToggleOpen.setTag( TAG_CLOSE );
		}
		
		// After this, isShow returns true once the panel has been slid closed and false once it
		// has been opened.
		m_bIsShow = bOpened ? false : true;
	}

	@Override
	public void onTwoStatusButtonClick(TwoStatusButton btn) 
	{
		// The tag records the state set by the last openShortcutMenu call, so each click switches
		// to the other state.
		if( btn.getTag() == TAG_OPEN )
		{
			openShortcutMenu( false );
		}
		else
		{
			openShortcutMenu( true );
		}
	}
	
	private boolean m_bIsShow = false;
	
	public boolean isShow()
	{
		return m_bIsShow;
	}
	
	public boolean withinScope( float x, float y )
	{
		if( null == m_Group )
			return false;
		
		// Panel coordinates are relative to this group, so both positions are added: this at (757,
		// 375) with the panel at (50, 0) gives (807, 375).
		float xx = this.getX() + m_Group.getX();
		float yy = this.getY() + m_Group.getY();
		
		// Edges count as outside. The test uses the inner panel's current position and size, in this
		// group's parent's coordinates.
		return ( xx < x && yy < y && ( xx+m_Group.getWidth() )>x && ( yy+m_Group.getHeight() > y ) );
	}
}
