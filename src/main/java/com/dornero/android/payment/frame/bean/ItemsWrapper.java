/*
 * Wraps a list of Item objects in its result field.
 */
package com.dornero.android.payment.frame.bean;

import com.s1.lib.internal.BaseBean;

import java.util.ArrayList;

public class ItemsWrapper extends BaseBean {
	public ArrayList<Item> result;

}
