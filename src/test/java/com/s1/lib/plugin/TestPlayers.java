package com.s1.lib.plugin;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.interfaces.UserInterface;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * For tests, while the user plugin is not in the build: puts a user plugin into the application's
 * PluginHost that answers as a player signed in (with a token in the session) or not.
 */
public final class TestPlayers {

	public abstract static class User extends Plugin implements UserInterface {
	}

	@SuppressWarnings("unchecked")
	public static User install(boolean signedIn) throws Exception {
		User user = mock(User.class);
		when(user.isAuthorized()).thenReturn(signedIn);
		when(user.getExtendValue("PID")).thenReturn("1001");
		when(user.getExtendValue("GID")).thenReturn("1");
		when(user.getExtendValue("PLAYER_HAS_PASSWORD")).thenReturn(Boolean.TRUE);
		when(user.getExtendValue("LAST_LOGIN_NICK_NAME")).thenReturn("player1001");
		PluginHost host = PluginHost.getInstance(RuntimeEnvironment.getApplication());
		Field loaded = PluginHost.class.getDeclaredField("loaded");
		loaded.setAccessible(true);
		synchronized (host) {
			((Map<String, Plugin>) loaded.get(host)).put("user", user);
		}
		return user;
	}

	/** The signed-in player's token in the session, as a login leaves it. */
	public static void signIn(UserSession session) {
		session.putValue("access_token", "token-1001");
		session.putValue("token_secret", "secret-1001");
		session.putValue("is_token_ready", true);
	}
}
