/*
 * Binds each Gridmodel to a grid cell: sizes come from SetThemeActivity.getSize, and the thumbnail
 * and tick come from the model's drawable ids.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.activities.SetThemeActivity;
import awesome.apps.door.locker.app.lock.gate.screen.applocker.models.Gridmodel;

import java.util.ArrayList;

/**
 * The theme grid's items: the thumbnail, with the tick on the chosen theme only.
 */
public class GridAdapter extends ArrayAdapter<Gridmodel> {

    private final int layout;
    /**
     * Held for getSize, which works from the screen size SetThemeActivity keeps in Utils.
     */
    private final SetThemeActivity activity;

    public GridAdapter(Context context, int layout, ArrayList<Gridmodel> items, SetThemeActivity activity) {
        super(context, layout, items);
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new cell is inflated and sized; a recycled one keeps its layout params and is
        // only rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
            // Three columns of thumbnails, each a quarter of the screen high.
            convertView.setLayoutParams(new AbsListView.LayoutParams(activity.getSize("w", 30),
                    activity.getSize("h", 25)));
        }
        Gridmodel item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.gridImage)).setImageResource(item.getImage());
        ImageView tick = convertView.findViewById(R.id.gridTick);
        tick.setImageResource(item.getTick());
        // Visibility is set on every bind, since a recycled cell may carry the tick of the theme
        // it last showed; GONE also frees its space.
        tick.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
