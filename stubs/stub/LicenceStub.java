/*
 * Stand-in for the licence server (GET /Authentication/Auth?mac=&code=...). It refuses every code:
 * the reply never starts with "fals", the answer that Registers would take as an accepted code.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class LicenceStub implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StubServer.reply(exchange, 200, "text/plain", "refused");
    }
}
