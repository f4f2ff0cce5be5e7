/*
 * Exercises Xplora_Activity, built directly with Robolectric, on real host folders. The external
 * storage state set in start() decides the first folder; with storage removed it is "/", and tests
 * click down each part of a TemporaryFolder path from there. The helpers read what the screen
 * shows, the label with the current folder and the rows that the adapter renders. They act on the
 * list as a tap, a long tap or the Up button would. Folder rows end in "/", a file click ends the
 * screen with the file's path in the "direc" extra, and each test destroys its own controller.
 */
package talnelio.InstantTraductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The folder browser, started directly (nothing in the program opens it), on folders made here. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * JUnit makes a new temporary folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Kept so each test can pause, stop and destroy the activity once its checks pass.
     */
    private ActivityController<Xplora_Activity> controller;

    private Xplora_Activity start(String storageState) {
        // Set before the activity is built, because the screen chooses its first folder while it
        // is created.
        ShadowEnvironment.setExternalStorageState(storageState);
        controller = Robolectric.buildActivity(Xplora_Activity.class).setup();
        return controller.get();
    }

    private static String label(Xplora_Activity browser) {
        return ((TextView) browser.findViewById(R.id.ActNavega_DirRaiz)).getText().toString();
    }

    /** The texts of the list's rows, as the list shows them. */
    private static List<String> rows(Xplora_Activity browser) {
        ListView list = browser.findViewById(R.id.ActNavega_lvNavega);
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row, and text1 holds the text that
            // the list shows for it.
            View row = adapter.getView(i, null, list);
            texts.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return texts;
    }

    /** Clicks the row showing this text, as the list does on a tap. */
    private static void click(Xplora_Activity browser, String text) {
        // indexOf gives the first matching row; the failure message names the current folder.
        int position = rows(browser).indexOf(text);
        assertTrue("no row " + text + " in " + label(browser), position >= 0);
        ListView list = browser.findViewById(R.id.ActNavega_lvNavega);
        // No row view is passed; the position also serves as the item id.
        list.performItemClick(null, position, position);
    }

    private static void longClick(Xplora_Activity browser, String text) {
        int position = rows(browser).indexOf(text);
        assertTrue("no row " + text, position >= 0);
        ListView list = browser.findViewById(R.id.ActNavega_lvNavega);
        // Calls the list's long-click listener directly with the row's position, as a long press
        // would.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /** Presses the layout's "Up" button (android:onClick RetornarDirParent). */
    private static void up(Xplora_Activity browser) {
        // The Up button has no id used here; it is the first child of the label's parent, checked
        // by its class and its text.
        View bar = (View) browser.findViewById(R.id.ActNavega_DirRaiz).getParent();
        View button = ((ViewGroup) bar).getChildAt(0);
        assertTrue(button instanceof Button);
        assertEquals("Up", ((Button) button).getText().toString());
        // performClick returns true only when a click listener ran.
        assertTrue(button.performClick());
    }

    /** From the root folder, clicks down each folder of the path to the temp folder. */
    private File walkToTemp(Xplora_Activity browser) throws Exception {
        // The canonical path resolves links in the temp path into the real folders that the
        // browser lists one by one.
        File dir = temp.getRoot().getCanonicalFile();
        assertEquals("/", label(browser));
        // substring(1) drops the leading "/", so split gives no empty first part; "/tmp/junit1"
        // gives the clicks "tmp/" and then "junit1/".
        for (String part : dir.getPath().substring(1).split("/")) {
            click(browser, part + "/");
        }
        assertEquals(dir.getPath(), label(browser));
        return dir;
    }

    private static void file(File dir, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The file holds its own name; only its presence and its name matter to the list.
            out.write(name.getBytes("UTF-8"));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first so each folder is empty when deleted; any failed delete fails
        // the test.
        assertTrue(file.delete());
    }

    @Test
    public void withoutStorageItStartsAtTheRootWithItsToast() {
        // With storage removed, the browser opens "/" and shows its toast.
        Xplora_Activity browser = start(Environment.MEDIA_REMOVED);
        assertEquals("No external storage: browsing from the root folder.", ShadowToast.getTextOfLatestToast());
        assertEquals("/", label(browser));
        String[] root = new File("/").list();
        assertEquals(root.length, rows(browser).size());
        // The temp folder's first path part, such as "tmp", must be listed at the root with a
        // trailing "/".
        assertTrue(rows(browser).contains(temp.getRoot().getAbsoluteFile().toPath().getName(0) + "/"));
        controller.pause().stop().destroy();
    }

    @Test
    public void withStorageItStartsAtTheStorageFolderWithoutToast() {
        Xplora_Activity browser = start(Environment.MEDIA_MOUNTED);
        assertNull(ShadowToast.getTextOfLatestToast());
        File sdcard = new File("/sdcard");
        // The storage folder named by CarpSDcard; a host without it shows an empty browser.
        assertEquals(sdcard.isDirectory() ? "/sdcard" : "", label(browser));
        assertEquals(sdcard.isDirectory() ? sdcard.list().length : 0, rows(browser).size());
        controller.pause().stop().destroy();
    }

    @Test
    public void listsAFolderFoldersFirstThenFilesByName() throws Exception {
        File made = temp.getRoot();
        temp.newFolder("zeta");
        temp.newFolder("Beta");
        file(made, "c.txt");
        file(made, "Alpha.txt");
        Xplora_Activity browser = start(Environment.MEDIA_REMOVED);
        walkToTemp(browser);
        // Folders come before files, and each group is in name order.
        assertEquals(Arrays.asList("Beta/", "zeta/", "Alpha.txt", "c.txt"), rows(browser));
        controller.pause().stop().destroy();
    }

    @Test
    public void clickOpensASubFolderAndUpGoesToTheParent() throws Exception {
        File sub = temp.newFolder("docs");
        temp.newFolder("docs", "inner");
        file(sub, "note.txt");
        file(temp.getRoot(), "top.txt");
        Xplora_Activity browser = start(Environment.MEDIA_REMOVED);
        File dir = walkToTemp(browser);
        // Clears the toasts that came before, so the check at the end sees only what the
        // navigation showed.
        ShadowToast.reset();

        click(browser, "docs/");
        assertEquals(dir.getPath() + "/docs", label(browser));
        assertEquals(Arrays.asList("inner/", "note.txt"), rows(browser));

        // A long click does what a click does.
        longClick(browser, "inner/");
        assertEquals(dir.getPath() + "/docs/inner", label(browser));
        assertTrue(rows(browser).isEmpty());

        up(browser);
        assertEquals(dir.getPath() + "/docs", label(browser));
        up(browser);
        assertEquals(dir.getPath(), label(browser));
        assertEquals(Arrays.asList("docs/", "top.txt"), rows(browser));

        // Up climbs to the root folder; there, with no parent, it opens the root folder again.
        for (File at = dir.getParentFile(); at != null; at = at.getParentFile()) {
            up(browser);
            assertEquals(at.getPath(), label(browser));
        }
        // At "/" there is no parent, so one more Up stays at "/" and shows no toast.
        up(browser);
        assertEquals("/", label(browser));
        assertNull(ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void fileClickHandsItsPathBackAndCloses() throws Exception {
        File sub = temp.newFolder("docs");
        file(sub, "note.txt");
        Xplora_Activity browser = start(Environment.MEDIA_REMOVED);
        File dir = walkToTemp(browser);
        click(browser, "docs/");
        click(browser, "note.txt");
        assertTrue(browser.isFinishing());
        // The result is RESULT_OK with the full file path in "direc", and the screen is finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals(dir.getPath() + "/docs/note.txt", shadowOf(browser).getResultIntent().getStringExtra("direc"));
        controller.pause().stop().destroy();
    }

    @Test
    public void upToAFolderThatIsGoneShowsTheDeniedToast() throws Exception {
        File parent = temp.newFolder("parent");
        temp.newFolder("parent", "child");
        file(new File(parent, "child"), "kept.txt");
        Xplora_Activity browser = start(Environment.MEDIA_REMOVED);
        File dir = walkToTemp(browser);
        click(browser, "parent/");
        click(browser, "child/");
        assertEquals(Arrays.asList("kept.txt"), rows(browser));

        // The whole "parent" tree is removed while the screen shows "child", so the folder that Up
        // leads to no longer exists.
        delete(parent);
        up(browser);
        assertEquals("Access denied", ShadowToast.getTextOfLatestToast());
        // The label and the list keep the folder they showed.
        assertEquals(dir.getPath() + "/parent/child", label(browser));
        assertEquals(Arrays.asList("kept.txt"), rows(browser));
        controller.pause().stop().destroy();
    }
}
