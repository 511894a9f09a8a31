/*
 * Stand-in server for what the app talks to, run from the project folder by start.sh:
 *   java stubs/server/StandInServer.java [port]   (port 8089 by default)
 * GET  /{sheetId}/{table}   the sheet's rows, stubs/server/{table}.json (JSON rows keyed by column)
 * POST /servicio/sendMail   takes {isInmediato, email, name}, appends the mail it would send to
 *                           target/mails.txt and answers 200 with a JSON string
 * any  /apps/{name}.apk     the update file, stubs/server/update.apk
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    static final Path DATA = Path.of("stubs", "server");
    static final Path MAILS = Path.of("target", "mails.txt");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("Stand-in server on http://localhost:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.substring(1).split("/");
        if (path.equals("/servicio/sendMail") && exchange.getRequestMethod().equals("POST")) {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String email = field(request, "email");
            String mail = "To: " + email + "\nSubject: Suscripción\n\nHola " + field(request, "name")
                    + ", gracias por suscribirte (inmediato: " + request.contains("\"isInmediato\":true") + ").\n\n";
            Files.createDirectories(MAILS.getParent());
            Files.writeString(MAILS, mail, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            String answer = ("Mail sent to " + email).replace("\\", "\\\\").replace("\"", "\\\"");
            send(exchange, 200, "application/json", ("\"" + answer + "\"").getBytes(StandardCharsets.UTF_8));
        } else if (parts.length == 2 && parts[0].equals("apps") && parts[1].endsWith(".apk")) {
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(DATA.resolve("update.apk")));
        } else if (parts.length == 2 && Files.exists(DATA.resolve(parts[1] + ".json"))) {
            send(exchange, 200, "application/json", Files.readAllBytes(DATA.resolve(parts[1] + ".json")));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : "";
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
