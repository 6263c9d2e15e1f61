/*
 * Animates a marker with a text caption for one of three seats. The marker fades in, drops its
 * caption, then shrinks while flying to a spot that depends on the seat. resetLordMark restores
 * the start state: fixed size, position and scale, fully transparent, with the caption shown.
 * showLordMark calls it first, so it can run again to replace an unfinished animation. The group
 * is then moved to just after a given sibling in the parent's child list, which sets its drawing
 * order.
 */
package net.talderia.sangoddz.component.pkscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ShowLordMark extends Group
{
	private Image m_imgLord = null;
	private Image m_imgText = null;
	
	private Actor m_AfterUpper = null;
	private Actor m_AfterSelf = null;
	private Group m_Parent = null;
	
	public ShowLordMark( TextureAtlas atlas , Group parent, Actor afterUpper, Actor afterSelf )
	{
		super();
		if( null == atlas || null == parent || null == afterUpper 
				|| null == afterSelf )
			return;
		
		m_Parent = parent;
		m_AfterUpper = afterUpper;
		m_AfterSelf = afterSelf;
		
		// Called before the images exist so that getWidth and getHeight already return 131 and 108
		// for centring the marker; the null check in resetLordMark allows this early call.
		resetLordMark();
		
		m_imgLord = new Image(atlas.findRegion("lord_mark") );
		// Centres the marker horizontally and aligns its top with the group's top edge.
		m_imgLord.setPosition( (getWidth() - m_imgLord.getWidth()) / 2.0F, getHeight() - m_imgLord.getHeight());
		addActor( m_imgLord );
		
		m_imgText = new Image(atlas.findRegion("lord_mark_text"));
		
		// The caption keeps its default position at the group's origin.
		addActor( m_imgText );
	}
	
	public void resetLordMark()
	{
		setWidth( 131 );
		setHeight( 108 );
		setPosition( 334, 300 );
		setScale( 1.0F );
		
		Color c = getColor();
		// Alpha 0 hides the group until the fade-in in showLordMark raises it.
		c.a = 0.0F;
		setColor( c );
		
		clearActions();
		
		if( null != m_imgText )
			m_imgText.setVisible(true);
	}
	
	public void showLordMark( int iPos )
	{
		if( null == m_Parent || null == m_AfterUpper  || null == m_AfterSelf
				|| null == m_imgLord || null == m_imgText )
			return;
		
		resetLordMark();
		
		float x = 0.0F;
		float y = 0.0F;
		
		Actor actor = null;
		
		switch( iPos )
		{
		// Seat 0 goes to (120, 129) and is placed after m_AfterSelf; seats 1 and 2 go to the upper
		// left and upper right at y 303 and are placed after m_AfterUpper.
		case 0:
			{
				x = 120;
				y = 129;
				actor = m_AfterSelf;
			}
			break;
			
		case 1:
			{
				x = 112;
				y = 303;
				actor = m_AfterUpper;
			}
			break;
			
		case 2:
			{
				x = 610;
				y = 303;
				actor = m_AfterUpper;
			}
			break;
		}
		
		AlphaAction aa = Actions.alpha(1.0F, 1.2F);
		RunnableAction ra = Actions.run( new Runnable()
		{
			@Override
			public void run() 
			{
				if( null != m_imgText )
					m_imgText.setVisible(false);
			}
		});
		
		ScaleToAction sta = Actions.scaleTo(0.6F, 0.64F, 0.8F );
		MoveToAction mta = Actions.moveTo(x, y, 0.8F, Interpolation.pow2In );
		ParallelAction pa = Actions.parallel( sta, mta );
		
		// Runs in order: a 1.2 second fade to full opacity, the caption is hidden, then scaling
		// and moving run together over 0.8 seconds.
		SequenceAction sa = Actions.sequence(aa, ra, pa );
		
		addAction(sa);
		
		// libGDX's addActorAfter takes this group from any current parent and inserts it directly
		// after the given actor, so it draws on top of that actor.
		m_Parent.addActorAfter(actor, this);
		
	}
}
