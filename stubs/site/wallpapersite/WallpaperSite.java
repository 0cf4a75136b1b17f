// A local stand-in for the wallpaper website that the app's data tasks read
// (HomeDataTask, CategoryDataTask, GetTotalPageTask, MobileDataTask). Listing, search
// and mobile pages are computed from a small in-memory catalogue; images are generated JPEGs.
package wallpapersite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class WallpaperSite {
    public static final int PAGE_SIZE = 4;
    /** The site's name for category 3, which holds every wallpaper of the catalogue. */
    private static final String SITE_CATEGORY = "Anime";
    private static final String IMAGES = "/images.alphacoders/";

    private record Wallpaper(int id, String category, String date, int views, int downloads,
                             int width, int height) {
    }

    private static final List<Wallpaper> CATALOGUE = List.of(
            new Wallpaper(101, "Naruto", "2024-03-01", 120, 40, 400, 250),
            new Wallpaper(102, "Naruto", "2023-11-15", 950, 15, 200, 400),
            new Wallpaper(103, "Naruto", "2024-06-20", 300, 310, 400, 250),
            new Wallpaper(104, "Naruto", "2022-08-05", 40, 220, 200, 400),
            new Wallpaper(105, "Naruto", "2024-01-10", 610, 90, 400, 250),
            new Wallpaper(106, "One Piece", "2023-05-30", 780, 500, 200, 400),
            new Wallpaper(107, "One Piece", "2024-05-02", 60, 130, 400, 250),
            new Wallpaper(108, "One Piece", "2022-12-24", 410, 60, 400, 250),
            new Wallpaper(109, "Dragon Ball", "2024-04-18", 220, 700, 200, 400),
            new Wallpaper(110, "Dragon Ball", "2023-02-14", 880, 35, 400, 250),
            new Wallpaper(111, "Dragon Ball", "2023-09-09", 150, 410, 200, 400),
            new Wallpaper(112, "Attack on Titan", "2024-02-22", 530, 10, 400, 250),
            new Wallpaper(113, "Attack on Titan", "2022-10-01", 990, 260, 200, 400),
            new Wallpaper(114, "Attack on Titan", "2023-07-07", 20, 640, 400, 250),
            new Wallpaper(115, "Demon Slayer", "2024-06-01", 350, 80, 200, 400),
            new Wallpaper(116, "Demon Slayer", "2023-03-03", 700, 580, 400, 250),
            new Wallpaper(117, "Sword Art Online", "2022-06-18", 90, 360, 200, 400),
            new Wallpaper(118, "Sword Art Online", "2024-05-25", 460, 170, 400, 250));

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private WallpaperSite(HttpServer server) {
        this.server = server;
    }

    public static WallpaperSite start() throws IOException {
        // Port 0 gives a free loopback port, unlike the real site's fixed address, so callers must
        // build URLs from home() and mobile().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        WallpaperSite site = new WallpaperSite(server);
        server.createContext("/", site::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return site;
    }

    public String home() {
        return base() + "/home/";
    }

    public String mobile() {
        return base() + "/mobile/";
    }

    /** Page requests (not images), e.g. "POST /home/search.php?search=Naruto sort=newest". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Ids the site lists for a search term (or "Anime" for category 3) on one page. */
    public static List<Integer> ids(String term, String sort, int page) {
        List<Integer> ids = new ArrayList<>();
        for (Wallpaper w : page(sorted(matching(term), sort), page)) {
            ids.add(w.id());
        }
        return ids;
    }

    /** Number of result pages for a search term; at least 1. */
    public static int pageCount(String term) {
        return Math.max(1, (matching(term).size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    // ---- catalogue queries ----

    private static List<Wallpaper> matching(String term) {
        String t = term.toLowerCase(Locale.ROOT);
        List<Wallpaper> result = new ArrayList<>();
        for (Wallpaper w : CATALOGUE) {
            if (w.category().toLowerCase(Locale.ROOT).contains(t)
                    || SITE_CATEGORY.toLowerCase(Locale.ROOT).contains(t)) {
                result.add(w);
            }
        }
        return result;
    }

    /** "views" and "downloads" sort by those counts; anything else means newest first. */
    private static List<Wallpaper> sorted(List<Wallpaper> list, String sort) {
        Comparator<Wallpaper> order;
        if ("views".equals(sort)) {
            order = Comparator.comparingInt(Wallpaper::views).reversed();
        } else if ("downloads".equals(sort)) {
            order = Comparator.comparingInt(Wallpaper::downloads).reversed();
        } else {
            order = Comparator.comparing(Wallpaper::date).reversed();
        }
        List<Wallpaper> result = new ArrayList<>(list);
        result.sort(order.thenComparingInt(Wallpaper::id));
        return result;
    }

    private static List<Wallpaper> page(List<Wallpaper> list, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (page < 1 || from >= list.size()) {
            return List.of();
        }
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private static Wallpaper find(int id) {
        for (Wallpaper w : CATALOGUE) {
            if (w.id() == id) {
                return w;
            }
        }
        return null;
    }

    // ---- HTTP ----

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(IMAGES)) {
                serveImage(ex, path.substring(IMAGES.length()));
                return;
            }
            String rawQuery = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            parse(rawQuery, params);
            parse(body, params);
            String entry = ex.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery);
            if (params.containsKey("sort")) {
                entry += " sort=" + params.get("sort");
            }
            requests.add(entry);

            int page = pageNumber(params.get("page"));
            String html = null;
            if (path.equals("/home/by_category.php") && "3".equals(params.get("id"))) {
                String sort = params.getOrDefault("sort", "newest");
                html = listingPage(SITE_CATEGORY + " Wallpapers", null, CATALOGUE, sort, page,
                        "by_category.php?id=3&name=Anime+Wallpapers");
            } else if (path.equals("/home/search.php") && params.containsKey("search")) {
                String term = params.get("search");
                String query = "search.php?search=" + URLEncoder.encode(term, StandardCharsets.UTF_8);
                html = listingPage("Search: " + term, home() + query, matching(term),
                        params.getOrDefault("sort", "newest"), page, query);
            } else if (path.equals("/mobile/by-category/3")) {
                html = mobilePage(page);
            }
            if (html == null) {
                send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static int pageNumber(String value) {
        try {
            return value == null ? 1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- pages ----

    /** A listing page; pageLink is the relative URL that "&page=k" is appended to. */
    private String listingPage(String title, String canonical, List<Wallpaper> matches, String sort,
                               int page, String pageLink) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">\n");
        html.append("<title>").append(escape(title)).append("</title>\n");
        if (canonical != null) {
            html.append("<link rel=\"canonical\" href=\"").append(escape(canonical)).append("\">\n");
        }
        html.append("</head><body>\n<h1>").append(escape(title)).append("</h1>\n");
        for (Wallpaper w : page(sorted(matches, sort), page)) {
            html.append("<div class=\"thumb-container-big \">")
                    .append("<img src=\"").append(imageUrl("thumbbig-", w.id())).append("\" alt=\"")
                    .append(escape(w.category())).append("\" width=\"").append(w.width() / 2)
                    .append("\" height=\"").append(w.height() / 2).append("\"></div>\n");
        }
        int last = Math.max(1, (matches.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (last > 1) {
            html.append("<ul class=\"pagination\">");
            for (int k = 1; k <= last; k++) {
                html.append("<li><a href=\"").append(escape(pageLink + "&page=" + k)).append("\">")
                        .append(k).append("</a></li>");
            }
            int next = Math.min(Math.max(page + 1, 1), last);
            html.append("<li><a href=\"").append(escape(pageLink + "&page=" + next))
                    .append("\">Next</a></li></ul>\n");
        }
        html.append("</body></html>\n");
        return html.toString();
    }

    private String mobilePage(int page) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">\n");
        html.append("<title>Anime Wallpapers</title></head><body>\n");
        for (Wallpaper w : page(sorted(CATALOGUE, "newest"), page)) {
            html.append("<div class=\"item\"><img src=\"").append(imageUrl("thumb-", w.id()))
                    .append("\" alt=\"").append(escape(w.category())).append("\"></div>\n");
        }
        html.append("</body></html>\n");
        return html.toString();
    }

    private String imageUrl(String prefix, int id) {
        return base() + IMAGES + prefix + id + ".jpg";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- images ----

    /** thumb-1920-<id>.jpg is full size, thumbbig-<id>.jpg half size, thumb-<id>.jpg a quarter. */
    private static void serveImage(HttpExchange ex, String name) throws IOException {
        String rest;
        int divisor;
        if (name.startsWith("thumb-1920-")) {
            rest = name.substring("thumb-1920-".length());
            divisor = 1;
        } else if (name.startsWith("thumbbig-")) {
            rest = name.substring("thumbbig-".length());
            divisor = 2;
        } else if (name.startsWith("thumb-")) {
            rest = name.substring("thumb-".length());
            divisor = 4;
        } else {
            rest = "";
            divisor = 1;
        }
        Wallpaper w = null;
        if (rest.matches("\\d{1,9}\\.jpg")) {
            w = find(Integer.parseInt(rest.substring(0, rest.length() - 4)));
        }
        if (w == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/jpeg", jpeg(w.id(), w.width() / divisor, w.height() / divisor));
    }

    /** A solid colour chosen by id, with a band of the inverse colour across the middle. */
    private static byte[] jpeg(int id, int width, int height) throws IOException {
        Color colour = Color.getHSBColor((id * 0.137f) % 1f, 0.6f, 0.85f);
        int inverse = ~colour.getRGB() & 0xFFFFFF;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            boolean band = y >= height / 3 && y < 2 * height / 3;
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, band ? inverse : colour.getRGB() & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
