/*
 * Lets a test wait for work on another thread that posts its result back to the main looper,
 * checking the condition after each pass.
 */
package photo.video.camera.onshot.editor.mixer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a background task's result has reached the views. */
class Waits {
    static void idleUntil(BooleanSupplier condition) {
        // 200 passes with 50 ms sleeps give the 10 s in the failure message. The sleep is needed
        // because idle() runs only what is already queued.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 10 s");
    }
}
