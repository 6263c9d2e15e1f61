package com.s1.lib.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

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

	public ResourceProvider(Context context) {
		this.context = context;
	}

	public void addResourceDir(String dir, String[] types) {
		for (String type : types) {
			dirs.add(dir + "/" + type);
		}
	}

	/** Lists the images of the registered folders. */
	public void load() {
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
		return id == 0 ? null : context.getString(id);
	}

	public int getColor(String name) {
		int id = id(name, "color");
		return id == 0 ? 0 : context.getResources().getColor(id);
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
