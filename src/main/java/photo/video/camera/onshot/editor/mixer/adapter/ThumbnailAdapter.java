/*
 * Binds GalleryItem entries to grid cells that show a title and an image loaded asynchronously
 * from the item's file path by Universal Image Loader. The constructor sets up the loader and
 * display options once per adapter. getView then reuses recycled cells through a holder kept in
 * the tag, starts the image load and sizes each cell to a third of the screen height.
 */
package photo.video.camera.onshot.editor.mixer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import photo.video.camera.onshot.editor.mixer.R;
import photo.video.camera.onshot.editor.mixer.data.GalleryItem;

public class ThumbnailAdapter extends ArrayAdapter<GalleryItem> {
    private Context context;
    private int layoutResId;
    /**
     * The constructor replaces this with the caller's list, the same list handed to ArrayAdapter,
     * so both read the same entries.
     */
    private ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public ThumbnailAdapter(Context context, int layoutResourceId, ArrayList<GalleryItem> items) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;

        imageLoader = ImageLoader.getInstance();
        // The system gallery icon shows as a placeholder while an image loads and when the URI is
        // empty.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(android.R.drawable.ic_menu_gallery)
                .showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
                .build();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        ThumbnailViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            grid = inflater.inflate(layoutResId, parent, false);
            holder = new ThumbnailViewHolder();
            holder.text = grid.findViewById(R.id.text);
            holder.image = grid.findViewById(R.id.mywork_grid_image);
            holder.container = grid.findViewById(R.id.layout_grid_item);
            grid.setTag(holder);
        } else {
            grid = convertView;
            holder = (ThumbnailViewHolder) grid.getTag();
        }

        GalleryItem item = items.get(position);

        holder.text.setText(item.getTitle());
        try {

            String path = "file://" + item.getPath();
            imageLoader.displayImage(path, holder.image, displayOptions);
            // Each cell spans the full width and a third of the display height, for example 640 px
            // on a screen 1920 px tall (1920 / 3).
            grid.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels / 3));

        } catch (Exception e) {

            grid.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels / 3));
        }

        return grid;
    }

    static class ThumbnailViewHolder {
        ImageView image;
        TextView text;
        RelativeLayout container;
    }
}
