package com.s1.lib.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resources looked up by name: first the app's own (res/), then the images in the asset folders
 * that a plugin registers (folder/type/name.png).
 */
public class ResourceProvider {

	private final Context context;

	private final List<String> dirs = new ArrayList<String>();

	private final HashMap<String, String> assetImages = new HashMap<String, String>();

	private final List<String[]> valueFiles = new ArrayList<String[]>();

	/** type/name to value, from the registered value files. */
	private final HashMap<String, String> assetValues = new HashMap<String, String>();

	public ResourceProvider(Context context) {
		this.context = context;
	}

	public void addResourceDir(String dir, String[] types) {
		for (String type : types) {
			dirs.add(dir + "/" + type);
		}
	}

	/**
	 * Value files (res/values style: &lt;string name="..."&gt; or &lt;color name="..."&gt;) in an
	 * asset folder, whose entries of the given type getString or getColor then find.
	 */
	public void registerValueFiles(String dir, String type, String[] files) {
		for (String file : files) {
			valueFiles.add(new String[] { type, dir + "/" + file });
		}
	}

	/** Lists the images of the registered folders and reads the registered value files. */
	public void load() {
		for (String[] file : valueFiles) {
			try {
				InputStream in = context.getAssets().open(file[1]);
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(in, "UTF-8");
					for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
						if (event == XmlPullParser.START_TAG && parser.getName().equals(file[0])) {
							String name = parser.getAttributeValue(null, "name");
							assetValues.put(file[0] + "/" + name, parser.nextText());
						}
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		for (String dir : dirs) {
			try {
				String[] names = context.getAssets().list(dir);
				for (String name : names) {
					int dot = name.indexOf('.');
					assetImages.put(name, dir + "/" + name);
					assetImages.put(dot < 0 ? name : name.substring(0, dot), dir + "/" + name);
				}
			} catch (Exception e) {
			}
		}
	}

	private int id(String name, String type) {
		Resources res = context.getResources();
		return res.getIdentifier(name, type, context.getPackageName());
	}

	public String getString(String name) {
		int id = id(name, "string");
		return id == 0 ? assetValues.get("string/" + name) : context.getString(id);
	}

	public int getColor(String name) {
		int id = id(name, "color");
		if (id == 0) {
			String value = assetValues.get("color/" + name);
			return value == null ? 0 : Color.parseColor(value);
		}
		return context.getResources().getColor(id);
	}

	/** name may carry its file extension (a.png, a.9.png). */
	public Drawable getDrawable(String name) {
		int dot = name.indexOf('.');
		int id = id(dot < 0 ? name : name.substring(0, dot), "drawable");
		if (id != 0) {
			return context.getResources().getDrawable(id);
		}
		String path = assetImages.get(name);
		if (path == null) {
			return null;
		}
		try {
			InputStream in = context.getAssets().open(path);
			try {
				return Drawable.createFromStream(in, name);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
