/*
 * Stand-in for the bid server (BiddingServer), written for this project from the client code's
 * requests and parsing. It listens on 127.0.0.1. /BiddingServer/bid/reqBid decodes ENCODE_DATA,
 * runs a first-price auction over the request's impressions (prices per platform key are this
 * server's setting: system property bidserver.prices, "1=2500,15=1800" by default, or setPrice)
 * and answers AES-encrypted JSON; /BiddingServer/bid/reportRes decodes and records the report.
 * GET /image/NAME.png answers a small solid-colour PNG (colour from the name), not recorded.
 * Any other request (a win notice) is recorded as it came.
 */
package bidserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weltaria.common.utils.AESCrypt;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import bidding.info.BidParams;

public class BidServer {

    private final HttpServer mServer;
    private final String mBase;
    private final Map<Integer, Double> mPrices = new ConcurrentHashMap<>();
    private final List<String> mRecords = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger mAuctions = new AtomicInteger();

    public static BidServer start(int port) throws IOException {
        return new BidServer(port);
    }

    private BidServer(int port) throws IOException {
        for (String pair : System.getProperty("bidserver.prices", "1=2500,15=1800").split(",")) {
            String[] kv = pair.split("=");
            mPrices.put(Integer.parseInt(kv[0].trim()), Double.parseDouble(kv[1].trim()));
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void setPrice(int platformKey, double price) {
        mPrices.put(platformKey, price);
    }

    public String getBaseUrl() {
        return mBase;
    }

    public List<String> getRecords() {
        return mRecords;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/BiddingServer/bid/reqBid")) {
            String answer = auction(JsonParser.parseString(decode(body)).getAsJsonObject());
            if (answer == null) {
                reply(exchange, 204, "");
            } else {
                reply(exchange, 200, AESCrypt.encrypt(answer, BidParams.getInstance().getAes(), null));
            }
        } else if (path.startsWith("/image/") && path.endsWith(".png") && exchange.getRequestMethod().equals("GET")) {
            reply(exchange, 200, "image/png", image(path.substring("/image/".length(), path.length() - ".png".length())));
        } else if (path.equals("/BiddingServer/bid/reportRes")) {
            mRecords.add("reportRes " + JsonParser.parseString(decode(body)));
            reply(exchange, 200, "ok");
        } else {
            mRecords.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            reply(exchange, 200, "ok");
        }
    }

    private static String decode(String form) {
        String value = form.startsWith("ENCODE_DATA=") ? form.substring("ENCODE_DATA=".length()) : form;
        return new String(Base64.getUrlDecoder().decode(value.trim()), StandardCharsets.UTF_8);
    }

    /**
     * The best-priced impression wins; null when no impression has a price.
     */
    private String auction(JsonObject request) {
        JsonObject winner = null;
        int winnerKey = 0;
        double winnerPrice = 0;
        JsonObject impList = request.getAsJsonObject("impList");
        for (Map.Entry<String, JsonElement> platform : impList.entrySet()) {
            int key = Integer.parseInt(platform.getKey());
            Double price = mPrices.get(key);
            for (JsonElement imp : platform.getValue().getAsJsonArray()) {
                if (price != null && price > winnerPrice) {
                    winner = imp.getAsJsonObject();
                    winnerKey = key;
                    winnerPrice = price;
                }
            }
        }
        mRecords.add("reqBid impressions=" + impList + (winner == null ? " no bid" : " winner=" + winner.get("adzTag").getAsString() + " price=" + winnerPrice));
        if (winner == null) {
            return null;
        }
        int auction = mAuctions.incrementAndGet();
        JsonObject bid = new JsonObject();
        bid.add("adzTag", winner.get("adzTag"));
        bid.addProperty("price", winnerPrice);
        bid.addProperty("nurl", mBase + "/BiddingServer/notice/win?auction=" + auction + "&price=${AUCTION_PRICE}");
        bid.addProperty("lurl", mBase + "/BiddingServer/notice/loss?auction=" + auction
                + "&seat=${AUCTION_SEAT_ID}&price=${AUCTION_PRICE}&loss=${AUCTION_LOSS}");
        JsonArray bids = new JsonArray();
        bids.add(bid);
        JsonObject seat = new JsonObject();
        seat.add("bid", bids);
        JsonArray seats = new JsonArray();
        seats.add(seat);
        JsonObject answer = new JsonObject();
        answer.addProperty("price", winnerPrice);
        answer.addProperty("platId", winnerKey);
        answer.addProperty("token", "tk-" + auction);
        answer.addProperty("bidId", "bid-" + auction);
        answer.add("seatBid", seats);
        return answer.toString();
    }

    /**
     * A 64x40 PNG of one colour, taken from the name's hash.
     */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xFFFFFF).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, null, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
