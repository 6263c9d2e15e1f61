package com.s1.lib.internal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls put off while something they wait for is loading: each is kept by method name and
 * parameter types, and invoke runs them all, in order, once.
 */
public final class DeferredCallQueue {

	private static final class Call {
		Method method;
		Object target;
		Object[] args;
	}

	private final List<Call> calls = new ArrayList<Call>();

	public synchronized void enqueue(Class<?> cls, Object target, String methodName, Class<?>[] paramTypes,
			Object[] args) {
		Call call = new Call();
		try {
			call.method = cls.getMethod(methodName, paramTypes);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
		call.target = target;
		call.args = args;
		calls.add(call);
	}

	public void invoke() {
		List<Call> pending;
		synchronized (this) {
			pending = new ArrayList<Call>(calls);
			calls.clear();
		}
		for (Call call : pending) {
			try {
				call.method.invoke(call.target, call.args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
