package photo.video.camera.onshot.editor.mixer.data;

import java.util.ArrayList;

public class EffectCatalog {

    public static class EffectItem {
        public static ArrayList<EffectItem> items = new ArrayList<EffectItem>();
        public static ArrayList<EffectItem> extraItems = new ArrayList<EffectItem>();
        /**
         * String fields start empty, so the getters return null only if a setter was given null.
         */
        String id = "";
        String title = "";
        String description = "";
        String resourceName = "";

        /**
         * The given list replaces the shared static list by reference, so later changes to the
         * caller's list show up in items.
         */
        public static void setItems(ArrayList<EffectItem> itemList) {
            items = itemList;
        }

        public static void setExtraItems(ArrayList<EffectItem> itemList) {
            extraItems = itemList;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }

}
