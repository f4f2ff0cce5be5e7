/*
 * Reacts to state changes of an HTTP request on behalf of an InstantTranslator, writing the
 * outcome into its resultCode and clearing waitingForReply. The mode given at construction picks
 * one of three branches. Modes 0 and 1 accept a state-5 reply only if the EstHeader response
 * header passes a substring check and Validator.validate accepts responseBody. Any other mode
 * accepts every state-5 reply. Negative states count as failures, and all other states leave the
 * translator untouched.
 */
package app.translate;

import ads.InstantTranslator;

import android.util.Log;

import http.RawHttpClient;

import validation.Validator;

import logging.ErrorLogger;

public final class TranslateListener extends RawHttpClient {
    /**
     * Selects the branch in onStateChanged: 0 and 1 run the checked-success logic, and every other
     * value runs the default branch.
     */
    public final int mode;
    public final InstantTranslator translator;

    public TranslateListener(InstantTranslator translator, int mode) {
        this.mode = mode;
        this.translator = translator;
    }

    @Override
    public final void onStateChanged(int state) {
        switch (this.mode) {
            case 0:
                try {
                    // States 0 to 4 and anything above 5 pass both tests with no change, so only
                    // state 5 or a negative state sets a result and clears waitingForReply.
                    if (state != 5) {
                        if (state < 0) {
                            translator.resultCode = -4;
                            translator.waitingForReply = false;
                            break;
                        }
                    } else {
                        // Success (1) needs a header map with a non-null EstHeader value
                        // containing none of the substrings 30, 40 or 50, plus a body that
                        // validates. For example, a value holding 404 contains 40 and yields -5. A
                        // missing map or header also yields -5.
                        if (getResponseHeaders() != null && getResponseHeaders().containsKey("EstHeader") && getResponseHeaders().get("EstHeader") != null && ((String) getResponseHeaders().get("EstHeader")).indexOf("30") == -1 && ((String) getResponseHeaders().get("EstHeader")).indexOf("40") == -1 && ((String) getResponseHeaders().get("EstHeader")).indexOf("50") == -1 && Validator.validate(responseBody) != null) {
                            translator.resultCode = 1;
                        } else {
                            translator.resultCode = -5;
                        }
                        translator.waitingForReply = false;
                        break;
                    }
                } catch (Exception e) {
                    // The fields are only assigned after the checks finish, so an exception while
                    // checking (such as a failed String cast) leaves resultCode and
                    // waitingForReply as they were, and the error is only logged.
                    ErrorLogger.log("Error_MLTraduc_InstTraduc:ObtConfigServIT:PetHttp->ListenerPetHttp", Log.getStackTraceString(e));
                    break;
                }
                break;
            case 1:
                try {
                    if (state != 5) {
                        if (state < 0) {
                            translator.resultCode = -4;
                            translator.waitingForReply = false;
                            break;
                        }
                    } else {
                        // Same checks and codes as mode 0; the two modes differ only in the tag
                        // logged on an exception.
                        if (getResponseHeaders() != null && getResponseHeaders().containsKey("EstHeader") && getResponseHeaders().get("EstHeader") != null && ((String) getResponseHeaders().get("EstHeader")).indexOf("30") == -1 && ((String) getResponseHeaders().get("EstHeader")).indexOf("40") == -1 && ((String) getResponseHeaders().get("EstHeader")).indexOf("50") == -1 && Validator.validate(responseBody) != null) {
                            translator.resultCode = 1;
                        } else {
                            translator.resultCode = -5;
                        }
                        translator.waitingForReply = false;
                        break;
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLTraduc_InstTraduc:ConecServITTraduc:PetHttp->ListenerPetHttp", Log.getStackTraceString(e));
                    break;
                }
                break;
            default:
                try {
                    if (state != 5) {
                        if (state < 0) {
                            // In the default mode a failure sets -32 and ends the wait, as modes 0
                            // and 1 do (otherwise the detection request waits forever).
                            translator.resultCode = -32;
                            translator.waitingForReply = false;
                            break;
                        }
                    } else {
                        // Here any state-5 reply counts as success, without looking at headers or
                        // body.
                        translator.resultCode = 1;
                        translator.waitingForReply = false;
                        break;
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLTraduc_InstTraduc:ConecServITObtIdioma:PetHttp->ListenerPetHttp", Log.getStackTraceString(e));
                    break;
                }
                break;
        }
    }
}
