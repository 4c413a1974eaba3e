/*
 * Base class that launches the app under Robolectric and acts on it through touch events, text
 * clicks, sensor events and dialog buttons. Time moves forward only when idle advances the main
 * looper, so every action is followed by a wait long enough for the handlers and animations it
 * triggers. startApp sets main and mainController, which the row, list and shake helpers read, so
 * it must run before them.
 */
package com.velrerel.shopping.list;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.DBAdapter;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user does: from the launcher, with touches on the rows, dialogs and Back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set by startApp, which every test that uses the main screen must call first.
     */
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;

    protected static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs the tasks that fall due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the app from its launcher activity through to the main screen. */
    protected MainActivity startApp() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer before the app starts, so that shake() can find it with
        // getDefaultSensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Gives the launcher screen time to start its next activity.
        idle(2000);
        // The main screen is built from the intent the launcher started, so it gets the same
        // extras it would get on a device.
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = mainController.get();
        idle(1000);
        return main;
    }

    /** Opens the activity that the given one started, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Only the most recent start of the given activity is read.
        Intent intent = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(500);
        return activity;
    }

    protected DBAdapter db() {
        return Utils.getDBAdapter(main);
    }

    protected ListView listView() {
        return (ListView) main.findViewById(R.id.TouchListView);
    }

    /** The rows of the list on screen, the "add" header left out. */
    protected List<ItemView> rows() {
        return rows(listView());
    }

    /**
     * Only ItemView children count, so the header row and any other views are skipped. Rows
     * scrolled off screen are not children and are not returned.
     */
    protected static List<ItemView> rows(ListView listView) {
        List<ItemView> rows = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++)
            if (listView.getChildAt(i) instanceof ItemView)
                rows.add((ItemView) listView.getChildAt(i));
        return rows;
    }

    protected ItemView row(String name) {
        for (ItemView row : rows())
            if (row.getItem().getData().getName().equals(name))
                return row;
        throw new AssertionError("no row " + name);
    }

    /** The names of all items of the list on screen, scrolled off or not. */
    protected List<String> rowNames() {
        List<String> names = new ArrayList<>();
        // The adapter is read instead of the children, so rows off screen are included; the
        // ListItemBase check leaves out the header.
        for (int i = 0; i < listView().getAdapter().getCount(); i++)
            if (listView().getAdapter().getItem(i) instanceof ListItemBase)
                names.add(((ListItemBase) listView().getAdapter().getItem(i)).getData().getName());
        return names;
    }

    private static void touch(Activity activity, View view, int action, long downTime, float dx) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Touches the centre of the view, moved sideways by dx. For example, a view at x 0 that is
        // 480 wide, with dx 30, is touched at x 270.
        float x = at[0] + view.getWidth() / 2f + dx;
        float y = at[1] + view.getHeight() / 2f;
        // All events of one gesture share the same downTime, so the platform treats them as a
        // single gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        // Dispatched through the activity, so the event reaches the view through the whole window,
        // as a real touch would.
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static void tap(Activity activity, View view) {
        long down = SystemClock.uptimeMillis();
        touch(activity, view, MotionEvent.ACTION_DOWN, down, 0);
        // Down and up 50 ms apart, well under the long-press delay, so this counts as a tap.
        idle(50);
        touch(activity, view, MotionEvent.ACTION_UP, down, 0);
        idle(400);
    }

    protected static void longPress(Activity activity, View view) {
        long down = SystemClock.uptimeMillis();
        touch(activity, view, MotionEvent.ACTION_DOWN, down, 0);
        // Held for a full second, longer than the platform's long-press timeout.
        idle(1000);
        touch(activity, view, MotionEvent.ACTION_UP, down, 0);
        idle(1500);
    }

    protected static void doubleTap(Activity activity, View view) {
        // Two taps 60 ms apart fall inside the platform's double-tap window.
        for (int i = 0; i < 2; i++) {
            long down = SystemClock.uptimeMillis();
            touch(activity, view, MotionEvent.ACTION_DOWN, down, 0);
            touch(activity, view, MotionEvent.ACTION_UP, down, 0);
            idle(60);
        }
        idle(500);
    }

    /** Swipes a row by a quarter of its width: right (1) or left (-1). */
    protected static void swipe(Activity activity, View view, int direction) {
        long down = SystemClock.uptimeMillis();
        // Four moves of a sixteenth of the width give a quarter in all. For example, a width of
        // 480 gives steps of 30 and a final offset of 120.
        float step = view.getWidth() / 16f * direction;
        touch(activity, view, MotionEvent.ACTION_DOWN, down, 0);
        for (int i = 1; i <= 4; i++) {
            idle(20);
            touch(activity, view, MotionEvent.ACTION_MOVE, down, step * i);
        }
        touch(activity, view, MotionEvent.ACTION_UP, down, step * 4);
        idle(500);
    }

    /** Types a name into the row being edited and presses Done. */
    protected static void typeAndDone(ItemView row, String text) {
        // Waits first so the row has entered editing before the text is set.
        idle(1100);
        row.setText(text);
        row.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(1500);
    }

    /** Shakes the phone, then holds it still until the shake counts as stopped. */
    protected void shake() {
        SensorManager manager = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A reading of 30 on each axis is far above gravity, so it counts as a shake.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {30f, 30f, 30f}).build());
        idle(300);
        // Then a resting reading of gravity alone, followed by a wait, so the shake counts as
        // stopped.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, SensorManager.GRAVITY_EARTH}).build());
        idle(300);
    }

    /** Clicks the view that shows the given text. */
    protected static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null)
            throw new AssertionError("no view shows " + text);
        view.performClick();
        idle(300);
    }

    /**
     * Searches depth first and returns the first view whose whole text matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    protected static AlertDialog dialog() {
        // The latest dialog created, whether it is still showing or not.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void answer(int button) {
        // Fails if no dialog has been shown or if it has no such button.
        dialog().getButton(button).performClick();
        idle(500);
    }
}
