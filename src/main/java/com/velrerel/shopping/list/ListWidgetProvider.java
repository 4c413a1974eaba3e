/*
 * Home-screen widget provider that shows how many products are not yet purchased and opens the
 * splash screen when its icon is tapped. onUpdate builds a fresh RemoteViews for each widget
 * instance, sets the count badge and the click intent, and then pushes it through
 * AppWidgetManager.
 */
package com.velrerel.shopping.list;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.velrerel.newborn.list.R;

public class ListWidgetProvider extends AppWidgetProvider {
	
	/**
	 * Looks up every placed instance of this provider by its component name.
	 */
	public static int[] getAllWidgetIds(Context context) {
		ComponentName thisWidget = new ComponentName(context, ListWidgetProvider.class);
		return AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The ids are looked up again instead of using appWidgetIds, so every placed instance is
		// redrawn, not only the ones named in this update.
		int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ListWidgetProvider.class));
		for (int widgetId : widgetIds){
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			
			int count =  Utils.getNotPurchasedProductsCount(context);
			// A count of zero or less hides the badge with INVISIBLE, which keeps its space in the
			// layout.
			if (count > 0) {
				remoteViews.setViewVisibility(R.id.WidgetCountTextView, View.VISIBLE);
				remoteViews.setTextViewText(R.id.WidgetCountTextView, String.valueOf(count));
			} else {
				remoteViews.setViewVisibility(R.id.WidgetCountTextView, View.INVISIBLE);
			}
		
			Intent mainActivityIntent = new Intent(Intent.ACTION_MAIN);
			mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			mainActivityIntent.setComponent( new ComponentName(context.getPackageName(), "com.velrerel.shopping.list.SplashScreenActivity") );
		    // Request code 0 and an equal intent give every widget the same PendingIntent.
		    // FLAG_IMMUTABLE keeps the intent from being changed by whoever sends it.
		    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_IMMUTABLE);	    
		    
			remoteViews.setOnClickPendingIntent(R.id.WidgetIconView, pendingIntent);

			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}
}
