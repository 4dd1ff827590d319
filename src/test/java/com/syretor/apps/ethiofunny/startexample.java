package com.syretor.apps.ethiofunny;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (the README's start command; not part of the test run): the host's part only. The
 * content server stand-in runs, the launcher opens, and the app runs until MainActivity shows the
 * feed; then the screen reached, its texts and a picture of it (target/screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class startexample extends screens {
    @Test
    public void start() throws Exception {
        final MainActivity main = launch();
        waitFor(() -> ((ImageView) main.viewPager.getChildAt(0).findViewById(R.id.img)).getDrawable() != null);
        System.out.println("screen: " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView());
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // the pictures fade in from their first drawing on: draw, let half a second pass, draw again
        screen.draw(new Canvas(picture));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screen.draw(new Canvas(picture));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: target/screen.png");
    }

    private void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
