package com.torlaria.teldalio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torlaria.teldalio.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): with the stand-in servers running, Robolectric creates MyAppContext
 * and launches MainActivity, as a phone would; a picture of the screen goes to the file that the
 * system property start.png names.
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session extends AppTestCase {

        @Test
        public void run() throws Exception {
            Servers.start();
            try {
                final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                final long shown = System.currentTimeMillis() + 3000;
                idleUntil(new Condition() {
                    @Override
                    public boolean holds() {
                        return System.currentTimeMillis() > shown;
                    }
                });
                View screen = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                OutputStream out = new FileOutputStream(System.getProperty("start.png", "start.png"));
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                System.out.println("MainActivity started; its screen is in " + System.getProperty("start.png"));
            } finally {
                Servers.stop();
            }
        }
    }
}
