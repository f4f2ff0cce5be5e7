/*
 * Checks how RawHttpClient reads an answer from a one-connection ServerSocket on the loopback
 * address; the system property "instanttraductor.server" points the client at it for the test and
 * is restored afterwards. answer() accepts the client, skips the request head, and writes a status
 * line, the given headers and the body "hola". It can also close its output, then polls the state
 * that onStateChanged records. The three cases are lowercase header names while the connection
 * stays open, no length header with the body ending at close, and a query flag without "=".
 */
package http;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RawHttpClientTest {

    @Test
    public void answersWithLowercaseHeadersOrNoLengthAndQueryFlagsAreRead() throws Exception {
        String previous = System.getProperty("instanttraductor.server");
        // Port 0 takes a free port; the backlog is 5; only the loopback interface is bound.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // accept throws SocketTimeoutException if no client connects within 5 s.
            server.setSoTimeout(5000);
            System.setProperty("instanttraductor.server", "127.0.0.1:" + server.getLocalPort());
            // Lowercase header names on a connection the server keeps open: the length ends the read.
            assertEquals("hola", answer(server, "GET http://servidor.test/a?b=1", "content-length: 4\r\n", false));
            // No length header: the body runs to the end of the connection.
            assertEquals("hola", answer(server, "GET http://servidor.test/a?b=1", "", true));
            // A query flag without '=' is sent too.
            assertEquals("hola", answer(server, "GET http://servidor.test/a?flag&b=1", "Content-Length: 4\r\n", true));
        } finally {
            // Puts back the property as it was before the test: cleared if it had no value, else
            // restored.
            if (previous == null) {
                System.clearProperty("instanttraductor.server");
            } else {
                System.setProperty("instanttraductor.server", previous);
            }
        }
    }

    /** The body the client reads from the server's answer, or the state it ended in. */
    private static String answer(ServerSocket server, String request, String headers, boolean close) throws Exception {
        // The one-element array lets the anonymous client write the state. Only 5 or a negative
        // state is kept, so 0 means the read is still running.
        int[] state = {0};
        RawHttpClient client = new RawHttpClient() {
            @Override
            public void onStateChanged(int s) {
                if (s == 5 || s < 0) {
                    state[0] = s;
                }
            }
        };
        // No other call on the client follows, so the accept below relies on configure to open the
        // connection.
        client.configure(3500, 3000, request, null);
        try (Socket socket = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            // Reads the request's lines up to the blank line that ends its head; a closed
            // connection makes readLine return null and the call throw.
            while (!in.readLine().isEmpty()) {
            }
            // ISO-8859-1 writes one byte per character, so "hola" is 4 bytes and matches
            // "content-length: 4".
            socket.getOutputStream().write(("HTTP/1.1 200 OK\r\n" + headers + "\r\nhola").getBytes(StandardCharsets.ISO_8859_1));
            socket.getOutputStream().flush();
            // shutdownOutput ends the stream while the socket stays open, so the client sees end
            // of input without a closed connection.
            if (close) {
                socket.shutdownOutput();
            }
            // The socket stays open during this wait of up to 10 s, so in the keep-open case only
            // the length header can end the client's read.
            long end = System.currentTimeMillis() + 10000;
            while (state[0] == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }
        // A failure comes back as "state -N", so the assertEquals message shows how the client
        // ended.
        return state[0] == 5 ? client.getResponseText() : "state " + state[0];
    }
}
