/*
 * Draws text that may span several lines with a caller-supplied BitmapFont, scaled against a base
 * size of 20, with the first line at the top. The constructor and setContent both recompute a
 * rough bounding box from the line count and the longest line. draw splits the content on newlines
 * on every frame and does not use that box.
 */
package net.talderia.sangoddz.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 解决中文显示问题
 */
public class ChineseLabel extends Actor {
    private BitmapFont m_BitmapFont = null;
    private String m_sContent = "";
    private Color m_Color = Color.WHITE;
    private FreeTypeFontGenerator m_FreeTypeFontGenerator = null;
    private int m_iFontSize = 20;

    /**
     * 构造函数
     * @param sContent 内容
     * @param iFontSize 文字大小
     * @param ftfg FreeType生成器
     * @param color 颜色
     * @param bitmapFont 字体
     */
    public ChineseLabel(String sContent, int iFontSize, FreeTypeFontGenerator ftfg
            , Color color ,BitmapFont bitmapFont){
        m_BitmapFont = bitmapFont;
        m_Color = color;
        m_iFontSize = iFontSize;
        if(m_BitmapFont != null && m_Color != null)m_BitmapFont.setColor(m_Color);
        // Scale is relative to a 20-pixel base: iFontSize 30 gives 1.5, and 20 keeps the native
        // size. The scale is set on the font object itself, so every other user of the same
        // BitmapFont is rescaled too.
        m_BitmapFont.getData().setScale(iFontSize / 20f);
        m_sContent = sContent;
        setWidthAndHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(m_BitmapFont != null && m_sContent != null && m_sContent.length() > 0) {
            // Rows are stacked downward from the top: with three lines at size 20 they go at
            // getY()+40, +20 and +0. Empty lines are skipped without using up a row, so "a\n\nb"
            // puts "b" at +20 and leaves the bottom row empty.
            String[] sContents = m_sContent.split("\n");
            if(sContents != null && sContents.length > 0){
                int iCnt = sContents.length - 1;
                for(String s : sContents){
                    if(s != null && s.length() > 0){
                        m_BitmapFont.draw(batch, s, getX(), getY() + m_iFontSize * iCnt);
                        if(--iCnt < 0){
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置宽高
     */
    private void setWidthAndHeight(){
        // A null content keeps the previous width and height.
        if(m_sContent != null){
            String[] sContents = m_sContent.split("\n");
            // Each character is treated as a square of m_iFontSize. For example, "ab\ncde" at size
            // 20 gives a height of 40 and a width of 60.
            setHeight(sContents.length * m_iFontSize);
            int width = 0;
            for(int i = 0 ; i < sContents.length; i++){
                String s = sContents[i];
                if(s.length() * m_iFontSize > width){
                    width = s.length() * m_iFontSize;
                }
            }

            setWidth(width);
        }
    }

    /**
     * 设置显示的名字
     * @param sContent 显示的内容
     */
    public void setContent(String sContent){
        m_sContent = sContent;
        setWidthAndHeight();
    }
}
