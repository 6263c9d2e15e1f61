/*
 * Draws one row of a ranking list as a scene2d group: a rank column with a medal image for places
 * one to three, a name column and a score column. Each column is placed from the start positions
 * array, either passed in or defaulting to 60, 200 and 460. A loadData call replaces the row's
 * labels in place, so one item can be refilled as the list scrolls. setBg adds an optional
 * backdrop that is kept behind all other children.
 */
package net.talderia.sangoddz.component.loddy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talderia.frame.component.ChineseLabel;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.panel.RankPanel;
import net.talderia.sangoddz.protobuf.data.HallPbData;

public class RankItem extends Group {
	
	protected Image bg;
	private Image icon;
	private ChineseLabel nameLab,pointLab;
	private ChineseLabel rankLab;
	private float w[] = new float[3];//每列宽度
	/**
	 * Index 0 is the left edge of the rank label; indexes 1 and 2 are the centres of the name and
	 * score labels.
	 */
	private float s[] = new float[3];//每列起点位置
	
	protected TextureAtlas mAtlas;
	
	public RankItem(TextureAtlas ta, float width, float height, float[] startps) {
		this.mAtlas = ta;
		setWidth(width);
		setHeight(height);
		// Keeps the caller's array itself, so later changes to that array move the columns of
		// labels built afterwards.
		s = startps;
	}
	
	public RankItem(TextureAtlas ta, float width, float height) {
		this(ta, width, height, new float[]{ 60f, 200f, 460f });
	}
	
	
	/**
	 * Does nothing if the item or the atlas is null, so the old row stays on screen. The white
	 * font is tried first and the other font second; with neither, the old labels are removed and
	 * no new ones appear.
	 */
	public void loadData(HallPbData.RankData item) {
		if(item == null || mAtlas == null)
			return;
		
		setRank(item.rank);
		
		if(nameLab != null) 
			nameLab.remove();
	
		if(pointLab != null) 
			pointLab.remove();
		
		BitmapFont font = null;
		if(SangoShare.getInstance().m_ChnFont_Wihte != null) {
			font = SangoShare.getInstance().m_ChnFont_Wihte;
		} else if(SangoShare.getInstance().m_ChnFont != null){
			font = SangoShare.getInstance().m_ChnFont;
		}
		
		if(font != null) {	
			nameLab = new ChineseLabel(item.nick+"", 20, Color.WHITE, font);
			// Centres the label on the column start: with s[1] = 200 and a 60-wide label, x = 170.
			nameLab.setPosition(s[1] - nameLab.getWidth()/2, 26);
			pointLab = new ChineseLabel(item.point+"", 20, Color.WHITE, font);
			pointLab.setPosition(s[2] - pointLab.getWidth()/2, 26);
			addActor(nameLab);
			addActor(pointLab);
		}
	}
	
	/**
	 * Same as the one-argument loadData, except the second column shows combonWon when eKey is
	 * lianshen and multiplier for any other key.
	 */
	public void loadData(HallPbData.RankData item, RankPanel.RankKey eKey) {
		if(item == null || mAtlas == null)
			return;
		
		setRank(item.rank);
		
		if(nameLab != null) {
			nameLab.remove();
		}
	
		if(pointLab != null) {
			pointLab.remove();
		}
		
		BitmapFont font = null;
		if(SangoShare.getInstance().m_ChnFont_Wihte != null) {
			font = SangoShare.getInstance().m_ChnFont_Wihte;
		} else if(SangoShare.getInstance().m_ChnFont != null){
			font = SangoShare.getInstance().m_ChnFont;
		}

		if(font != null) {	
			nameLab = new ChineseLabel(item.nick+"", 20, Color.WHITE, font);
			nameLab.setPosition(s[1] - nameLab.getWidth()/2, 26);
			
			if(eKey == RankPanel.RankKey.lianshen) {
				pointLab = new ChineseLabel(item.combonWon+"", 20, Color.WHITE, font);
			} else {
				pointLab = new ChineseLabel(item.multiplier+"", 20, Color.WHITE, font);
			}
			pointLab.setPosition(s[2] - pointLab.getWidth()/2, 26);
			addActor(nameLab);
			addActor(pointLab);
		}
	}
	
	/**
	 * A null region only removes the current backdrop; otherwise the new image sits at x 16 and is
	 * moved to z-index 0 so it draws below the rank, name and score.
	 */
	public void setBg(TextureRegion tr) {
		if(bg != null)
			bg.remove();
		if(tr == null) {
			bg = null;
		} else {
			bg = new Image(tr);
			bg.setX(16);
			addActor(bg);
			bg.setZIndex(0);
		}
	}
	
	/**
	 * Ranks below 1 leave the current icon and rank text untouched. Only ranks 1 to 3 get a medal
	 * region from the atlas.
	 */
	private void setRank(int rank) {
		if(rank < 1)
			return;
		if(icon != null) {
			icon.remove();
		}
		if(rank == 1) {
			icon = new Image(mAtlas.findRegion("none"));
		} else if(rank == 2){
			icon = new Image(mAtlas.findRegion("ntwo"));
		} else if(rank == 3){
			icon = new Image(mAtlas.findRegion("nthree"));
		} 
		if(rank <= 3) {
			addActor(icon);
		}
		if(rankLab != null){
			rankLab.remove();
		}
		if(SangoShare.getInstance().m_ChnFont_Wihte != null) {
			// The rank text is built only with the white font, unlike the name and score labels,
			// which fall back to the other font.
			rankLab = new ChineseLabel(""+rank, 20, Color.WHITE,
					SangoShare.getInstance().m_ChnFont_Wihte);
		}
		if(rankLab != null){
			addActor(rankLab);
			rankLab.setPosition(s[0], 26);
		}
	}
}
