/*
 * Draws a text field as a background image and a ChineseLabel, and edits its text through a native
 * Android dialog. A click opens an AlertDialog on the Android UI thread, prefilled with the
 * current text; OK posts the entered string back to the libGDX thread, where MyTextInputListener
 * passes non-blank input to setText. setText keeps the text only if it matches the optional regex,
 * rebuilds the label on the render thread and reports to the TextChangeListener. The Context must
 * be an AndroidApplication, since getTextInput casts it.
 */
package net.talderia.frame.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.regex.Pattern;

public class InputText extends Group {
	private Context context;
	private int fontSize = 20;
	private Color fontColor = Color.BLACK;
	private Image bg;
	private Image cursorImg;
	private BitmapFont font;
	private String text = "";
	private String dialogTitle = "";
	private String inputNotice = "";
	private int textMaxLength = -1;
	private int type = -1;
	private ChineseLabel textLabel;

	private TextChangeListener listener;
	
	/**
	 * Passed back in both TextChangeListener callbacks so that one listener can tell fields apart.
	 */
	public int tag;

	public InputText(Context context, TextureRegion region, BitmapFont font,
			String defaultFontString) {
		this.context = context;
		if (region != null) {
			bg = new Image(region);
		}
		this.font = font;
		if (defaultFontString != null) {
			// Assigned directly without the regex check, so getText can later report "" for this
			// value once a regex is set.
			text = defaultFontString;
		} else {
			text = "";
		}
		init();
		// A null default makes setText do nothing, so no label exists until a later setText or
		// setInputNotice call.
		setText(defaultFontString);
	}

	public void setListener(TextChangeListener listener){
		this.listener = listener;
	}
	private void init() {
		if (bg != null) {
			addActor(bg);
			setWidth(bg.getWidth());
			setHeight(bg.getHeight());
		}
		if (font != null) {
			addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					MyTextInputListener listener = new MyTextInputListener();
					// When the current text is not blank, this re-applies it through setText
					// before the dialog opens, which rebuilds the label and fires textChange with
					// the unchanged text.
					listener.input(text);
					if (text != null && !"".equals(text.trim())) {
						getTextInput(listener, dialogTitle, text, inputNotice,
								textMaxLength, type);
					} else {
						getTextInput(listener, dialogTitle, "", inputNotice,
								textMaxLength, type);
					}
					if(InputText.this.listener != null) {
						InputText.this.listener.textClick(InputText.this.tag);
					}
				}
			});
		}

	}

	public void setFont(BitmapFont font) {
		if (font != null) {
			this.font = font;
			// The posted label-building runnable reads this.font when it runs.
			if (textLabel == null) {
				return;
			}
			ChineseLabel cl = new ChineseLabel(text, fontSize, fontColor, font);
			// The new label takes the old one's position and z-order slot before the old one is
			// removed.
			cl.setPosition(textLabel.getX(), textLabel.getY());
			this.addActorBefore(textLabel, cl);
			this.removeActor(textLabel);
			textLabel = cl;
		}
	}

	public void setDialogTitle(String title) {
		dialogTitle = title;
	}

	public void setInputNotice(String inputNotice) {
		this.inputNotice = inputNotice;
		setText(text);
	}

	private Pattern regex;

	public void setRegexString(String c) {
		if (c != null) {
			regex = Pattern.compile(c);
		}
	}

	public void setText(String t) {
		if (t != null) {
			// Non-matching text is not stored, but the label is still rebuilt and textChange still
			// fires with the previous text.
			if (regex == null || regex.matcher(t).matches()) {
				text = t;
			}
			if (fontColor == null) {
				fontColor = Color.BLACK;
			}
			// The label is rebuilt in a posted runnable, so it reads text, font and notice as they
			// are when it runs, not as they were when setText was called.
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					if (textLabel != null)
						removeActor(textLabel);
					if (text != null && text.trim().length() > 0) {
						if (regex != null
								&& !regex.matcher(text).matches()) {
							textLabel = new ChineseLabel(inputNotice, fontSize,
									fontColor, font);
						} else {
							textLabel = new ChineseLabel(text, fontSize,
									fontColor, font);
						}
						
					} else {
						if (inputNotice != null) {
							textLabel = new ChineseLabel(inputNotice, fontSize, fontColor,
									font);
						}
					}
					addActor(textLabel);
					if (bg != null) {
						// With fontSize 20 and a 50 px high background, x = bg.x + 6 (integer
						// division 20/3) and y = bg.y + 25 + 12 = bg.y + 37.
						textLabel.setPosition(bg.getX() + fontSize / 3, bg.getY()
								+ bg.getHeight() / 2 + fontSize*0.6f);
						if (cursorImg != null) {
						}
					} else {
						textLabel.setPosition(fontSize / 3, getHeight() / 2 + fontSize*0.6f);
						if (cursorImg != null) {
						}
					}

				}

			});
			
			if (listener != null) {
				listener.textChange(this.tag, this.text);
			}
			
		}
	}

	public String getText() {
		// Text stored before setRegexString, such as the constructor default, can fail a later
		// regex; it is then reported as empty.
		if (regex != null && !regex.matcher(text).matches()) {
			return "";
		}
		return text;
	}

	public void setFontColor(Color color) {
		fontColor = color;
	}

	public void setCursor(TextureRegion img) {
		if (cursorImg != null) {
			cursorImg.clearActions();
			removeActor(cursorImg);
		}
		if (img == null) {
			cursorImg = null;
		} else {
			cursorImg = new Image(img);
			if (bg != null) {
				// Stretches the cursor vertically to 90% of the field height and places it 10 px
				// inside the right edge, 2 px up.
				cursorImg.setScaleY(bg.getHeight() / cursorImg.getHeight() * 0.9f);
				cursorImg.setPosition(bg.getX()+bg.getWidth()-10, bg.getY()+2);
			} else {
				cursorImg.setScaleY(this.getHeight() / cursorImg.getHeight() * 0.9f);
				cursorImg.setPosition(this.getWidth()-10, 2);
			}
			// The cursor's visibility flips every 0.5 s, forever, giving a blink with a 1 s
			// period.
			DelayAction delay = Actions.delay(0.5f);
			Action endAction = Actions.run(new Runnable() {

				@Override
				public void run() {
					boolean b = cursorImg.isVisible();
					cursorImg.setVisible(!b);
				}
			});
			SequenceAction sa = Actions.sequence(delay, endAction);
			RepeatAction forever = Actions.forever(sa);
			cursorImg.addAction(forever);
			addActor(cursorImg);
			
		}
	}

	public void setMaxLength(int length) {
		textMaxLength = length;
	}

	public void setInputType(int type) {
		this.type = type;
	}

	public void getTextInput(final Input.TextInputListener listener, final String title,
			final String text, final String noticeText, final int length,
			final int type) {
		((AndroidApplication) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);

				alert.setTitle(title);

				// Set an EditText view to get user input
				final EditText input = new EditText(context);
				// Values of 0 or less, such as the default -1, leave the input length unlimited.
				if (length > 0) {
					InputFilter[] filterArray = new InputFilter[1];
					filterArray[0] = new InputFilter.LengthFilter(length);
					input.setFilters(filterArray);
				}
				if (type != -1) {
					input.setInputType(type);
				}
				input.setText(text);
				input.setHint(noticeText);
				input.setSingleLine();
				alert.setView(input);
				alert.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Dialog callbacks run on the Android UI thread; posting hands the
								// result to the libGDX render thread, where setText and the scene
								// graph run.
								Gdx.app.postRunnable(new Runnable() {

									@Override
									public void run() {
										listener.input(input.getText()
												.toString());
									}
								});

							}
						});
				// Cancelling the dialog, such as with the back button, reports canceled, which
				// MyTextInputListener ignores.
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								listener.canceled();
							}
						});

					}
				});

				alert.show();
			}
		});
	}

	class MyTextInputListener implements Input.TextInputListener {

		public MyTextInputListener() {
		}

		@Override
		public void input(String text) {
			// Blank input is dropped, so the dialog cannot clear the field to empty.
			if (text != null && text.trim().length() > 0) {
				setText(text);
			}
		}

		@Override
		public void canceled() {
		}
	}
	
	
	public interface TextChangeListener{
		void textChange(int tag,String text);
		
		void textClick(int tag);
	}
}
