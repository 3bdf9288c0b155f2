package com.torrino.zhuanzhuan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.torrino.zhuanzhuan.ui.activity.LoginActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the stand-in server (started once per JVM, in the system class loader, on the
 * port of the app's base_url setting), waiting on the main looper, and reading what a screen shows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    private static Object server(String method, Class<?>[] types, Object... args) {
        try {
            Class<?> c = Class.forName("standin.server.StandInServer", true, ClassLoader.getSystemClassLoader());
            Method m = c.getMethod(method, types);
            return m.invoke(null, args);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void startServer() {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        server("start", new Class<?>[]{int.class}, port);
    }

    /** The code the server's SMS stand-in logged for this phone. */
    public static String smsCode(String phone) {
        return (String) server("lastCode", new Class<?>[]{String.class}, phone);
    }

    /** Runs the main looper until the condition holds, with real time for the network threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // A frame has passed: ButterKnife's tap guard is open again, as on a device.
            enableTaps();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts and creates it, as Android would. */
    public static <T extends Activity> T next(Class<T> cls) {
        return nextScreen(cls).get();
    }

    /** As next, but hands back the screen's controller, to end the screen as Android would. */
    public static <T extends Activity> ActivityController<T> nextScreen(Class<T> cls) {
        final Intent[] intent = new Intent[1];
        waitUntil("start of " + cls.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                intent[0] = i;
            }
            return intent[0] != null;
        });
        return Robolectric.buildActivity(cls, intent[0]).setup();
    }

    /** The texts of the shown TextViews under a view, in tree order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Starts the app as Android does (launcher, then home) and waits for the home tab's channels. */
    public static MainActivity startApp() {
        startServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        waitUntil("home channels", () -> texts(main.getWindow().getDecorView()).contains("精选"));
        return main;
    }

    /**
     * ButterKnife drops a tap until the main looper re-enables taps; a test that ended before that
     * leaves them off for the next one.
     */
    public static void enableTaps() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Logs in by taps on the login screen, with the code the server's SMS stand-in logged. */
    public static void login(String phone) {
        enableTaps();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // A phone that logged in before has an old code: wait for the new one.
        String oldCode = smsCode(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        waitUntil("SMS code", () -> smsCode(phone) != null && !smsCode(phone).equals(oldCode));
        ((EditText) login.findViewById(R.id.et_code)).setText(smsCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        waitUntil("login", login::isFinishing);
    }

    /** The shown view under root whose text is exactly this, or null. */
    public static TextView findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
