/*
 * Shows a queue of text messages one at a time inside this group; each slides in from below or
 * from the right, holds at the centre, then fades out. showNextMsg takes the head of the queue,
 * builds a row of labels with analyzeMsg and attaches an action sequence. The last step of that
 * sequence removes the actor and calls showNextMsg again, so the chain drives itself. The
 * m_bIsShowing flag keeps appendMsg from starting a second chain, and NotifyShowEnd decides what
 * happens once the queue is empty. Set the group's size before showing, because start and end
 * positions are computed from it.
 */
package net.talderia.frame.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import java.util.Vector;

public class RollMsg extends Group {

	public static final int TYPE_BOTTOM_TO_TOP = 0; // 从下往上
	public static final int TYPE_RIGHT_TO_LEFT = 1; // 从右往左

	/**
	 * Any value other than the two constants leaves the message actor at the group origin before
	 * it moves to the centre.
	 */
	private int type = TYPE_BOTTOM_TO_TOP; // 滚动条类型

	private Vector<String> m_vMsg = null;
	/**
	 * Durations are in seconds; the interval delays every message, including the first, before it
	 * moves in.
	 */
	private float m_fInDuration = 0.3f;
	private float m_fOutDuration = 0.3f;
	private float m_fShowDuration = 3.0f;
	private float m_fInterval = 3.0f;
	private int m_iFontSize = 0;
	private TextureRegion m_trBG = null;
	private BitmapFont m_BitmapFont;
	private Color m_color;
	private NotifyShowEnd m_iNotifyShowEnd = null;

	/**
	 * True from the start of showNextMsg until the queue is found empty or the callback stops the
	 * chain.
	 */
	private boolean m_bIsShowing = false;

	/**
	 * Only copies the messages; nothing is shown until appendMsg or showNextMsg is called.
	 */
	public RollMsg(Vector<String> sMsg, int iFontSize, BitmapFont iBitmapFont, TextureRegion bg, Color color) {
		// 初始化各数据

		if (m_vMsg == null)
			m_vMsg = new Vector<String>();

		if (sMsg != null) {
			m_vMsg.clear();
			m_vMsg.addAll(sMsg);
		}

		m_iFontSize = iFontSize;
		m_BitmapFont = iBitmapFont;
		m_trBG = bg;
		m_color = color;

		m_bIsShowing = false;

	}

	public void setShowEnd(NotifyShowEnd nse) {
		m_iNotifyShowEnd = nse;
	}

	/**
	 * Returns null, not an empty vector, for a null or empty array.
	 */
	public static Vector<String> getStringVectorFromArray(String[] string) {
		Vector<String> vector = null;
		if (string != null && string.length > 0) {
			vector = new Vector<String>();
			for (String s : string) {
				vector.add(s);
			}
		}
		return vector;
	}

	public void setNewMsg(Vector<String> sMsg) {

		// Removing the children also drops the running message and the callback at the end of its
		// sequence, so the flag is reset here; the new messages wait for appendMsg or showNextMsg.
		clear();
		m_bIsShowing = false;

		// 初始化各数据

		if (m_vMsg == null)
			m_vMsg = new Vector<String>();
		else
			m_vMsg.clear();

		if (sMsg != null) {
			m_vMsg.addAll(sMsg);
		}
	}

	public void appendMsg(Vector<String> sMsg) {

		if (m_vMsg == null)
			m_vMsg = new Vector<String>();

		if (sMsg != null) {
			m_vMsg.addAll(sMsg);
		}

		// 如果当前不在显示信息中，显示该条信息
		if (!m_bIsShowing) {
			showNextMsg();
		}
	}

	public void appendMsg(String sMsg) {
		if (m_vMsg == null)
			m_vMsg = new Vector<String>();

		// Null and empty strings are dropped, but an idle roll still starts on whatever is already
		// queued.
		if (sMsg != null && sMsg.length() > 0)
			m_vMsg.add(sMsg);
		// 如果当前不在显示信息中，显示该条信息
		if (!m_bIsShowing) {
			showNextMsg();
		}
	}

	public void setDuration(float fInDuration, float fOutDuration, float fShowDuration, float fInterval) {
		m_fInDuration = fInDuration;
		m_fOutDuration = fOutDuration;
		m_fShowDuration = fShowDuration;
		m_fInterval = fInterval;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The background is stretched over the whole group and drawn before the children, so
		// messages sit on top of it.
		if (m_trBG != null) {
			batch.draw(m_trBG, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}

	public void showNextMsg() {
		if (m_vMsg != null && m_vMsg.size() > 0) {
			m_bIsShowing = true;

			String sTmpMsg = m_vMsg.firstElement();
			// Null or empty entries are removed and skipped by recursing to the next one.
			if (sTmpMsg != null && sTmpMsg.length() > 0) {
				// 显示它
				final Actor actor = analyzeMsg(sTmpMsg, m_iFontSize, m_BitmapFont, m_color);
				if (actor == null) {
					m_vMsg.removeElementAt(0);
					showNextMsg();
				} else {
					if (type == TYPE_BOTTOM_TO_TOP) {
						// Starts centred horizontally, 1.5 of its own heights below the bottom
						// edge: a 100x20 actor in a 400-wide group starts at (150, -30).
						actor.setX((getWidth() - actor.getWidth()) / 2);
						actor.setY(0.0f - actor.getHeight() * 1.5f);
					} else if (type == TYPE_RIGHT_TO_LEFT) {
						// Starts half its width past the right edge, centred vertically: a 100x20
						// actor in a 400x40 group starts at (450, 10).
						actor.setX(getWidth() + actor.getWidth() / 2);
						actor.setY((getHeight() - actor.getHeight()) / 2);
					}

					// 等待、移入、停留、淡出，结束后显示下一条
					DelayAction da1 = Actions.delay(m_fInterval);
					// Both start types end at the centre, which is (150, 10) in the examples
					// above.
					MoveToAction mta = Actions.moveTo((getWidth() - actor.getWidth()) / 2, (getHeight() - actor.getHeight()) / 2, m_fInDuration);
					DelayAction da2 = Actions.delay(m_fShowDuration);
					AlphaAction aa = Actions.alpha(0, m_fOutDuration);
					actor.addAction(Actions.sequence(da1, mta, da2, aa, Actions.run(new Runnable() {
						@Override
						public void run() {
							// Runs after the fade; it continues while a non-null head remains, and
							// otherwise asks the callback whether to go on or to clear the group
							// and queue.
							actor.remove();
							if (m_vMsg != null && m_vMsg.size() > 0 && m_vMsg.firstElement() != null) {
								showNextMsg();
							} else if (m_iNotifyShowEnd != null) {
								if (m_iNotifyShowEnd.onShowEnd()) {
									showNextMsg();
								} else {
									clear();
									m_vMsg.clear();
									m_bIsShowing = false;
								}
							} else {
								m_bIsShowing = false;
							}
						}
					})));
					addActor(actor);

					// 把它从Vector中删除
					m_vMsg.removeElementAt(0);
				}
			} else {
				m_vMsg.removeElementAt(0);
				showNextMsg();
			}

		} else {
			m_bIsShowing = false;
		}

	}

	public boolean isShowing() {
		return m_bIsShowing;
	}

	/**
	 * Splits the text into segments on "<p>"; each segment may carry a hex colour prefix. For
	 * example, "FF0000<c>Hi<p>there" gives "Hi" in that colour followed by "there" in the default
	 * colour. Labels are laid out left to right, and the group takes their summed width and the
	 * tallest height.
	 */
	public static Actor analyzeMsg(String sMsg, int iFontSize, BitmapFont bf, Color cr) {
		Group group = null;
		if (sMsg != null && sMsg.length() > 0) {
			String[] sTmp = sMsg.split("<p>");

			if (sTmp != null) {
				group = new Group();
				float fWidth = 0.0f;
				float fHeight = 0.0f;
				// 开始解析每一段文字
				for (int i = 0; i < sTmp.length; i++) {
					if (sTmp[i] != null && sTmp[i].length() > 0) {
						// 可带颜色前缀：颜色<c>文字
						String[] sTmp1 = sTmp[i].split("<c>");
						if (sTmp1 != null) {
							String sTmpMsg = null;

							// A null colour becomes black and is kept for the remaining segments.
							if (cr == null)
								cr = new Color(Color.BLACK);
							Color segCr = cr;

							// A segment with more than one "<c>" is skipped.
							if (sTmp1.length == 1) {
								sTmpMsg = sTmp1[0];
							} else if (sTmp1.length == 2) {
								try {
									// The copy leaves the shared colour untouched; a prefix that
									// is not valid hex turns the segment black.
									segCr = new Color(cr);
									Color.rgb888ToColor(segCr, Integer.valueOf(sTmp1[0], 16));
								} catch (Exception e) {
									segCr = new Color(Color.BLACK);
								}
								sTmpMsg = sTmp1[1];
							} else
								continue;

							// 组装数据
							ChineseLabel label = new ChineseLabel(sTmpMsg, iFontSize, segCr, bf);

							label.setX(fWidth);
							// Each label's y is set to its own height, so labels of different
							// heights sit at different offsets.
							label.setY(label.getHeight());

							group.addActor(label);
							fWidth += label.getWidth();
							if (fHeight < label.getHeight())
								fHeight = label.getHeight();
						}
					}
				}
				group.setWidth(fWidth);
				group.setHeight(fHeight);
			}
		}
		return group;

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Return true to keep showing, which also picks up messages appended inside the callback, or
	 * false to clear the group and queue.
	 */
	public interface NotifyShowEnd {
		public boolean onShowEnd();
	}
}
