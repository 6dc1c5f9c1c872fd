/*
 * Holds effect entries, each with a title, a package name and an icon string, kept in two static
 * lists that any code in the process can read or replace.
 */
package photo.video.camera.onshot.editor.mixer.data;

import java.util.ArrayList;

public class EffectCatalog {

    public static class EffectItem {
        /**
         * These lists are static, so every caller shares one list, and setItems replaces the
         * reference rather than copying entries.
         */
        public static ArrayList<EffectItem> items = new ArrayList<EffectItem>();
        public static ArrayList<EffectItem> extraItems = new ArrayList<EffectItem>();
        /**
         * Fields start empty rather than null, so the getters return a non-null string until a
         * setter passes null.
         */
        String id = "";
        String title = "";
        String pkgName = "";
        String appIcon = "";

        public static void setItems(ArrayList<EffectItem> itemList) {
            items = itemList;
        }

        public static void setExtraItems(ArrayList<EffectItem> itemList) {
            extraItems = itemList;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

    }

}
