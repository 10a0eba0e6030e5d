/*
 * Drives the app under Robolectric as a person with a remote would, with its own stack of activity
 * controllers standing in for the system's task. open stops the front activity, builds the next
 * one and calls settle. settle runs the main looper, answers permission requests, opens started
 * activities and drops finished ones, calling itself until nothing changes. press sends one key to
 * the front window and then settles, and print reports the screen after each step.
 */
package com.github.talmevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the app with Robolectric as its host: launches the manifest's launcher activity, answers
 * the permission request (all granted, or all denied with -Ddeny=true), sends the D-pad keys named
 * in -Dkeys (e.g. CENTER,LEFT,DOWN,UP,BACK) and prints the front screen after each step.
 * Run: mvn -q test -Dtest=StartApp -Dkeys=...
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StartApp {
    /**
     * Controllers in launch order. The last one is the front screen, which receives keys and is
     * printed.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Requests already handled. The same request is still reported as the last one on later
     * settles, so this set stops it from being answered twice.
     */
    private final Set<Object> answered = new HashSet<>();
    private final boolean deny = Boolean.getBoolean("deny");

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first activity that answers a launcher intent for this package is the start screen;
        // get(0) throws if the manifest declares none.
        String launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        open(launch.setClassName(app, launcher));
        print("start");
        String keys = System.getProperty("keys", "");
        // An empty or absent keys property gives no steps, because splitting an empty string would
        // yield one empty key.
        for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
            press(key.trim());
            print(key.trim());
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible. Giving window focus makes
        // focus-dependent views behave as they do on a device.
        stack.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
        settle();
    }

    /** Answers permission requests and follows started and finished activities until none is left. */
    private void settle() throws ClassNotFoundException {
        // A second passes, as for a person looking, and frames are drawn as a screen would draw
        // them, so that animations such as a page turn end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (stack.isEmpty()) {
            return;
        }
        Activity front = stack.get(stack.size() - 1).get();
        // Drawing into a one-pixel bitmap runs each view's draw code, and idling afterwards runs
        // any work that drawing posted. The second round catches work posted during the first.
        for (int frame = 0; frame < 2; frame++) {
            front.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
        // add returns false for a request already answered. When deny is set, every result is
        // reported as denied and nothing is granted.
        if (request != null && answered.add(request)) {
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
            if (!deny) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started intents without a component are skipped until one names an activity or the queue
        // is empty.
        while (next != null && next.getComponent() == null) {
            // The system's permission dialog, answered above.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null) {
            open(next);
            return;
        }
        // The stack is scanned from the front back. Only the first finishing activity found is
        // removed, and the recursive settle then catches any others.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                // After removal, i equals the new size only if the removed controller was the
                // front one. For example, with three controllers, removing index 2 leaves size 2.
                boolean wasFront = i == stack.size();
                controller.pause().stop().destroy();
                if (wasFront && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
                }
                settle();
                return;
            }
        }
    }

    private void press(String key) throws ClassNotFoundException {
        // BACK maps to KEYCODE_BACK and any other name to KEYCODE_DPAD_ plus that name, so LEFT
        // gives KEYCODE_DPAD_LEFT. An unknown name gives KEYCODE_UNKNOWN, which is rejected below.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + (key.equals("BACK") ? "" : "DPAD_") + key);
        if (stack.isEmpty() || code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("no screen for key " + key);
        }
        // Keys go to the window in front: a showing dialog's, else the front activity's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : stack.get(stack.size() - 1).get().getWindow().getDecorView();
        // The window is focused first so the key reaches its focused view. The down and up events
        // together make one full press.
        window.getViewRootImpl().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle();
    }

    private void print(String step) {
        System.out.println("== after " + step);
        if (stack.isEmpty()) {
            System.out.println("activity: none left");
        } else {
            Activity front = stack.get(stack.size() - 1).get();
            System.out.println("activity: " + front.getClass().getName());
            StringBuilder texts = new StringBuilder();
            collect(front.getWindow().getDecorView(), false, texts);
            System.out.println("texts:" + texts);
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        System.out.println("spoken: " + (speech == null ? null : shadowOf(speech).getLastSpokenText()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? "showing" : "none"));
    }

    /** Appends the shown texts, each inside the focused view marked with a star. */
    private static void collect(View view, boolean inFocus, StringBuilder texts) {
        // A view that isn't shown, or is clipped entirely off screen, adds nothing, and neither do
        // its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        inFocus |= view.isFocused();
        if (view instanceof TextView) {
            texts.append(inFocus ? " *" : " ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), inFocus, texts);
            }
        }
    }
}
