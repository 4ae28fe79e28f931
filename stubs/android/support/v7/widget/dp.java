// Stand-in for the support library's list adapter (obfuscated as android.support.v7.widget.dp) over
// the framework's android.widget.BaseAdapter, shown by a ListView: each item change redraws the list.
package android.support.v7.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class dp extends BaseAdapter {
    public abstract int a();

    public abstract ep a(ViewGroup parent, int viewType);

    public abstract void a(ep holder, int position);

    // Item inserted, removed and moved
    public final void d(int position) {
        // The position is ignored and the whole list redraws, unlike the support library's
        // adapter, which reports only the changed item.
        notifyDataSetChanged();
    }

    public final void e(int position) {
        notifyDataSetChanged();
    }

    public final void a(int fromPosition, int toPosition) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return a();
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
        ep holder = convertView == null ? a(parent, 0) : (ep) convertView.getTag();
        holder.itemView.setTag(holder);
        a(holder, position);
        return holder.itemView;
    }
}
