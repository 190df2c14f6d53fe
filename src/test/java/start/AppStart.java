package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelix.lib.debug.App;
import com.sylelix.module.home.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start command (README): starts the replacement server, boots the app from its manifest with
 * the stored base domain pointing at the server, opens the launcher and follows the screens the app
 * opens by itself, answering the first-launch policy and permission requests as a user would. Each
 * screen's activity and visible texts are printed and its picture is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApp.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Limits how many screens are followed, so a chain of screens that never ends still stops.
     */
    private static final int MAX_SCREENS = 6;
    static StubServer server;

    /**
     * The app with its settings written before it starts: the base domain it stores and the upgrade
     * platform's address (UPGRADE_BASE_URL) are the server's.
     */
    public static class StartApp extends App {
        @Override
        public void onCreate() {
            try {
                server = StubServer.start(Integer.getInteger("stub.port", 0));
            } catch (Exception e) {
                // A failed start fails the application's creation, and with it the test.
                throw new IllegalStateException(e);
            }
            System.out.println("StubServer on port " + server.port());
            getSharedPreferences("kv_default", Context.MODE_PRIVATE).edit()
                    .putString("SM_BASE_DOMAIN", "http://127.0.0.1:" + server.port() + "/")
                    .putString("UPGRADE_BASE_URL", "http://127.0.0.1:" + server.port())
                    .putString("SM_FEED_SERVER", "http://127.0.0.1:" + server.port()).commit();
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // The permissions are granted up front, as a user who allows them would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (int screen = 1; screen <= MAX_SCREENS && intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            settle();
            show(screen, activity, dir);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may belong to an earlier screen, so only one that is still showing
            // is shown and answered.
            if (dialog != null && dialog.isShowing()) {
                show(screen, dialog, activity, dir);
                View accept = dialog.findViewById(activity.getResources().getIdentifier("splash_access_btn", "id", activity.getPackageName()));
                if (accept != null) {
                    System.out.println("  -> accepting the policy");
                    accept.performClick();
                }
            }
            intent = nextActivity();
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // Every intent here has a component: the first from setClass, and the rest because
        // nextActivity skips those without one.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * The next activity the app starts, waiting for its background work (network calls) for a while.
     */
    private static Intent nextActivity() throws InterruptedException {
        // 100 rounds of 50 ms give the app about 5 s of real time to start its next screen.
        for (int i = 0; i < 100; i++) {
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An implicit start has no class to build, so it is taken from the queue and skipped.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(int screen, Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        print(screen + ". " + activity.getClass().getName(), root);
        save(root, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
    }

    private static void show(int screen, Dialog dialog, Activity activity, File dir) throws Exception {
        View root = dialog.getWindow().getDecorView();
        print(screen + ". " + activity.getClass().getName() + " / " + dialog.getClass().getName(), root);
        save(root, new File(dir, screen + "-" + activity.getClass().getSimpleName() + "-" + dialog.getClass().getSimpleName() + ".png"));
    }

    private static void print(String title, View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println(title);
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also checks the ancestors, so hidden views and everything under them are left
        // out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are replaced so that each text prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // A view that was never laid out has no size, and a bitmap of zero width or height can't
        // be created.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
