/*
 * Runs itself as a JUnit class so that RobolectricTestRunner supplies the Android environment.
 * main hands its arguments over as system properties, JUnitCore runs the single @Test, and the
 * exit status shows whether it passed. run() keeps a fixed order: the server first, then the
 * splash with its permission request answered, then the activity the splash started, then SDK and
 * ad init, then one reflective call per line of the calls file. The main looper is settled after
 * each stage so that posted and delayed work lands before the next one. Each line's result or
 * exception, and at the end the server's request list, go to standard output.
 */
package com.obtalor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.games.gp.sdks.ad.AdSDKApi;
import com.obtalor.PaymentSdkV2.SplashActivity;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;

/**
 * Does what Unity's host does, and no more, on Robolectric: starts the SDK server stand-in, launches
 * the app (SplashActivity, then the game's activity), starts the SDK with that activity, then calls
 * the SDK's static methods line by line from a calls file, as AndroidJavaClass.CallStatic would.
 * Usage: main(callsFile [serverJsonFile]). Not a test: it is started from the command line.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	/**
	 * A token is either a double-quoted run with no inner quote (group 1, quotes dropped, may hold
	 * spaces or be empty) or a run of non-space characters (group 2). For example, a.B.m "x y" 3
	 * gives the tokens a.B.m, x y and 3.
	 */
	private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	public static void main(String[] args) {
		// System properties carry the arguments because JUnitCore builds the test instance itself,
		// and run() reads them back. With no argument, the calls file defaults to
		// example/calls.txt relative to the working directory.
		System.setProperty("unityhost.calls", args.length > 0 ? args[0] : "example/calls.txt");
		if (args.length > 1) {
			System.setProperty("unityhost.json", args[1]);
		}
		// Anything run() throws becomes a failure here: its trace is printed and the exit status
		// is 1.
		Result result = JUnitCore.runClasses(UnityHost.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		String json = System.getProperty("unityhost.json");
		// With no JSON file, start receives null. The server is started before any activity so
		// that it exists for every step below, and it is stopped only after the last call line.
		SdkServer server = SdkServer.start(json == null ? null : read(json)).pointSdkHere();

		// The launcher starts the splash; the user allows the permissions it asks for.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity splashShadow = shadowOf(splash);
		// This is null when setup() asked for no permission. Otherwise every requested permission
		// is granted in the shadow application and also reported back to the splash as granted, in
		// the order it asked for them.
		ShadowActivity.PermissionsRequest asked = splashShadow.getLastRequestedPermission();
		if (asked != null) {
			shadowOf(splash.getApplication()).grantPermissions(asked.requestedPermissions);
			int[] granted = new int[asked.requestedPermissions.length];
			Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		}
		// The splash may post or delay its start of the next activity, so settle runs that work
		// before getNextStartedActivity is read.
		settle();
		Intent next = splashShadow.getNextStartedActivity();
		if (next == null) {
			throw new IllegalStateException("the splash started no activity");
		}
		// The game class is taken from the intent's component, and the same intent goes to
		// buildActivity so the activity sees its extras. A component that is not an Activity fails
		// asSubclass with ClassCastException.
		Class<? extends Activity> game = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(game, next).setup().get();
		System.out.println("game activity: " + activity.getClass().getName() + ", splash finished: " + splash.isFinishing());

		// Init needs the created game activity, so it comes only after setup(). The settle that
		// follows lets work started or posted by either init finish before the first call line.
		SdkAPI.init(activity);
		AdSDKApi.initAd(activity);
		settle();

		// Lines are trimmed first, so an indented # still marks a comment. Each remaining line is
		// one static call, and settle after it lets callbacks the call posted run before its
		// output is printed and the next line starts.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("unityhost.calls")), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String out;
			try {
				// String.valueOf prints a null result as null. An exception thrown inside the
				// called method arrives wrapped, and only its cause is shown. Lookup and
				// conversion failures, NumberFormatException among them since it is an
				// IllegalArgumentException, print as cannot call and do not stop the loop.
				out = String.valueOf(call(line));
			} catch (InvocationTargetException e) {
				out = "threw " + e.getCause();
			} catch (ReflectiveOperationException | IllegalArgumentException e) {
				out = "cannot call: " + e;
			}
			settle();
			System.out.println(line + " -> " + out);
		}
		// Each recorded request is listed as its host followed by its path, in the order
		// server.requests() gives them.
		List<String> paths = new ArrayList<>();
		for (SdkServer.Request r : server.requests()) {
			paths.add(r.host + r.path);
		}
		System.out.println("server got " + paths.size() + " requests: " + paths);
		server.stop();
	}

	/** Calls the public static method a line names with the line's arguments; void gives "(void)". */
	private static Object call(String line) throws Exception {
		// Every token goes into args; the first is then removed as the target, so args holds only
		// the call's arguments.
		List<String> args = new ArrayList<>();
		Matcher m = ARG.matcher(line);
		while (m.find()) {
			args.add(m.group(1) != null ? m.group(1) : m.group(2));
		}
		String target = args.remove(0);
		// The last dot splits the class name from the method name, so a nested class is named by
		// its binary name with $. A target with no dot makes substring throw
		// StringIndexOutOfBoundsException, which is not among the exceptions run() catches.
		int dot = target.lastIndexOf('.');
		String name = target.substring(dot + 1);
		// getMethods lists only public methods, inherited ones included. The first static method
		// with the same name and argument count is used, in whatever order getMethods returns
		// them. Overloads that differ only in parameter types are not told apart, and if
		// conversion fails for the chosen method, no other overload is tried.
		for (Method method : Class.forName(target.substring(0, dot)).getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(name) && types.length == args.size() && Modifier.isStatic(method.getModifiers())) {
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					values[i] = convert(args.get(i), types[i]);
				}
				Object r = method.invoke(null, values);
				// invoke returns null for a void method, so the marker keeps such calls apart from
				// methods that really return null.
				return method.getReturnType() == void.class ? "(void)" : r;
			}
		}
		throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
	}

	/**
	 * Only primitive, boxed and String parameters are supported. For example, "3" for int becomes
	 * Integer 3, which invoke unboxes. parseInt and the other number parsers throw
	 * NumberFormatException on bad text, while parseBoolean never throws and gives false for
	 * anything but true in any letter case.
	 */
	private static Object convert(String s, Class<?> t) {
		if (t == int.class || t == Integer.class) return Integer.parseInt(s);
		if (t == long.class || t == Long.class) return Long.parseLong(s);
		if (t == float.class || t == Float.class) return Float.parseFloat(s);
		if (t == double.class || t == Double.class) return Double.parseDouble(s);
		if (t == boolean.class || t == Boolean.class) return Boolean.parseBoolean(s);
		if (t == String.class) return s;
		throw new IllegalArgumentException("cannot pass \"" + s + "\" as " + t.getName());
	}

	/** Lets background threads finish and the main looper run what they posted, delayed posts too. */
	private static void settle() throws InterruptedException {
		// Six rounds of a 200 ms real sleep followed by one second of looper time make about 1.2 s
		// of wall time for threads and 6 s of simulated delay for posts. Threads that run longer,
		// or posts delayed further, are not waited for.
		for (int i = 0; i < 6; i++) {
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	/**
	 * Reads the whole file as UTF-8 text.
	 */
	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}
}
