/*
 * Copies spinner selections into the activity's fields. Each case reads the position from the
 * AdapterView itself rather than from the callback's arguments, and any failure is logged without
 * being rethrown. The two language cases also clear pending audio, reset the default panels, and
 * let the language adapter decide which item stays selected.
 */
package ads;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import logging.ErrorLogger;
import talnelio.InstantTraductor.InstantTraductor_Activity;

/**
 * Kind picks which of the main screen's fields a selection updates.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * 0 is the language index, 1 the app font, 2 the first language, 3 the text font and 4 the
     * second language; other values do nothing.
     */
    public final int kind;
    public final InstantTraductor_Activity owner;

    public SpinnerSelectionListener(InstantTraductor_Activity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                try {
                    this.owner.languageIndex = adapterView.getSelectedItemPosition();
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->spinner.setOnItemSelectedListener", Log.getStackTraceString(e));
                    return;
                }
                break;
            case 1:
                try {
                    this.owner.fontAppIndex = adapterView.getSelectedItemPosition();
                    this.owner.updateAppFontPreview();
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->spTipografiaApp", Log.getStackTraceString(e));
                }
                break;
            case 2:
                try {
                    // The event is logged with the code still in langCode1, before the new code
                    // replaces it. A change on either side clears both pending-audio flags.
                    InstantTraductor_Activity.logLanguageEvent(this.owner, "SelecIdio1", this.owner.langCode1);
                    this.owner.pendingAudio1 = false;
                    this.owner.pendingAudio2 = false;
                    this.owner.showDefaultPanels(1);
                    // After selectItem, lastSelected is compared with the clicked position. When
                    // they differ, the spinner is moved to lastSelected so the visible item
                    // matches what the adapter kept; for example, picking 7 while the adapter
                    // keeps 3 puts the spinner back on 3.
                    this.owner.langCode1 = this.owner.langAdapter1.selectItem(adapterView.getSelectedItemPosition());
                    if (adapterView.getSelectedItemPosition() != this.owner.langAdapter1.lastSelected) {adapterView.setSelection(this.owner.langAdapter1.lastSelected);}
                    // Only a placeholder still on screen is replaced, and user text stays.
                    if (this.owner.placeholderShown1) {
                        this.owner.inputText1.setText(this.owner.getLanguageLabel(1));
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:spinner1", Log.getStackTraceString(e));
                }
                break;
            case 3:
                try {
                    this.owner.fontTextIndex = adapterView.getSelectedItemPosition();
                    this.owner.updateTextFontPreview();
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->spTipografia", Log.getStackTraceString(e));
                    return;
                }
                break;
            case 4:
                try {
                    // Mirror of case 2, using the second language code, adapter, placeholder flag
                    // and input field.
                    InstantTraductor_Activity.logLanguageEvent(this.owner, "SelecIdio2", this.owner.langCode2);
                    this.owner.pendingAudio1 = false;
                    this.owner.pendingAudio2 = false;
                    this.owner.showDefaultPanels(2);
                    this.owner.langCode2 = this.owner.langAdapter2.selectItem(adapterView.getSelectedItemPosition());
                    if (adapterView.getSelectedItemPosition() != this.owner.langAdapter2.lastSelected) {adapterView.setSelection(this.owner.langAdapter2.lastSelected);}
                    if (this.owner.placeholderShown2) {
                        this.owner.inputText2.setText(this.owner.getLanguageLabel(2));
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
    }
}
