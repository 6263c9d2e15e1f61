/*
 * Loads the login module list from the asset skynet/user/usermodule_config.xml. The constructor
 * stores the Context, then builds a SAX handler whose own constructor parses the whole file,
 * turning each userModule element into a LoginModuleInfo. Any parse or validation error escapes
 * the constructor as a RuntimeException. getModules returns the list built by that single parse.
 */
package com.dornero.android.user.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.dornero.android.user.bean.LoginModuleInfo;

final class ModuleConfigLoader implements ModuleSource {
	private Context context;
	private ModuleConfigHandler parser;
	/**
	 * Parsing happens inside this handler's constructor, so it reads the outer context field and
	 * needs it assigned first.
	 */
	private final class ModuleConfigHandler extends DefaultHandler {
		private SparseArray<LoginModuleInfo> modulesById;
		private List<LoginModuleInfo> modules;

		ModuleConfigHandler() {
			modulesById = new SparseArray<LoginModuleInfo>();

			modules = new ArrayList<LoginModuleInfo>();
			InputStream in = null;
			try {
				AssetManager assetManager = context.getAssets();
				// 使用SAX解析XML配置文件
				in = assetManager.open("skynet/user/usermodule_config.xml");
				SAXParserFactory.newInstance()
						.newSAXParser()
						.parse(in,
								this);
			} catch (Exception e) {
				e.printStackTrace();
				// This also catches the RuntimeExceptions thrown from startElement, so every
				// failure ends with this one message, whether it is a missing file, bad XML or a
				// bad attribute.
				throw new RuntimeException(
						"usermodule_config.xml can not be parsed");
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}
			}
		}

		@Override
		public final void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);

			if (qName.equals("userModule")) {
				LoginModuleInfo module = new LoginModuleInfo();
				module.moduleId = Integer.valueOf(attributes
						.getValue("moduleId"));
				module.description = attributes.getValue("description");
				String init = attributes.getValue("init");
				// init becomes true only for "true" in any case or for "1". Anything else,
				// including a missing attribute, leaves the default.
				if ("true".equalsIgnoreCase(init) || "1".equals(init))
					module.init = true;

				String flag = attributes.getValue("flag");
				try {
					// The flag must be a two-character prefix followed by hex digits, so "0x0100"
					// gives 256. A missing flag makes substring throw on null.
					module.flag = Integer.valueOf(flag.substring(2), 16);
				} catch (Exception ex) {
					throw new RuntimeException(
							"no flag or invalid flag for module "
									+ module.moduleId);
				}
				module.className = attributes.getValue("className");
				if (TextUtils.isEmpty(module.className))
					throw new RuntimeException("no className  for module "
							+ module.moduleId);

				String snsType = attributes.getValue("snsType");
				if (!TextUtils.isEmpty(snsType)) {
					try {
						module.snsType = Integer.valueOf(snsType);
					} catch (Exception e) {
						throw new RuntimeException(
								" invalid snsType for module " + module.moduleId);
					}
				}

				module.fullClassName = attributes.getValue("className");
				module.resourcePath = attributes.getValue("resourcePath");

				module.iconNormal = attributes.getValue("iconNormal");

				module.iconOnClick = attributes.getValue("iconOnClick");

				// A repeated moduleId replaces the earlier entry in the SparseArray, while the
				// list keeps both in document order.
				modulesById.put(module.moduleId, module);

				modules.add(module);
			}
		}

		public final List<LoginModuleInfo> getModules() {
			return modules;
		}
	}

	public ModuleConfigLoader(Context context) {
		this.context = context;
		parser = new ModuleConfigHandler();
	}

	@Override
	public final List<LoginModuleInfo> getModules() {
		return parser.getModules();
	}

}
