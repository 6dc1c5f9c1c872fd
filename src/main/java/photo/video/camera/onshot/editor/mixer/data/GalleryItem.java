package photo.video.camera.onshot.editor.mixer.data;

/**
 * Title and path are fixed at construction; the path has no scheme, which ThumbnailAdapter adds.
 */
public class GalleryItem {
    private String title;
    private String path;

    public GalleryItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

}
