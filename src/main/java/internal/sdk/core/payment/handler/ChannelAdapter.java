/*
 * A list adapter for the pay dialog's channel rows that keeps at most one item selected. Each row
 * is inflated by resource name and shows an icon drawable named by the item, the item's name and a
 * radio button. Tapping a row moves the selected flag to that item, updates selectedItem and
 * redraws the list.
 */
package internal.sdk.core.payment.handler;

import internal.sdk.core.common.util.ResourceUtil;
import internal.sdk.core.payment.bean.PayChannelItem;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

/** Lists the pay channels; tapping a row selects it. selectedItem starts at the preselected one. */
public class ChannelAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PayChannelItem> items;
    public PayChannelItem selectedItem;

    public ChannelAdapter(Activity activity, List<PayChannelItem> items) {
        this.activity = activity;
        this.items = items;
        // If several items arrive with selected set, the last one becomes selectedItem. If none
        // do, selectedItem stays null until a tap.
        for (PayChannelItem item : items) {
            if (item.selected) {
                selectedItem = item;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PayChannelItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled row views are reused, so every field below is rebound on each call.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(
                ResourceUtil.getIdentifier(activity, "hykb_pay_channel_item", "layout"), parent, false);
        final PayChannelItem item = items.get(position);
        ImageView icon = view.findViewById(ResourceUtil.getId(activity, "iv_channel_icon"));
        // An unknown drawable name resolves to 0.
        icon.setImageResource(ResourceUtil.getIdentifier(activity, item.icon, "drawable"));
        TextView name = view.findViewById(ResourceUtil.getId(activity, "tv_channel_name"));
        name.setText(item.name);
        RadioButton check = view.findViewById(ResourceUtil.getId(activity, "rb_channel_check"));
        check.setChecked(item.selected);
        // A listener is set on every bind, so a recycled row always refers to its current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every other flag keeps at most one item selected. Tapping the selected
                // row leaves it selected.
                for (PayChannelItem other : items) {
                    other.selected = other == item;
                }
                selectedItem = item;
                // The redraw runs getView again, so the radio buttons show the new flags.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
