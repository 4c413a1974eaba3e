/*
 * Builds and shows an AlertDialog with a title, a message and two buttons whose labels come from
 * string resources. Each button runs its optional action and then cancels the dialog. Either
 * action may be null, in which case that button only closes the dialog.
 */
package com.velrerel.shopping.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.velrerel.newborn.list.R;

public class DialogHelper {

    /**
     * Resolves a string resource id through the given context.
     */
    private static String getStringResource(Context context, int id){
        Resources res = context.getResources();
        return res.getString(id);
    }

    public static void showDialog(Context context,
                                  String title,
                                  String body,
                                  boolean cancellable,
                                  final Runnable doneAction, final Runnable cancelAction) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(body);
        builder.setCancelable(!cancellable);
        builder.setPositiveButton(getStringResource(context,R.string.main_activity_dialog_positive_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The action runs before cancel, so it runs while the dialog is still showing.
                if (doneAction != null)
                    doneAction.run();
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getStringResource(context,R.string.main_activity_dialog_negative_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (cancelAction != null)
                    cancelAction.run();
                dialog.cancel();
            }
        });
        AlertDialog al = builder.create();
        al.show();
    }
}
