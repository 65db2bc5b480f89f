package com.jalnono;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalnono.main.MainActivity;
import com.jalnono.main.fragment.MenuFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The start command (README): launches the app as Android does, follows it to its first screen,
 * prints that screen's texts and saves a picture of it as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

    @Test
    public void launchTakesTheTokenAndConfigAndShowsTheEventMenu() throws IOException {
        MainActivity main = launch(MainActivity.class);
        MenuFragment menu = shown(main, MenuFragment.class);
        List<String> texts = shows(menu.getView(), "Agenda");
        System.out.println("First screen: " + texts);
        assertTrue(texts.contains("Speakers"));

        View root = main.getWindow().getDecorView();
        layOut(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
