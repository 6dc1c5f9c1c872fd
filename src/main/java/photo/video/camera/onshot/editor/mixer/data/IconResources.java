/*
 * Index 0 of each array matches the ShotPrefs defaults: icon_pos 0 and the shot-on text at index
 * 0.
 */
package photo.video.camera.onshot.editor.mixer.data;

import photo.video.camera.onshot.editor.mixer.R;

/**
 * The icons and shot-on texts offered by Select_Icon and Select_Shoton; the stored choices index
 * icons directly and copy a label.
 */
public class IconResources {
    public static int[] icons = {R.drawable.shot_icon1, R.drawable.shot_icon2,
            R.drawable.shot_icon3, R.drawable.shot_icon4, R.drawable.shot_icon5};

    // "MI" is MainActivity's default shot-on text.
    public static String[] shotOnLabels = {"MI", "Galaxy", "Pixel", "OnePlus", "Nokia"};
}
