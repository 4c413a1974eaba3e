/*
 * Binds a ListItemCollection to list rows, each row an ItemView inflated from the given layout and
 * reused through a ViewHolder tag. For each position, getView sets the alternating position state,
 * binds the item and its name, attaches the shared listener and refreshes background and height.
 * The collection is sorted in the constructor and again on each orderList call.
 */
package com.velrerel.shopping.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.velrerel.newborn.list.R;

public class ListAdapter extends ArrayAdapter<ListItemBase> {

    private Activity activity;
    private ListItemCollection items;
    private int resourceId;

    private IItemViewListener mItemViewListener;

    public ListAdapter(Activity activity, IItemViewListener itemListener, int layoutId,
                       ListItemCollection listItems, OrderListType orderType) {
        super(activity, layoutId, listItems);
        this.activity = activity;
        this.items = listItems;
        this.resourceId = layoutId;
        this.mItemViewListener = itemListener;
        orderList(orderType);
    }

    void setItemPositionState(ItemView itemView, int position) {
        // Indexes 0, 2, 4 map to Odd and 1, 3, 5 map to Even.
        itemView.setPositionState(
                (position % 2 == 0) ? PositionState.Odd : PositionState.Even);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(resourceId, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.itemView = (ItemView) rowView;
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();

        ListItemBase item = items.get(position);
        ItemView itemView = holder.itemView;
        setItemPositionState(itemView, position);
        setViewParams(itemView, item);

        if (item instanceof Product) {
            Product product = (Product) item;
            // The flag is cleared after one use, so the insert animation plays only the first time
            // the product's row is bound.
            if (product.isInsertAnimationNeeded) {
                AnimationHelper.setInsertItemAnimation(itemView);
                product.isInsertAnimationNeeded = false;
            }
        }

        return rowView;
    }

    private void setViewParams(ItemView itemView, ListItemBase item) {
        int pad = (int) getContext().getResources().getDimension(R.dimen.itemTextLeftPadding);

        // Left padding is pad, top is half of it, right is 0 and bottom is pad; with pad 16 that
        // gives 16, 8, 0, 16.
        itemView.setPadding(pad, pad / 2, 0, pad);

        // The item is bound before text, background and height are refreshed, so those calls see
        // this row's item rather than one left on a recycled view.
        itemView.setItem(item);

        itemView.setText(item.getData().getName());

        itemView.setItemViewListener(mItemViewListener);
        itemView.setInicialBackground();
        itemView.updateHeight();
    }

    public void deleteItem(ListItemBase item) {
        // items is the list the adapter was built on, so removing from it drops the row once
        // notifyDataSetChanged runs.
        items.remove(item);
        notifyDataSetChanged();
    }

    public void orderList(OrderListType orderType) {
        // Order types other than ALPHABET and DEPARTMENT keep the current order, but the adapter
        // is still notified.
        if (orderType == OrderListType.ALPHABET) {
            sort(new AlphabetItemComparator());
        }
        if (orderType == OrderListType.DEPARTMENT) {
            sort(new DepartmentItemComparator());
        }

        notifyDataSetChanged();
    }
}
