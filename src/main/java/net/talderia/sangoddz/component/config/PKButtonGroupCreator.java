/*
 * Builds and caches scene2d button groups for the nine group-type constants, laying out their
 * buttons from reflective style classes and images taken from one shared texture atlas.
 * createPKButtonGroup is the only public entry point. It first checks the per-type cache, then
 * fetches a style through getGroupStyle and builds the group through createButtonGroupFromStyle.
 * That build creates each actor through createButtonFromStyleClass and stores the result with
 * setCache. All state is static and tied to m_Atlas: passing a different atlas, or calling
 * cleanPKButtonGroup, discards every cached group.
 */
package net.talderia.sangoddz.component.config;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import net.talderia.frame.component.ImageWithNumber;
import net.talderia.frame.component.ThreeStatusImageButton;

public class PKButtonGroupCreator {

	public final static int PK_BUTTON_GROUP_ZHUNBEI	= 100;
	public final static int PK_BUTTON_GROUP_XUANJIANG	= 101;
	public final static int PK_BUTTON_GROUP_JIAODIZHU	= 102;
	public final static int PK_BUTTON_GROUP_QIANGDIZHU	= 103;
	public final static int PK_BUTTON_GROUP_JIABEI	= 104;
	public final static int PK_BUTTON_GROUP_CHUPAI	= 105;
	public final static int PK_BUTTON_GROUP_JIEPAI	= 106;
	public final static int PK_BUTTON_GROUP_ZAIZHAN	= 107;
	public final static int PK_BUTTON_GROUP_DABUQI	= 108;
	
	/**
	 * Atlas that every cached group was built from; createButtonFromStyleClass reads its regions,
	 * so it must be set before any build.
	 */
	private static TextureAtlas m_Atlas = null;
	
	/**
	 * One cached group per type constant, filled by setCache and read by getCache; all are reset
	 * together with m_Atlas.
	 */
	private static PKButtonGroup m_ZhunBeiGroup = null;
	private static PKButtonGroup m_XuanJiangGroup = null;
	private static PKButtonGroup m_JiaoDiZhuGroup = null;
	private static PKButtonGroup m_QiangDiZhuGroup = null;
	private static PKButtonGroup m_JiaBeiGroup = null;
	private static PKButtonGroup m_ChuPaiGroup = null;
	private static PKButtonGroup m_JiePaiGroup = null;
	private static PKButtonGroup m_ZaiZhanGroup = null;
	private static PKButtonGroup m_DaBuQiGroup = null;
	
	/**
	 * Returns null for a null atlas or an unknown type. A cache hit returns the same instance as
	 * earlier calls and only rebinds its listener, so the listener passed last replaces any
	 * earlier one.
	 */
	public static PKButtonGroup createPKButtonGroup( int iGroupType, TextureAtlas atlas, PKButtonGroup.PKButtonListener event ) {
		
		if( atlas == null )
			return null;
		
		// Cached groups hold regions from m_Atlas, so they are reused only when the same atlas
		// object is passed again; any other atlas clears the cache first and becomes the new
		// m_Atlas.
		if( m_Atlas == atlas ) {
			
			PKButtonGroup pkButton = getCache( iGroupType );
			if( pkButton != null ) {
				pkButton.setPKButtonListener(event);
				return pkButton;
			}
	    }
		else {	
			cleanPKButtonGroup();
			m_Atlas = atlas;
		}
		
		ButtonGroupConfig.ButtonGroupStyle pkButtonGroupStyle = getGroupStyle( iGroupType );
		if( pkButtonGroupStyle == null )
			return null;

		
		// Each group type is built once per atlas; later calls with the same atlas and type are
		// served from the cache above.
		PKButtonGroup pkButton = createButtonGroupFromStyle( pkButtonGroupStyle );
		pkButton.setPKButtonListener(event);
		
		//set cache;
		setCache( iGroupType, pkButton );
		return pkButton;
	}
	
	/**
	 * Null groups are not stored, and unknown types are silently ignored.
	 */
	private static void setCache( int iButtonType, PKButtonGroup btnGroup ) {
	
		if( btnGroup != null ) {
			
			switch (iButtonType) {
			case PK_BUTTON_GROUP_ZHUNBEI:
				m_ZhunBeiGroup = btnGroup;
				break;
			case PK_BUTTON_GROUP_XUANJIANG:
				m_XuanJiangGroup = btnGroup;
				break;
			case PK_BUTTON_GROUP_JIAODIZHU:	
				m_JiaoDiZhuGroup = btnGroup;
				break;
			case PK_BUTTON_GROUP_QIANGDIZHU:	
				m_QiangDiZhuGroup = btnGroup;
				break;
			case PK_BUTTON_GROUP_JIABEI:	
				m_JiaBeiGroup = btnGroup;
				break;
			case PK_BUTTON_GROUP_CHUPAI:	
				m_ChuPaiGroup = btnGroup;
				break;
			case PK_BUTTON_GROUP_JIEPAI:	
				m_JiePaiGroup = btnGroup;
				break;
			case PK_BUTTON_GROUP_ZAIZHAN:	
				m_ZaiZhanGroup = btnGroup;
				break;
			case PK_BUTTON_GROUP_DABUQI:	
				m_DaBuQiGroup = btnGroup;
				break;
			}
		}
	}
	
	/**
	 * Returns a new style object on each call, or null for a value outside the nine constants.
	 */
	private static ButtonGroupConfig.ButtonGroupStyle getGroupStyle( int iButtonType ) {
		
		ButtonGroupConfig.ButtonGroupStyle pkButtonGroupStyle = null;
		
		switch (iButtonType) {
		case PK_BUTTON_GROUP_ZHUNBEI:	
			pkButtonGroupStyle = new ButtonGroupConfig.ButtonGroupStyle_ZHUNBEI();
			break;
		case PK_BUTTON_GROUP_XUANJIANG:	
			pkButtonGroupStyle = new ButtonGroupConfig.ButtonGroupStyle_XUANJIANG();
			break;
		case PK_BUTTON_GROUP_JIAODIZHU:	
			pkButtonGroupStyle = new ButtonGroupConfig.ButtonGroupStyle_JIAODIZHU();
			break;
		case PK_BUTTON_GROUP_QIANGDIZHU:	
			pkButtonGroupStyle = new ButtonGroupConfig.ButtonGroupStyle_QIANGDIZHU();
			break;
		case PK_BUTTON_GROUP_JIABEI:	
			pkButtonGroupStyle = new ButtonGroupConfig.ButtonGroupStyle_JIABEI();
			break;
		case PK_BUTTON_GROUP_CHUPAI:	
			pkButtonGroupStyle = new ButtonGroupConfig.ButtonGroupStyle_CHUPAI();
			break;
		case PK_BUTTON_GROUP_JIEPAI:	
			pkButtonGroupStyle = new ButtonGroupConfig.ButtonGroupStyle_JIEPAI();
			break;
		case PK_BUTTON_GROUP_ZAIZHAN:	
			pkButtonGroupStyle = new ButtonGroupConfig.ButtonGroupStyle_ZAIZHAN();
			break;
		case PK_BUTTON_GROUP_DABUQI:	
			pkButtonGroupStyle = new ButtonGroupConfig.ButtonGroupStyle_DABUQI();
			break;
		}
		
		return pkButtonGroupStyle;
	}
	
	/**
	 * Returns null both for an unknown type and for a type not yet built.
	 */
	private static PKButtonGroup getCache( int iButtonType ) {
		
		switch (iButtonType) {
		case PK_BUTTON_GROUP_ZHUNBEI:
			if( m_ZhunBeiGroup != null )
				return m_ZhunBeiGroup;
			break;
		case PK_BUTTON_GROUP_XUANJIANG:
			if( m_XuanJiangGroup != null )
				return m_XuanJiangGroup;
			break;
		case PK_BUTTON_GROUP_JIAODIZHU:	
			if( m_JiaoDiZhuGroup != null )
				return m_JiaoDiZhuGroup;
			break;
		case PK_BUTTON_GROUP_QIANGDIZHU:	
			if( m_QiangDiZhuGroup != null )
				return m_QiangDiZhuGroup;
			break;
		case PK_BUTTON_GROUP_JIABEI:	
			if( m_JiaBeiGroup != null )
				return m_JiaBeiGroup;
			break;
		case PK_BUTTON_GROUP_CHUPAI:	
			if( m_ChuPaiGroup != null )
				return m_ChuPaiGroup;
			break;
		case PK_BUTTON_GROUP_JIEPAI:	
			if( m_JiePaiGroup != null )
				return m_JiePaiGroup;
			break;
		case PK_BUTTON_GROUP_ZAIZHAN:	
			if( m_ZaiZhanGroup != null )
				return m_ZaiZhanGroup;
			break;
		case PK_BUTTON_GROUP_DABUQI:	
			if( m_DaBuQiGroup != null )
				return m_DaBuQiGroup;
			break;
		}
		
		return null;
	}
	
	/**
	 * Returns null when the style is null or lists no button style classes; null entries and
	 * classes that yield no actor are skipped.
	 */
	private static PKButtonGroup createButtonGroupFromStyle( ButtonGroupConfig.ButtonGroupStyle style  ) {
			
		PKButtonGroup btnGroup = null;
			
		if( style != null ) {
				
			if( style.vPKButtonStyles != null && style.vPKButtonStyles.size() > 0 ) {
					
				btnGroup = new PKButtonGroup();
					
				// Only x advances, so with bAutoSize the buttons form one row starting at the
				// group origin.
				float x = 0, y = 0;
				for( Class<?> cls : style.vPKButtonStyles ) {
						
					if( cls == null )
						continue;
						
					Actor actor = createButtonFromStyleClass( cls, btnGroup );
					if( actor == null )
						continue;
					
					// actors named "1" are clocks
					String sName = actor.getName();
					// createButtonFromStyleClass names each actor after its base type, so "1"
					// marks the type-1 branch that builds an ImageWithNumber.
					if( sName != null && sName.equals( "1" ) ) {
						btnGroup.setClock( actor );
					}
					
					// Without bAutoSize each actor keeps the position from its own style. With it,
					// widths 80 and 60 and fSpacing 10 put the first actor at x=0, the second at
					// 90, and a third at 160.
					if( style.bAutoSize ) {
						actor.setPosition( x, y );
						x = actor.getWidth() + x+ style.fSpacing;
					}
					btnGroup.addActor( actor );
				}
				
				// The group as a whole is placed at the style's position; the actors' coordinates
				// are relative to it.
				btnGroup.setPosition( style.x, style.y );
			}
		}
			
		return btnGroup;
	}
		
	/**
	 * The group itself is passed in as the ButtonEvent, so clicks on touchable buttons reach that
	 * PKButtonGroup.
	 */
	private static Actor createButtonFromStyleClass( Class<?> styleClass, ThreeStatusImageButton.ButtonEvent event ) {
		Actor actor = null;

		if( styleClass != null ) {
				
			Object obj = null;
			try {
				// The style class is built by reflection through its no-argument constructor; any
				// exception makes this method return null.
				obj = styleClass.newInstance();
			} catch (Exception e) {
				return actor;
			}
				
			if( obj != null && obj instanceof PKButtonConfig.PKButtonStyle ) {
					
				PKButtonConfig.PKButtonStyle style = (PKButtonConfig.PKButtonStyle)obj;
					
				// A region is looked up only when its image name is non-empty; the down, disabled
				// and text regions may stay null.
				if(	style.baseButtonStyle != null && m_Atlas != null ) {
						
					TextureRegion trUP = null, trDown = null, trDisable = null, trText = null;
						
					if( style.baseButtonStyle.sUpImgName != null && style.baseButtonStyle.sUpImgName.length() > 0 )
						trUP = m_Atlas.findRegion(style.baseButtonStyle.sUpImgName);
						
					if( style.baseButtonStyle.sDownImgName != null && style.baseButtonStyle.sDownImgName.length() > 0 )
						trDown = m_Atlas.findRegion(style.baseButtonStyle.sDownImgName);
						
					if( style.baseButtonStyle.sDisableImgName != null && style.baseButtonStyle.sDisableImgName.length() > 0 )
						trDisable = m_Atlas.findRegion(style.baseButtonStyle.sDisableImgName);
					
					if( style.sTextImgName != null && style.sTextImgName.length() > 0 )
						trText = m_Atlas.findRegion(style.sTextImgName);
						
					// The up region is required, because it also supplies the actor's width and
					// height below.
					if( trUP != null ) {
							
						actor = null;
							
						switch ( style.baseButtonStyle.iType )
						{
							case 0: // three-status button
								ThreeStatusImageButton btn = new ThreeStatusImageButton(trUP, trDown, trDisable );
								btn.setTag( style.iTag );
								btn.setDisabled( style.bDisable );
								if( style.bTouchable )	btn.setButtonListener( event );
								if(trText != null) btn.setText(trText);
								actor = btn;
								break;
							case 1: // clock
								ImageWithNumber clock = new ImageWithNumber( trUP, m_Atlas, "Time" );
								actor = clock;
								break;
						}
							
						actor.setPosition( style.x, style.y );
						// The actor's size is set to the up region's pixel size, whatever the
						// constructors chose.
						actor.setWidth( trUP.getRegionWidth() );
						actor.setHeight( trUP.getRegionHeight() );
						// This name is what createButtonGroupFromStyle checks to find the clock.
						actor.setName(""+style.baseButtonStyle.iType);
					}
				}
			}
		}

		return actor;
	}
	
	/**
	 * Clears the atlas along with the cache, so the next createPKButtonGroup call always rebuilds.
	 */
	public static void cleanPKButtonGroup() {
		
		m_Atlas = null;
		m_ZhunBeiGroup = null;
		m_XuanJiangGroup = null;
		m_JiaoDiZhuGroup = null;
		m_QiangDiZhuGroup = null;
		m_JiaBeiGroup = null;
		m_ChuPaiGroup = null;
		m_JiePaiGroup = null;
		m_ZaiZhanGroup = null;
		m_DaBuQiGroup = null;
	}
}
