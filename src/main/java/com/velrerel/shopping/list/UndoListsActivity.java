/*
 * Shows the recycled lists from the database adapter, each row with a restore button, all coloured
 * by the current skin. Restoring a list clears its recycled flag and then rebuilds the adapter
 * from a fresh query, so the restored row drops off the screen. Tapping the header and pressing
 * Back both close the screen and then set the downward transition.
 */
package com.velrerel.shopping.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.UserList;

/**
 * The deleted (recycled) lists; each row's button restores its list. The main screen reloads its
 * lists when this screen closes.
 */
public class UndoListsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because setStyle and setLists both look their views up in
        // it.
        setContentView(R.layout.undo_lists_activity);
        setStyle();
        setLists();
    }

    private void setLists() {
        // Final so that the anonymous adapter below can read the skin in getView.
        final Skin skin = Utils.getSkin(this);
        ListView listView = (ListView) findViewById(R.id.UndoListsListView);
        // A new adapter is built on every call, over a fresh getOldLists query. ArrayAdapter fills
        // the name view with each UserList's toString.
        listView.setAdapter(new ArrayAdapter<UserList>(this, R.layout.undo_list_item, R.id.UndoListNameTextView,
                Utils.getDBAdapter(this).getOldLists()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and sets its text. The colour and the
                // listener are set again on every bind, because a reused row may have shown
                // another list.
                View view = super.getView(position, convertView, parent);
                final UserList list = getItem(position);

                ((TextView) view.findViewById(R.id.UndoListNameTextView)).setTextColor(skin.getRestoreListTextColor());

                Button restoreButton = (Button) view.findViewById(R.id.UndoListRestoreButton);
                restoreButton.setBackgroundColor(skin.getRestoreButtonColor());
                DrawHelper.setColorSelector(restoreButton, skin.getRestoreButtonPressedColor(), skin.getRestoreButtonColor());
                restoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the list captured for this bind, so a reused row view restores the
                        // list it shows now.
                        restoreList(list);
                    }
                });
                return view;
            }
        });
    }

    private void restoreList(UserList list) {
        // The screen is rebuilt through setLists because the current adapter still holds the old
        // query's results, which include this list.
        list.setIsRecycled(false);
        setLists();
    }

    private void setStyle() {
        Skin skin = Utils.getSkin(this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.UndoListsLayout);
        layout.setBackgroundColor(skin.getBackgroundColor());

        RelativeLayout header = (RelativeLayout) findViewById(R.id.UndoListsHeader);
        header.setBackgroundColor(skin.getHeaderBackgroundColor());
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish comes before overridePendingTransition, so that the transition applies to
                // this screen's closing.
                finish();
                onChangeActivity();
            }
        });
        DrawHelper.setFilteredSelector(header, skin.getHeaderSelectorColor(), false);

        int color = skin.getHeaderTextColor();
        ((TextView) header.findViewById(R.id.UndoListsHeaderTextView)).setTextColor(color);
        ((ImageView) header.findViewById(R.id.UndoListsHeaderBackImageView)).setColorFilter(color);
    }

    void onChangeActivity() {
        overridePendingTransition(R.anim.movedown2, R.anim.movedown);
    }

    @Override
    public void onBackPressed() {
        // Same order as the header: close first, then set the transition.
        super.onBackPressed();
        onChangeActivity();
    }
}
