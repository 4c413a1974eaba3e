/*
 * Spinner adapter for departments. The constructor sorts the given list by name in place and
 * records the position of the uncategorized department. getView draws the closed spinner in the
 * skin's field text colour. getDropDownView draws each popup row, indents it, and fills the row
 * matching the owner spinner's current selection with the field background colour. Count, item and
 * position lookups all read the same sorted list.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.Department;

import java.util.Collections;
import java.util.List;

public class DepartmentAdapter extends ArrayAdapter<Department> {

    /**
     * The same list object the caller passed in, so the sort in the constructor also reorders the
     * caller's list.
     */
    private List<Department> originItems;
    private LayoutInflater inflater;
    private final int viewResourceId;
    private final Spinner owner;
    /**
     * Index in the sorted list, or -1 when no department has the uncategorized order.
     */
    private int uncategorizedIndex;
    private int mDropDownleft;

    public DepartmentAdapter(Context context, int textViewResourceId, List<Department> items
            , Spinner owner) {
        super(context, textViewResourceId, items);
        originItems = items;
        viewResourceId = textViewResourceId;
        inflater = LayoutInflater.from(context);
        Resources res = context.getResources();

        // getDimension returns pixels as a float, and the cast truncates it, e.g. 12.75 becomes
        // 12.
        mDropDownleft = (int)res.getDimension(R.dimen.addTextLeftPadding);

        // Must run before findUncategorizedIndex so that the stored index refers to sorted
        // positions.
        Collections.sort(items, new DepartmentComparator());
        uncategorizedIndex = findUncategorizedIndex();
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return originItems.size();
    }

    @Override
    public Department getItem(int i) {
        return originItems.get(i);
    }

    @Override
    public int getPosition(Department item) {
        return originItems.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        TextView text;

        if (convertView == null) {
            view = inflater.inflate(viewResourceId, parent, false);
        } else
            view = convertView;


        text = (TextView) view.findViewById(R.id.ProductAdapterItemText);
        Department item = originItems.get(position);
        text.setText(item.getName());
        text.setTextColor(Utils.getSkin(getContext()).getAddProductFieldTextColor());

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view;
        TextView text;

        // Each popup row is inflated fresh, so a highlight set on one row is never carried onto
        // another row.
        view = inflater.inflate(viewResourceId, parent, false);

        text = (TextView) view.findViewById(R.id.ProductAdapterItemText);
        int color = Utils.getSkin(getContext()).getProductPopupTextColor();
        text.setTextColor(color);


        Department item = originItems.get(position);
        text.setText(item.getName());

        //change white space before text
        text.setPadding(mDropDownleft, 0, 0, 0);
        // The owner spinner's selection decides which single popup row gets the field background.
        int selIndex = this.owner.getSelectedItemPosition();
        if(selIndex == position){
            int bgColor = Utils.getSkin(getContext()).getAddProductFieldBgColor();
            view.setBackgroundColor(bgColor);

        }
        return view;
    }

    /**
     * Linear scan that returns the first department with the given ID, or -1 when none matches.
     */
    public int getSpinnerPosition(long depID) {
        for (int i = 0; i < originItems.size(); i++) {
            Department dep = originItems.get(i);
            if (dep.getID() == depID)
                return i;
        }

        return -1;
    }

    /**
     * Returns the first position whose order equals Department.UncategorizedDepartmentOrder, or
     * -1.
     */
    private int findUncategorizedIndex() {
        for (int i = 0; i < originItems.size(); i++) {
            Department dep = originItems.get(i);
            if (dep.getOrder() == Department.UncategorizedDepartmentOrder)
                return i;
        }
        return -1;
    }

    public int getUncategorizedIndex() {
        return this.uncategorizedIndex;
    }
}
