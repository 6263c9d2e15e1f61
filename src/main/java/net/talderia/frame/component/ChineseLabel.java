/*
 * Draws multi-line text with a supplied BitmapFont, one line per newline-separated segment. It
 * sizes itself on the estimate that every character is iFontSize wide and every line iFontSize
 * tall.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 这个类用于实现支持自动换行的文本内容显示
 *
 */
public class ChineseLabel extends Actor
{
	private BitmapFont m_BitmapFont = null;
	
	/**包含换行符的字符创*/
	private String m_sContent = "";
	
	private Color m_Color = Color.WHITE;
	
	private int m_iFontSize = 20;
	
	/**
	 * 构造函数
	 * @param sContent 文本内容
	 * @param iFontSize 字体尺寸
	 * @param color 字体颜色
	 * @param b 使用的字体
	 */
	public ChineseLabel(String sContent, int iFontSize, 
			Color color, BitmapFont b)
	{
		m_BitmapFont = b;
		
		m_Color = color;
		m_iFontSize = iFontSize;

		if(m_BitmapFont != null && m_Color != null)
		{
			// The colour and a scale of iFontSize / 20 are set on the passed font itself, so other
			// users of the same font see them. The font must not be null, since the scale is set
			// outside the check.
			m_BitmapFont.setColor(m_Color);
		}
		m_BitmapFont.getData().setScale(iFontSize / 20f);
		m_sContent = sContent;
		
		//设置长度和宽度
		setWidthAndHeight();
	}
	
	/**
	 * 按行绘制文本内容
	 */
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		
		if(m_BitmapFont != null && m_sContent != null 
				&& m_sContent.length() > 0)
		{
			//拆分成单行的数据
			String[] sContents = m_sContent.split("\n");
			if(sContents == null || sContents.length <= 0)
				return;
			
			int iCnt = sContents.length - 1;
			for(String s : sContents)
			{
				if(s == null || s.length() <= 0)
					continue;
				
				// Lines go from the top down: three lines of size 20 at y 100 are drawn at 140,
				// 120 and 100. Empty lines are skipped without using a row.
				m_BitmapFont.draw(batch, s, getX(), getY() + m_iFontSize * iCnt);
				iCnt--;
				if(iCnt < 0)
					break;
			}
		}
	}
	
	/**
	 * 设置控件宽度和高度
	 */
	private void setWidthAndHeight()
	{
		if(m_sContent != null)
		{
			String[] sContents = m_sContent.split("\n");
			
			//默认认为每一个字都是按照字体尺寸计算的
			setHeight(sContents.length * m_iFontSize);
			
			int width = 0;
			for (int i = 0; i < sContents.length; i++) {
				String s = sContents[i];
				// For "ab\ncde" at size 20 this gives height 40 and width 60.
				if (s.length() * m_iFontSize > width) {
					width = s.length() * m_iFontSize;
				}
			}
			
			setWidth(width);
		}
	}
	
	public void setContent(String sContent)
	{
		m_sContent = sContent;
		setWidthAndHeight();
	}
}
