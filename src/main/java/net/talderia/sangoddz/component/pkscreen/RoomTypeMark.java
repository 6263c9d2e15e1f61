/*
 * Builds a room banner for the stage: a shadow image, a badge for the play mode and a badge for
 * the level, centred on an 800x480 layout. It fades in over 1.2 s, stays for 0.8 s, then fades out
 * over 0.4 s.
 */
package net.talderia.sangoddz.component.pkscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.sangoddz.panel.ScencePanel;

public class RoomTypeMark {
	public static void showRoomTypeMark(TextureAtlas ta
			, Stage stage, int roomType, int roomLevel) {
		if ( ta == null || stage == null ) {
			return;
		}
		Group g = new Group();
		
		Image img = new Image(ta.findRegion("yinying"));
		g.addActor(img);
		// The group takes the shadow image's size, and that size is used for centring.
		g.setSize(img.getWidth(),img.getHeight());
		
		img = null;
		// A mode without a case adds no mode badge.
		switch (ScencePanel.ScencePanelKey.valueOf(roomType)) {
		case laizi:
			img = new Image(ta.findRegion("laiziwanfa"));
			break;

		case zhadan:
			img = new Image(ta.findRegion("zhadan"));
			break;
			
		case jindian:
			img = new Image(ta.findRegion("jingdianwanfa"));
			break;
			
		default:
			break;
		}
		if ( img != null ) {
			g.addActor(img);
		}
		
		// Bomb rooms always get the same badge whatever their level; levels other than 1 and 2 get
		// the last badge.
		if ( roomType == ScencePanel.ScencePanelKey.zhadan.value() ) {
			img = new Image(ta.findRegion("zhuanchang"));
		} else if ( roomLevel == 1 ) {
			img = new Image(ta.findRegion("chuji"));
		} else if ( roomLevel == 2 ) {
			img = new Image(ta.findRegion("zhongji"));
		} else {
			img = new Image(ta.findRegion("gaoji"));
		}
		g.addActor(img);
		
		// For example, a 200-wide, 60-high group is placed at x = 300, y = 360.
		g.setPosition((800.0F-g.getWidth())/2, 480.0F-g.getHeight()*2);
		
		Color c = g.getColor();
		// Starts fully transparent so the first alpha action fades it in.
		c.a = 0;
		g.setColor(c);
		
		AlphaAction alpha = Actions.alpha(1, 1.2f);
		DelayAction dl = Actions.delay(0.8f);
		AlphaAction alpha2 = Actions.alpha(0.0f,0.4f);
		
		g.addAction(Actions.sequence(alpha, dl, alpha2));
		stage.addActor(g);
	}
}
