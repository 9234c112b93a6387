/*
 * Fills a grid with one cell per MapBean, showing the bean's name and icon. Each cell's view also
 * stores the bean's tag id, so a click handler can read back which map app was chosen. The list is
 * kept here rather than passed to ArrayAdapter.
 */
package telterex.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsato.plugin.R;

import java.util.List;

public class MapAppAdapter extends ArrayAdapter {

    private final LayoutInflater mInflater;
    private final List<MapBean> mMapBeans;

    public MapAppAdapter(Context context, List<MapBean> mapBeans) {
        super(context, R.layout.bp_telterex_share_app_item);
        mInflater = LayoutInflater.from(context);
        mMapBeans = mapBeans;
    }

    @Override
    public int getCount() {
        // The count must come from the held list, because the superclass was given no items and
        // would report zero.
        return mMapBeans.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and only a fresh one is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bp_telterex_share_app_item, null);
        }
        TextView text = convertView.findViewById(R.id.bp_telterex_tv_share_app);
        ImageView imageView = convertView.findViewById(R.id.bp_telterex_iv_share_app);
        // This guard stops a position past the end of the list from throwing, and such a cell
        // keeps the text, icon and tag it last showed.
        if (position < mMapBeans.size()) {
            MapBean mapBean = mMapBeans.get(position);
            text.setText(mapBean.getMapName());
            imageView.setImageResource(mapBean.getMapIcon());
            convertView.setTag(mapBean.getTagId());
        }
        return convertView;
    }

}
