/*
 * Detects shake gestures from accelerometer readings passed in through repeated calls to beat on
 * the shared instance. A reading whose absolute components sum to 25 or more marks a shake and
 * asks the listener to play sound at most every 100 ms. Sums of 16 or less count as stillness.
 * After 300 ms of stillness following a shake, sharkOnce fires and the state resets.
 */
package net.talderia.utils;

import com.badlogic.gdx.Gdx;

public class SharkItOffUtil {
	private static float sharkeStandardA = 25.0f;
	private static float stopStandardA = 16.0f;
	private static long sharkeMusicIntervalTime = 100l;
	private static long stopStandardTime = 300l;
	private static SharkItOffUtil instance = null;

	private long sharkeTime = 0, stopSharkeTime = 0;
	private boolean isStartSharke = false;
	private SharkItOffListener listener = null;

	private long t = System.currentTimeMillis();

	public void setListener(SharkItOffListener listener) {
		this.listener = listener;
	}

	public SharkItOffListener getListener() {
		return listener;
	}

	public static SharkItOffUtil getInstance() {
		if (null == instance) {
			instance = new SharkItOffUtil();
		}

		return instance;
	}

	/**
	 * 摇一摇
	 */
	public void beat() {
		float x = Gdx.input.getAccelerometerX();
		float y = Gdx.input.getAccelerometerY();
		float z = Gdx.input.getAccelerometerZ();
		// Example: x=20, y=-8, z=3 gives 31, which counts as a shake; sums between 16 and 25
		// change no state.
		float a = Math.abs(x) + Math.abs(y) + Math.abs(z);
		if (System.currentTimeMillis() - t > 50) {
			t = System.currentTimeMillis();
		}
		if (Math.abs(a) >= sharkeStandardA) {
			Sharke();
		} else if (Math.abs(a) <= stopStandardA) {
			stopSharke();
		}
	}

	/** 停止摇一摇 */
	private void stopSharke() {
		// The first still reading after a shake only records the time. A later shake resets it to
		// 0, so the 300 ms must be uninterrupted.
		if (0 == stopSharkeTime || !isStartSharke) {
			stopSharkeTime = System.currentTimeMillis();
		} else if (System.currentTimeMillis() - stopSharkeTime >= stopStandardTime) {
			if (null != listener) {
				listener.sharkOnce();
			}
			cleanSharkeSetting();
		}
	}

	/** 摇一摇 */
	private void Sharke() {
		if ((null != listener && listener.isLockSharke()))
			return;

		if (System.currentTimeMillis() - sharkeTime > sharkeMusicIntervalTime) {
			sharkeTime = System.currentTimeMillis();
			playSharkeMusic();
		}
		stopSharkeTime = 0;
		isStartSharke = true;
	}

	private void playSharkeMusic() {
		if (null != listener) {
			listener.playSharkeMusic();
		}
	}

	private void cleanSharkeSetting() {
		sharkeTime = 0;
		stopSharkeTime = 0;
		isStartSharke = false;
	}

	public interface SharkItOffListener {
		public void sharkOnce();

		public boolean isLockSharke();

		public void playSharkeMusic();
	}

}
