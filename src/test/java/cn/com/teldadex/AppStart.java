package cn.com.teldadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start command (not a test): starts the stand-in web service, then launches the app in
 * Robolectric as a phone's launcher does, follows the screens it opens, prints what each shows
 * and saves a picture of it under target/screens. -Dsteps="click:ID;type:ID=text;item:ID=N;back;wait:S"
 * acts on the screens as a user would, one step after another (ID#2 names the second view with
 * that id; click also takes a label). -Dpackage=NAME runs the app as NAME's edition, through the
 * "bkconfig" preference the app reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private Activity current;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
    private int shot;

    @Test
    public void start() throws Exception {
        TestService.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (System.getProperty("package") != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("bkconfig", Context.MODE_PRIVATE).edit()
                    .putString("PackageName", System.getProperty("package")).commit();
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        open(launch);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                act(step.trim());
            }
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty() && !current.isFinishing()) {
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.push(controller);
        current = controller.get();
        settle();
    }

    /** Lets the background work and the main thread run until the app is still, then shows the screen. */
    private void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        show();
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
        } else if (current.isFinishing() && stack.size() > 1) {
            stack.pop();
            current = stack.peek().get();
            stack.peek().restart().start().resume();
            settle();
        }
    }

    private void show() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : current.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            texts.append(" | dialog: ").append(shadowOf((AlertDialog) dialog).getMessage());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            texts.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        shot++;
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", shot, current.getClass().getSimpleName()));
        View decor = current.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        System.out.println("SCREEN " + current.getClass().getSimpleName() + ": " + texts + "  [" + png + "]");
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void act(String step) throws Exception {
        System.out.println("STEP " + step);
        String[] parts = step.split(":", 2);
        if ("back".equals(parts[0])) {
            current.onBackPressed();
        } else if ("wait".equals(parts[0])) {
            for (int i = 0; i < Integer.parseInt(parts[1]) * 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        } else {
            String[] target = parts[1].split("=", 2);
            View root = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : current.getWindow().getDecorView();
            String[] name = target[0].split("#");
            int id = current.getResources().getIdentifier(name[0], "id", current.getPackageName());
            List<View> found = new ArrayList<View>();
            findAll(root, id, found);
            View view = found.size() < (name.length > 1 ? Integer.parseInt(name[1]) : 1) ? null
                    : found.get(name.length > 1 ? Integer.parseInt(name[1]) - 1 : 0);
            if (view == null && "click".equals(parts[0])) {
                view = findByText(root, target[0]);
            }
            if (view == null) {
                System.out.println("  no view " + target[0]);
                return;
            }
            if ("type".equals(parts[0])) {
                ((EditText) view).setText(target[1]);
            } else if ("item".equals(parts[0])) {
                AdapterView<?> list = (AdapterView<?>) view;
                int position = Integer.parseInt(target[1]);
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                if (row != null && row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                }
            } else {
                view.performClick();
            }
        }
        settle();
    }

    private static void findAll(View view, int id, List<View> found) {
        if (id != 0 && view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
