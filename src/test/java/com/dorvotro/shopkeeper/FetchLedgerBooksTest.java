package com.dorvotro.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorvotro.shopkeeper.activity.MainActivity;
import com.dorvotro.shopkeeper.utility.Constants;
import com.dorvotro.shopkeeper.viewmodels.LedgerBookViewModel;
import com.dorvotro.shopkeeper.webservice.WebService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Job 15: ledger books fetched from the server, here a server on this machine. */
public class FetchLedgerBooksTest extends AppTestBase {

    private HttpServer server;
    private String requestBody, requestToken;

    private String serve(String reply) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/batch/getLedgerBooks", exchange -> {
            requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requestToken = exchange.getRequestHeaders().getFirst("Authentication-Token");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/batch/getLedgerBooks";
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ContentValues"))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    @Test
    public void fetchedBooksJoinTheList() throws Exception {
        String url = serve("{\"responseCode\":200,\"responseMessage\":\"OK\",\"responseData\":{\"hasNext\":false,"
                + "\"ledgerBooksInfo\":[{\"ledgerID\":\"r1\",\"withUserName\":\"Ravi\",\"withUserMobileNo\":\"9000000011\",\"total\":-120.0,\"updatedAt\":1},"
                + "{\"ledgerID\":\"m1\",\"withUserName\":\"Meena\",\"withUserMobileNo\":\"9000000012\",\"total\":75.5,\"updatedAt\":2}]}}");
        addBook("Asha", "9876543210", 0);
        MainActivity main = startApp();

        Constants.authToken = "token-1";
        JSONObject request = new JSONObject().put("userID", "u1").put("numberOfLedgerBooks", 5);
        new WebService(new LedgerBookViewModel(), app).postDataVolley(1, url, request, true);
        await(() -> bookRow(main, "Meena") != null);

        assertEquals(request.toString(), new JSONObject(requestBody).toString());
        assertEquals("token-1", requestToken);
        assertNotNull(bookRow(main, "Asha"));
        assertEquals("120 Due", text(bookRow(main, "Ravi"), R.id.amt) + " " + text(bookRow(main, "Ravi"), R.id.amt_info));
        assertEquals("75", text(bookRow(main, "Meena"), R.id.amt));
    }

    @Test
    public void otherCodesAndFailedRequestsReachNotifyError() throws Exception {
        String url = serve("{\"responseCode\":401,\"responseMessage\":\"Token expired\",\"responseData\":null}");
        addBook("Asha", "9876543210", 0);
        MainActivity main = startApp();
        // The app's own request at start has no server to reach.
        await(() -> logged("Error : com.android.volley.NoConnectionError"));
        assertNotNull(bookRow(main, "Asha"));

        new WebService(new LedgerBookViewModel(), app).postDataVolley(1, url, new JSONObject(), false);
        await(() -> logged("Error : Token expired"));
        assertEquals(null, requestToken);
    }
}
