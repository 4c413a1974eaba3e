package com.velrerel.shopping.list;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here: the launcher opens the main screen, whose lists
 * are printed and whose picture is written to target/main-screen.png. Run with
 * mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Lets the splash screen's delayed start of the main screen run; before that, no started
        // intent is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();

        // The main screen is built from the splash screen's own intent, so it gets whatever extras
        // the splash passed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        for (ListItemBase list : Utils.getContent(main.get()).getLists())
            System.out.println(list.getData().getName() + " (" + list.getNestedItemsCount() + ")");

        View screen = main.get().getWindow().getDecorView();
        // The decor view has its size from setup(), so the bitmap covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        settleAnimations(screen);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the target directory must already exist in the working directory;
        // Maven runs from the project root.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Robolectric draws no frames, so view animations would stay at their first frame: the picture
     * shows the screen as it is once they have ended.
     */
    static void settleAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setLayoutAnimation(null);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                settleAnimations(((ViewGroup) view).getChildAt(i));
        }
    }
}
