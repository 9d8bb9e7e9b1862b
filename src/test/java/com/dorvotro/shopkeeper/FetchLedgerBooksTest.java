/*
 * Robolectric tests of the launcher fetching ledger books over HTTP. Each test sets a system
 * property to the URL the app should call, starts the launcher, and uses await to wait for a row
 * or a log line. stopServer clears the property and stops any server that was started. One test
 * serves a JSON file through LedgerServer, others answer with a fixed reply from a local
 * HttpServer, and one points at a port where nothing listens.
 */
package com.dorvotro.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;
import com.dorvotro.shopkeeper.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import ledgerserver.LedgerServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Ledger books fetched, when the list first loads, from the ledger server's stand-in. */
public class FetchLedgerBooksTest extends AppTestBase {

    private static final String URL_SETTING = "shopkeeper.ledgerBooksUrl";
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread may replace it
     * through serve.
     */
    private volatile byte[] reply;

    private void pointAppAt(int port) {
        System.setProperty(URL_SETTING, "http://127.0.0.1:" + port + "/batch/getLedgerBooks");
    }

    @After
    public void stopServer() {
        System.clearProperty(URL_SETTING);
        if (server != null)
            server.stop(0);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 1000 times, 10 ms apart (about 10 s), and runs the main looper in between
        // so Volley can deliver its response on the main thread. The final assert fails if the
        // condition never became true.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg.contains(text))
                return true;
        return false;
    }

    private static String amount(MainActivity main, String name) {
        return text(bookRow(main, name), R.id.amt) + " " + text(bookRow(main, name), R.id.amt_info);
    }

    @Test
    public void launcherListsTheFirstFiveBooksOfTheServer() throws Exception {
        // Port 0 asks for any free port, which is then read back to build the app's URL.
        server = LedgerServer.start(0, "stubs/ledgerserver/books.json");
        pointAppAt(server.getAddress().getPort());
        addBook("Asha", "9876543210", 0);
        MainActivity main = startApp();
        // The wait ends once one fetched row appears. The locally inserted Asha must still be
        // listed next to the fetched books, and Sunita Das must not be.
        await(() -> bookRow(main, "Imran Ali") != null);

        assertNotNull(bookRow(main, "Asha"));
        assertEquals("120 Due", amount(main, "Ravi Kumar"));
        assertEquals("75 Advance", amount(main, "Meena Shah"));
        assertEquals("0 Settled", amount(main, "Gopal Rao"));
        assertEquals("300 Advance", amount(main, "Lata Iyer"));
        assertEquals("45 Due", amount(main, "Imran Ali"));
        assertNull(bookRow(main, "Sunita Das"));
    }

    @Test
    public void nothingListeningReachesNotifyErrorAndLocalBooksStay() throws Exception {
        // A free port is bound and closed at once, so the connection is refused and Volley reports
        // a NoConnectionError.
        try (ServerSocket closed = new ServerSocket(0)) {
            pointAppAt(closed.getLocalPort());
        }
        addBook("Asha", "9876543210", 0);
        MainActivity main = startApp();
        await(() -> logged("Error : com.android.volley.NoConnectionError"));
        assertNotNull(bookRow(main, "Asha"));
    }

    /** Answers every request with this reply, from the test's own small server. */
    private void serve(String reply) throws IOException {
        this.reply = reply.getBytes(StandardCharsets.UTF_8);
        // A later call only swaps the reply: the server and the app's URL stay the same.
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/batch/getLedgerBooks", exchange -> {
            exchange.sendResponseHeaders(200, this.reply.length);
            exchange.getResponseBody().write(this.reply);
            exchange.close();
        });
        server.start();
        pointAppAt(server.getAddress().getPort());
    }

    private static long volleyThreads() {
        // Counts live Volley network dispatcher threads. If the count is unchanged after a second
        // fetch, no new request queue was started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void otherCodesReachNotifyError() throws Exception {
        serve("{\"responseCode\":401,\"responseMessage\":\"Token expired\",\"responseData\":null}");
        startApp();
        await(() -> logged("Error : Token expired"));
    }

    @Test
    public void fetchesShareOneQueueAndTakeRepliesWithoutDataOrTotal() throws Exception {
        // A 200 reply with no responseData still counts as success and logs its message.
        serve("{\"responseCode\":200,\"responseMessage\":\"No books\"}");
        addBook("Asha", "9876543210", 0);
        startApp();
        await(() -> logged("Lol : No books"));
        long threads = volleyThreads();

        // The book has no amount, so it shows as 0 Settled.
        serve("{\"responseCode\":200,\"responseData\":{\"ledgerBooksInfo\":[{\"ledgerID\":\"n1\",\"withUserName\":\"Nita\"}]}}");
        // Resetting the statics makes the second launch fetch again from the same server.
        newProcess();
        MainActivity main = startApp();
        await(() -> bookRow(main, "Nita") != null);
        assertEquals("0 Settled", amount(main, "Nita"));
        assertNotNull(bookRow(main, "Asha"));
        assertEquals(threads, volleyThreads());
    }
}
