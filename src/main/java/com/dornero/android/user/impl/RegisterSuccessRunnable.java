/*
 * Runnable that hands a parsed registration result to its callback's onSuccess when the plugin
 * runs the posted task.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResultCallback;

/**
 * Register success runnable.
 */
final class RegisterSuccessRunnable implements Runnable {
  final RegisterTask parent;
  private final ResultCallback callback;
  private final Object response;

  RegisterSuccessRunnable(RegisterTask registerTask, ResultCallback resultCallback, Object response) {
    this.parent = registerTask;
    this.callback = resultCallback;
    this.response = response;
  }

  @Override
  public void run() {
    // response is any parse result that is not a ServerError, since RegisterTask posts this
    // runnable only for that case.
    this.callback.onSuccess(response);
  }
}
