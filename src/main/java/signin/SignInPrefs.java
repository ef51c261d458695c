/*
 * Keeps one process-wide holder of the sign-in SharedPreferences file, created on the first
 * getInstance call and returned on every later call.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Util class to access SharedPreferences used by sign-in APIs.
 */
public final class SignInPrefs {
	public final SharedPreferences preferences;

	public static final ReentrantLock staticLock = new ReentrantLock();

	public static SignInPrefs instance;

	public final ReentrantLock instanceLock = new ReentrantLock();

	public SignInPrefs(Context context) {
		this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
	}

	public static SignInPrefs getInstance(Context context) {
		Objects.requireNonNull(context);
		// The static lock makes the null check and the creation atomic, so concurrent first calls
		// build only one instance. The application context is stored so the static field holds no
		// Activity.
		staticLock.lock();
		try {
			if (instance == null) {
				instance = new SignInPrefs(context.getApplicationContext());
			}

			return instance;
		} finally {
			staticLock.unlock();
		}
	}
}
