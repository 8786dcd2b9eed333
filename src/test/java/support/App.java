package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lwkandroid.imagepicker.ImagePickerActivity;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the tests share: the backend replacement, the main looper, the screens the app opens. */
public final class App {

    private static BackendServer backend;
    private static Object backendApp;

    private App() {
    }

    /**
     * The backend replacement on a free loopback port, with the app pointed at it: a new, empty
     * one for each test (each test has its own Application).
     */
    public static synchronized BackendServer backend() {
        if (backend == null || backendApp != RuntimeEnvironment.getApplication()) {
            if (backend != null) {
                backend.stop();
            }
            backend = BackendServer.start(0);
            backendApp = RuntimeEnvironment.getApplication();
        }
        System.setProperty("backend.url", backend.url());
        return backend;
    }

    private static int phones;

    /** A phone number that no test used before. */
    public static synchronized String newPhone() {
        return String.format("139%08d", ++phones + (int) (System.nanoTime() % 1000) * 10000);
    }

    /**
     * Registers a new user at the backend by SMS code and stores it on the device as the
     * logged-in user, as a login does.
     */
    public static User login(String nickname) throws IOException {
        String phone = newPhone();
        get("smsInterface/registeredCode?username=" + phone);
        String body = post("appUser/registered?username=" + phone + "&code=" + backend().lastCode(phone), new JsonObject());
        User user = new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("data"), User.class);
        if (nickname != null) {
            JsonObject change = new JsonObject();
            change.addProperty("uid", user.getUid());
            change.addProperty("nickname", nickname);
            body = post("appUser/updateAppUser", change);
            user = new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("data"), User.class);
        }
        UserConfig.setUserInfo(RuntimeEnvironment.getApplication(), user);
        UserConfig.setLoginState(RuntimeEnvironment.getApplication(), true);
        return user;
    }

    /** A GET at the backend replacement (to set up or check a test's data); returns the body. */
    public static String get(String pathAndQuery) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(backend().url() + pathAndQuery).build()).execute()) {
            return response.body().string();
        }
    }

    /** A JSON POST at the backend replacement; returns the body. */
    public static String post(String path, JsonObject body) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(backend().url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute()) {
            return response.body().string();
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper's clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (in real time, for network answers) until the condition holds, running the main looper. */
    public static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The Intent of the next screen the app started, or null. */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the next screen the app started, which must be of the given class. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " to be started, was " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the app's tip (its toast dialog) shown last, or null. */
    public static String tip() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof com.prinono.xbase.view.ui.Toast) {
                return ((TextView) dialogs.get(i).findViewById(com.prinono.xbase.R.id.layout_toast_view_tip)).getText().toString();
            }
        }
        return null;
    }

    /** Whether a screen's loading dialog is showing. */
    public static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.prinono.xbase.view.Loading && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The texts shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Picks the given files in the image picker the screen started, and hands back its result. */
    public static void pick(Activity screen, File... files) {
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        idle();
        GridView grid = (GridView) find(picker.getWindow().getDecorView(), GridView.class);
        for (File file : files) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (file.equals(grid.getAdapter().getItem(i))) {
                    grid.performItemClick(grid.getChildAt(i), i, i);
                }
            }
        }
        View done = find(picker.getWindow().getDecorView(), "完成");
        if (done != null) {
            done.performClick();
            idle();
        }
        shadowOf(screen).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The first view of the type under the view, itself included. */
    public static View find(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        all(root, type, found);
        return found.get(0);
    }

    /** Every view of the type under the view, itself included, in layout order. */
    public static void all(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The first text view under the view that shows this text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
