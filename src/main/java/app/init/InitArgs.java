package app.init;

import android.util.Log;

import logging.ErrorLogger;

/**
 * Start-up options of the app's session (ads.AppSession): by kind, the names of the user
 * settings and their default values.
 *
 * decode(hidden) is a stand-in: the app's own server addresses are kept hidden in the code and
 * are not decoded here. Every hidden value stands for the local server instead: with the system
 * property "instanttraductor.server" (host:port of the local server) set, decode gives the fixed
 * name "servidorlocal", and http.RawHttpClient sends every request to that host:port over plain
 * http; with it unset, decode gives "" and the app reaches no server.
 */
public final class InitArgs {
    public final int kind;
    public String[] names;
    public String[] values;

    public InitArgs(int kind) {
        this.kind = kind;
        try {
            switch (kind) {
                case 23:
                    // InstantTraductor: rating counter, first-run tutorial, interface and audio
                    // options, and the language lists kept as numbers separated by ','
                    this.names = new String[]{"ValorarApp", "OpTuto", "TemaApp", "Idioma", "RotarVista", "TamText",
                            "TipografiaApp", "TipografiaTexto", "CaptAudio", "ReprodCaptAudio", "OcultarBarraNavega",
                            "UltPosInterfazPubli", "RecordUltIdioTraducSelecUsu", "Record5UltIdioSpinner1",
                            "Record5UltIdioSpinner2", "RecordUltIdioCamara"};
                    this.values = new String[]{"1", "1", "0", "0", "0", "28",
                            "0", "0", "0", "1", "1",
                            "1", "", "",
                            "", ""};
                    break;
                default:
                    this.names = new String[0];
                    this.values = new String[0];
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:IniArgs", Log.getStackTraceString(e));
        }
    }

    /** host:port of the local server from the "instanttraductor.server" property; null when unset. */
    public static String serverAddress() {
        try {
            String address = System.getProperty("instanttraductor.server");
            if (address == null) {
                return null;
            }
            address = address.trim();
            if (address.startsWith("http://")) {
                address = address.substring(7);
            }
            while (address.endsWith("/")) {
                address = address.substring(0, address.length() - 1);
            }
            return address.equals("") ? null : address;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:ObtServLocal", Log.getStackTraceString(e));
            return null;
        }
    }

    /** Does not decode hidden: "servidorlocal" when the local server is set, else "". */
    public static String decode(String hidden) {
        return serverAddress() != null ? "servidorlocal" : "";
    }
}
