/*
 * Chooses and starts list animations by ListAnimationType, plus a slide-in for a single inserted
 * row. The reload variants attach a LayoutAnimationController to the ListView supplied by the
 * provider and start it at once, so every visible row plays the same animation with a staggered
 * start. The inside and back variants hand the provider to their own animation objects.
 */
package com.velrerel.shopping.list;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

public class AnimationHelper {

    private static void reloadListAnimation(IShoppingListAnimatorProvider listProvider)
    {
        // The true flag makes both child animations share one interpolator.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(150);
        set.addAnimation(animation);

        // Slides each row up from one full row height below to its place; at 25 ms it finishes
        // well before the 150 ms fade.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(25);
        set.addAnimation(animation);

        // A delay of 0.5 starts each row half an animation length after the previous one.
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        ListView list = listProvider.getListView();
        list.setLayoutAnimation(controller);
        list.startLayoutAnimation();
    }

    static void goInsideAnimation(IShoppingListAnimatorProvider listProvider){
        InsideListAnimation insideAnimation = new InsideListAnimation(listProvider);
        insideAnimation.start();
    }

    static void goOutAnimation(IShoppingListAnimatorProvider listProvider){
        GoBackListAnimation animation = new GoBackListAnimation(listProvider);
        animation.start();
    }

    public static void setListAnimation(
            IShoppingListAnimatorProvider shoppingListAnimatorProvider,
            ListAnimationType animationType)
    {
        // NONE leaves the list untouched; each other type matches at most one of the checks below.
        if(animationType == ListAnimationType.NONE)
        {
            return;
        }

        if(animationType == ListAnimationType.RELOAD)
        {
            reloadListAnimation(shoppingListAnimatorProvider);
        }

        if(animationType == ListAnimationType.GO_INSIDE)
        {
            goInsideAnimation(shoppingListAnimatorProvider);
        }

        if(animationType == ListAnimationType.GO_OUT)
        {
            goOutAnimation(shoppingListAnimatorProvider);
        }

        if(animationType == ListAnimationType.RELOAD_AFTER_SYNC)
        {
            reloadAfterSyncListAnimation(shoppingListAnimatorProvider);
        }
    }

    private static void reloadAfterSyncListAnimation(IShoppingListAnimatorProvider shoppingListAnimatorProvider)
    {
        // Fade only, with no slide, and slower (500 ms) than the plain reload.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        ListView list = shoppingListAnimatorProvider.getListView();
        list.setLayoutAnimation(controller);
        list.startLayoutAnimation();
    }

    public static void setInsertItemAnimation(View view){
        // Starts one full view width to the right and slides left into place over 250 ms.
        Animation an = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0
        );
        an.setDuration(250);
        view.startAnimation(an);
    }
}
