package com.s1.lib.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Resources looked up by name: first the app's own (res/), then the images in the asset folders
 * that a plugin registers (folder/type/name.png), and the values (strings, colours) of the value
 * files it registers (folder/type/file.xml, in the form of res/values).
 */
public class ResourceProvider {

	private final Context context;

	private final List<String> dirs = new ArrayList<String>();

	private final HashMap<String, String> assetImages = new HashMap<String, String>();

	private final HashMap<String, String> assetValues = new HashMap<String, String>();

	private final List<String> valueFiles = new ArrayList<String>();

	public ResourceProvider(Context context) {
		this.context = context;
	}

	public void addResourceDir(String dir, String[] types) {
		for (String type : types) {
			dirs.add(dir + "/" + type);
		}
	}

	public void addValueFiles(String dir, String type, String[] files) {
		for (String file : files) {
			valueFiles.add(dir + "/" + type + "/" + file);
		}
	}

	/** Lists the images of the registered folders and reads the registered value files. */
	public void load() {
		for (String file : valueFiles) {
			try {
				InputStream in = context.getAssets().open(file);
				try {
					Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
							.getDocumentElement();
					NodeList items = root.getChildNodes();
					for (int i = 0; i < items.getLength(); i++) {
						if (items.item(i) instanceof Element) {
							Element item = (Element) items.item(i);
							assetValues.put(item.getTagName() + "/" + item.getAttribute("name"),
									item.getTextContent());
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
		if (id != 0) {
			return context.getResources().getColor(id);
		}
		String value = assetValues.get("color/" + name);
		return value == null ? 0 : Color.parseColor(value.trim());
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
