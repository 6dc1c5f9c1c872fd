/*
 * Fills a list or grid with one ImageView row for each drawable id in IconResources.icons. It
 * reuses recycled row views through a holder stored in each view's tag, so binding a row skips
 * findViewById.
 */
package photo.video.camera.onshot.editor.mixer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import photo.video.camera.onshot.editor.mixer.R;
import photo.video.camera.onshot.editor.mixer.data.IconResources;

public class IconAdapter extends BaseAdapter {
    private Context context;

    public IconAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count follows the shared icons array, so changing that array changes what the
        // list shows.
        return IconResources.icons.length;
    }

    @Override
    public Object getItem(int position) {
        return IconResources.icons[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconViewHolder viewHolder = null;

        if (convertView == null) {
            // The context must be an Activity, or this cast throws a ClassCastException on the
            // first row inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.icon_lay_item, parent, false);

            viewHolder = new IconViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.icon_item);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (IconViewHolder) convertView.getTag();
        }

        viewHolder.icon.setImageResource(IconResources.icons[position]);

        return convertView;
    }

    static class IconViewHolder {

        private ImageView icon;

    }
}
