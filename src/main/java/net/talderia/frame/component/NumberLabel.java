/*
 * Draws a string of digits and a few symbols as a row of images from a texture atlas. Each
 * character maps to a region named by the font name plus a suffix from numberNames. setNumber
 * stores the text and sizes the actor from the zero glyph. draw walks the characters left to
 * right, moving a pen by glyph width plus spacing, times scaleX. playAnimation puts a scaled,
 * fading copy into the parent, and the copy removes itself when it finishes.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

/**
 * 数字标签，支持0-9及 + - . x : w 字符
 */
public class NumberLabel extends Actor
{
	private TextureAtlas m_taNumberFont = null;
	private String m_sNumber = "";
	private String m_sFontName = "";
	private float m_numberDistance = 0.0f;
    /**
     * Suffixes run in the order 0–9, then '+', '-', 'x', ':', 'w', '.'. draw indexes this array by
     * those fixed positions, so a replacement array must keep the same order.
     */
    private String[] numberNames = "_Zero-_One-_Two-_Three-_Four-_Five-_Six-_Seven-_Eight-_Nine-_Add-_Sub-_Time-_Colon-_W-_Point".split("-");
	public NumberLabel(TextureAtlas taNumberFont, String sFontName,String[] numberNames)
	{
		super();
		
		m_taNumberFont = taNumberFont;
		m_sFontName = sFontName;
        // A replacement is taken only when it has at least the 16 default entries. A null or
        // shorter array leaves the defaults, which keeps draw's indexes up to 15 in range.
        if(numberNames!=null)
	        if(numberNames.length>=this.numberNames.length)
	            this.numberNames = numberNames;
	}
	
	/**
	 * 拷贝构造
	 * @param nl 要拷贝的目标numberLabel
	 * @param alpha
	 */
	public NumberLabel(NumberLabel nl, float alpha)
	{
		// Copies the atlas, text, font name, position and colour, with alpha replaced. The suffix
		// array, spacing, size and scale keep this object's defaults. A null source gives a label
		// with no atlas, which draw skips.
		if(nl != null)
		{
			m_taNumberFont = nl.getNumberFont();
			m_sNumber = nl.getNumber();
			m_sFontName = nl.getFontName();
			setX(nl.getX());
			setY(nl.getY());
			Color c = new Color(nl.getColor());
			c.a = alpha;
			setColor(c);			
		}
	}

	public NumberLabel(TextureAtlas taNumberFont, String sFontName)
	{
		this(taNumberFont, sFontName, null);
	}

	public TextureAtlas getNumberFont()
	{
		return m_taNumberFont;
	}
	
	public void setNumberFont(TextureAtlas taNumberFont)
	{
		m_taNumberFont = taNumberFont;
	}
	
	public String getNumber()
	{
		return m_sNumber;
	}
	
	public String getFontName()
	{
		return m_sFontName;
	}
	
	public void setFontName(String sFontName)
	{
		m_sFontName = sFontName;
	}
	
	public void setNumber(String sNum)
	{
		m_sNumber = sNum;
		
		// 根据数字标签宽度设置本Actor宽度
    	TextureRegion trNumber = m_taNumberFont.findRegion(m_sFontName + "_Zero");
    	if(trNumber != null)
    	{
    		setWidth(m_sNumber.length() * trNumber.getRegionWidth() + (m_sNumber.length() - 1) * m_numberDistance);
    		setHeight(trNumber.getRegionHeight());
    	}
	}
	/**
	 * 动态效果：号码放大，同时在中心靠拢，在可见性从大到0
	 */
	public void playAnimation()
	{
		// The copy, not this label, is animated and added to the parent, so the parent must be
		// non-null.
		NumberLabel nl = new NumberLabel(this, 1.0f);

		ScaleToAction sta = Actions.scaleTo(5.0f, 5.0f, 0.8f);
		// Scaling to 5 about the default 0,0 origin grows the copy by 4 widths and 4 heights.
		// Moving left and down by half of that keeps it centred, for example 128 pixels for a
		// width of 64.
		MoveToAction mta = Actions.moveTo(getX() - getWidth()*4/2, getY() - getHeight()*4/2, 0.8f);

		AlphaAction aa = Actions.alpha(0.0f, 0.8f);
		
		ParallelAction pa = Actions.parallel(sta, aa, mta);

		// Scale, fade and move run together for 0.8 s. Then the copy removes itself from its
		// parent.
		nl.addAction(Actions.sequence(pa, Actions.removeActor()));
		
		this.getParent().addActor(nl);	
	}
	
    @Override
    public void draw(Batch batch, float parentAlpha)
    {
    	if(m_taNumberFont != null && m_sNumber != null && m_sNumber.length() > 0)
		{
    		float x = getX();
    		float y = getY();

    		TextureRegion trNumber = null;
    		// The batch colour is saved so it can be restored after the glyphs. Only the actor's
    		// alpha is applied; parentAlpha and the actor's RGB are not.
    		Color cc = new Color(batch.getColor());				
    						
			batch.setColor(cc.r, cc.g, cc.b, getColor().a);
    		
    		for(char c : m_sNumber.toCharArray())
    		{
    			// Any character not listed, including spaces, draws nothing and takes no
    			// horizontal space.
    			switch(c)
    			{
					case '.':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[15]);
						break;    				
					case '-':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[11]);
						break;
					case '+':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[10]);
						break;
					case 'x':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[12]);
						break;
					case ':':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[13]);
						break;
					case 'w':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[14]);
						break;
					case '0':
	    				trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[0]);
	    				break;
	    			case '1':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[1]);
						break;
					case '2':
	    				trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[2]);
	    				break;
	    			case '3':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[3]);
						break;
					case '4':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[4]);
						break;
	    			case '5':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[5]);
						break;
	    			case '6':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[6]);
						break;
	    			case '7':
	    				trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[7]);
	    				break;
	    			case '8':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[8]);
						break;
					case '9':
						trNumber = m_taNumberFont.findRegion(m_sFontName + numberNames[9]);
						break;
					default:
						trNumber = null;
						break;
    			}
    			
    			if(trNumber != null)
				{
					try
					{
						// A failure while drawing one glyph is swallowed, and the pen still
						// advances past it.
						batch.draw(trNumber, x, y, getOriginX(), getOriginY(), trNumber.getRegionWidth(), trNumber.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
					}
					catch(Exception e)
					{						
					}
					// The advance is scaled too: 20-pixel glyphs with spacing 2 at scale 5 step
					// 110 pixels.
					x += (trNumber.getRegionWidth() + m_numberDistance) * getScaleX();
				}    			
    		}
    		
    		batch.setColor(cc);
    	    super.draw(batch, parentAlpha);  
		}    	
    	else
    	{
    		super.draw(batch, parentAlpha);    		    		
    	}
    }
    
    /**
     * 设置相邻两个数字的间距
     * @param distance 距离
     */
    public void setNumberDistance(float distance)
    {
    	m_numberDistance = distance;
    }
}
