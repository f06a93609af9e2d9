package com.ea.gp.minions;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does Unity's part and no more. It launches the app from its launcher, then makes the
 * calls listed in the file named by -Dcalls, one a line, the way a Unity script calls Java by
 * name, and prints what each returns and every message that comes back to Unity.
 *
 * A line is a class (or an enum constant such as Security.Algorithm.MD5), a method and a JSON array
 * of its arguments; JSON text stands for a string argument in the array as it is. A parameter of
 * type Context or Activity gets the current activity. Lines that start with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private static final String[] PACKAGES = { "com.ea.games.gamesdk.", "com.ea.gp.minions.",
			"com.ea.gp.minions.utils.", "com.ea.gp.minions.notifications.", "com.ixbevan.pay." };

	@Test
	public void run() throws Exception {
		Harness.prepare();
		Harness.launch();
		int shown = print(0);
		for (String line : Files.readAllLines(new File(System.getProperty("calls")).toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				Object result = call(line);
				Harness.settle();
				if (result != null) {
					System.out.println("  returns " + (result instanceof Object[] ? Arrays.toString((Object[]) result) : result));
				}
			} catch (Exception e) {
				System.out.println("  throws " + (e.getCause() != null ? e.getCause() : e));
			}
			shown = print(shown);
		}
		Harness.reset();
	}

	private static int print(int from) {
		synchronized (UnityPlayer.messages) {
			for (String[] message : UnityPlayer.messages.subList(from, UnityPlayer.messages.size())) {
				System.out.println("  UnitySendMessage(" + message[0] + ", " + message[1] + ", " + message[2] + ")");
			}
			return UnityPlayer.messages.size();
		}
	}

	private static Object call(String line) throws Exception {
		String[] words = line.split("\\s+", 3);
		JSONArray args = new JSONArray(words.length > 2 ? words[2] : "[]");
		String[] names = words[0].split("\\.");
		Class<?> cls = findClass(names[0]);
		Object target = null;
		for (int i = 1; i < names.length; i++) {
			Class<?> nested = null;
			for (Class<?> inner : cls.getClasses()) {
				if (inner.getSimpleName().equals(names[i])) {
					nested = inner;
				}
			}
			if (nested != null) {
				cls = nested;
			} else {
				target = cls.getField(names[i]).get(null);
				cls = target.getClass();
			}
		}
		Method method = findMethod(cls, words[1], args.length());
		if (target == null && !Modifier.isStatic(method.getModifiers())) {
			target = cls.isInstance(UnityPlayer.currentActivity) ? UnityPlayer.currentActivity
					: cls.getMethod("getInstance").invoke(null);
		}
		Class<?>[] types = method.getParameterTypes();
		Object[] values = new Object[types.length];
		for (int i = 0, a = 0; i < types.length; i++) {
			values[i] = types[i].isAssignableFrom(Activity.class) ? UnityPlayer.currentActivity
					: convert(types[i], args.get(a++).toString());
		}
		method.setAccessible(true);
		return method.invoke(target, values);
	}

	private static Class<?> findClass(String name) throws ClassNotFoundException {
		for (String pkg : PACKAGES) {
			try {
				return Class.forName(pkg + name);
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		throw new ClassNotFoundException(name);
	}

	/**
	 * Of the methods with this name that take these arguments, the one with the most String
	 * parameters.
	 */
	private static Method findMethod(Class<?> cls, String name, int argCount) throws NoSuchMethodException {
		Method best = null;
		int bestScore = -1;
		for (Method method : cls.getMethods()) {
			List<Class<?>> types = new ArrayList<Class<?>>(Arrays.asList(method.getParameterTypes()));
			types.removeIf(type -> type.isAssignableFrom(Activity.class));
			if (!method.getName().equals(name) || types.size() != argCount || !types.stream().allMatch(Start::convertible)) {
				continue;
			}
			int score = (int) types.stream().filter(type -> type == String.class).count();
			if (score > bestScore) {
				best = method;
				bestScore = score;
			}
		}
		if (best == null) {
			throw new NoSuchMethodException(cls.getSimpleName() + "." + name + " with " + argCount + " arguments");
		}
		return best;
	}

	private static boolean convertible(Class<?> type) {
		return type == String.class || type == CharSequence.class || type == File.class || type.isPrimitive();
	}

	private static Object convert(Class<?> type, String text) {
		if (type == int.class) {
			return Integer.valueOf(text);
		} else if (type == long.class) {
			return Long.valueOf(text);
		} else if (type == boolean.class) {
			return Boolean.valueOf(text);
		} else if (type == double.class) {
			return Double.valueOf(text);
		} else if (type == float.class) {
			return Float.valueOf(text);
		} else if (type == File.class) {
			return new File(text);
		}
		return text;
	}
}
