/*
 * Sends one HTTP/1.1 GET or POST over a plain or TLS socket and keeps the parsed response headers
 * and decoded body. The caller first runs configure, which clears every map, splits a "METHOD URL
 * JSONBODY" line into requestParams, queryParams and bodyParams, and takes headers from a JSON
 * object. The caller then runs execute. execute calls prepare to resolve the host and fill in
 * defaults, connects, writes the text from buildRequest and passes the input stream to
 * readResponse. readResponse gathers bytes, calls parseHeaders until the blank line appears and
 * lets decodeBody strip chunk framing and gzip into responseBody. The subclass learns of progress
 * and failure only through onStateChanged codes.
 */
package http;

import app.init.InitArgs;

import compression.GzipDecoder;

import routing.ClickRouter;

import logging.ErrorLogger;

import android.util.Log;

import com.google.android.gms.internal.measurement.Helpers;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

import validation.Validator;

public abstract class RawHttpClient {

    /**
     * Connect timeout in milliseconds; configure replaces it only with a value from 1 to 60000.
     */
    public int connectTimeout = 10000;

    /**
     * Read timeout in milliseconds, set as SO_TIMEOUT on the socket; configure replaces it only
     * with a value from 1 to 120000.
     */
    public int readTimeout = 30000;

    /**
     * Header name to value; buildRequest writes these exactly as stored, in HashMap iteration
     * order.
     */
    public HashMap requestHeaders;
    /**
     * Query names and values taken from the URL; buildQueryString joins them again without
     * percent-encoding.
     */
    public HashMap queryParams;
    /**
     * Fields from the request line's JSON part, serialized as one JSON object for a POST body.
     */
    public HashMap bodyParams;
    /**
     * Connection settings under the keys method, protocolo, hostname, port, path and Ip; prepare
     * fills in any that are missing before execute connects.
     */
    public HashMap requestParams;
    public HashMap pathParams;
    /**
     * Filled by parseHeaders with normalized names; the status line goes under EstHeader and lines
     * without a colon go under CadDezconocida, so a repeated name keeps only its last value.
     */
    public HashMap responseHeaders;
    /**
     * Body after chunk and gzip decoding; it is null when decodeBody failed.
     */
    public byte[] responseBody;

    /**
     * Every map is created here so configure can clear them and the other methods can read them
     * from the first call.
     */
    public RawHttpClient() {
        try {
            requestHeaders = new HashMap();
            requestParams = new HashMap();
            queryParams = new HashMap();
            pathParams = new HashMap();
            bodyParams = new HashMap();
            responseHeaders = new HashMap();
        } catch (Exception e) {
            Log.getStackTraceString(e);
            ErrorLogger.report();
        }
    }

    /**
     * Splits the buffer from its start into CRLF-ended lines and stores each one, returning the
     * offset just past the first CRLFCRLF, which is where the body begins. A return of 0 means no
     * blank line yet and -1 means the scan threw. For "HTTP/1.1 200 OK\r\nContent-Length:
     * 5\r\n\r\n" it stores EstHeader and Content-Length "5" and returns 38. readResponse calls it
     * again on a growing buffer, so each call rewrites the same entries.
     */
    public final int parseHeaders(byte[] response) {
        try {
            HashMap memoria = responseHeaders;
            int begin = 0;
            String nuevalinea = "";
            for (int i = 0; i < response.length; i++) {
                // The four-byte test runs before the two-byte one so the last header line is
                // stored and the scan ends at the blank line instead of reading it as an empty
                // header.
                if (response[i] == '\r' && response[i + 1] == '\n' && response[i + 2] == '\r' && response[i + 3] == '\n') {
                    byte[] temporal = new byte[i - begin];
                    System.arraycopy(response, begin, temporal, 0, temporal.length);
                    nuevalinea = new String(temporal);
                    if (nuevalinea.indexOf("HTTP/1.1") == 0) {
                        memoria.put("EstHeader", nuevalinea);
                    } else if (nuevalinea.indexOf(':') >= 0) {
                        // The value starts two characters after the colon, which assumes one space
                        // follows it; headerName normalizes the name so lookups such as
                        // Transfer-Encoding match any casing the server sends.
                        memoria.put(headerName(nuevalinea.substring(0, nuevalinea.indexOf(':'))), nuevalinea.substring(nuevalinea.indexOf(':') + 2));
                    } else {
                        memoria.put("CadDezconocida", nuevalinea);
                    }
                    // Adding 4 skips the whole CRLFCRLF, so the caller gets the index of the first
                    // body byte.
                    return i + 4;
                } else if (response[i] == '\r' && response[i + 1] == '\n') {
                    byte[] temporal = new byte[i - begin];
                    System.arraycopy(response, begin, temporal, 0, temporal.length);
                    // begin moves past the CRLF so the next line is copied from its first
                    // character.
                    begin = i + 2;
                    nuevalinea = new String(temporal);
                    if (nuevalinea.indexOf("HTTP/1.1") == 0) {
                        memoria.put("EstHeader", nuevalinea);
                    } else if (nuevalinea.indexOf(':') >= 0) {
                        memoria.put(headerName(nuevalinea.substring(0, nuevalinea.indexOf(':'))), nuevalinea.substring(nuevalinea.indexOf(':') + 2));
                    } else {
                        memoria.put("CadDezconocida", nuevalinea);
                    }
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            ErrorLogger.report();
            return -1;
        }
        // No blank line was found in the buffer, so readResponse treats the headers as still
        // incomplete.
        return 0;
    }

    /** Header names are case-insensitive; each is kept as "Content-Length" is, so lookups by that form match. */
    private static String headerName(String name) {
        // Lowercasing first and then uppercasing the character at position 0 and after each hyphen
        // turns "content-LENGTH" into "Content-Length".
        StringBuilder b = new StringBuilder(name.toLowerCase(Locale.ROOT));
        for (int i = 0; i < b.length(); i++) {
            if (i == 0 || b.charAt(i - 1) == '-') {
                b.setCharAt(i, Character.toUpperCase(b.charAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Reads the stream in pieces of up to 1024 bytes into a growing buffer and parses headers
     * after each piece until their end is known. It stops early once the body is complete by the
     * chunked terminator or by Content-Length, and otherwise at end of stream. It returns true
     * when reading ended without an IOException; responseBody can still be null if decodeBody
     * failed.
     */
    public final boolean readResponse(BufferedInputStream response) {
        boolean comp = false;
        HashMap datosResponse = responseHeaders;
        int LONGITUD_INICIAL = 1024;
        byte[] temporal = new byte[LONGITUD_INICIAL];
        byte[] respuesta = new byte[LONGITUD_INICIAL];
        int leidos;
        int pos = 0;
        int posHeader = 0;
        boolean headerCompleto = false;
        try {
            while ((leidos = response.read(temporal)) != -1) {
                // The buffer grows by 1024 when the next copy would reach its last slot; since one
                // read returns at most 1024 bytes, one growth step is enough to fit it.
                if (respuesta.length - 1 <= pos + leidos) {
                    respuesta = Helpers.resize(respuesta.length + LONGITUD_INICIAL, respuesta);
                }
                System.arraycopy(temporal, 0, respuesta, pos, leidos);
                pos += leidos;
                if (!headerCompleto) {
                    // parseHeaders sees the whole buffer from its start on every pass until it
                    // returns a positive body offset; 0 or -1 leaves headerCompleto false.
                    posHeader = parseHeaders(respuesta);
                    headerCompleto = posHeader > 0 ? true : false;
                }
                // With neither chunked encoding nor Content-Length, no branch breaks, so the loop
                // ends only when read returns -1.
                if (headerCompleto == true) {
                    if (datosResponse.containsKey("Transfer-Encoding") && ((String) datosResponse.get("Transfer-Encoding")).equals("chunked")) {
                        // Fin del cuerpo chunked: "0\r\n\r\n"
                        if (pos > 5 && respuesta[pos - 5] == '0' && respuesta[pos - 4] == '\r' && respuesta[pos - 3] == '\n' && respuesta[pos - 2] == '\r' && respuesta[pos - 1] == '\n') {
                            break;
                        }
                    } else if (datosResponse.containsKey("Content-Length")) {
                        // Counts only the bytes after the headers: with Content-Length 5 and
                        // posHeader 38, reading stops once pos reaches 43.
                        if (pos - posHeader >= Integer.parseInt((String) datosResponse.get("Content-Length"))) {
                            break;
                        }
                    }
                }
            }
            // Trimming to exactly pos bytes lets decodeBody treat body.length as the count of
            // bytes received.
            if (respuesta.length > pos) {
                byte[] temp = Helpers.resize(pos, respuesta);
                respuesta = temp;
            }
            // posHeader is the first byte after the headers, where decodeBody starts.
            responseBody = decodeBody(posHeader, respuesta);
            comp = true;
        } catch (IOException e) {
            Log.getStackTraceString(e);
            ErrorLogger.report();
        }
        return comp;
    }

    /**
     * Builds the full request text: the request line with path and query string, every
     * requestHeaders entry and, for POST, a Content-Length line and a JSON body. A missing method
     * makes the equals call throw, which the outer catch turns into a null result.
     */
    public final String buildRequest() {
        String request = "";
        HashMap contenido = bodyParams;
        HashMap cabecera = requestHeaders;
        HashMap params = requestParams;
        try {
            String[] llaves;
            if (((String) params.get("method")).equals("GET")) {
                request = "GET " + (String) params.get("path") + buildQueryString() + " HTTP/1.1\r\n";
            } else if (((String) params.get("method")).equals("POST")) {
                request = "POST " + (String) params.get("path") + buildQueryString() + " HTTP/1.1\r\n";
            }
            // Headers are written in HashMap iteration order, which has no fixed link to the order
            // they were put in.
            llaves = (String[]) cabecera.keySet().toArray(new String[0]);
            for (int i = 0; i < cabecera.size(); i++) {
                request += llaves[i] + ": " + (String) cabecera.get(llaves[i]) + "\r\n";
            }
            if (((String) params.get("method")).equals("POST")) {
                String temp = "";
                JSONObject datos;
                try {
                    // The body map is serialized here only to measure its length for
                    // Content-Length, and then again after the blank line to be written.
                    datos = new JSONObject();
                    llaves = (String[]) contenido.keySet().toArray(new String[0]);
                    for (int i = 0; i < contenido.size(); i++) {
                        datos.put(llaves[i], contenido.get(llaves[i]));
                    }
                    temp = !(datos instanceof JSONObject) ? datos.toString() : datos.toString();
                } catch (Exception e) {
                    try {
                        Log.getStackTraceString(e);
                        ErrorLogger.report();
                    } catch (Exception r) {
                        Log.getStackTraceString(r);
                        ErrorLogger.report();
                    }
                }
                // getBytes and the OutputStreamWriter in execute both use the platform default
                // charset, so the byte count matches what is sent.
                request += "Content-Length: " + temp.getBytes().length + "\r\n";
                if (!cabecera.containsKey("Content-Type") && contenido.size() > 0) {
                    request += "Content-Type: application/x-www-form-urlencoded\r\n";
                }
                // The empty line ends the headers; the body follows with no trailing CRLF.
                request += "\r\n";
                temp = "";
                datos = new JSONObject();
                try {
                    llaves = (String[]) contenido.keySet().toArray(new String[0]);
                    for (int i = 0; i < contenido.size(); i++) {
                        datos.put(llaves[i], contenido.get(llaves[i]));
                    }
                    temp = !(datos instanceof JSONObject) ? datos.toString() : datos.toString();
                } catch (Exception e) {
                    try {
                        Log.getStackTraceString(e);
                        ErrorLogger.report();
                    } catch (Exception r) {
                        Log.getStackTraceString(r);
                        ErrorLogger.report();
                    }
                }
                request += temp;
            } else {
                // A GET request ends with the blank line and carries no body.
                request += "\r\n";
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            ErrorLogger.report();
            return null;
        }
        return request;
    }

    /**
     * Recibe el código de estado de cada etapa de la petición; los negativos indican error.
     */
    public abstract void onStateChanged(int state);

    /**
     * Runs one request on the calling thread: prepare, connect, write, read, close. Each stage is
     * reported through onStateChanged: 3 or -3 after prepare, 4 or -4 after connecting, 5 or -5
     * after reading, -41 when writing or reading throws, and -31 for any other exception.
     * configure must have filled requestParams first, since prepare returns 0 when the map has
     * fewer than two entries.
     */
    public final void execute() {
        HashMap parametros = requestParams;
        BufferedWriter request = null;
        Socket socket = null;
        SSLSocket sockets = null;

        try {
            if (prepare() == 1) {
                onStateChanged(3);
            } else {
                onStateChanged(-3);
                return;
            }

            boolean success = false;
            // prepare has already limited protocolo to http or https; for https an unconnected
            // SSLSocket is created so the connect timeout applies before the handshake.
            if (((String) parametros.get("protocolo")).equals("https")) {
                try {
                    SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                    sockets = (SSLSocket) factory.createSocket();
                    sockets.setSoTimeout(readTimeout);
                    // Connects to the Ip that prepare resolved, not to the hostname, so a
                    // local-server address set in prepare takes effect here.
                    sockets.connect(new InetSocketAddress((String) parametros.get("Ip"), Integer.valueOf((String) parametros.get("port")).intValue()), connectTimeout);
                    String host = (String) parametros.get("hostname");
                    // Without a hostname the IP is used for the name check and no SNI name is
                    // sent.
                    if (host == null || host.equals("")) {
                        host = (String) parametros.get("Ip");
                    } else {
                        SSLParameters sni = sockets.getSSLParameters();
                        // SNI has to be set before startHandshake because it is carried in the
                        // first handshake message.
                        sni.setServerNames(Collections.singletonList(new SNIHostName(host)));
                        sockets.setSSLParameters(sni);
                    }
                    sockets.startHandshake();
                    // An SSLSocket does not check the certificate name by itself, so after the
                    // handshake the default HostnameVerifier compares host with the peer's
                    // session.
                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sockets.getSession())) {
                        throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
                    }
                    request = new BufferedWriter(new OutputStreamWriter(sockets.getOutputStream()));
                    success = true;
                } catch (Exception exception) {
                    success = false;
                }
            } else {
                try {
                    socket = new Socket();
                    socket.setSoTimeout(readTimeout);
                    socket.connect(new InetSocketAddress((String) parametros.get("Ip"), Integer.valueOf((String) parametros.get("port")).intValue()), connectTimeout);
                    request = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                    success = true;
                } catch (Exception exception) {
                    success = false;
                }
            }

            if (success == true) {
                onStateChanged(4);
                try {
                    // If buildRequest returned null, write throws; the catch below reports that as
                    // -41.
                    request.write(buildRequest());
                    request.flush();

                    BufferedInputStream response;

                    if (((String) parametros.get("protocolo")).equals("https")) {
                        response = new BufferedInputStream(sockets.getInputStream());
                    } else {
                        response = new BufferedInputStream(socket.getInputStream());
                    }

                    if (readResponse(response) == true) {
                        onStateChanged(5);
                    } else {
                        onStateChanged(-5);
                    }
                    // The response stream is closed here; the writer and sockets are closed after
                    // this block on both the success and failure paths.
                    response.close();
                } catch (Exception exception) {
                    onStateChanged(-41);
                    Log.getStackTraceString(exception);
                    ErrorLogger.report();
                }
            } else {
                onStateChanged(-4);
            }

            // Only one of socket and sockets is created in a run, so each is closed behind its own
            // null check.
            try {
                if (request != null) {
                    request.close();
                }
                if (socket != null) {
                    socket.close();
                }
                if (sockets != null) {
                    sockets.close();
                }
            } catch (Exception r) {
                Log.getStackTraceString(r);
                ErrorLogger.report();
            }
        } catch (Exception exception) {
            onStateChanged(-31);
            Log.getStackTraceString(exception);
            ErrorLogger.report();
        }
    }

    /**
     * Resets all request and response maps and rebuilds them from requestLine, split on its first
     * two spaces into method, URL and JSON body, and from json, an object of request headers. A
     * null requestLine or a timeout out of range leaves that part unchanged. A URL without "://"
     * stops after the method is stored, and a rejected query position stops after protocolo is
     * stored. On success it starts a ClickRouter thread with this client and reports 1, or -1 if
     * the start throws.
     */
    public final void configure(int CTimeout, int RTimeout, String requestLine, String json) {
        HashMap contenido = bodyParams;

        HashMap parametrosget = queryParams;

        HashMap cabecera = requestHeaders;

        try {
            if (CTimeout > 0 && CTimeout > 0 && CTimeout <= 60000) {
                try {
                    this.connectTimeout = CTimeout;
                } catch (Exception r) {
                    Log.getStackTraceString(r);
                    ErrorLogger.report();
                }
            }

            if (RTimeout > 0 && RTimeout > 0 && RTimeout <= 120000) {
                try {
                    this.readTimeout = RTimeout;
                } catch (Exception r) {
                    Log.getStackTraceString(r);
                    ErrorLogger.report();
                }
            }

            if (requestLine != null) {

                // A limit of 3 keeps any spaces inside the JSON body in the third element.
                String[] primeralineamensaje = requestLine.split(" ", 3);

                // Clearing everything first means a reused client never mixes params or headers
                // from an earlier request.
                this.requestHeaders.clear();
                this.requestParams.clear();
                this.queryParams.clear();
                this.pathParams.clear();
                this.bodyParams.clear();
                this.responseHeaders.clear();

                if (primeralineamensaje.length >= 1) {
                    if (primeralineamensaje[0].equals("GET")) {
                        putParam("method", "GET");
                    } else if (primeralineamensaje[0].equals("POST")) {
                        putParam("method", "POST");
                    } else {
                        // Any method other than GET or POST falls back to GET.
                        putParam("method", "GET");
                    }

                    if (primeralineamensaje.length >= 2) {
                        int index1 = primeralineamensaje[1].indexOf("://");
                        if (index1 > 0) {
                            String temp = primeralineamensaje[1].substring(0, index1);

                            if (temp.equals("http")) {
                                putParam("protocolo", "http");
                            } else if (temp.equals("https")) {
                                putParam("protocolo", "https");
                            } else {
                                putParam("protocolo", "http");
                            }

                            // index2, index3 and index4 are the first ':', '/' and '?' after the
                            // scheme separator, or -1 when that character is absent.
                            index1 += 3;
                            int index2 = primeralineamensaje[1].indexOf(":", index1);
                            int index3 = primeralineamensaje[1].indexOf("/", index1);
                            int index4 = primeralineamensaje[1].indexOf("?", index1);

                            if (index3 > 0) {
                                // A colon after the first slash belongs to the path, not to a
                                // port, so it is ignored.
                                if (index2 > 0 && index2 > index3) {
                                    index2 = -1;
                                }
                                // A '?' that comes before the first '/' is rejected and
                                // configuration stops here.
                                if (index4 > 0 && index3 > index4) {
                                    return;
                                }
                            } else {
                                // With no path, a colon that comes after the '?' is inside the
                                // query, and this case also stops configuration.
                                if (index4 > 0 && index2 > 0 && index2 > index4) {
                                    return;
                                }
                            }

                            if (index3 > 0) {
                                if (index2 > 0 && index2 < index3) {
                                    putParam("hostname", primeralineamensaje[1].substring(index1, index2));
                                    putParam("port", primeralineamensaje[1].substring(index2 + 1, index3));
                                } else {
                                    putParam("hostname", primeralineamensaje[1].substring(index1, index3));
                                }
                                if (index4 > 0) {
                                    String temp2 = primeralineamensaje[1].substring(index3, index4);
                                    putParam("path", temp2);
                                    temp = primeralineamensaje[1].substring(index4);
                                } else {
                                    String temp2 = primeralineamensaje[1].substring(index3);
                                    putParam("path", temp2);
                                    temp = null;
                                }
                            } else {
                                if (index4 > 0) {
                                    if (index2 > 0 && index2 < index4) {
                                        putParam("hostname", primeralineamensaje[1].substring(index1, index2));
                                        putParam("port", primeralineamensaje[1].substring(index2 + 1, index4));
                                    } else {
                                        putParam("hostname", primeralineamensaje[1].substring(index1, index4));
                                    }
                                    temp = primeralineamensaje[1].substring(index4);
                                } else {
                                    if (index2 > 0) {
                                        putParam("hostname", primeralineamensaje[1].substring(index1, index2));
                                        putParam("port", primeralineamensaje[1].substring(index2 + 1));
                                    } else {
                                        putParam("hostname", primeralineamensaje[1].substring(index1));
                                    }
                                    temp = null;
                                }
                            }

                            if (temp != null) {
                                // substring(1) drops the leading '?'; "?a=1&b" gives a = "1" and b
                                // = "", and a repeated name keeps its last value.
                                String[] param = temp.substring(1).split("&");
                                for (int i = 0; i < param.length; i++) {
                                    int pos = param[i].indexOf('=');
                                    parametrosget.put(pos < 0 ? param[i] : param[i].substring(0, pos), pos < 0 ? "" : param[i].substring(pos + 1));
                                }
                            }

                            if (primeralineamensaje.length >= 3) {
                                // A null result from Validator.parseJson means no body; each value
                                // is stored as its toString text, so a nested object becomes a
                                // JSON string.
                                JSONObject temp2 = Validator.parseJson(primeralineamensaje[2]);
                                if (temp2 != null) {
                                    Iterator llaves = temp2.keys();
                                    for (int i = 0; i < temp2.length(); i++) {
                                        String temp3 = (String) llaves.next();
                                        contenido.put(temp3, temp2.get(temp3).toString());
                                    }
                                }
                            }

                            // Headers stored here win over prepare's defaults, because prepare
                            // adds a header only when its exact name is missing.
                            if (json != null) {
                                JSONObject temp2 = Validator.parseJson(json);
                                if (temp2 != null) {
                                    Iterator llaves = temp2.keys();
                                    for (int i = 0; i < temp2.length(); i++) {
                                        String temp3 = (String) llaves.next();
                                        cabecera.put(temp3, temp2.get(temp3).toString());
                                    }
                                }
                            }

                            try {
                                new Thread(new ClickRouter(this, 12)).start();
                                onStateChanged(1);
                            } catch (Exception r) {
                                onStateChanged(-1);
                                Log.getStackTraceString(r);
                                ErrorLogger.report();
                            }
                        }
                    }
                }
            }
        } catch (Exception r) {
            Log.getStackTraceString(r);
            ErrorLogger.report();
        }
    }

    /**
     * Returns the body starting at offset inicio. For a chunked response it reads each hexadecimal
     * size line and appends that many bytes until a size of 0 appears; otherwise it copies the
     * rest of the buffer. When Content-Encoding contains gzip, the result is then passed through
     * GzipDecoder. Any exception, such as a size line that is not plain hex, gives null. For
     * "5\r\nhello\r\n0\r\n\r\n" it collects hello and stops at the 0.
     */
    public final byte[] decodeBody(int inicio, byte[] body) {
        HashMap datosResponse = responseHeaders;
        byte[] dataBody = null;
        try {
            if (datosResponse.containsKey("Transfer-Encoding") && ((String) datosResponse.get("Transfer-Encoding")).equals("chunked")) {
                int tamChunk = 0;
                int posDataBody = 0;
                boolean fin = false;
                do {
                    // Searches for the next CRLF from inicio; the text before it is the chunk size
                    // in hexadecimal.
                    for (int i = inicio; i < body.length; i++) {
                        if (body[i] == '\r' && body[i + 1] == '\n') {
                            byte[] temporal = new byte[i - inicio];
                            System.arraycopy(body, inicio, temporal, 0, temporal.length);
                            inicio = i + 2;
                            String temp3 = new String(temporal);
                            tamChunk = Integer.parseInt(temp3, 16);
                            break;
                        }
                    }
                    if (tamChunk > 0) {
                        if (dataBody == null) {
                            dataBody = new byte[tamChunk];
                        } else {
                            // Each chunk extends dataBody by its exact size, so the result has no
                            // spare bytes at the end.
                            dataBody = Helpers.resize(dataBody.length + tamChunk, dataBody);
                        }
                        System.arraycopy(body, inicio, dataBody, posDataBody, tamChunk);
                        posDataBody += tamChunk;
                        // Skips the chunk data and the CRLF after it, which leaves inicio on the
                        // next size line.
                        inicio += tamChunk + 2;
                    } else {
                        fin = true;
                    }
                } while (fin == false);
            } else {
                dataBody = new byte[body.length - inicio];
                System.arraycopy(body, inicio, dataBody, 0, body.length - inicio);
            }

            // Only containment is checked, so a value that lists gzip with other codings also
            // triggers decompression.
            if (datosResponse.containsKey("Content-Encoding") && ((String) datosResponse.get("Content-Encoding")).indexOf("gzip") != -1) {
                GzipDecoder ungzip = new GzipDecoder(18);
                dataBody = ungzip.decode(dataBody);
            }
        } catch (Exception r) {
            Log.getStackTraceString(r);
            ErrorLogger.report();
            dataBody = null;
        }

        return dataBody;
    }

    /**
     * Passes responseBody through Validator.validate; getBodyText returns the same result.
     */
    public final String getResponseText() {
        return Validator.validate(responseBody);
    }

    public final String getBodyText() {
        return getResponseText();
    }

    /**
     * Checks and completes requestParams and requestHeaders before connecting. It returns 1 when
     * ready, -2 when the hostname cannot be resolved, -1 when there is neither a hostname nor an
     * Ip, and 0 when requestParams has fewer than two entries or an exception occurs.
     */
    public final int prepare() {
        int status = 0;
        String tempIP = null;
        HashMap parametros = requestParams;
        HashMap cabecera = requestHeaders;

        // Local-server setting ("host:port" or null): when set, every request goes over plain
        // http to that address (the Host header keeps the requested name); unset changes nothing.
        String servidorLocal = InitArgs.serverAddress();

        try {
            if (parametros != null) {
                if (parametros.size() >= 2) {

                    if (parametros.containsKey("hostname") && !((String) parametros.get("hostname")).equals("")) {
                        InetAddress tempAddress = null;
                        try {
                            // With a local server "devbox:8080", devbox is resolved in place of
                            // the requested hostname, and the port after the last colon replaces
                            // the requested port further down.
                            tempAddress = InetAddress.getByName(servidorLocal != null ? servidorLocal.substring(0, servidorLocal.lastIndexOf(':')) : (String) parametros.get("hostname"));
                            tempIP = tempAddress.getHostAddress();
                        } catch (UnknownHostException r) {
                            tempAddress = null;
                            tempIP = null;
                            Log.getStackTraceString(r);
                            ErrorLogger.report();
                        }

                        if (tempIP == null) {
                            return -2;
                        } else {
                            // The resolved address is stored as Ip, which execute connects to.
                            parametros.put("Ip", tempIP);
                        }
                    } else if (!parametros.containsKey("Ip") || ((String) parametros.get("Ip")).equals("")) {
                        return -1;
                    }

                    if (!parametros.containsKey("method") || (!((String) parametros.get("method")).equals("GET") && !((String) parametros.get("method")).equals("POST"))) {
                        parametros.put("method", "GET");
                    }

                    if (!parametros.containsKey("protocolo") || (!((String) parametros.get("protocolo")).equals("http") && !((String) parametros.get("protocolo")).equals("https"))) {
                        parametros.put("protocolo", "http");
                    }

                    // A port that is absent, or that Validator.validatePort does not rate as 1,
                    // falls back to 443 for https or 80 for http.
                    if (!parametros.containsKey("port") || Validator.validatePort((String) parametros.get("port")) != 1) {
                        if (((String) parametros.get("protocolo")).equals("https")) {
                            parametros.put("port", "443");
                        } else {
                            parametros.put("port", "80");
                        }
                    }

                    if (servidorLocal != null) {
                        // The local server is always reached over plain http, which overrides both
                        // the protocolo and the port chosen above.
                        parametros.put("protocolo", "http");
                        parametros.put("port", servidorLocal.substring(servidorLocal.lastIndexOf(':') + 1));
                    }

                    if (!parametros.containsKey("path")) {
                        parametros.put("path", "/");
                    }

                    // Each default below is added only when a header of that exact name, case
                    // included, is missing, so headers from configure's json are kept.
                    if (!cabecera.containsKey("Access-Control-Allow-Origin")) {
                        if (parametros.containsKey("hostname") && !((String) parametros.get("hostname")).equals("")) {
                            cabecera.put("Access-Control-Allow-Origin", (String) parametros.get("hostname"));
                        }
                    }

                    if (!cabecera.containsKey("Host")) {
                        if (parametros.containsKey("hostname") && !((String) parametros.get("hostname")).equals("")) {
                            cabecera.put("Host", (String) parametros.get("hostname"));
                        }
                    }

                    if (!cabecera.containsKey("Connection")) {
                        // Connection: close lets readResponse end at end of stream when the
                        // response has neither Content-Length nor chunked encoding.
                        cabecera.put("Connection", "close");
                    }

                    if (!cabecera.containsKey("Accept-Encoding")) {
                        cabecera.put("Accept-Encoding", "gzip, deglate");
                    }

                    if (!cabecera.containsKey("Content-Type")) {
                        cabecera.put("Content-Type", "text/plain; charset=utf-8");
                    }

                    return 1;
                }
            }
        } catch (Exception r) {
            Log.getStackTraceString(r);
            ErrorLogger.report();
        }

        return 0;
    }

    /**
     * Returns the responseHeaders map itself, not a copy, so a caller's changes affect this
     * client.
     */
    public final HashMap getResponseHeaders() {
        HashMap temp = null;
        try {
            temp = responseHeaders;
        } catch (Exception r) {
            Log.getStackTraceString(r);
            temp = null;
            ErrorLogger.report();
        }

        return temp;
    }

    /**
     * Joins queryParams into "?k=v&k2=v2" in HashMap order with no percent-encoding; an empty map
     * gives an empty string, so the request line has no '?'. A name stored with an empty value is
     * written as "b=".
     */
    public final String buildQueryString() {
        HashMap parametrosget = queryParams;
        String parametros = "";
        try {
            String[] llaves = (String[]) parametrosget.keySet().toArray(new String[0]);
            for (int i = 0; i < parametrosget.size(); i++) {
                if (i == 0) {
                    parametros += "?" + llaves[i] + "=" + parametrosget.get(llaves[i]);
                } else {
                    parametros += "&" + llaves[i] + "=" + parametrosget.get(llaves[i]);
                }
            }
        } catch (Exception r) {
            Log.getStackTraceString(r);
            ErrorLogger.report();
        }

        return parametros;
    }

    /**
     * Stores a request setting; the path key is also stored in pathParams.
     */
    public final void putParam(String llave, String valor) {
        try {
            requestParams.put(llave, valor);
            if (llave.equals("path")) {
                pathParams.put(llave, valor);
            }
        } catch (Exception r) {
            Log.getStackTraceString(r);
            ErrorLogger.report();
        }
    }
}
