package net.lorlaro.android.battery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of the main list. All its rows are header views, so it holds no items of its own; the
 * list shows its headers only once an adapter is set.
 */
public class StatusAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // Zero items: every row is a header view, which the list counts and draws itself.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
