/*
 * Supplies one TextView row for each entry of IconResources.shotOnLabels. It inflates
 * shoton_lay_item only when no recycled view is offered, and otherwise reuses the holder kept in
 * that view's tag.
 */
package photo.video.camera.onshot.editor.mixer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import photo.video.camera.onshot.editor.mixer.R;
import photo.video.camera.onshot.editor.mixer.data.IconResources;

public class ShotOnAdapter extends BaseAdapter {

    private Context context;

    public ShotOnAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return IconResources.shotOnLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return IconResources.shotOnLabels[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShotOnViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflating needs an Activity's inflater, so the constructor's context must be an
            // Activity or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.shoton_lay_item, parent, false);

            viewHolder = new ShotOnViewHolder();
            viewHolder.label = convertView.findViewById(R.id.text_item);

            // Storing the holder in the tag lets the else branch get the TextView back from a
            // recycled row without another lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShotOnViewHolder) convertView.getTag();
        }

        viewHolder.label.setText(IconResources.shotOnLabels[position]);

        return convertView;
    }

    static class ShotOnViewHolder {

        TextView label;
    }
}
