package com.dornero.android.online.service.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The content area of the issue dialog, holding either the issue list or one issue's thread.
 */
public class IssueContainer extends RelativeLayout {

	public IssueContainer(Context context) {
		super(context);
	}
}
