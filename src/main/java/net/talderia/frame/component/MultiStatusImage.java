/*
 * Image that switches among a fixed set of atlas regions by index, resizing itself to each
 * region's pixel size.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class MultiStatusImage extends Image {

	/**
	 * Null when the constructor got no regions, which turns setIndex into a no-op. The Array
	 * constructor keeps the caller's array itself, so later changes to it are seen here.
	 */
	Array<TextureAtlas.AtlasRegion> m_vImgs = null;

	public MultiStatusImage(int iDefaultIndex, Array<TextureAtlas.AtlasRegion> trImgs) {
		super(trImgs != null && trImgs.size > 0 ? trImgs.get(0) : null);
		if (trImgs == null || trImgs.size <= 0)
			return;

		m_vImgs = trImgs;
		// An out-of-range default falls back to region 0, as setIndex does for bad indexes.
		if (iDefaultIndex < 0 || iDefaultIndex >= m_vImgs.size) {
			iDefaultIndex = 0;
		}
		setDrawable(new TextureRegionDrawable(m_vImgs.get(iDefaultIndex)));

		setWidth(m_vImgs.get(iDefaultIndex).getRegionWidth());
		setHeight(m_vImgs.get(iDefaultIndex).getRegionHeight());

	}

	public MultiStatusImage(int iDefaultIndex,
			TextureAtlas.AtlasRegion... trImgs) {
		super(trImgs != null && trImgs.length > 0 ? trImgs[0] : null);
		if (trImgs == null || trImgs.length <= 0)
			return;

		m_vImgs = new Array<TextureAtlas.AtlasRegion>(trImgs);
		if (iDefaultIndex < 0 || iDefaultIndex >= m_vImgs.size) {
			iDefaultIndex = 0;
		}
		setDrawable(new TextureRegionDrawable(m_vImgs.get(iDefaultIndex)));

		setWidth(m_vImgs.get(iDefaultIndex).getRegionWidth());
		setHeight(m_vImgs.get(iDefaultIndex).getRegionHeight());
	}

	public void setIndex(int iIndex) {
		if (m_vImgs == null)
			return;

		if (iIndex < 0 || iIndex >= m_vImgs.size) {
			iIndex = 0;
		}
		setDrawable(new TextureRegionDrawable(m_vImgs.get(iIndex)));

		setWidth(m_vImgs.get(iIndex).getRegionWidth());
		setHeight(m_vImgs.get(iIndex).getRegionHeight());
	}
	
	public void setAlpha(float alpha) {
		// Values outside 0..1 are ignored; the actor's color is changed in place.
		if(alpha>1 || alpha<0) {
			return;
		}
		Color color = getColor();
		color.set(color.r, color.g, color.b, alpha);
		setColor(color);
	}

}
