/*
 * Robolectric tests that run with native graphics and drive the doodle screens by clicking views
 * and sending made-up touch events, then check results by drawing the canvas view into a bitmap
 * and reading pixels. Each test starts from openCanvas, which stores the drawing screen's
 * controller in the static canvasScreen. Both more() and shownCanvas() reuse that controller, so
 * they only work after openCanvas in the same test. touch keeps the gesture's down time in a
 * static field, so every gesture must begin with ACTION_DOWN. setUp grants the storage permission
 * and empties the Cons folder before each test.
 */
package com.prinera.graffiti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.config.Cons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import support.App;

/**
 * The doodle module's screens around the canvas: the colour and brush pickers, "more" (save, new,
 * gallery, help, about) and the module's own splash, each reached from the drawing screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraffitiTest {

    /**
     * Indexes into the children of tool_group as tool() reads them: 0 paint, 1 colour, 2 eraser, 6
     * more. They follow the layout's child order. A wrong index gives null, which click rejects
     * through its assertNotNull.
     */
    private static final int TOOL_PAINT = 0, TOOL_COLOR = 1, TOOL_ERASER = 2, TOOL_MORE = 6;

    @Before
    public void setUp() {
        // Granted before each test so the save paths run without a permission prompt;
        // savedToAlbumWritesPicture revokes it on purpose to cover the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cons keeps the folder of the first test: start every test with no drawings in it
        delete(new File(Cons.prineRaPath));
    }

    @Test
    public void paletteColourPickedDrawsOnCanvas() {
        DoodleMainActivity main = openCanvas();
        click(main, tool(main, TOOL_COLOR));
        click(main, main.findViewById(R.id.color_picker));
        ColorPickerActivity picker = App.next(ColorPickerActivity.class);
        App.idle();

        // the middle height of the palette is the pure hue; two thirds across is blue
        View palette = picker.findViewById(R.id.color_picker_view);
        // With a palette 600 px wide and 400 px high, the touch lands at (400, 200). The up event
        // comes 10 ms later at the same point, so the colour picked is the one under that single
        // point.
        touch(palette, MotionEvent.ACTION_DOWN, palette.getWidth() * 2 / 3f, palette.getHeight() / 2f, 0);
        touch(palette, MotionEvent.ACTION_UP, palette.getWidth() * 2 / 3f, palette.getHeight() / 2f, 10);
        int preview = ((ColorDrawable) picker.findViewById(R.id.color_picker_preview).getBackground()).getColor();
        // assertBlue needs blue above 240 with red and green below 16, which leaves room for
        // rounding in the palette's gradient.
        assertBlue(preview);

        // kept as a custom colour: tap the preview (edit mode), then the first slot; the colour
        // panel of the drawing screen shows it in its custom row
        click(picker, picker.findViewById(R.id.color_picker_preview));
        ViewGroup slots = picker.findViewById(R.id.color_picker_custom_color_layout);
        // The custom row has exactly five slots; the test writes into slot 0.
        assertEquals(5, slots.getChildCount());
        click(picker, slots.getChildAt(0).findViewById(R.id.item_layout_custom_bg));
        // The colour panel is read from the drawing screen and not from the picker, which shows
        // that the saved custom colour reaches the other screen.
        ViewGroup custom = main.findViewById(R.id.custom_color_layout);
        assertBlue(((ColorDrawable) custom.getChildAt(0).findViewById(R.id.item_custom_color).getBackground()).getColor());

        click(picker, picker.findViewById(R.id.color_picker_sure));
        // The confirm button finishes the picker; the stroke drawn next shows whether the colour
        // was handed to the canvas.
        assertTrue(picker.isFinishing());

        View canvas = canvas(main);
        // The stroke runs 200 px from x 60 to x 260 in 10 px steps, so move step 10 lands exactly
        // on (160, 100), the pixel checked below.
        stroke(canvas, 60, 100, 260, 100);
        assertBlue(pixel(canvas, 160, 100));
    }

    @Test
    public void pictureBrushPickedDrawsOnCanvas() {
        DoodleMainActivity main = openCanvas();
        click(main, main.findViewById(R.id.paint_brush_picker));
        PaintPickerActivity picker = App.next(PaintPickerActivity.class);
        App.idle();

        // the fourth picture brush (paint_shape_pencil): its placeholder is a filled square
        GridView brushes = picker.findViewById(R.id.paint_shape_grid_view);
        // Grid child 3 is the fourth cell. The preview's drawable must come from
        // paint_shape_pencil, which confirms the click selected that cell.
        click(picker, brushes.getChildAt(3));
        assertEquals(R.mipmap.paint_shape_pencil,
                shadowOf(((ImageView) picker.findViewById(R.id.paint_shape_preview)).getDrawable()).getCreatedFromResId());
        click(picker, picker.findViewById(R.id.paint_picker_sure));
        assertTrue(picker.isFinishing());

        View canvas = canvas(main);
        // Read before drawing so that the check on the background proves the black near the corner
        // comes from the stroke. (48, 88) is 12 px left of and 12 px above the stroke's start at
        // (60, 100).
        int background = pixel(canvas, 47, 87);
        stroke(canvas, 60, 100, 260, 100);
        // stamped squares (black, the paint colour) reach the corner a round pen would leave out
        assertEquals(Color.BLACK, pixel(canvas, 160, 100));
        assertEquals(Color.BLACK, pixel(canvas, 48, 88));
        assertNotEquals(Color.BLACK, background);

        // the brush is kept: the picker opens on it again
        click(main, main.findViewById(R.id.paint_brush_picker));
        // A fresh picker is built; it shows the pencil only if the choice outlived the earlier
        // picker.
        PaintPickerActivity again = App.next(PaintPickerActivity.class);
        assertEquals(R.mipmap.paint_shape_pencil,
                shadowOf(((ImageView) again.findViewById(R.id.paint_shape_preview)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void savedToGalleryThenBrowsedEditedAndDeleted() throws Exception {
        DoodleMainActivity main = openCanvas();
        stroke(canvas(main), 60, 100, 260, 100);

        MoreActivity more = more(main);
        click(more, more.findViewById(R.id.ll_save2gallery));
        // Saving asks for confirmation first; the toast appears only after the positive button.
        confirm();
        assertTrue(App.lastToast().startsWith("已保存至" + Cons.picPath));

        click(more, more.findViewById(R.id.ll_browse_gallery));
        GalleryActivity gallery = App.next(GalleryActivity.class);
        App.idle();
        assertEquals("1幅绘画", text(gallery, R.id.tv_gallery_sum));
        RecyclerView grid = gallery.findViewById(R.id.gv_gallery);
        // The first grid cell is the only drawing, since setUp emptied the folder. Clicking it
        // opens the full-size display, which shows position 1 of 1.
        click(gallery, grid.getChildAt(0));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.fl_display).getVisibility());
        assertEquals("1/1", text(gallery, R.id.tv_gallery));
        assertNotNull(((ImageView) gallery.findViewById(R.id.display_image)).getDrawable());

        // edit: the drawing screen opens on the saved drawing
        click(gallery, gallery.findViewById(R.id.iv_edit));
        // Confirming the edit finishes the gallery and starts the drawing screen with the saved
        // drawing. shownCanvas resolves which controller shows it.
        confirm();
        assertTrue(gallery.isFinishing());
        DoodleMainActivity edited = shownCanvas();
        assertEquals(Color.BLACK, pixel(canvas(edited), 160, 100));
        // (160, 200) lies 100 px below the stroke, so it staying non-black shows that only the
        // stroke came back and not a filled canvas.
        assertNotEquals(Color.BLACK, pixel(canvas(edited), 160, 200));

        // delete: the gallery is empty and the drawing's files are gone
        MoreActivity more2 = more(edited);
        click(more2, more2.findViewById(R.id.ll_browse_gallery));
        GalleryActivity gallery2 = App.next(GalleryActivity.class);
        App.idle();
        // Captured before deleting, because the folder is empty afterwards. Index 0 assumes the
        // single saved drawing. requireNonNull fails if dooPath does not exist.
        File saved = Objects.requireNonNull(new File(Cons.dooPath).listFiles())[0];
        click(gallery2, ((RecyclerView) gallery2.findViewById(R.id.gv_gallery)).getChildAt(0));
        click(gallery2, gallery2.findViewById(R.id.iv_delete));
        confirm();
        assertEquals("0幅绘画", text(gallery2, R.id.tv_gallery_sum));
        assertEquals(View.GONE, gallery2.findViewById(R.id.fl_display).getVisibility());
        // The files are removed after the dialog closes, so the test waits until both the dooPath
        // file and the picPath file with the same name are gone.
        App.await(() -> !saved.exists() && !new File(Cons.picPath + saved.getName()).exists());
        assertFalse(saved.exists());
        assertFalse(new File(Cons.picPath + saved.getName()).exists());
    }

    @Test
    public void savedToAlbumWritesPicture() {
        DoodleMainActivity main = openCanvas();
        stroke(canvas(main), 60, 100, 260, 100);
        MoreActivity more = more(main);
        // without the storage permission the screen asks for it, and saves once it is given
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(more, more.findViewById(R.id.ll_save2album));
        ShadowActivity.PermissionsRequest request = shadowOf(more).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result callback is called directly with a granted result, as the system would after
        // the user allows it. Its request code must match the 101 the screen asked with.
        more.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        App.idle();

        String toast = App.lastToast();
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Doodle");
        assertTrue(toast, toast.startsWith("已保存至" + album.getPath()));
        // The saved file's path is the rest of the toast after the fixed prefix.
        File picture = new File(toast.substring("已保存至".length()));
        assertTrue(picture.isFile());
        // the picture is the drawing: the stroke is in it (JPEG: near black)
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        int stroke = bitmap.getPixel(160, 100);
        // Each channel is checked against 40 out of 255 instead of exact black, so lossy
        // compression cannot fail the test.
        assertTrue(Integer.toHexString(stroke), Color.red(stroke) < 40 && Color.green(stroke) < 40 && Color.blue(stroke) < 40);
    }

    @Test
    public void newPaintingOpensOnBlankCanvas() throws Exception {
        DoodleMainActivity main = openCanvas();
        View canvas = canvas(main);
        // Read at the point the stroke will cover, so that after a new painting the same point can
        // be compared with the untouched background.
        int background = pixel(canvas, 160, 100);
        stroke(canvas, 60, 100, 260, 100);
        assertEquals(Color.BLACK, pixel(canvas, 160, 100));

        MoreActivity more = more(main);
        click(more, more.findViewById(R.id.ll_new_paint));
        confirm();
        // Confirming new painting finishes the menu screen; shownCanvas then gives whichever
        // drawing screen received the intent.
        assertTrue(more.isFinishing());
        assertEquals(background, pixel(canvas(shownCanvas()), 160, 100));
    }

    @Test
    public void shapeBrushIsKeptAfterTheEraser() {
        DoodleMainActivity main = openCanvas();
        click(main, main.findViewById(R.id.paint_brush_picker));
        PaintPickerActivity picker = App.next(PaintPickerActivity.class);
        App.idle();
        ViewGroup shapes = picker.findViewById(R.id.paint_shape_container);
        // Shape child 5 is the sixth shape; its image view takes the click, not the item
        // container.
        click(picker, shapes.getChildAt(5).findViewById(R.id.item_paint_brush_image)); // the filled rectangle
        click(picker, picker.findViewById(R.id.paint_picker_sure));
        click(main, tool(main, TOOL_ERASER));
        // Switching to the eraser and back to paint checks that the paint tool restores the chosen
        // shape and not a default pen.
        click(main, tool(main, TOOL_PAINT));

        View canvas = canvas(main);
        int background = pixel(canvas, 100, 180);
        // The drag runs from (60, 100) to (260, 200). At x 100 the line is at y 120, so (100, 180)
        // is 60 px below it. Only a rectangle spanning start to end covers that point.
        stroke(canvas, 60, 100, 260, 200);
        // a filled rectangle reaches the corner far from the line of the drag
        assertEquals(Color.BLACK, pixel(canvas, 100, 180));
        assertNotEquals(Color.BLACK, background);
    }

    @Test
    public void helpAndAboutOpen() throws Exception {
        MoreActivity more = more(openCanvas());
        click(more, more.findViewById(R.id.ll_help));
        HtmlActivity help = App.next(HtmlActivity.class);
        WebView web = help.findViewById(R.id.web_view);
        // The URL the shadow WebView was told to load. Because nothing is rendered, the asset is
        // opened directly below to check its content.
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = help.getAssets().open("help.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("涂鸦帮助"));
        }
        click(help, help.findViewById(R.id.tv_back));
        // The back text view finishes the help screen.
        assertTrue(help.isFinishing());

        click(more, more.findViewById(R.id.ll_about));
        AboutActivity about = App.next(AboutActivity.class);
        // The version label read from the about screen.
        assertEquals("版本：1.1", text(about, R.id.version));
    }

    @Test
    public void splashLeadsToDrawingScreen() {
        // setup() runs create, start and resume, so the countdown starts at 2s.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("2s", text(splash, R.id.app_start_sec));
        // Each 1000 ms step lowers the label by one. The splash finishes only after the third
        // second, once 0s has been shown.
        App.idleFor(1000);
        assertEquals("1s", text(splash, R.id.app_start_sec));
        App.idleFor(1000);
        assertEquals("0s", text(splash, R.id.app_start_sec));
        assertFalse(splash.isFinishing());
        App.idleFor(1000);
        assertTrue(splash.isFinishing());
        DoodleMainActivity main = App.next(DoodleMainActivity.class);
        App.idle();
        // A width above zero means the drawing screen was laid out after the splash launched it.
        assertTrue(canvas(main).getWidth() > 0);
    }

    // ---- the screens

    private static ActivityController<DoodleMainActivity> canvasScreen;

    /**
     * Replaces canvasScreen for every test. shownCanvas and more() act on this controller, so it
     * must be called before them.
     */
    private static DoodleMainActivity openCanvas() {
        canvasScreen = Robolectric.buildActivity(DoodleMainActivity.class).setup();
        App.idle();
        return canvasScreen.get();
    }

    /** The drawing screen the app started: a singleTask one that is open gets the intent, else a new one opens. */
    private static DoodleMainActivity shownCanvas() throws Exception {
        // The last intent the app started. Its launch mode is read from the manifest through the
        // package manager.
        Intent intent = App.nextIntent();
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // A singleTask screen that is already open gets the intent through newIntent, then is
            // brought back from stopped to resumed, as the system would do.
            canvasScreen.newIntent(intent).restart().resume();
        } else {
            // Otherwise a new controller is built with the intent and stored, so later more()
            // calls pause the screen that is actually shown.
            canvasScreen = Robolectric.buildActivity(DoodleMainActivity.class, intent).setup();
        }
        App.idle();
        return canvasScreen.get();
    }

    private static View canvas(DoodleMainActivity main) {
        // The canvas view is the first child of doodle_container; pixel() and stroke() both work
        // on it.
        return ((ViewGroup) main.findViewById(R.id.doodle_container)).getChildAt(0);
    }

    private static View tool(DoodleMainActivity main, int index) {
        // Returns null when the index is beyond the group's children.
        return ((ViewGroup) main.findViewById(R.id.tool_group)).getChildAt(index);
    }

    private static MoreActivity more(DoodleMainActivity main) {
        click(main, tool(main, TOOL_MORE));
        // The menu screen is taken from the intent the tap started.
        MoreActivity more = App.next(MoreActivity.class);
        canvasScreen.pause().stop();            // covered by the menu, the drawing screen keeps its drawing
        App.idle();
        return more;
    }

    private static void click(Activity activity, View view) {
        // The message names the screen, so a missing view reports where it was expected.
        assertNotNull(activity.getClass().getSimpleName() + " view", view);
        view.performClick();
        App.idle();
    }

    /** Taps the confirm button of the dialog on screen. */
    private static void confirm() {
        // The latest dialog must be an appcompat AlertDialog; any other dialog fails the cast
        // before the click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- touches and pixels

    private static long downTime;

    private static void touch(View view, int action, float x, float y, long at) {
        if (action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN sets downTime. Later events of the gesture reuse it, and their
            // event time is downTime plus the offset `at` in ms.
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, downTime + at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled only after dispatch, because the view reads it synchronously.
        event.recycle();
    }

    /** One finger from (x1, y1) to (x2, y2) in small steps. */
    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1, 0);
        // With x from 60 to 260, step i moves to x = 60 + 200*i/20, which is 10 px per step, at
        // i*10 ms. Step 20 ends exactly on (x2, y2).
        for (int i = 1; i <= 20; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20, i * 10);
        }
        // The up event comes 20 ms after the last move at 200 ms, at the end point.
        touch(view, MotionEvent.ACTION_UP, x2, y2, 220);
        App.idle();
    }

    private static int pixel(View view, int x, int y) {
        // Draws the whole view into a new bitmap on each call, so each read sees the current
        // state. x and y must lie inside the view or getPixel throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void assertBlue(int color) {
        // The hex colour is the failure message, so a near miss shows its channels.
        assertTrue(Integer.toHexString(color), Color.blue(color) > 240 && Color.red(color) < 16 && Color.green(color) < 16);
    }

    /**
     * Deletes depth first, because File.delete does not remove a non-empty directory. listFiles is
     * null for a plain file or a missing path, which ends the recursion. The result of delete is
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
