/*
 * Supplies one list row for each entry of the timer_item string array and marks with a selected
 * icon the row whose index equals the integer stored under timer in SettingsStore. Rows reuse
 * recycled views through a TimerViewHolder kept in the view's tag, and the stored selection is
 * read again each time a row is drawn.
 */
package unc.android.umusic.player;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unc.android.umusic.R;
import unc.android.umusic.utils.SettingsStore;

public final class TimerAdapter extends BaseAdapter {
    private Context context = null;
    private List items = new ArrayList();
    private String[] timerItems = null;
    private LayoutInflater inflater = null;
    private int selectedPosition = -1;
    public TimerAdapter(Context context) {
        this.context = context;
        this.timerItems = this.context.getResources().getStringArray(R.array.timer_item);
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return timerItems.length;
    }

    @Override
    public final Object getItem(int position) {
        return timerItems[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String currentItem = (String) this.getItem(position);
        TimerViewHolder holder = null;
        // Only freshly inflated rows get the fixed height and a new holder; recycled rows already
        // carry both.
        if (convertView == null) {
            holder = new TimerViewHolder(this);
            convertView = inflater.inflate(R.layout.dlna_select_timer_list_item_info, parent,
                    false);
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            float scale = this.context.getResources().getDisplayMetrics().density;
            // Converts 40 dp to pixels and rounds: density 1.5 gives 60.5 and so 60 px, and
            // density 2.0 gives 80.5 and so 80 px.
            int height = (int) (40 * scale + 0.5f);
            params.height = height;
            convertView.setLayoutParams(params);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_content);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
            convertView.setTag(holder);
        } else {
            holder = (TimerViewHolder) convertView.getTag();
        }
        holder.title.setText(currentItem);
        Log.d("rbaker", "postion          ==" + selectedPosition);
        // Read on every call, so a changed timer setting shows the next time rows are redrawn.
        selectedPosition = SettingsStore.create(context).getInt("timer");
        // The icon is cleared for unselected rows and for -1 because a recycled view may still
        // show the mark from the row it last displayed.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.selectedIcon.setImageResource(R.drawable.device_selected_icon);
            } else {
                holder.selectedIcon.setImageBitmap(null);
            }
        } else {
            holder.selectedIcon.setImageBitmap(null);
        }
        return convertView;
    }
}
