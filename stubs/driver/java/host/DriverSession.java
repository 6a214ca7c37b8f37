package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the app's start (stand-in of a phone with a person at it): boots the manifest's application and
 * launcher activity, plays the activity stack, and takes one command per line on standard input (see HELP). After
 * each command it waits for the main looper and the network to settle. Started by {@link Driver}; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriverSession {
    static final String HELP = "launch | show | tap ID | long ID | type ID TEXT | row LIST POS [ID] | back | menu [ID|home]"
            + " | png FILE | wait SECONDS | quit";
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private PrintStream out;
    private Application app;
    private String last = "";

    @Test
    public void run() throws Exception {
        out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        app = RuntimeEnvironment.getApplication();
        AppHost.prepareDevice();
        command("launch", null, null);
        settle();
        out.println("commands: " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            out.println("> " + line.trim());
            try {
                command(w[0], w.length > 1 ? w[1] : null, w.length > 2 ? w[2] : null);
            } catch (Throwable e) {
                out.println("error: " + e);
            }
            settle();
        }
    }

    private void command(String c, String a, String rest) throws Exception {
        if (stack.isEmpty() && !c.equals("launch")) c = "launch?";
        switch (c) {
            case "launch": start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())); break;
            case "show": show(); break;
            case "tap": find(a).performClick(); break;
            case "long": find(a).performLongClick(); break;
            case "type": type(find(a), rest == null ? "" : rest); break;
            case "row": row(a, rest.split("\\s+")); break;
            case "back": back(); break;
            case "menu": menu(a); break;
            case "png": png(a); break;
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(a) * 1000))); break;
            case "launch?": out.println("no screen: launch starts the app again"); break;
            default: out.println("commands: " + HELP);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the looper and the network, then plays the activities the app started or finished. */
    private void settle() {
        for (int round = 0; round < 50; round++) {
            boolean changed = false;
            try {
                AppHost.settle();
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; changed = true) start(i);
                for (int k = stack.size() - 1; k >= 0; k--) {
                    if (stack.get(k).get().isFinishing()) {
                        boolean wasTop = k == stack.size() - 1;
                        close(k);
                        changed = true;
                        if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    }
                }
            } catch (Throwable e) {
                out.println("error in the app: " + e);
            }
            if (!changed) break;
        }
        String now = stack.isEmpty() ? "(no screen: the app has closed)" : "screen " + top().getClass().getSimpleName()
                + (dialogs().isEmpty() ? "" : " + " + dialogs().size() + " dialog");
        if (!now.equals(last)) out.println(last = now);
        if (ShadowToast.shownToastCount() > 0) out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private void start(Intent intent) throws Exception {
        ComponentName c = intent.getComponent();
        ResolveInfo r = c == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (r != null) c = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
        if (c == null || !c.getPackageName().equals(app.getPackageName())) {
            out.println("(opens outside the app: " + intent + ")");
            return;
        }
        Class<? extends Activity> type = Class.forName(c.getClassName()).asSubclass(Activity.class);
        int f = intent.getFlags();
        if ((f & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (f & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.size() - 1);
        } else if ((f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int k = stack.size() - 1; k >= 0; k--) {
                if (stack.get(k).get().getClass() == type) {
                    while (stack.size() > k) close(stack.size() - 1);
                    break;
                }
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) below.stop();
    }

    private void close(int k) {
        boolean wasTop = k == stack.size() - 1;
        ActivityController<? extends Activity> ac = stack.remove(k);
        try {
            if (wasTop) ac.pause().stop();
            ac.destroy();
        } catch (Throwable e) {
            out.println("error closing " + ac.get().getClass().getSimpleName() + ": " + e);
        }
    }

    /** The showing dialogs of the top screen, the newest last. */
    private List<Dialog> dialogs() {
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (!(c instanceof Activity) || c == top())) list.add(d);
        }
        return list;
    }

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("unknown id " + name);
        return id;
    }

    private String name(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    /** The view of that id name in the newest dialog, else on the screen. */
    private View find(String name) {
        int id = id(name);
        List<Dialog> ds = dialogs();
        for (int k = ds.size() - 1; k >= 0; k--) {
            View v = ds.get(k).findViewById(id);
            if (v != null) return v;
        }
        View v = top().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no " + name + " on this screen");
        return v;
    }

    private void type(View v, String text) {
        View field = editText(v);
        if (field == null) throw new IllegalArgumentException(name(v) + " takes no text");
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    private static View editText(View v) {
        if (v instanceof EditText) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    private static View clickable(View v) {
        if (v.isClickable()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    /** Picks row POS of a list (or item POS of a spinner); with an id, taps that view inside the row. */
    private void row(String list, String[] args) {
        View v = find(list);
        int pos = Integer.parseInt(args[0]);
        View row;
        if (v instanceof Spinner) {
            ((Spinner) v).setSelection(pos);
            return;
        } else if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            row = av.getChildAt(pos - av.getFirstVisiblePosition());
            if (args.length == 1) {
                av.performItemClick(row, pos, av.getItemIdAtPosition(pos));
                return;
            }
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(pos);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            row = h == null ? null : h.itemView;
        } else {
            throw new IllegalArgumentException(list + " is not a list");
        }
        if (row == null) throw new IllegalArgumentException("no row " + pos + " in " + list);
        View target = args.length > 1 ? row.findViewById(id(args[1])) : clickable(row);
        if (target == null) throw new IllegalArgumentException("nothing to tap in row " + pos);
        target.performClick();
    }

    private void back() {
        List<Dialog> ds = dialogs();
        if (!ds.isEmpty()) ds.get(ds.size() - 1).onBackPressed();
        else top().onBackPressed();
    }

    private Menu optionsMenu(Activity a) {
        Menu m = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        return m;
    }

    /** Lists the options menu, or picks an item of it ("home" is the toolbar's navigation button). */
    private void menu(String item) {
        Activity a = top();
        Menu m = optionsMenu(a);
        if (item == null) {
            for (int i = 0; i < m.size(); i++) {
                MenuItem it = m.getItem(i);
                if (it.isVisible()) out.println("menu " + a.getResources().getResourceEntryName(it.getItemId()) + ": " + it.getTitle());
            }
            out.println("menu home: (toolbar's navigation button)");
            return;
        }
        int id = item.equals("home") ? android.R.id.home : id(item);
        MenuItem it = m.findItem(id);
        if (it != null) a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, it);
        else shadowOf(a).clickMenuItem(id);
    }

    private void show() {
        out.println("screen " + top().getClass().getName());
        dump(top().getWindow().getDecorView(), "  ");
        for (Dialog d : dialogs()) {
            out.println("dialog:");
            dump(d.getWindow().getDecorView(), "  ");
        }
    }

    /** Visible texts with their id names; [tap] marks what can be tapped, [row N] the rows of lists. */
    private void dump(View v, String p) {
        if (v.getVisibility() != View.VISIBLE && !(v.getParent() instanceof DrawerLayout)) return;
        if (v.getVisibility() != View.VISIBLE) p += "(closed drawer) ";
        String n = name(v), tap = v.isClickable() ? " [tap]" : v.isLongClickable() ? " [long]" : "";
        if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            View sel = s.getSelectedView();
            out.println(p + n + " (spinner, " + s.getCount() + " items): "
                    + (sel instanceof TextView ? ((TextView) sel).getText() : String.valueOf(s.getSelectedItem())));
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String check = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "";
            for (View up = v; n.isEmpty() && v instanceof EditText && up.getParent() instanceof View; ) n = name(up = (View) up.getParent());
            if (v instanceof EditText) out.println(p + n + ": \"" + t.getText() + "\" (field: " + t.getHint() + ")");
            else if (t.getText().length() > 0 || !tap.isEmpty()) out.println(p + (n.isEmpty() ? "" : n + ": ") + t.getText() + check + tap);
        } else if (!tap.isEmpty() && !n.isEmpty() && !(v instanceof AdapterView)) {
            out.println(p + n + tap);
        }
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        boolean list = v instanceof AdapterView || v instanceof RecyclerView;
        if (list) out.println(p + n + " (list)");
        for (int i = 0; i < g.getChildCount(); i++) {
            View child = g.getChildAt(i);
            int pos = v instanceof AdapterView ? ((AdapterView<?>) v).getFirstVisiblePosition() + i
                    : list ? ((RecyclerView) v).getChildAdapterPosition(child) : -1;
            dump(child, list ? p + "[row " + pos + "] " : p);
        }
    }

    /** Saves the screen and its dialogs as a PNG file. */
    private void png(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        root.draw(c);
        if (!dialogs().isEmpty()) c.drawColor(0x66000000);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            c.save();
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        try (OutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("saved " + file);
    }
}
