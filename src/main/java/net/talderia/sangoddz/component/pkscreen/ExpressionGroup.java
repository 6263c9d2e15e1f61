/*
 * Builds a slide-in panel of expression buttons from a texture atlas and reports the chosen one
 * through ExpressionEvent. The constructor lays down a background and a 3-by-4 grid of
 * TwoStatusButtons, each tagged with its region index and listening back to this group. A click
 * slides the panel shut and then passes the button's tag to the event. isShow, withinScope and
 * getExpTextureByID let callers query the panel's state, hit area and regions.
 */
package net.talderia.sangoddz.component.pkscreen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import net.talderia.frame.component.TwoStatusButton;

public class ExpressionGroup extends Group implements TwoStatusButton.onTwoStatusButtonEvent
{
	public interface ExpressionEvent
	{
		void onExpressionChoosed( int iExpTag );
	}

    public static final int TAG_EXP_BUFU = 6;
	public static final int TAG_EXP_XIONGXIAN = 7;
	public static final int TAG_EXP_NIHAO = 8;
	public static final int TAG_EXP_BISHENG = 9;
    public static final int TAG_EXP_HUIJIAN = 10;
	public static final int TAG_EXP_KUAIDIAN = 11;
    public static final int TAG_EXP_SKILL_SEAT_1 = 12;
    public static final int TAG_EXP_SKILL_SEAT_2 = 13;
    public static final int TAG_EXP_SKILL_SEAT_3 = 14;

	private TextureAtlas						m_Atlas = null;
	private Array< TextureAtlas.AtlasRegion >	m_aRegions = null;
	
	private ExpressionEvent		m_Event = null;
	private boolean				m_bIsShow = false;

	public ExpressionGroup( TextureAtlas atlas, ExpressionEvent event )
	{
		// With a null atlas nothing is built: the group stays empty, with zero size and no
		// listener.
		if( atlas != null )
		{
			m_Atlas = atlas;
			m_Event = event;
			
			Image bg = new Image( m_Atlas.findRegion( "exp_bg" ) );
			addActor( bg );
			setWidth( bg.getWidth() );
			setHeight( bg.getHeight() );
            
			m_aRegions = m_Atlas.findRegions( "exp" );
			// The grid needs twelve "exp" regions; with fewer, only the background is added and
			// the group is never moved to its start position.
			if( m_aRegions != null && m_aRegions.size >= 12 )
			{
				final float f_XSep = 15.0f;
				final float f_YSep = 18.0f;
				
				// 3 columns x 4 rows of expression buttons
				for( int i = 0; i < 3; i ++ )
				{
					for( int j = 0; j < 4; j ++ )
					{
						// Indices run across each row: row j=0 holds 0,1,2 and row j=3 holds
						// 9,10,11.
						int iIndex = i + j * 3;
						TextureRegion tr = m_aRegions.get( iIndex );
						if( tr != null )
						{
							TwoStatusButton btnFace = new TwoStatusButton( tr, 1.0f );
							btnFace.setTag( iIndex );
							btnFace.setTwoStatusButtonEvent( this );
							
							// Columns are 15 apart and shifted 10 left, so column 0 starts at x=5
							// and column 1 at 20 plus one button width.
							float x = ( i + 1 ) * f_XSep + btnFace.getWidth() * i - 10.0f;
							// Rows count down from the background's top edge, each step being 18
							// plus one button height.
							float y = bg.getHeight() - ( j + 1 ) * f_YSep - btnFace.getHeight() * ( j + 1 );
							
							btnFace.setPosition( x, y );
							addActor( btnFace );
						}
					}
				}
				setPosition( 800, 134 );
			}
		}
	}
	
	@Override
	public void onTwoStatusButtonClick( TwoStatusButton btn )
	{
		if( btn != null )
		{
			openExpressionGroup( false );
			
			if( m_Event != null )
			{
				m_Event.onExpressionChoosed( btn.getTag() );
			}
		}
	}
	
	public void openExpressionGroup( boolean bOpen )
	{
		// Cancels any slide still running, so an unfinished move in the other direction does not
		// keep pulling the panel.
		clearActions();
		
		MoveToAction mta;
		if( bOpen )
		{
			mta = Actions.moveTo( 568, getY(), 0.3f, Interpolation.pow2Out );
		}
		else
		{
			mta = Actions.moveTo( 800, getY(), 0.3f, Interpolation.pow2In );
		}
		addAction( mta );
		
		// The flag changes at once, before the 0.3 s slide finishes.
		m_bIsShow = bOpen;
	}
	
	public TextureRegion getExpTextureByID( int iExpID )
	{
		if( ( m_aRegions != null ) && ( iExpID >= 0 ) && ( iExpID < m_aRegions.size ) )
		{
			return m_aRegions.get( iExpID );
		}
		
		return null;
	}
	
	public boolean isShow()
	{
		return m_bIsShow;
	}
	
	public boolean withinScope( float x, float y )
	{
		float xx = getX();
		float yy = getY();
		
		// The comparisons are strict, so a point exactly on an edge counts as outside; x and y
		// must be in the same coordinates as getX and getY.
		return ( ( xx < x )&&( yy < y )&&( ( xx + getWidth() ) > x )&&( ( yy + getHeight() ) > y ) );
	}
}
