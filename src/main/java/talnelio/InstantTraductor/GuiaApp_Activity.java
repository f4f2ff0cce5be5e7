/*
 * Shows a five-page in-app guide by swapping the whole content view between page layouts, with
 * pageIndex recording which page is visible. onCreate applies language settings and shows page 0.
 * The public handlers that take a View step back or forward through the pages, close the activity,
 * or open a tutorial web page in another app.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import tracking.Tracker;

public class GuiaApp_Activity extends Activity {

    /**
     * Set to this in onCreate; the web redirect uses it to start the intent and to read the error
     * string.
     */
    public Activity activity = null;
    /**
     * pageIndex runs from 0 to pageCount, so indexes 0 to 4 match the pag0 to pag4 layouts.
     */
    private short pageIndex = 0, pageCount = 4;

    private MyLib.lang.LanguageList loader;
    private int [] table={0,3,8,10,14,18,19,20,26,27,30,31,36,38,41,43,44,49,54,56,64,66,67,70,71,78,82,86,87,88};
    private int appId=0;

    public void FinalizarActividaGuia(View view)
    {
        finish();
    }

    public void PagAnterior(View view)
    {
        // On page 0 the call does nothing. For example, from index 2 it shows pag1 and the index
        // becomes 1.
        if (pageIndex > 0)
        {
            if(pageIndex == 1)
            {
                setContentView(R.layout.activi_guiaapp_pag0);
            }
            else if(pageIndex == 2)
            {
                setContentView(R.layout.activi_guiaapp_pag1);
            }
            else if(pageIndex == 3)
            {
                setContentView(R.layout.activi_guiaapp_pag2);
            }
            else if(pageIndex == 4)
            {
                setContentView(R.layout.activi_guiaapp_pag3);
            }
            else if(pageIndex == 5)
            {
                setContentView(R.layout.activi_guiaapp_pag4);
            }
            
            // The decrement comes after the layout change because the branches choose the layout
            // by the old index.
            pageIndex--;
        }
    }

    public void PagSiguiente(View view)
    {
        // At the last page, index 4, the call does nothing; from index 3 it shows pag4 and the
        // index becomes 4.
        if (pageIndex < pageCount)
        {
            if(pageIndex == 0 )
            {
                setContentView(R.layout.activi_guiaapp_pag1);
            }
            else if(pageIndex == 1)
            {
                setContentView(R.layout.activi_guiaapp_pag2);
            }
            else if(pageIndex == 2)
            {
                setContentView(R.layout.activi_guiaapp_pag3);
            }
            else if(pageIndex == 3)
            {
                setContentView(R.layout.activi_guiaapp_pag4);
            }
            pageIndex++;
        }
    }

    public void RedirVideoTutoriaWeb(View view)
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://www.videos.example/VideoTutoriales.php"));
        // startActivity throws when no app can handle the view intent; the catch logs it and shows
        // a long toast instead of crashing.
        try
        {
            activity.startActivity(i);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), activity.getString(R.string.GTextToast_ErrorRedirigirApp),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void SalirActividaGuia(View view)
    {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity =this;

        // Failures during language setup are only logged, so the guide still opens.
        try {

            loader = new MyLib.lang.LanguageList(activity);
            loader.setIds(table);

            appId= Tracker.getId();

            MyLib.lang.LanguageSetup.apply(activity, appId, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first layout shown must match pageIndex's starting value of 0.
        setContentView(R.layout.activi_guiaapp_pag0);
    }
}
