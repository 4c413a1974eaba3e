package com.velrerel.shopping.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The list of the main screen and the custom products editor. On the main screen it hands each
 * laid-out list row to the content, so that a list added from the header enters editing once its
 * row exists.
 */
public class TouchListView extends ListView {

	private Content mContent;

	public TouchListView(Context context) {
		super(context);
	}

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setContent(Content content) {
		mContent = content;
	}

	@Override
	protected void layoutChildren() {
		// The rows exist only once the base layout has run, so they are handed to the content
		// after it, and again on every later layout pass.
		super.layoutChildren();

		// Without a content, as in the custom products editor, this is a plain list.
		if (mContent == null)
			return;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Content edits only the rows whose list asks for it; a row already in editing is left.
			if (child instanceof RootItemView && ((RootItemView) child).getActionState() == ActionState.None)
				mContent.performEdit(child, true);
		}
	}
}
