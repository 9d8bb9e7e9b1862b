/*
 * Stand-in for the ledger server, which can't be had here: a small working replacement written
 * from the app's one call (LedgerBookRepository's POST to /batch/getLedgerBooks). It listens on
 * 127.0.0.1 at the given port and serves the owner's ledger books from a JSON data file, an array
 * of books, read when it starts. The request's numberOfLedgerBooks says how many to send;
 * fetchFromStart (true when absent) starts from the first book, false goes on after the last page
 * sent. Nothing in the app signs in, so userID and the token are not checked.
 *
 * Start: ledgerserver.LedgerServer <port> <data file>, e.g. with stubs/ledgerserver/books.json.
 */
package ledgerserver;

import com.dorvotro.shopkeeper.utility.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LedgerServer {

    private final JsonArray books;
    /** Where the next page starts when a request doesn't fetch from the start. */
    private int next;

    private LedgerServer(JsonArray books) {
        this.books = books;
    }

    /** Starts serving the books of dataFile on 127.0.0.1:port (0: a free port). */
    public static HttpServer start(int port, String dataFile) throws IOException {
        LedgerServer ledgerServer = new LedgerServer(
                JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonArray());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/batch/getLedgerBooks", ledgerServer::getLedgerBooks);
        server.start();
        return server;
    }

    private synchronized void getLedgerBooks(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        int from = !request.has(AppUtils.KEY_FETCH_FROM_START)
                || request.get(AppUtils.KEY_FETCH_FROM_START).getAsBoolean() ? 0 : next;
        next = Math.min(books.size(), from + request.get(AppUtils.KEY_NUMBER_OF_LEDGER_BOOKS).getAsInt());

        JsonArray page = new JsonArray();
        for (int i = from; i < next; i++)
            page.add(books.get(i));
        JsonObject data = new JsonObject();
        data.add("ledgerBooksInfo", page);
        data.addProperty("hasNext", next < books.size());
        JsonObject reply = new JsonObject();
        reply.addProperty(AppUtils.KEY_RESPONSE_CODE, 200);
        reply.addProperty(AppUtils.KEY_RESPONSE_MESSAGE, page.size() + " ledger books");
        reply.add(AppUtils.KEY_RESPONSE_DATA, data);

        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Ledger server on http://127.0.0.1:" + server.getAddress().getPort() + "/batch/getLedgerBooks");
    }
}
