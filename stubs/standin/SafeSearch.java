/*
 * Stand-in for Google Cloud Vision's safe-search, which cannot be reached here and cannot judge a
 * picture: an HTTP endpoint on 127.0.0.1 that answers the client's images:annotate request. It
 * rates each picture by a rule a test can steer: a picture that is mostly red is rated adult
 * (VERY_LIKELY), any other picture VERY_UNLIKELY. The headers of each request are kept.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class SafeSearch {
    private HttpServer server;
    public final List<Map<String, List<String>>> requestHeaders = new CopyOnWriteArrayList<>();

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/images:annotate", exchange -> {
            requestHeaders.add(exchange.getRequestHeaders());
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray responses = new JsonArray();
            // The request's features list and any API key go unchecked, unlike Cloud Vision, which
            // answers only the requested features and needs credentials.
            for (var each : request.getAsJsonArray("requests")) {
                String content = each.getAsJsonObject().getAsJsonObject("image").get("content").getAsString();
                byte[] picture = Base64.getMimeDecoder().decode(content.replace('-', '+').replace('_', '/'));
                String rating = mostlyRed(picture) ? "VERY_LIKELY" : "VERY_UNLIKELY";
                JsonObject annotation = new JsonObject();
                // Only adult, racy and violence are set, unlike Cloud Vision, which also rates
                // spoof and medical; an unreadable picture gets VERY_UNLIKELY here rather than an
                // error.
                annotation.addProperty("adult", rating);
                annotation.addProperty("racy", rating);
                annotation.addProperty("violence", "VERY_UNLIKELY");
                JsonObject response = new JsonObject();
                response.add("safeSearchAnnotation", annotation);
                responses.add(response);
            }
            JsonObject answer = new JsonObject();
            answer.add("responses", responses);
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    static boolean mostlyRed(byte[] picture) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
        if (image == null) {
            return false;
        }
        long red = 0;
        long other = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                red += (rgb >> 16) & 0xff;
                other += ((rgb >> 8) & 0xff) / 2 + (rgb & 0xff) / 2;
            }
        }
        return red > 2 * other;
    }

    public void stop() {
        server.stop(0);
    }
}
