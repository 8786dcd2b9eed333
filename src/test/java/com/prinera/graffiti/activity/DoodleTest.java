/*
 * Tests the drawing screen under Robolectric with native graphics and the xxhdpi density, so drawn
 * pixels are real and can be read back. Each test starts with the folder at Cons.prineRaPath
 * deleted and a new DoodleMainActivity. Input is built as MotionEvents sent straight to the
 * DoodleView, and panels are used by clicking their views. To see a result, picture() saves the
 * drawing through the More screen and decodes the saved file. assertColor maps a point, given as
 * fractions of the view, to a picture pixel with the view's toX and toY, and compares colours
 * within a tolerance rather than exactly.
 */
package com.prinera.graffiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.bean.Bg;
import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.doodle.DoodleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import support.App;

/**
 * The drawing screen: strokes drawn by touch in two colours and two sizes show in the saved
 * picture, undo takes the last one back and redo brings it again, the eraser clears where it
 * passes, a stamp is placed and moved, a background shows, and the drawing is the same after the
 * screen is closed and opened again; two fingers zoom the canvas and the scale shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class DoodleTest {

    private static final int RED = Color.parseColor("#E93325"); // Cons.systemColor[10]
    private static final int BLUE = Color.parseColor("#4065F4"); // Cons.systemColor[21]

    /**
     * Kept so a test can stop and destroy the screen, then open a new one within the same test.
     */
    private ActivityController<DoodleMainActivity> controller;
    private DoodleMainActivity activity;
    private DoodleView doodle;

    @Before
    public void setUp() {
        // Deleting the folder before opening means no file left there by an earlier test is
        // present.
        deleteAll(new File(Cons.prineRaPath));
        // Granted before the screen opens, so the screen already holds storage permission when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
    }

    @Test
    public void strokesShowAndAreTakenBackBroughtAgainAndErased() {
        tool(1);
        color(10);
        drag(0.2f, 0.3f, 0.8f, 0.3f);           // red, size 30
        tool(0);
        // Twenty taps lower the brush size for the blue stroke; opening the colour tool again then
        // picks its colour.
        for (int i = 0; i < 20; i++) {
            activity.findViewById(R.id.paint_size_reduce).performClick();
        }
        App.idle();
        tool(1);
        color(21);
        drag(0.2f, 0.5f, 0.8f, 0.5f);           // blue, size 10

        // The expected colour of bare paper is read from the centre of the white background image.
        int paper = centreColor(R.mipmap.doodle_bg_white);
        Bitmap picture = picture();
        // Points at x 0.3 lie on both strokes, which run from 0.2 to 0.8; y 0.7 lies on neither.
        assertColor(RED, picture, 0.3f, 0.3f, 0);
        assertColor(RED, picture, 0.3f, 0.3f, 12);  // inside the thick stroke
        assertColor(BLUE, picture, 0.3f, 0.5f, 0);
        assertColor(paper, picture, 0.3f, 0.5f, 12); // beside the thin one
        assertColor(paper, picture, 0.3f, 0.7f, 0);

        // Undo takes back only the last stroke, the blue one, and leaves the red.
        tool(3);
        activity.findViewById(R.id.undo).performClick();
        App.idle();
        picture = picture();
        assertColor(paper, picture, 0.3f, 0.5f, 0);
        assertColor(RED, picture, 0.3f, 0.3f, 0);

        // Redo brings the blue stroke back at its place.
        activity.findViewById(R.id.redo).performClick();
        App.idle();
        assertColor(BLUE, picture(), 0.3f, 0.5f, 0);

        // The eraser runs down x 0.5 from y 0.2 to 0.6, crossing both strokes, while their parts
        // at x 0.3 stay.
        tool(2);
        drag(0.5f, 0.2f, 0.5f, 0.6f);           // the eraser across both strokes
        picture = picture();
        assertColor(paper, picture, 0.5f, 0.3f, 0);
        assertColor(paper, picture, 0.5f, 0.5f, 0);
        assertColor(RED, picture, 0.3f, 0.3f, 0);
        assertColor(BLUE, picture, 0.3f, 0.5f, 0);
    }

    @Test
    public void stampAndBackgroundShowAndTheDrawingComesBackWhenReopened() {
        tool(1);
        color(10);
        drag(0.2f, 0.3f, 0.8f, 0.3f);

        tool(5);
        GridView grid = activity.findViewById(R.id.background_grid_view);
        // The background's image resource is read from the grid adapter's item 5 before its view
        // is clicked, so the test knows what colour to expect.
        int bgRes = ((Bg) grid.getAdapter().getItem(5)).getBigBgRes();
        grid.getAdapter().getView(5, null, grid).performClick();
        App.idle();
        // The centre pixel of that image is taken as the background's colour. The point 0.3, 0.7
        // is off the stroke, and the stroke still shows over the new background.
        int bgColor = centreColor(bgRes);
        Bitmap picture = picture();
        assertColor(bgColor, picture, 0.3f, 0.7f, 0);
        assertColor(RED, picture, 0.3f, 0.3f, 0);

        tool(4);
        ViewGroup stamps = activity.findViewById(R.id.stamp_detail);
        // The first stamp in the stamp panel is placed, and the test expects it at the centre of
        // the canvas bitmap.
        stamps.getChildAt(0).findViewById(R.id.item_stamp_classify_image).performClick();
        App.idle();
        int stampColor = centreColor(R.mipmap.stamp_star1);
        // touchOf turns that canvas point into view pixels, which are then made into fractions for
        // assertColor and drag.
        float[] centre = touchOf(doodle.getBitmap().getWidth() / 2f, doodle.getBitmap().getHeight() / 2f);
        float cx = centre[0] / doodle.getWidth(), cy = centre[1] / doodle.getHeight();
        assertColor(stampColor, picture(), cx, cy, 0);

        drag(cx, cy, cx + 0.2f, cy + 0.1f);     // edit mode: the selected stamp follows
        picture = picture();
        assertColor(stampColor, picture, cx + 0.2f, cy + 0.1f, 0);
        // The old place shows the background again, so the stamp moved rather than being copied.
        assertColor(bgColor, picture, cx, cy, 0);

        controller.pause().stop();              // the screen keeps the drawing when it stops
        // The file saved on stop is decoded before the screen is destroyed. It is compared below
        // with the file the new screen saves on its own stop.
        Bitmap before = decode(Cons.picPath + "temp");
        controller.destroy();
        // Once the screen is destroyed, no receiver is left registered for the tool action.
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Cons.TOOL_RECEIVER_ACTION)));
        // open() runs without clearing the folder, so the new screen starts with what the first
        // one left.
        open();
        controller.pause().stop();
        Bitmap after = decode(Cons.picPath + "temp");
        // Every seventh pixel in each direction is compared within the colour tolerance, a sample
        // rather than the whole image.
        assertEquals(before.getWidth(), after.getWidth());
        for (int y = 0; y < before.getHeight(); y += 7) {
            for (int x = 0; x < before.getWidth(); x += 7) {
                assertClose("at " + x + "," + y, before.getPixel(x, y), after.getPixel(x, y));
            }
        }
        // The moved stamp and the red stroke are also at their places in the reopened drawing.
        assertColor(stampColor, after, cx + 0.2f, cy + 0.1f, 0);
        assertColor(RED, after, 0.3f, 0.3f, 0);
    }

    @Test
    public void aPhotoBackgroundIsPlacedThenTheBrushDrawsAgain() throws IOException {
        // A 300 by 300 pure green PNG is written to the public Pictures folder for the photo
        // picker to return.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "green.png");
        photo.getParentFile().mkdirs();
        Bitmap green = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tool(1);
        color(10);
        tool(5);
        GridView grid = activity.findViewById(R.id.background_grid_view);
        grid.getAdapter().getView(0, null, grid).performClick(); // the photo thumbnail
        // The photo is supplied through App.pick, and tv_sure then confirms the placement.
        App.pick(activity, photo);
        activity.findViewById(R.id.tv_sure).performClick();
        App.idle();

        // A red stroke drawn after the photo is placed shows that the brush still draws over it.
        drag(0.2f, 0.3f, 0.8f, 0.3f);
        Bitmap picture = picture();
        assertColor(RED, picture, 0.3f, 0.3f, 0);
        // Samples every tenth pixel in each direction and counts strong greens (green over 200,
        // red and blue under 60); more than 100 must be found. For example, a 1000 by 1000 picture
        // gives 10,000 samples, so 100 is 1 percent of them.
        int greens = 0;
        for (int y = 0; y < picture.getHeight(); y += 10) {
            for (int x = 0; x < picture.getWidth(); x += 10) {
                int c = picture.getPixel(x, y);
                greens += Color.green(c) > 200 && Color.red(c) < 60 && Color.blue(c) < 60 ? 1 : 0;
            }
        }
        assertTrue("the photo shows: " + greens, greens > 100);
    }

    @Test
    public void theEraserStopsAtSizeOneAsItsLabelShows() {
        tool(2);
        // Forty taps go well past the smallest eraser size, which stops at 1.
        for (int i = 0; i < 40; i++) {
            activity.findViewById(R.id.eraser_reduce).performClick();
        }
        App.idle();
        assertEquals("1", ((TextView) activity.findViewById(R.id.eraser_size)).getText().toString());
        // At size 1 the preview circle is 3 px wide.
        assertEquals(3, activity.findViewById(R.id.eraser_circle_view).getLayoutParams().width);
    }

    @Test
    public void pinchZoomsTheCanvasAndShowsTheScale() {
        // The canvas x under the view's left edge, taken before the pinch.
        float x0 = doodle.toX(0);
        // Spreading from 600 to 900 px is a ratio of 1.5, so the shown scale must be above 120%
        // and at most 150%.
        pinch(600, 900);
        TextView scale = activity.findViewById(R.id.scale_tv);
        assertEquals(View.VISIBLE, scale.getVisibility());
        int percent = Integer.parseInt(scale.getText().toString().replace("%", ""));
        assertTrue(scale.getText().toString(), percent > 120 && percent <= 150);
        assertTrue(doodle.toX(0) > x0);          // zoomed in: the view's left edge is further in
        assertTrue(doodle.getAllItem().isEmpty()); // two fingers draw nothing
        // Two seconds after the pinch, the scale label is hidden again.
        App.idleFor(2000);
        assertEquals(View.GONE, scale.getVisibility());
    }

    private void open() {
        // setup() creates, starts and resumes the screen, and idling then runs what the screen
        // posted, so the DoodleView has a size.
        controller = Robolectric.buildActivity(DoodleMainActivity.class).setup();
        App.idle();
        activity = controller.get();
        ViewGroup container = activity.findViewById(R.id.doodle_container);
        doodle = null;
        // The DoodleView is found among the container's children by type; if several match, the
        // last one is kept.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof DoodleView) {
                doodle = (DoodleView) container.getChildAt(i);
            }
        }
        assertNotNull(doodle);
        // A laid-out width is needed, since drag and assertColor scale fractions by it.
        assertTrue(doodle.getWidth() > 0);
    }

    /** Taps the tool bar's tool: 0 paint, 1 colour, 2 eraser, 3 undo/redo, 4 stamp, 5 background. */
    private void tool(int index) {
        ViewGroup tools = activity.findViewById(R.id.tool_group);
        tools.getChildAt(index).performClick();
        App.idle();
    }

    /** Taps the colour panel's system colour. */
    private void color(int index) {
        ViewGroup colors = activity.findViewById(R.id.color_list_layout);
        // The click goes to the item_layout_bg view inside the colour row, not to the row itself.
        colors.getChildAt(index).findViewById(R.id.item_layout_bg).performClick();
        App.idle();
    }

    /** Drags one finger across the canvas, in fractions of its width and height. */
    private void drag(float fx1, float fy1, float fx2, float fy2) {
        // Example: on a view 1080 px wide, fraction 0.2 gives x 216.
        float x1 = fx1 * doodle.getWidth(), y1 = fy1 * doodle.getHeight();
        float x2 = fx2 * doodle.getWidth(), y2 = fy2 * doodle.getHeight();
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, x1, y1);
        // Twenty moves 10 ms apart reach the end point at i = 20, so the up at 210 ms lands where
        // the last move was. Every event shares the down time t.
        for (int i = 1; i <= 20; i++) {
            touch(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20);
        }
        touch(t, t + 210, MotionEvent.ACTION_UP, x2, y2);
        App.idle();
    }

    /** Two fingers spread apart across the middle of the canvas, from one span to another (px). */
    private void pinch(float fromSpan, float toSpan) {
        float cx = doodle.getWidth() / 2f, cy = doodle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone at its left position; the second then joins as pointer
        // index 1.
        touch(t, t, MotionEvent.ACTION_DOWN, cx - fromSpan / 2, cy);
        // The pointer index, shifted into the action, tells the view which pointer went down.
        fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, fromSpan);
        for (int i = 1; i <= 10; i++) {
            // Ten moves widen the span evenly, so 600 to 900 px is 30 px per move.
            fingers(t, t + 10 + i * 10, MotionEvent.ACTION_MOVE, cx, cy, fromSpan + (toSpan - fromSpan) * i / 10);
        }
        fingers(t, t + 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, toSpan);
        // The first finger lifts last, at the spot where the last two-finger event put it.
        touch(t, t + 140, MotionEvent.ACTION_UP, cx - toSpan / 2, cy);
        App.idle();
    }

    private void fingers(long downTime, long time, int action, float cx, float cy, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The two fingers sit on one row, half the span on either side of the centre, so a
            // span of 600 puts them at cx - 300 and cx + 300.
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        doodle.dispatchTouchEvent(event);
        // The event is recycled after dispatch because obtain takes it from a shared pool.
        event.recycle();
    }

    private void touch(long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        // Sent straight to the DoodleView, so no parent can intercept it.
        doodle.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Saves to the album from the More screen and reads the picture back. */
    private Bitmap picture() {
        ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
        // Saving goes through the More screen's save-to-album button. Its toast is the prefix
        // followed by the file path, and the path after the prefix is decoded.
        more.get().findViewById(R.id.ll_save2album).performClick();
        App.idle();
        String toast = App.lastToast();
        assertTrue(toast, toast.startsWith("已保存至"));
        Bitmap bitmap = decode(toast.substring("已保存至".length()));
        assertNotNull(bitmap);
        // The More screen is taken down after each save, so each call opens a fresh one.
        more.pause().stop().destroy();
        return bitmap;
    }

    /** The canvas point under the view point, offset down by dy background pixels. */
    private void assertColor(int expected, Bitmap picture, float fx, float fy, int dy) {
        // toX and toY map view pixels to picture pixels, so zoom and offset are taken into
        // account. dy is added after the mapping, in picture pixels.
        int x = (int) doodle.toX(fx * doodle.getWidth());
        int y = (int) doodle.toY(fy * doodle.getHeight()) + dy;
        assertClose("at " + fx + "," + fy + "+" + dy, expected, picture.getPixel(x, y));
    }

    private float[] touchOf(float x, float y) {
        // toX is linear: find the view point of a canvas point from two samples
        float x0 = doodle.toX(0), y0 = doodle.toY(0);
        // Example: toX(0) = -100 and toX(1) = -99.5 give a slope of 0.5, so canvas x 400 is view x
        // (400 + 100) / 0.5 = 1000.
        float sx = doodle.toX(1) - x0, sy = doodle.toY(1) - y0;
        return new float[]{(x - x0) / sx, (y - y0) / sy};
    }

    private static int centreColor(int res) {
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), res);
        // The centre pixel is taken as the image's colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static Bitmap decode(String path) {
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            // A read failure becomes an AssertionError, so the test fails with the cause attached.
            throw new AssertionError(e);
        }
    }

    private static void assertClose(String where, int expected, int actual) {
        // Alpha is ignored. The three channel differences are summed and must total under 40, so
        // E93325 against rgb(230, 55, 40) differs by 3 + 4 + 3 = 10 and passes.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(where + ": expected " + Integer.toHexString(expected) + " was " + Integer.toHexString(actual), d < 40);
    }

    private static void deleteAll(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Children are deleted first so each folder is empty when its own delete runs, and a
        // failed delete is ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
