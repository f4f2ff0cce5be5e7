/*
 * Turns the state callbacks of an HTTP request into updates on the object that started it. kind
 * decides the owner's type and which of its fields change. Only state 5 and negative states are
 * acted on; other values change nothing. Most kinds just clear a waiting flag on their owner. The
 * configuration kind and the translation kinds also check the response: success needs an EstHeader
 * value containing none of "30", "40" or "50", plus a body that Validator does not reject as null.
 */
package ads;

import android.util.Log;

import logging.ErrorLogger;
import app.translate.TranslationRequest;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import http.RawHttpClient;
import tracking.SeguiInfo;
import validation.Validator;

public final class HttpResponseListener extends RawHttpClient {

    /**
     * The mapping is 0 ServerThread, 1 TaskThread, 2 the activity, 3 AutoPublicityAdapter, 4
     * SeguiInfo, and 5 and any other value TranslationRequest. The casts in onStateChanged need
     * the owner to match this mapping.
     */
    public final int kind;
    public final Object owner;

    public HttpResponseListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int i) {
        switch (this.kind) {
            case 0:
                // The cast sits outside the try, so an owner of another type throws out of this
                // method instead of being logged.
                ServerThread serverThread = (ServerThread) this.owner;
                try {
                    if (i == 5) {
                        serverThread.activity.waitingResponse = false;
                    } else if (i < 0) {
                        serverThread.activity.waitingResponse = false;
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:HEnvInfoServXaLiberarPubli:PetHttp->ListenerPetHttp", Log.getStackTraceString(e));
                }
                break;
            case 1:
                TaskThread taskThread = (TaskThread) this.owner;
                try {
                    // Here the owner is the worker thread, and the flag lives on the activity that
                    // the thread carries as target.
                    if (i == 5) {
                        ((InstantTraductor_Activity) taskThread.target).waitingResponse = false;
                    } else if (i < 0) {
                        ((InstantTraductor_Activity) taskThread.target).waitingResponse = false;
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:HEnvServProcSoliLibPubliApp:PetHttp->ListenerPetHttp", Log.getStackTraceString(e));
                }
                break;
            case 2:
                InstantTraductor_Activity instantTraductor_Activity = (InstantTraductor_Activity) this.owner;
                try {
                    if (i == 5) {
                        // Example: EstHeader "200" with an accepted body sets ocrMode to 1. "404"
                        // contains "40", so ocrMode becomes -5, and a failed request sets -4. In
                        // each case waitingResponse is cleared after ocrMode has been set.
                        if(this.getResponseHeaders() == null||
                                !this.getResponseHeaders().containsKey("EstHeader")||
                                this.getResponseHeaders().get("EstHeader") == null||
                                ((String) this.getResponseHeaders().get("EstHeader")).indexOf("30") != -1||
                                ((String) this.getResponseHeaders().get("EstHeader")).indexOf("40") != -1||
                                ((String) this.getResponseHeaders().get("EstHeader")).indexOf("50") != -1||
                                (Validator.validate(this.responseBody)) == null){
                            instantTraductor_Activity.ocrMode = -5;
                        }else{
                            instantTraductor_Activity.ocrMode = 1;
                        }
                        instantTraductor_Activity.waitingResponse = false;
                    } else if (i < 0) {
                        instantTraductor_Activity.ocrMode = -4;
                        instantTraductor_Activity.waitingResponse = false;
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLTraduc_InstTraduc:ObtConfigServIT:PetHttp->ListenerPetHttp", Log.getStackTraceString(e));
                }
                break;
            case 3:
                // Same flag handling as kinds 0 and 1, applied to the adapter's awaitingResponse.
                AutoPublicityAdapter adapter = (AutoPublicityAdapter) this.owner;
                try {
                    if (i == 5) {
                        adapter.awaitingResponse = false;
                    } else if (i < 0) {
                        adapter.awaitingResponse = false;
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLGA_AdPubliAdapt:IniCargGestAutoPubli->ListenerSSHTTP", Log.getStackTraceString(e));
                }
                break;
            case 4:
                // Any settled outcome, success or failure, turns the tracker's enabled flag off.
                // Errors in this branch go to Log.e instead of ErrorLogger.
                if((i == 5)||(i < 0)){
                    try{
                        ((SeguiInfo)owner).enabled = false;
                    }catch(Exception e){
                        Log.e("Error_ML:Segui_EnvInfoSeguiApp:HEnvInfoServErrores->ListenerPetHttp",Log.getStackTraceString(e));
                    }
                }
                break;
            case 5:
                TranslationRequest translationRequest = (TranslationRequest) this.owner;
                try {
                    if (i == 5) {

                        // Resulting states: 3 with body and translation set, -22 for a rejected
                        // header or body, -21 for a failed request, and -2 when this handling
                        // throws.
                        if(this.getResponseHeaders() == null||
                                !this.getResponseHeaders().containsKey("EstHeader")||
                                this.getResponseHeaders().get("EstHeader") == null||
                                ((String) this.getResponseHeaders().get("EstHeader")).indexOf("30") != -1||
                                ((String) this.getResponseHeaders().get("EstHeader")).indexOf("40") != -1||
                                ((String) this.getResponseHeaders().get("EstHeader")).indexOf("50") != -1||
                                (Validator.validate(this.responseBody)) == null){

                            translationRequest.translation = null;
                            translationRequest.state = -22;
                        }else {
                            // Validator runs a second time here, and its result is stored on the
                            // request before extractGoogleTranslation is given that request.
                            translationRequest.body = Validator.validate(this.responseBody);
                            translationRequest.translation = TranslationRequest.extractGoogleTranslation(translationRequest);
                            translationRequest.state = 3;
                        }

                    } else if (i < 0) {
                        translationRequest.state = -21;
                    }

                } catch (Exception e) {
                    translationRequest.state = -2;
                    ErrorLogger.log("Error_MLTraduc_GFTranslate:PetHttp->ListenerPetHttp", Log.getStackTraceString(e));
                }
                break;
            default:
                // Same checks and state codes as kind 5, but the text comes from
                // extractYandexText.
                TranslationRequest request = (TranslationRequest) this.owner;
                try {
                    if (i == 5) {
                        if(this.getResponseHeaders() == null||
                                !this.getResponseHeaders().containsKey("EstHeader")||
                                this.getResponseHeaders().get("EstHeader") == null||
                                ((String) this.getResponseHeaders().get("EstHeader")).indexOf("30") != -1||
                                ((String) this.getResponseHeaders().get("EstHeader")).indexOf("40") != -1||
                                ((String) this.getResponseHeaders().get("EstHeader")).indexOf("50") != -1||
                                (Validator.validate(this.responseBody)) == null){

                            request.translation = null;
                            request.state = -22;
                        }else {
                            request.body = Validator.validate(this.responseBody);
                            request.translation = TranslationRequest.extractYandexText(request);
                            request.state = 3;
                        }

                    } else if (i < 0) {
                        request.state = -21;
                    }

                } catch (Exception e) {
                    request.state = -2;
                    ErrorLogger.log("Error_MLTraduc_YFTranslate:PetHttp->ListenerPetHttp", Log.getStackTraceString(e));
                }
                break;
        }
    }
}
