/*
 * Runnable that hands a failed registration result to its callback's onFailure when the plugin
 * runs the posted task.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;

/**
 * Register error runnable.
 */
final class RegisterErrorRunnable implements Runnable {
  private final ResultCallback callback;
  private final Object response;
  final RegisterTask parent;

  RegisterErrorRunnable(RegisterTask registerTask, ResultCallback resultCallback, Object response) {
    this.parent = registerTask;
    this.callback = resultCallback;
    this.response = response;
  }

  @Override
  public void run() {
    // The cast holds because RegisterTask builds this runnable only when the parsed result is a
    // ServerError.
    this.callback.onFailure((ServerError) response);
  }
}
