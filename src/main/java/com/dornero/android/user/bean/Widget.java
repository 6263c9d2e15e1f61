/*
 * Entity subclass that declares no fields or methods of its own.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class Widget extends Entity {

}
