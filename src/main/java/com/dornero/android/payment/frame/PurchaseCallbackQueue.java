/*
 * Matches purchase results to their callers by transaction id. enqueueCallback appends an entry to
 * a list created on first use. dequeueCallback finds the first entry with that id, removes it and
 * returns its callback, so each enqueued callback is handed out at most once.
 */
package com.dornero.android.payment.frame;

import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.plugin.ResultCallback;

import java.util.LinkedList;

/** object used to hold and map purchase callbacks back to its sender. */
public final class PurchaseCallbackQueue {
	/** pending callbacks waiting to be notified */
	private LinkedList<PendingCallback> pendingCallbacks;

	/**
	 * Equality and hash use only transactionId, so removing an entry from the list matches by id
	 * alone.
	 */
	private final class PendingCallback {
		int transactionId;
		String identifier;
		ResultCallback callback;

		@Override
		public boolean equals(Object object) {
			if (object != null && object instanceof PendingCallback) {
				PendingCallback an = (PendingCallback) object;
				return this.transactionId == an.transactionId;
			}
			return false;
		}

		@Override
		public int hashCode() {
			return this.transactionId;
		}
	}

	final void enqueueCallback(int transactionId, String identifier, ResultCallback callback) {
		if (pendingCallbacks == null)
			pendingCallbacks = new LinkedList<PendingCallback>();
		PendingCallback pc = new PendingCallback();
		pc.transactionId = transactionId;
		pc.identifier = identifier;
		pc.callback = callback;
		pendingCallbacks.add(pc);
		if (SdkConfig.DEBUG) {
			Log.i("PurchaseCBQueue", "enqueue transaction id " + transactionId);
		}
	}

	final ResultCallback dequeueCallback(int transactionId) {
		ResultCallback returningCb = null;
		if (pendingCallbacks != null) {
			// find according callback first
			PendingCallback pc = null;
			// This is a linear search. If the same id was enqueued twice, the older entry is
			// returned first and the newer one stays queued.
			for (PendingCallback f : pendingCallbacks) {
				if (f.transactionId == transactionId) {
					pc = f;
					break;
				}
			}
			// An unknown id returns null. This one id is only logged in debug builds, while any
			// other id always logs an error.
			if (pc == null) {
				// this transaction id is ignored silently
				if (transactionId == -211901085) {
					if (SdkConfig.DEBUG)
						Log.i("PurchaseCBQueue", "ignore transaction id " + transactionId);
				} else {
					Log.e("PurchaseCBQueue", "find no callback on transaction " + transactionId);
				}
				return null;
			}
			// else ok
			returningCb = pc.callback;
			// An entry whose callback was null is still removed, and null is returned.
			if (returningCb == null)
				Log.e("PurchaseCBQueue", "find no handler on transaction " + transactionId + ", identifier = "
						+ pc.identifier);
			boolean succ = pendingCallbacks.remove(pc);
			if (succ) {
				if (SdkConfig.DEBUG)
					Log.i("PurchaseCBQueue", "succeeded to remove transaction id " + transactionId);
			} else {
				if (SdkConfig.DEBUG)
					Log.w("PurchaseCBQueue", "failed to remove transaction id " + transactionId);
			}

		} else {
			// Before any enqueue the list is still null, so every lookup returns null.
			Log.e("PurchaseCBQueue", "error in onTransactionFinished");
		}
		return returningCb;
	}
}
