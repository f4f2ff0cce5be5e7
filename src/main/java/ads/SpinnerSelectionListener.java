package ads;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import logging.ErrorLogger;
import talnelio.InstantTraductor.InstantTraductor_Activity;

/**
 * Kind picks which owner field a selection updates, so owner must match kind.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object owner;

    public SpinnerSelectionListener(Object owner,  int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        Object obj;
        switch (this.kind) {
            case 0:
                try {
                    ((InstantTraductor_Activity) this.owner).languageIndex = adapterView.getSelectedItemPosition();
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->spinner.setOnItemSelectedListener", Log.getStackTraceString(e));
                    // Returning here has the same effect as the break below.
                    return;
                }
                break;
            case 1:
                obj = this.owner;
                try {
                    ((InstantTraductor_Activity) obj).fontAppIndex = adapterView.getSelectedItemPosition();
                    ((InstantTraductor_Activity) obj).updateAppFontPreview();
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->spTipografiaApp", Log.getStackTraceString(e));
                }
                break;
            case 2:
                obj = this.owner;
                try {
                    // The old code is logged before langCode1 is replaced, so the log records the
                    // language being left. Pending audio is cleared and the panels reset before
                    // the new code is set.
                    InstantTraductor_Activity.logLanguageEvent((InstantTraductor_Activity) obj, "SelecIdio1", ((InstantTraductor_Activity) obj).langCode1);
                    ((InstantTraductor_Activity) obj).pendingAudio1 = false;
                    ((InstantTraductor_Activity) obj).pendingAudio2 = false;
                    ((InstantTraductor_Activity) obj).showDefaultPanels(1);
                    ((InstantTraductor_Activity) obj).langCode1 = ((InstantTraductor_Activity) obj).langAdapter1.selectItem(adapterView.getSelectedItemPosition());
                    if (adapterView.getSelectedItemPosition() != ((InstantTraductor_Activity) obj).langAdapter1.lastSelected) {adapterView.setSelection(((InstantTraductor_Activity) obj).langAdapter1.lastSelected);}
                    // Only a placeholder still on screen is replaced, and user text stays.
                    if (((InstantTraductor_Activity) obj).placeholderShown1) {
                        ((InstantTraductor_Activity) obj).inputText1.setText(((InstantTraductor_Activity) obj).getLanguageLabel(1));
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:spinner1", Log.getStackTraceString(e));
                }
                break;
            case 3:
                try {
                    ((InstantTraductor_Activity) this.owner).fontTextIndex = adapterView.getSelectedItemPosition();
                    ((InstantTraductor_Activity) this.owner).updateTextFontPreview();
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->spTipografia", Log.getStackTraceString(e));
                    return;
                }
                break;
            case 4:
                obj = this.owner;
                try {
                    InstantTraductor_Activity.logLanguageEvent((InstantTraductor_Activity) obj, "SelecIdio2", ((InstantTraductor_Activity) obj).langCode2);
                    ((InstantTraductor_Activity) obj).pendingAudio1 = false;
                    ((InstantTraductor_Activity) obj).pendingAudio2 = false;
                    ((InstantTraductor_Activity) obj).showDefaultPanels(2);
                    ((InstantTraductor_Activity) obj).langCode2 = ((InstantTraductor_Activity) obj).langAdapter2.selectItem(adapterView.getSelectedItemPosition());
                    if (adapterView.getSelectedItemPosition() != ((InstantTraductor_Activity) obj).langAdapter2.lastSelected) {adapterView.setSelection(((InstantTraductor_Activity) obj).langAdapter2.lastSelected);}
                    // This runs after langCode2 changes. A shown placeholder is replaced, and user
                    // text stays.
                    if (((InstantTraductor_Activity) obj).placeholderShown2) {
                        ((InstantTraductor_Activity) obj).inputText2.setText(((InstantTraductor_Activity) obj).getLanguageLabel(2));
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:spinner2", Log.getStackTraceString(e));
                }
                break;
            default:
                // Other kinds were AppCompat's own list-popup listener, merged in by the shrinker;
                // the real AppCompat keeps its own, and nothing here creates those kinds.
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
        // Clearing a selection changes nothing for any kind, and the last chosen value stays.
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            default:
            {
            }
        }
    }
}
