/*
 * Starts the app from its launcher screen and follows the intent it fires to ReleaseMainActivity.
 * It then waits until the mission list has loaded from the backend and lays the window out at 480
 * x 800. Finally it prints the screen's texts, draws them to a PNG, and checks for two mission
 * texts.
 */
package com.qualaro.bbx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.qualaro.bbx.server.event.IndexActivity;
import com.qualaro.bbx.server.event.release.ReleaseMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 1, and the README's start command: the launcher opens the main screen, which shows the
 * stand-in's missions; the screen's texts are printed and a screenshot is written to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenWithMissions() throws Exception {
        assertTrue(app instanceof BbApplication);
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The launcher's intent is only recorded by the shadow and not run, so the test builds the
        // main screen from it itself.
        Intent intent = next(index);
        assertEquals(ReleaseMainActivity.class.getName(), screen(intent));
        Activity main = build(ReleaseMainActivity.class, intent);
        ListView list = main.findViewById(R.id.task_list);
        // The missions come back on Volley's threads, so the count is polled until the list holds
        // more than one row.
        waitFor(() -> list.getAdapter().getCount() > 1);
        layout(main);
        View root = main.getWindow().getDecorView();
        String shown = texts(root);
        System.out.println("=== main screen ===\n" + shown);
        // The bitmap is the size the window was laid out at, so the whole decor view fits into the
        // screenshot.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if target/ does not exist under the working directory.
        try (FileOutputStream out = new FileOutputStream(new File("target/main-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(shown, shown.contains("订单号:M001") && shown.contains("集合地点:南京市玄武区体育馆东门"));
    }
}
