/*
 * Lets the user browse folders in a list. onCreate builds a FileBrowser rooted at the external
 * storage folder when that storage is mounted, or at the root folder otherwise, and binds it to a
 * FileAdapter on the ListView with click and long-click listeners. The adapter and the
 * parent-folder handler share that browser, so changing its directory and then notifying the
 * adapter refreshes the list. onStart and onStop open and close a tracking session under appKey.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import tracking.Tracker;
import ui.adapter.FileAdapter;

public class Xplora_Activity extends Activity {

    /**
     * Key passed to Tracker each time a session starts in onStart.
     */
    private static String appKey = "InstantTraductor_Xplora_v5.6";

    public Activity activity = null;
    /**
     * Id read from Tracker.getId and passed to the language setup.
     */
    private int sessionId = 0;

    FileAdapter adapter;
    MyLib.files.FileBrowser browser;
    ListView listView;
    TextView pathText;
    
    private MyLib.lang.LanguageList loader;
    private int [] table={0,3,8,10,14,18,19,20,26,27,30,31,36,38,41,43,44,49,54,56,64,66,67,70,71,78,82,86,87,88};

    public void RetornarDirParent(View view)
    {
        Tracker.trackEvent(43, "BtRetorDirAnt");
        // Go to the parent folder, or back to the root folder when there is none
        String parentPath = this.browser.parentPath;
        String strnombre;
        if ((parentPath != null) && (!parentPath.equals(""))){
            strnombre = parentPath;
        }else{
            strnombre = this.browser.rootPath;
        }
        // If the folder cannot be opened, a "denied" toast is shown and the method returns,
        // leaving the path label and list unchanged.
        if (!this.browser.openDirectory(strnombre))
        {
            Toast.makeText(this, getString(R.string.TextoToast_Denegado), Toast.LENGTH_SHORT).show();
            return;
        }

        // The label and list are refreshed only after a successful open, using the browser's new
        // current path.
        pathText.setText(browser.getCurrentPath());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activi_xplora);
        activity=this;

        // Failures during language setup are only logged; the browser screen is still built.
        try {

            loader = new MyLib.lang.LanguageList(activity);
            loader.setIds(table);

            sessionId = Tracker.getId();

            MyLib.lang.LanguageSetup.apply(activity, sessionId, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.pathText = ((TextView)findViewById(R.id.ActNavega_DirRaiz));
        // getExternalStorageState returns a state string, and only "mounted" is treated as usable
        // storage here.
        String raiz = Environment.getExternalStorageState();
        if (raiz.equals("mounted"))
        {
            browser = new MyLib.files.FileBrowser();
            browser.rootPath =getString(R.string.CarpSDcard);
            browser.setTitle(getString(R.string.TituloApp));
            browser.openDirectory(getString(R.string.CarpSDcard));

        }
        else
        {
            // No external storage: browse from the root folder instead
            if (savedInstanceState == null){
                // The toast appears only on first creation, not when the activity is recreated
                // from saved state, for example after rotation.
                Toast.makeText(getApplicationContext(), getString(R.string.GTextoToast_Sin_SDCard), Toast.LENGTH_LONG).show();
            }
            browser = new MyLib.files.FileBrowser();
            browser.rootPath =getString(R.string.CarpRaiz);
            browser.setTitle(getString(R.string.TituloApp));
            browser.openDirectory(getString(R.string.CarpRaiz));
        }

        // The browser has already opened its start folder, so the label shows it, and the browser
        // must exist before the adapter is built from it.
        this.pathText.setText(browser.getCurrentPath());
        this.listView = ((ListView)findViewById(R.id.ActNavega_lvNavega));
        this.adapter = new FileAdapter(this, browser);
        this.listView.setAdapter(this.adapter);
        // Both listeners receive this activity.
        this.listView.setOnItemClickListener(new BrowserItemClickListener(this));
        this.listView.setOnItemLongClickListener(new BrowserItemLongClickListener(this));
        // A cache color hint of 0 lets the list's background show through while scrolling.
        this.listView.setCacheColorHint(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The session starts here and ends in onStop, so each visible period gets one session;
            // tracking errors are logged and ignored.
            Tracker.startSession(activity, appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            Tracker.endSession(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
