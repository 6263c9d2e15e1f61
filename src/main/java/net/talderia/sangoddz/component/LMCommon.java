/*
 * Builds scene2d label styles with a FreeType font generated only for the characters of the given
 * message, so the font holds just the glyphs that text needs. Returns null when the message or
 * generator is null or the size is not positive. Each call creates a new BitmapFont that the
 * caller owns.
 */
package net.talderia.sangoddz.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.talderia.utils.Utils;

public class LMCommon {

    /**
     * 生成中文Label的Style
     * @param sMsg 信息
     * @param iFontSize 字体大小
     * @param ftfg 字体生成工具
     * @param color 字体颜色
     * @return Label.LabelStyle Labelstyle
     */
    public static Label.LabelStyle getChineseLabelStyle(String sMsg, int iFontSize
            , FreeTypeFontGenerator ftfg, final Color color ){
        if(sMsg != null  && ftfg != null && iFontSize > 0){
            Label.LabelStyle ls = null;
            // An empty message has no characters to generate glyphs for, so it falls back to
            // libGDX's default BitmapFont.
            if(sMsg.length() <= 0)
                ls =  new Label.LabelStyle(new BitmapFont(), color);
            else {
                FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
                param.size = iFontSize;
                // The message, passed through Utils.deleteDuplicate, becomes the glyph set, so a
                // label using this style can render only characters taken from sMsg.
                param.characters = Utils.deleteDuplicate(sMsg);
                BitmapFont bf = ftfg.generateFont(param);
                ls = new Label.LabelStyle(bf,color);
            }
            return ls;
        }
        return null;
    }
}
