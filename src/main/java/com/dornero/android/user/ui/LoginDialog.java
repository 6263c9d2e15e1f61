package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornero.android.user.adapter.AccountAdapter;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.bean.LoginModuleInfo;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.impl.UserUi;
import com.dornero.android.user.ui2.AccountStore;
import com.dornero.android.user.ui2.UiBuilder;
import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.OnlineServiceInterface;
import com.s1.lib.util.ViewHelper;

import java.util.List;

/**
 * The login panel, laid out for portrait (user_ui.txt names it as vertical_class) and the base of
 * LoginDialogLandscape: account and password, with the accounts saved on this device in a
 * drop-down, the login and register buttons, a button per login module and the links to the
 * service chat and the forum. Cancelling it (back) cancels the login.
 */
public class LoginDialog extends Dialog implements UserUi, UserPlugin.StatusCallback {

	/** Receives the clicks of the panel's buttons (LoginDialogClickListener, ModuleClickListener). */
	interface DialogListener {
		void onModuleClicked();

		void onClick(View v);
	}

	static final int ID_USERNAME = 1030;
	static final int ID_PASSWORD = 1031;
	static final int ID_DROPDOWN = 1040;
	static final int ID_LOGIN = 1041;
	static final int ID_REGISTER = 1042;
	static final int ID_CHAT = 528;
	static final int ID_FORUM = 529;

	protected final Activity activity;
	final Context context;
	final UserPlugin plugin;
	protected final UiBuilder uiBuilder;
	protected final float density;
	protected ResourceProvider resourceManager;
	protected List<LoginModuleInfo> modules;
	String extraInfo;

	final AccountStore accountStore = AccountStore.getInstance();
	List<LedouAccounts> accounts;
	AccountAdapter accountAdapter;
	PopupWindow accountPopup;
	PopupWindow popupWindow;
	View anchorView;
	View dropdownButton;
	View usernameContainer;
	EditText usernameInput;
	EditText passwordInput;

	DialogListener dialogListener = new PanelActions();
	View.OnClickListener forwardClickListener;
	protected final View.OnClickListener moduleClickListener = new LoginDialogClickListener(this);
	protected final View.OnClickListener chatClickListener = new LoginDialogClickListener(this);

	private final RelativeLayout root;
	private final LinearLayout contentLayout;

	public LoginDialog(Activity activity) {
		super(activity);
		requestWindowFeature(1);
		this.activity = activity;
		this.context = activity;
		this.plugin = UserPlugin.getInstance();
		this.uiBuilder = plugin.getUiTool();
		this.density = activity.getResources().getDisplayMetrics().density;
		root = new RelativeLayout(activity);
		root.setBackgroundColor(Color.parseColor("#f5f5f5"));
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		setContentPadding(uiBuilder.dpToPx(15.0F));
	}

	@Override
	public void setParams(ResourceProvider m, List<LoginModuleInfo> modules, String defUsername) {
		this.resourceManager = m;
		this.modules = modules;
		this.extraInfo = defUsername;
		this.accounts = accountStore.loadAccounts();

		TextView title = new TextView(activity);
		title.setText(m.getString("dgc_login_title"));
		title.setTextColor(Color.parseColor("#333333"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setGravity(Gravity.CENTER);
		contentLayout.addView(title, new LinearLayout.LayoutParams(-1, -2));

		initInputView();
		initButtons();

		RelativeLayout moduleArea = new RelativeLayout(activity);
		contentLayout.addView(moduleArea, new LinearLayout.LayoutParams(-1, -2));
		initUserModuleView(moduleArea);

		contentLayout.setId(180);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		root.addView(contentLayout, contentParams);
		initBottomView(root);
		setContentView(root);
	}

	protected void setContentPadding(int padding) {
		contentLayout.setPadding(padding, padding, padding, padding);
	}

	private void initInputView() {
		LinearLayout usernameRow = uiBuilder.createEditRow(resourceManager.getString("chat_username"),
				ID_USERNAME, resourceManager.getString("chat_username_hint"), false);
		usernameContainer = usernameRow;
		anchorView = usernameRow;
		usernameInput = (EditText) usernameRow.findViewById(ID_USERNAME);
		usernameInput.setOnFocusChangeListener(new LoginDialogFocusListener(this));
		String username = plugin.getUserHelper().getUsername();
		if (!accounts.isEmpty()) {
			username = accounts.get(0).username;
		}
		if (username != null) {
			usernameInput.setText(username);
		}

		ImageButton dropdown = new ImageButton(activity);
		dropdown.setId(ID_DROPDOWN);
		dropdown.setImageDrawable(resourceManager.getDrawable("dgc_dropdown.png"));
		dropdown.setBackgroundDrawable(new ColorDrawable(0));
		dropdown.setOnClickListener(new PopupToggleClickListener(this));
		dropdownButton = dropdown;
		usernameRow.addView(dropdown, new LinearLayout.LayoutParams(-2, -2));
		if (accounts.isEmpty()) {
			dropdown.setVisibility(View.GONE);
		}

		ListView accountList = new ListView(activity);
		accountList.setBackgroundColor(Color.WHITE);
		accountAdapter = new AccountAdapter(activity, accounts, resourceManager, new AccountRemovalCallback(this));
		accountList.setAdapter(accountAdapter);
		accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				usernameInput.setText(accounts.get(position).username);
				passwordInput.setText("");
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(accountList, uiBuilder.dpToPx(260.0F), -2, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		accountPopup = popupWindow;
		contentLayout.addView(usernameRow, rowParams());

		LinearLayout passwordRow = uiBuilder.createEditRow(resourceManager.getString("chat_password"),
				ID_PASSWORD, resourceManager.getString("chat_password_hint"), true);
		passwordInput = (EditText) passwordRow.findViewById(ID_PASSWORD);
		passwordInput.setOnFocusChangeListener(new FocusHighlightListener(this, passwordRow));
		if (username != null && username.equals(plugin.getUserHelper().getUsername())
				&& plugin.getUserHelper().getStoredPassword() != null) {
			passwordInput.setText(plugin.getUserHelper().getStoredPassword());
		}
		contentLayout.addView(passwordRow, rowParams());
	}

	private LinearLayout.LayoutParams rowParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.topMargin = uiBuilder.dpToPx(8.0F);
		return params;
	}

	private void initButtons() {
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.addView(createButton(ID_REGISTER, "chat_register", "dgc_btn_gray_normal.9.png",
				"dgc_btn_gray_press.9.png"), new LinearLayout.LayoutParams(0, -2, 1.0F));
		LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
		loginParams.leftMargin = uiBuilder.dpToPx(10.0F);
		buttons.addView(createButton(ID_LOGIN, "chat_login", "dgc_btn_orange_normal.9.png",
				"dgc_btn_orange_press.9.png"), loginParams);
		contentLayout.addView(buttons, rowParams());
	}

	private Button createButton(int id, String text, String normal, String pressed) {
		Button button = new Button(activity);
		button.setId(id);
		button.setText(resourceManager.getString(text));
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(ViewHelper.pressedSelector(resourceManager.getDrawable(normal),
				resourceManager.getDrawable(pressed)));
		button.setOnClickListener(new LoginDialogClickListener(this));
		return button;
	}

	/** A row of module buttons under the login buttons. */
	protected void initUserModuleView(RelativeLayout contentLayout) {
		LinearLayout moduleLayout = new LinearLayout(activity);
		moduleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		for (LoginModuleInfo module : modules) {
			ImageButton moduleItem = new ImageButton(activity);
			moduleItem.setImageDrawable(uiBuilder.scaleDrawable(resourceManager.getDrawable(module.iconNormal)));
			moduleItem.setBackgroundDrawable(new ColorDrawable(0));
			moduleItem.setContentDescription(module.description);
			moduleItem.setTag(module);
			moduleItem.setOnClickListener(moduleClickListener);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
			params.setMargins(uiBuilder.dpToPx(10.0F), uiBuilder.dpToPx(5.0F), uiBuilder.dpToPx(10.0F), 0);
			moduleLayout.addView(moduleItem, params);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		contentLayout.addView(moduleLayout, layoutParams);
	}

	/** The service chat and forum links under the content. */
	protected void initBottomView(RelativeLayout root) {
		LinearLayout bottomLayout = new LinearLayout(activity);
		bottomLayout.setGravity(Gravity.CENTER);
		bottomLayout.addView(createLink(ID_CHAT, "chat_contact"), new LinearLayout.LayoutParams(-2, -2));
		bottomLayout.addView(createLink(ID_FORUM, "chat_forum"), new LinearLayout.LayoutParams(-2, -2));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		params.addRule(RelativeLayout.BELOW, 180);
		root.addView(bottomLayout, params);
	}

	private TextView createLink(int id, String text) {
		TextView link = new TextView(activity);
		link.setId(id);
		link.setText(resourceManager.getString(text));
		link.setTextColor(Color.parseColor("#898989"));
		link.setPadding(uiBuilder.dpToPx(12.0F), uiBuilder.dpToPx(8.0F), uiBuilder.dpToPx(12.0F), uiBuilder.dpToPx(8.0F));
		link.setOnClickListener(chatClickListener);
		return link;
	}

	/** The result of a login or register started here; -1 carries the server's error. */
	@Override
	public void onResult(int code, String msg) {
		if (code == 1) {
			return;
		}
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	private final class PanelActions implements DialogListener {

		@Override
		public void onModuleClicked() {
		}

		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof LoginModuleInfo) {
				plugin.startModulePlugin((LoginModuleInfo) v.getTag());
				return;
			}
			switch (v.getId()) {
			case ID_LOGIN:
			case ID_REGISTER:
				UserPlugin.LoginParams params = new UserPlugin.LoginParams();
				params.loginName = usernameInput.getText().toString().trim();
				params.password = passwordInput.getText().toString().trim();
				params.listener = LoginDialog.this;
				if (TextUtils.isEmpty(params.loginName) || TextUtils.isEmpty(params.password)) {
					Toast.makeText(activity, resourceManager.getString("unmatched_username_pwd"),
							Toast.LENGTH_SHORT).show();
				} else if (v.getId() == ID_LOGIN) {
					plugin.ledouLoginAction(params);
				} else {
					plugin.register(params);
				}
				break;
			case ID_CHAT:
				OnlineServiceInterface service = (OnlineServiceInterface) PluginHost.getInstance(null)
						.getPlugin("online_service");
				if (service != null) {
					service.showOnlineService();
				}
				break;
			case ID_FORUM:
				plugin.showForumPage(activity);
				break;
			}
		}
	}
}
