/*
 * Starts the launcher activity under Robolectric as a single test, lets its queued and background
 * work run for a while, then prints the visible view tree as text and renders the decor view into
 * a PNG. The start method drives this sequence and hands the decor view to print, which walks down
 * through the visible children.
 */
package hu.norrelia.freezer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in Robolectric, its host here (README: the start command). Robolectric creates
 * the Application from the manifest; this starts MainActivity by its launcher intent, lets its
 * background work finish, prints the texts the screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("hu.norrelia.freezer");
        // setup() takes the activity through create, start, resume and visible, so the window is
        // attached before its size is read below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Fifty rounds advance the main looper by 20 ms each, one simulated second in all. The
        // real 10 ms sleeps give other threads time to post their results back to that looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        View window = activity.getWindow().getDecorView();
        print(window);
        // The decor view must have a non-zero size here, since createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory, and the target directory
        // must already exist or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/main-screen.png");
    }

    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree, because the return comes before its
        // children are visited.
        if (!view.isShown()) return;
        if (view instanceof CollapsingToolbarLayout) {
            System.out.println("Title: " + ((CollapsingToolbarLayout) view).getTitle());
        } else if (view instanceof Spinner) {
            System.out.println("Spinner: " + ((Spinner) view).getSelectedItem());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getId() == R.id.add) {
            System.out.println("Button: + (" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
