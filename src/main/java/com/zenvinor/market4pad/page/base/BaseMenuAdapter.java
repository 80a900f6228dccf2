/*
 * Backs a menu list in which each row is an array of drawable ids shown in up to four image views,
 * and one row is the selected one. Clicking any image reads the row index back from its tag,
 * records it with setSelectedMenu, which redraws the list, and then reports it to the optional
 * BaseMenuCallback. getView decides for each row which images show, based on whether that row is
 * the selected one.
 */
package com.zenvinor.market4pad.page.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvoza.chinapaderstorehd.R;

public class BaseMenuAdapter extends BaseAdapter {
    private Context context;
    private int selectedPos = 0;
    private BaseMenuCallback callback;
    /**
     * Each row needs at least three ids, for menuItem01 to menuItem03; a fourth id is optional and
     * fills menuItem04.
     */
    private int[][] items;
    private int viewId;

    public BaseMenuAdapter(Context context, int[][] item, int viewId, int selected, BaseMenuCallback callback) {
        this.context = context;
        this.items = item;
        this.viewId = viewId;
        this.selectedPos = selected;
        this.callback = callback;
    }

    /**
     * Changes the selection and redraws without notifying the callback; only a click does that.
     */
    public void setSelectedMenu(int position) {
        this.selectedPos = position;
        this.notifyDataSetChanged();
    }

    public int getSelected() {
        return selectedPos;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag is the Integer position set in getView, so its text parses back to the row
            // index.
            int index = Integer.parseInt(v.getTag().toString());

            setSelectedMenu(index);

            if (callback != null) {
                callback.onMenuSelected(index);
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, viewId, null);
        }

        // Example with selectedPos 1 and rows {a,b,c} and {d,e,f,g}: row 0 shows a unselected and
        // b, hiding c; row 1 shows d in selected state with f and g, hiding e.
        ImageView item01 = (ImageView) convertView.findViewById(R.id.menuItem01);
        item01.setImageResource(items[position][0]);
        item01.setSelected(selectedPos == position);
        item01.setTag(position);
        item01.setOnClickListener(viewOnClickListener);


        ImageView item02 = (ImageView) convertView.findViewById(R.id.menuItem02);
        item02.setImageResource(items[position][1]);
        item02.setTag(position);
        item02.setOnClickListener(viewOnClickListener);
        item02.setVisibility(selectedPos == position ? View.GONE : View.VISIBLE);

        ImageView item03 = (ImageView) convertView.findViewById(R.id.menuItem03);
        item03.setImageResource(items[position][2]);
        item03.setTag(position);
        item03.setOnClickListener(viewOnClickListener);
        item03.setVisibility(selectedPos == position ? View.VISIBLE : View.GONE);

        if (items[position].length > 3) {
            ImageView item04 = (ImageView) convertView.findViewById(R.id.menuItem04);
            item04.setImageResource(items[position][3]);
            item04.setTag(position);
            item04.setOnClickListener(viewOnClickListener);
            item04.setVisibility(selectedPos == position ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    public interface BaseMenuCallback {
        public void onMenuSelected(int position);
    }
}
