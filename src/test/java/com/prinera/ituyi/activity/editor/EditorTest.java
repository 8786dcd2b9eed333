/*
 * Exercises the article editor, its preview and release screens, drafts, article settings and the
 * talk editor under Robolectric with native graphics, after setUp writes real PNGs into the public
 * Pictures folder before each test. Screens are reached by driving views: openFromHome taps home's
 * edit tab and a tool-window entry, and awaitNext builds an activity from the intent the app
 * started. row, popup and dialogView find list rows, the latest popup window and the latest shown
 * dialog. Clicks pass through debounce, which keeps a wall-clock time per view id and sleeps so
 * repeat clicks on one id are at least 1.1 s apart. Results are checked in the preview's loaded
 * HTML and in the backend's JSON, fetched with OkHttp.
 */
package com.prinera.ituyi.activity.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lwkandroid.imagepicker.ImagePickerActivity;
import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.ArticleSettingActivity;
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.activity.map.MapLocationActivity;
import com.prinono.xbase.view.rich.RichEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import support.App;

/**
 * Writing and publishing: the article editor with its paragraph editor, preview (templates,
 * music), release and settings; drafts; the talk editor. Pictures come from the device's
 * Pictures folder through the image picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * The two 8x8 pictures setUp writes before each test; blue is dated one second after red.
     */
    private File red, blue;

    @Before
    public void setUp() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs creates the Pictures folder if it is not there yet, so the files below can be
        // written.
        pictures.mkdirs();
        red = png(new File(pictures, "red.png"), Color.RED);
        blue = png(new File(pictures, "blue.png"), Color.BLUE);
        // Gives the two files modification times one second apart.
        blue.setLastModified(red.lastModified() + 1000);
    }

    /**
     * Full article flow: a title, two text paragraphs and a picture, a drag that reorders them, an
     * edit of the moved paragraph, the preview's template and music choices, release, and finally
     * the released article as the hot feed and backend serve it.
     */
    @Test
    public void articleWrittenReorderedPreviewedAndReleasedShowsInHotFeed() throws Exception {
        App.login("Writer");
        ArticleEditorActivity editor = openFromHome(R.id.tool_window_article, ArticleEditorActivity.class);
        RecyclerView list = editor.findViewById(R.id.article_editor_recycler_view);
        ((EditText) row(list, 0).findViewById(R.id.article_editor_title_edit)).setText("Spring walk");

        // a text paragraph and a picture, then text put in through the first paragraph's "+"
        addText(editor, row(list, 0).findViewById(R.id.article_editor_title_add), "<b>First</b> steps");
        tap(row(list, 1).findViewById(R.id.article_editor_paragraph_add));
        click(popup().findViewById(R.id.option_window_image));
        App.pick(editor, red);
        // The picture row keeps its own "+", which the next call uses to add text.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.article_editor_paragraph_add).getVisibility());
        addText(editor, row(list, 1).findViewById(R.id.article_editor_paragraph_add), "Second steps");
        // Second steps went in through row 1's "+", ahead of the picture, so the picture (empty
        // text) ends last; the bold tags of the first paragraph do not show in the row text.
        assertEquals("[First steps, Second steps, ]", paragraphs(list).toString());

        // the picture is dragged above the second paragraph by its handle
        drag(list, row(list, 3), row(list, 2));
        // The picture now sits between the two text paragraphs.
        assertEquals("[First steps, , Second steps]", paragraphs(list).toString());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.article_editor_paragraph_add).getVisibility());
        // a tap on the moved paragraph edits that paragraph
        App.idleFor(1100);
        // Row 3 is now Second steps; tapping its content opens the paragraph editor on that
        // paragraph, and completing replaces its text.
        click(row(list, 3).findViewById(R.id.article_editor_paragraph_content));
        EditorTextActivity moved = awaitNext(EditorTextActivity.class);
        type(moved, "Second steps, again");
        click(moved.findViewById(R.id.layout_right_btn_complete));
        assertEquals("[First steps, , Second steps, again]", paragraphs(list).toString());

        App.idleFor(1100);
        click(editor.findViewById(R.id.layout_right_btn_preview));
        ArticlePreviewActivity_copy preview = awaitNext(ArticlePreviewActivity_copy.class);
        App.await(() -> html(preview).contains("Second steps"));
        String first = html(preview);
        // The upload path marks where the picture is; its index must fall between the two texts,
        // proving the drag reached the preview's HTML.
        assertTrue(first, first.indexOf("First steps") < first.indexOf("fileuploads/painting-article/")
                && first.indexOf("fileuploads/painting-article/") < first.indexOf("Second steps, again"));

        // two templates, then a music
        RecyclerView templates = preview.findViewById(R.id.fragment_template_recycler_view);
        // More than two template rows are needed, since rows 1 and 2 are picked.
        App.await(() -> templates.getAdapter().getItemCount() > 2);
        click(row(templates, 1));
        // Each template pick must change the loaded HTML, so the previous snapshot is kept to
        // detect the reload.
        App.await(() -> !html(preview).equals(first));
        String second = html(preview);
        click(row(templates, 2));
        App.await(() -> !html(preview).equals(second));
        String third = html(preview);
        // Row 1 must give the class template1 and row 2 template3.
        assertTrue(second.contains("class=\"template1\"") && third.contains("class=\"template3\""));
        click(preview.findViewById(R.id.article_preview_music));
        RecyclerView music = preview.findViewById(R.id.fragment_music_recycler_view);
        // The music list is built only once its tab opens, so the adapter is checked for null
        // before its count.
        App.await(() -> music.getAdapter() != null && music.getAdapter().getItemCount() > 1);
        click(row(music, 1));
        App.await(() -> html(preview).contains("<audio"));
        // Picking music adds an audio element for music1.wav and keeps the chosen template3.
        assertTrue(html(preview).contains("music1.wav") && html(preview).contains("class=\"template3\""));

        click(preview.findViewById(R.id.layout_right_btn_next));
        ArticleReleaseActivity release = awaitNext(ArticleReleaseActivity.class);
        assertEquals("Spring walk", ((EditText) release.findViewById(R.id.article_release_edit_text)).getText().toString());
        click(release.findViewById(R.id.layout_right_btn_release));
        App.await(() -> dialogView(R.id.pop_release_suc_close) != null);
        click(dialogView(R.id.pop_release_suc_close));
        // Closing the success pop must finish both the release screen and the editor under it.
        assertTrue(release.isFinishing());
        assertTrue(editor.isFinishing());

        // the hot feed of a new start shows it, its picture served by the backend replacement
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        App.await(() -> App.texts(home.getWindow().getDecorView()).contains("Spring walk"));
        assertTrue(App.texts(home.getWindow().getDecorView()).contains("Spring walk"));
        JsonObject released = null;
        // Looks through the first 100 hot rows by title; should two match, the later one wins.
        for (com.google.gson.JsonElement row : JsonParser.parseString(new String(get(App.backend().url() + "appArticle/getHot?page=1&size=100&userId="), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("rows")) {
            if ("Spring walk".equals(row.getAsJsonObject().get("title").getAsString())) {
                released = row.getAsJsonObject();
            }
        }
        assertNotNull("released article", released);
        // images is an absolute URL under the backend's upload path, and fetching it must return
        // red's exact bytes, so the upload kept the file unchanged.
        assertTrue(released.get("images").getAsString().startsWith(App.backend().url() + "fileuploads/painting-article/"));
        assertArrayEquals(Files.readAllBytes(red.toPath()), get(released.get("images").getAsString()));
        // The template and music picked in the preview must be stored with the article.
        assertEquals("template3", released.get("templateFileName").getAsString());
        assertTrue(released.get("musicUrl").getAsString().endsWith("music1.wav"));
    }

    /**
     * Saves an article as a draft, reopens it from the draft box, and expects the title and the
     * single paragraph back in a new editor.
     */
    @Test
    public void articleSavedAsDraftIsReopenedFromTheDraftBox() throws Exception {
        App.login("Drafter");
        com.prinera.ituyi.activity.mine.DraftActivity drafts = saveDraftAndOpenDraftBox("Rainy day", "Drops on the window");
        View card = App.find(drafts.getWindow().getDecorView(), "Rainy day");
        assertNotNull("draft card", card);
        App.idleFor(1100);
        // itemOf climbs from the title text to the whole card row, which takes the click.
        click(itemOf(card));

        ArticleEditorActivity again = awaitNext(ArticleEditorActivity.class);
        RecyclerView reopened = again.findViewById(R.id.article_editor_recycler_view);
        assertEquals("Rainy day", ((EditText) row(reopened, 0).findViewById(R.id.article_editor_title_edit)).getText().toString());
        assertEquals("[Drops on the window]", paragraphs(reopened).toString());
    }

    /**
     * Deletes the only draft through its card's ellipsis pop and expects the empty-box text in
     * place of the card.
     */
    @Test
    public void deletingTheLastDraftLeavesTheDraftBoxEmpty() throws Exception {
        App.login("Tidy");
        com.prinera.ituyi.activity.mine.DraftActivity drafts = saveDraftAndOpenDraftBox("Old notes", "Scribbles");
        click(itemOf(App.find(drafts.getWindow().getDecorView(), "Old notes")).findViewById(R.id.item_opus_ellipsis));
        // The pop's second button deletes the draft.
        click(popup().findViewById(R.id.cancel_window_btn2));
        List<String> texts = App.texts(drafts.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("暂无草稿"));
        assertTrue(texts.toString(), !texts.contains("Old notes"));
    }

    /**
     * With no title in the editor, a title typed on the release screen must be stored with the
     * draft when the release screen's draft button is used.
     */
    @Test
    public void titleTypedOnTheReleaseScreenIsKeptInTheDraft() throws Exception {
        App.login("Later");
        ArticleReleaseActivity release = toRelease(null, "Half done");
        ((EditText) release.findViewById(R.id.article_release_edit_text)).setText("Evening notes");
        click(release.findViewById(R.id.layout_right_btn_draft));
        assertTrue(release.isFinishing());

        com.prinera.ituyi.activity.mine.DraftActivity drafts = openDraftBox();
        assertNotNull(App.texts(drafts.getWindow().getDecorView()).toString(), App.find(drafts.getWindow().getDecorView(), "Evening notes"));
    }

    /**
     * A talk and an article each hold a picture, then the backend stops. The talk's release and
     * the article's preview must both fail at the upload: loading ends, the failure tip shows, and
     * the talk editor stays open.
     */
    @Test
    public void picturesThatFailToUploadAreToldAndTheEditorsStayOpen() throws Exception {
        App.login("Offline");
        TalkEditorActivity talk = openFromHome(R.id.tool_window_talk, TalkEditorActivity.class);
        ((EditText) talk.findViewById(R.id.talk_editor_edit_text)).setText("Lost signal");
        // Row 0 of the empty grid is the add tile, which opens the picker.
        click(row(talk.findViewById(R.id.talk_editor_recycler_view), 0));
        App.pick(talk, red);
        ArticleEditorActivity editor = openFromHome(R.id.tool_window_article, ArticleEditorActivity.class);
        RecyclerView list = editor.findViewById(R.id.article_editor_recycler_view);
        addText(editor, row(list, 0).findViewById(R.id.article_editor_title_add), "Cloudy");
        tap(row(list, 1).findViewById(R.id.article_editor_paragraph_add));
        click(popup().findViewById(R.id.option_window_image));
        App.pick(editor, red);

        App.backend().stop();                    // the network drops
        click(talk.findViewById(R.id.layout_right_btn_release));
        App.await(() -> !App.loading());
        assertTrue(!App.loading());
        assertEquals("图片上传失败", App.tip());
        assertTrue(!talk.isFinishing());
        // The article editor, opened after the talk editor, is still alive, so its preview button
        // is clicked directly.
        click(editor.findViewById(R.id.layout_right_btn_preview));
        App.await(() -> !App.loading());
        assertTrue(!App.loading());
        assertEquals("图片上传失败", App.tip());
    }

    /**
     * A replacement cover picked on the release screen fails to upload once the backend stops; the
     * cover tip shows and the release screen stays open.
     */
    @Test
    public void aNewCoverThatFailsToUploadIsToldAndNothingIsReleased() throws Exception {
        App.login("Offline");
        ArticleReleaseActivity release = toRelease(null, "Cover story");
        click(release.findViewById(R.id.article_release_replace_cover));
        App.pick(release, blue);

        App.backend().stop();                    // the network drops
        click(release.findViewById(R.id.layout_right_btn_release));
        App.await(() -> !App.loading());
        assertTrue(!App.loading());
        assertEquals("封面上传失败", App.tip());
        assertTrue(!release.isFinishing());
    }

    /**
     * A title with a flagged word makes the release come back with the audit failure dialog, whose
     * reason list must contain that word.
     */
    @Test
    public void aRefusedReleaseShowsTheAuditReasons() throws Exception {
        App.login("Loud");
        ArticleReleaseActivity release = toRelease("赌博 tips", "Stay away");
        click(release.findViewById(R.id.layout_right_btn_release));
        App.await(() -> dialogView(R.id.pop_audit_failure_title) != null);
        assertEquals("审核未通过", ((android.widget.TextView) dialogView(R.id.pop_audit_failure_title)).getText().toString());
        assertTrue(App.texts(dialogView(R.id.pop_audit_failure_list_view)).toString(),
                App.texts(dialogView(R.id.pop_audit_failure_list_view)).toString().contains("赌博"));
    }

    /**
     * After a release, the success pop's settings button opens the article's settings. A new title
     * is saved when the keyboard hides, and picking the second privacy option sets the server's
     * visibility to 1 while keeping the title.
     */
    @Test
    public void releasedArticleTitleAndVisibilityChangedInItsSettings() throws Exception {
        App.login("Setter");
        ArticleReleaseActivity release = writeAndRelease("Old title", "Quiet morning");
        click(dialogView(R.id.pop_release_suc_opus_setting));
        ArticleSettingActivity setting = awaitNext(ArticleSettingActivity.class);
        // The article id comes from the serializable "article" extra of the settings intent.
        String id = ((com.prinono.base.xnet.bean.Article) setting.getIntent().getExtras().getSerializable("article")).getId();

        // a new title, saved when the keyboard goes away
        EditText title = setting.findViewById(R.id.article_setting_edit_text);
        assertEquals("Old title", title.getText().toString());
        title.requestFocus();
        title.setText("New title");
        // Halves and then restores the display height, mimicking the keyboard going up and down,
        // which is when the title is saved.
        keyboard(setting, true);
        keyboard(setting, false);
        App.await(() -> "New title".equals(detail(id).get("title").getAsString()));
        assertEquals("New title", detail(id).get("title").getAsString());

        // only me
        click(setting.findViewById(R.id.article_setting_privacy_setting_layout));
        android.widget.ListView privacy = popup().findViewById(R.id.privacy_window_list_view);
        App.idle();
        // The list's child 1 is the second option; both the label and visibility 1 follow from it.
        click(privacy.getChildAt(1));
        assertEquals("仅自己可见", ((TextView) setting.findViewById(R.id.article_setting_privacy_setting_text)).getText().toString());
        App.await(() -> detail(id).get("visibility").getAsInt() == 1);
        // The title is read again so the privacy change is shown not to overwrite it.
        assertEquals("New title", detail(id).get("title").getAsString());
        assertEquals(1, detail(id).get("visibility").getAsInt());
    }

    /**
     * Posts a talk with two pictures and a place picked on the map screen, then checks the newest
     * talk on the server: content, address, and both images byte for byte in the order they were
     * picked.
     */
    @Test
    public void talkWithTwoPicturesIsPosted() throws Exception {
        App.login("Talker");
        // Location and phone-state permissions are granted up front, before the map screen is
        // used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        TalkEditorActivity talk = openFromHome(R.id.tool_window_talk, TalkEditorActivity.class);
        ((EditText) talk.findViewById(R.id.talk_editor_edit_text)).setText("Sunny afternoon");
        // The counter reads typed length over the 140 limit: "Sunny afternoon" is 15 characters.
        assertEquals("15/140", ((TextView) talk.findViewById(R.id.talk_editor_text_num)).getText().toString());
        RecyclerView grid = talk.findViewById(R.id.talk_editor_recycler_view);
        click(row(grid, 0));
        App.pick(talk, red, blue);
        // Less one, the adapter count is 3: two pictures and the add tile, the same rule the
        // nine-picture test relies on.
        assertEquals(3, grid.getAdapter().getItemCount() - 1);

        // the location row opens the map; the place picked shows, and goes out with the talk
        App.idleFor(1100);
        click(talk.findViewById(R.id.talk_editor_location_view));
        App.idleFor(200);
        // The map screen is built by hand from the intent the talk editor started, found by its
        // class name.
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class,
                awaitIntent("com.prinera.ituyi.activity.map.MapLocationActivity")).setup().get();
        App.idle();
        ((ListView) map.findViewById(R.id.map_location_poi_list)).performItemClick(null, 2, 2);
        click(map.findViewById(R.id.layout_right_btn_complete));
        assertEquals("天安门", ((TextView) talk.findViewById(R.id.talk_editor_location)).getText().toString());

        click(talk.findViewById(R.id.layout_right_btn_release));
        App.await(() -> dialogView(R.id.pop_release_suc_close) != null);
        click(dialogView(R.id.pop_release_suc_close));
        assertTrue(talk.isFinishing());

        // The first of the newest talks is the one just posted.
        JsonObject posted = talks().get(0).getAsJsonObject();
        assertEquals("Sunny afternoon", posted.get("content").getAsString());
        assertEquals("天安门", posted.get("address").getAsString());
        // images is a comma-separated list of URLs, one per picture, in picking order.
        String[] images = posted.get("images").getAsString().split(",");
        assertEquals(2, images.length);
        assertArrayEquals(Files.readAllBytes(red.toPath()), get(images[0]));
        assertArrayEquals(Files.readAllBytes(blue.toPath()), get(images[1]));
    }

    /**
     * Nine pictures fill the grid with no add tile. Deleting the first brings the add tile back at
     * position 8, which opens the picker with room for exactly one more, and a picture tap
     * previews the eight left, starting at 1/8.
     */
    @Test
    public void deletingFromAFullTalkGridBringsBackTheAddTileAndPreviewsTheRest() throws Exception {
        App.login("Many");
        File pictures = red.getParentFile();
        File[] files = new File[9];
        files[0] = red;
        files[1] = blue;
        for (int i = 2; i < 9; i++) {
            // Seven more pictures of distinct colours: red channel 20 * i, from 40 at i = 2 to 160
            // at i = 8.
            files[i] = png(new File(pictures, "p" + i + ".png"), Color.rgb(20 * i, 100, 50));
        }
        TalkEditorActivity talk = openFromHome(R.id.tool_window_talk, TalkEditorActivity.class);
        RecyclerView grid = talk.findViewById(R.id.talk_editor_recycler_view);
        click(row(grid, 0));
        App.pick(talk, files);
        assertEquals(9, grid.getAdapter().getItemCount() - 1);
        // At nine pictures, position 8 holds the ninth picture and not the add tile.
        assertEquals(null, row(grid, 8).findViewById(R.id.talk_editor_add_image_temp));

        // one picture less: the add tile is back and opens the picker for one more
        click(row(grid, 0).findViewById(R.id.talk_editor_delete));
        // Eight pictures plus the returned add tile keep the count, less one, at 9.
        assertEquals(9, grid.getAdapter().getItemCount() - 1);
        assertNotNull(row(grid, 8).findViewById(R.id.talk_editor_add_image_temp));
        App.idleFor(1100);
        click(row(grid, 8));
        Intent picker = shadowOf(talk).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // maxNum is 1: the nine-picture limit less the eight pictures left.
        assertEquals(1, picker.getIntExtra("maxNum", 0));

        // a tap on a picture previews the eight pictures
        App.idleFor(1100);
        click(row(grid, 0));
        com.prinera.ituyi.activity.PreviewImageActivity shown = awaitNext(com.prinera.ituyi.activity.PreviewImageActivity.class);
        assertEquals("1/8", ((TextView) shown.findViewById(R.id.preview_image_serial)).getText().toString());
    }

    /**
     * Whitespace-only text is not posted: after a second the editor is still open, no success pop
     * shows, and the server's talk count is unchanged.
     */
    @Test
    public void emptyTalkIsNotSent() throws Exception {
        App.login("Quiet");
        int before = talks().size();
        TalkEditorActivity talk = openFromHome(R.id.tool_window_talk, TalkEditorActivity.class);
        ((EditText) talk.findViewById(R.id.talk_editor_edit_text)).setText("   ");
        click(talk.findViewById(R.id.layout_right_btn_release));
        App.idleFor(1000);
        assertTrue(!talk.isFinishing());
        assertEquals(null, dialogView(R.id.pop_release_suc_close));
        assertEquals(before, talks().size());
    }

    // ---- helpers ---------------------------------------------------------------------------



    /** Writes an article, leaves the editor saving it as a draft, then opens Mine's draft box. */
    private static com.prinera.ituyi.activity.mine.DraftActivity saveDraftAndOpenDraftBox(String title, String text) {
        ArticleEditorActivity editor = openFromHome(R.id.tool_window_article, ArticleEditorActivity.class);
        RecyclerView list = editor.findViewById(R.id.article_editor_recycler_view);
        ((EditText) row(list, 0).findViewById(R.id.article_editor_title_edit)).setText(title);
        addText(editor, row(list, 0).findViewById(R.id.article_editor_title_add), text);

        // back asks: save as a draft
        back(editor);
        // The back pop's first button saves the draft, confirmed by the toast and the editor
        // finishing.
        click(popup().findViewById(R.id.cancel_window_btn1));
        assertEquals("已保存至个人专栏草稿箱", App.lastToast());
        assertTrue(editor.isFinishing());
        return openDraftBox();
    }

    /** Mine, works: the draft box card. */
    private static com.prinera.ituyi.activity.mine.DraftActivity openDraftBox() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        App.idle();
        click(home.findViewById(R.id.tab_mine));
        click(home.findViewById(R.id.include_fragment_mine_tab_layout_opus));
        // visible skips hidden subtrees, so this waits until a shown draft card has loaded.
        App.await(() -> visible(home.getWindow().getDecorView(), R.id.item_opus_layout_image_draft) != null);
        App.idleFor(1100);
        click(itemOf(visible(home.getWindow().getDecorView(), R.id.item_opus_layout_image_draft)));
        return awaitNext(com.prinera.ituyi.activity.mine.DraftActivity.class);
    }

    /** Writes an article of one text paragraph, previews it and releases it; the success pop is up. */
    private static ArticleReleaseActivity writeAndRelease(String title, String text) {
        ArticleEditorActivity editor = openFromHome(R.id.tool_window_article, ArticleEditorActivity.class);
        RecyclerView list = editor.findViewById(R.id.article_editor_recycler_view);
        ((EditText) row(list, 0).findViewById(R.id.article_editor_title_edit)).setText(title);
        addText(editor, row(list, 0).findViewById(R.id.article_editor_title_add), text);
        App.idleFor(1100);
        click(editor.findViewById(R.id.layout_right_btn_preview));
        ArticlePreviewActivity_copy preview = awaitNext(ArticlePreviewActivity_copy.class);
        click(preview.findViewById(R.id.layout_right_btn_next));
        ArticleReleaseActivity release = awaitNext(ArticleReleaseActivity.class);
        click(release.findViewById(R.id.layout_right_btn_release));
        App.await(() -> dialogView(R.id.pop_release_suc_close) != null);
        return release;
    }

    /**
     * Display height taken when the keyboard goes up and restored when it goes down; a down call
     * with no earlier up call sets the height to 0.
     */
    private static int fullHeight;

    /** The soft keyboard going up (the window's visible part shrinks by half) or down again. */
    private static void keyboard(Activity screen, boolean up) {
        android.view.Display display = ShadowDisplay.getDefaultDisplay();
        if (up) {
            fullHeight = display.getHeight();
        }
        // Up halves the height, so an 800-pixel display drops to 400; down puts back the saved
        // height.
        shadowOf(display).setHeight(up ? fullHeight / 2 : fullHeight);
        // Asks for a new layout so the window takes in the changed display size before idling.
        screen.getWindow().getDecorView().requestLayout();
        App.idleFor(50);
    }

    private static void back(Activity screen) {
        // A full back press, down then up, through the activity's own key dispatch.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        App.idle();
    }

    /** The first shown view of this id under the root, or null. */
    private static View visible(View view, int id) {
        // A hidden view hides its whole subtree, so the search stops there; children are then
        // searched depth first, in order.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding the view. */
    private static View itemOf(View view) {
        // Walks up parents until the one whose parent is a RecyclerView; a view outside any
        // RecyclerView fails with an exception at the top of the tree.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The article as the backend replacement has it. */
    private static JsonObject detail(String id) {
        // IOException becomes an AssertionError, so detail can be used inside await lambdas with
        // no throws clause.
        try {
            return JsonParser.parseString(new String(get(App.backend().url() + "appArticle/getDetail?articleId=" + id), "UTF-8"))
                    .getAsJsonObject().getAsJsonObject("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest talks at the backend replacement. */
    private static JsonArray talks() throws IOException {
        // Reads the first 50 talks, with the userId parameter left empty.
        JsonObject page = JsonParser.parseString(new String(get(App.backend().url() + "index/getTall?page=1&size=50&userId="), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("data");
        return page.getAsJsonArray("rows");
    }

    private static File png(File file, int colour) throws IOException {
        // An 8x8 bitmap filled with one colour, written as PNG; the quality of 100 is ignored by
        // the lossless PNG format.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Home's "+" tab, then the given entry of its tool window. */
    private static <T extends Activity> T openFromHome(int entry, Class<T> type) {
        // Each call builds a fresh home activity, so earlier screens stay alive underneath.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        App.idle();
        click(home.findViewById(R.id.tab_edit));
        click(popup().findViewById(entry));
        T screen = App.next(type);
        App.idle();
        return screen;
    }

    /** "+" of a row, "text", the paragraph editor with the page reporting the typed html, complete. */
    /**
     * A new article with one text paragraph (and the title, unless null), taken through its
     * preview to the release screen.
     */
    private static ArticleReleaseActivity toRelease(String title, String paragraph) {
        ArticleEditorActivity editor = openFromHome(R.id.tool_window_article, ArticleEditorActivity.class);
        RecyclerView list = editor.findViewById(R.id.article_editor_recycler_view);
        if (title != null) {
            ((EditText) row(list, 0).findViewById(R.id.article_editor_title_edit)).setText(title);
        }
        addText(editor, row(list, 0).findViewById(R.id.article_editor_title_add), paragraph);
        App.idleFor(1100);
        click(editor.findViewById(R.id.layout_right_btn_preview));
        ArticlePreviewActivity_copy preview = awaitNext(ArticlePreviewActivity_copy.class);
        click(preview.findViewById(R.id.layout_right_btn_next));
        return awaitNext(ArticleReleaseActivity.class);
    }

    /**
     * Opens the text editor from the given "+" through the popup's text option, reports the html
     * as typed, completes, and requires the text editor to have finished.
     */
    private static void addText(Activity editor, View add, String html) {
        App.idleFor(1100);
        tap(add);
        click(popup().findViewById(R.id.option_window_text));
        EditorTextActivity text = awaitNext(EditorTextActivity.class);
        type(text, html);
        click(text.findViewById(R.id.layout_right_btn_complete));
        assertTrue(text.isFinishing());
    }

    /** What the editor's page reports through its bridge when the user types. */
    private static void type(EditorTextActivity text, String html) {
        RichEditor rich = text.findViewById(R.id.rich_editor);
        ((RichEditor.Bridge) shadowOf((WebView) rich).getJavascriptInterface("RichBridge")).onTextChange(html);
        App.idle();
    }

    /** The view of this id in the dialog (or XPopup) on screen, or null. */
    private static View dialogView(int id) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing counts as none.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    private static View popup() {
        // The latest popup window the app showed; the test fails if there was none.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("popup", window);
        return window.getContentView();
    }

    /** The row view of the list's item at this position (the list's own header not counted). */
    private static View row(RecyclerView list, int position) {
        App.idle();
        // XRecyclerView puts its own header at adapter position 0, so its positions are shifted by
        // one.
        int offset = list instanceof com.jcodecraeer.xrecyclerview.XRecyclerView ? 1 : 0;
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position + offset);
        if (holder == null) {
            // scrolled to, as a person would
            list.scrollToPosition(position + offset);
            App.idleFor(50);
            holder = list.findViewHolderForAdapterPosition(position + offset);
        }
        // A row that still has no holder after the scroll fails the test, naming the position
        // asked for.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The texts of the paragraph rows, in order. */
    private static List<String> paragraphs(RecyclerView list) {
        // Only laid-out children with a paragraph content view count, so the title row is skipped
        // and a picture row adds an empty string.
        List<String> texts = new java.util.ArrayList<>();
        App.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.article_editor_paragraph_content);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Wall-clock time of the last click per view id; the static map carries over from test to
     * test.
     */
    private static final java.util.Map<Integer, Long> lastClicks = new java.util.HashMap<>();

    private static void click(View view) {
        assertNotNull("view", view);
        debounce(view);
        view.performClick();
        App.idle();
    }

    /** PerfectClickListener drops a second click on a view id within 1 s of the wall clock. */
    private static void debounce(View view) {
        Long last = lastClicks.get(view.getId());
        // With a last click at t and now t + 300 ms, wait is 800 ms, so the new click lands 1.1 s
        // after the previous one.
        long wait = last == null ? 0 : last + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastClicks.put(view.getId(), System.currentTimeMillis());
    }

    /**
     * Down time of the gesture in progress, shared by touch so every event of one gesture carries
     * the same down time.
     */
    private static long downTime;

    /** A finger down and up on the view (for the buttons that read where they were touched). */
    private static void tap(View view) {
        debounce(view);
        downTime = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        App.idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // The event has no meta state and is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses the drag handle of the row and moves it onto the target row, then lets go. */
    private static void drag(RecyclerView list, View row, View target) {
        View handle = row.findViewById(R.id.article_editor_paragraph_drop);
        int[] at = new int[2], origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The handle's centre relative to the list, because the events are dispatched to the list.
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        // The finger moves up by the gap between the two rows plus 10 px: handle centre 320, row
        // top 300, target top 200 gives 320 - 100 - 10 = 210.
        float to = y - (row.getTop() - target.getTop()) - 10;
        downTime = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        App.idle();
        // Ten evenly spaced moves, 20 ms apart, so the drag advances gradually before the finger
        // lifts at the target.
        for (int i = 1; i <= 10; i++) {
            App.idleFor(20);
            touch(list, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10);
        }
        App.idleFor(20);
        touch(list, MotionEvent.ACTION_UP, x, to);
        App.idleFor(500);
    }

    /** Waits for the app to start a screen of this type (passing over the pickers it started). */
    private static <T extends Activity> T awaitNext(Class<T> type) {
        T screen = Robolectric.buildActivity(type, awaitIntent(type.getName())).setup().get();
        App.idle();
        return screen;
    }

    private static Intent awaitIntent(String className) {
        Intent[] intent = new Intent[1];
        // Each poll drains every started intent and keeps the last one of this class, so intents
        // for other screens are dropped and later waits cannot find them.
        App.await(() -> {
            Intent next;
            while ((next = App.nextIntent()) != null) {
                if (className.equals(next.getComponent().getClassName())) {
                    intent[0] = next;
                }
            }
            return intent[0] != null;
        });
        assertNotNull(className + " started", intent[0]);
        return intent[0];
    }

    private static String html(ArticlePreviewActivity_copy preview) {
        // The HTML last given to loadDataWithBaseURL, or an empty string before anything has been
        // loaded.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) preview.findViewById(R.id.article_html)).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    private static byte[] get(String url) throws IOException {
        // A plain GET with a new client; the body bytes come back whatever the status code, and
        // try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}
