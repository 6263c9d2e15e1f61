package com.s1.lib.internal;

/**
 * Base of the user records that server replies are mapped onto.
 */
public class Entity extends BaseBean {
}
