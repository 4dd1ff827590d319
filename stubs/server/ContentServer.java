// Stand-in for the app's content server, which answers for content.example, media.example and
// appserver.example (lib.php, lib2.php, pleasegodhelpme.php and the pictures). The app's URLs stay
// as written: the JVM's http.proxyHost and http.proxyPort point them here, on 127.0.0.1. It keeps
// users, posts, likes and subscriptions, seeded from seed.txt, and changes last while it runs.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ContentServer {
    static class User {
        int id;
        String name, password, picture;
    }

    static class Post {
        int id, poster, width, height;
        String picture;
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> subs = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final File pictures;
    private final HttpServer http;

    /** Loads the seed file and starts answering on 127.0.0.1 at the port (0: a free one). */
    public ContentServer(File seed, int port) throws IOException {
        pictures = new File(seed.getParentFile(), "pictures");
        for (String line : Files.readAllLines(seed.toPath())) {
            String[] f = line.split(" ");
            if (f[0].equals("user")) {
                User u = new User();
                u.id = Integer.parseInt(f[1]);
                u.name = f[2];
                u.password = f[3];
                u.picture = f[4];
                users.put(u.id, u);
            } else if (f[0].equals("post")) {
                addPost(Integer.parseInt(f[2]), f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5]));
            } else if (f[0].equals("like")) {
                likes.add(f[1] + " " + path(posts.get(Integer.parseInt(f[2]) - 1)));
            } else if (f[0].equals("sub")) {
                subs.add(f[1] + " " + f[2]);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private Post addPost(int poster, String picture, int width, int height) {
        Post p = new Post();
        p.id = posts.size() + 1;
        p.poster = poster;
        p.picture = picture;
        p.width = width;
        p.height = height;
        posts.add(p);
        return p;
    }

    private static String path(Post p) {
        return p.poster + "-" + p.id;
    }

    private long likesOf(String path) {
        return likes.stream().filter(l -> l.endsWith(" " + path)).count();
    }

    private long subscribersOf(int id) {
        return subs.stream().filter(s -> s.endsWith(" " + id)).count();
    }

    private String record(User u) {
        return u.id + "," + u.name + "," + subscribersOf(u.id) + "," + u.picture;
    }

    private User byName(String name) {
        return users.values().stream().filter(u -> u.name.equals(name)).findFirst().orElse(null);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        name = name.substring(name.lastIndexOf('/') + 1);
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        q.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] reply;
        String type = "text/plain; charset=utf-8";
        if (name.endsWith(".php")) {
            reply = answer(q).getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(pictures, name);
            reply = uploads.containsKey(name) ? uploads.get(name) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            type = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (reply != null) {
                out.write(reply);
            }
        }
    }

    private String feed(List<Post> list) {
        StringBuilder reply = new StringBuilder();
        for (Post p : list) {
            User u = users.get(p.poster);
            reply.append("--++").append(String.join(",,,", "" + p.id, u.name, path(p), p.picture, "" + p.width, "" + p.height, u.picture));
        }
        return reply.toString();
    }

    private List<Post> newestFirst() {
        List<Post> list = new ArrayList<>(posts);
        list.sort(Comparator.comparingInt((Post p) -> p.id).reversed());
        return list;
    }

    private String answer(Map<String, String> q) throws IOException {
        String user = q.get("userid"), like = q.get("userid") + " " + q.get("path");
        if (q.containsKey("getdata")) {
            List<Post> list = newestFirst();
            list.sort(Comparator.comparingLong((Post p) -> likesOf(path(p))).reversed());
            return feed(list);
        } else if (q.containsKey("getsubs")) {
            return feed(newestFirst().stream().filter(p -> subs.contains(user + " " + p.poster)).collect(Collectors.toList()));
        } else if (q.containsKey("newgodislove")) {
            return feed(newestFirst());
        } else if (q.containsKey("setlike") || q.containsKey("dellike") || q.containsKey("liked")) {
            if (q.containsKey("setlike")) {
                likes.add(like);
            } else if (q.containsKey("dellike")) {
                likes.remove(like);
            }
            return likes.contains(like) + "," + likesOf(q.get("path"));
        } else if (q.containsKey("explore")) {
            return users.values().stream().map(u -> u.id + "::" + u.name + "::" + u.picture).collect(Collectors.joining(",,,"));
        } else if (q.containsKey("getpro")) {
            User u = users.get(Integer.parseInt(q.get("getpro")));
            return u == null ? "" : record(u);
        } else if (q.containsKey("subscribe")) {
            subs.add(user + " " + q.get("to"));
            return "true," + subscribersOf(Integer.parseInt(q.get("to")));
        } else if (q.containsKey("login")) {
            User u = byName(q.get("login"));
            return u != null && u.password.equals(q.get("password")) ? "true,,," + record(u) : "false,,,wrong name or password";
        }
        String id = q.containsKey("change") ? q.get("change") : q.get("post");
        User u = id == null ? null : users.get(Integer.parseInt(id));
        if (u == null) {
            return "false,,,unknown user";
        }
        byte[] picture = Base64.getMimeDecoder().decode(q.get("godislove"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
        if (image == null) {
            return "false,,,the picture can't be read";
        }
        String file = "upload" + (uploads.size() + 1) + ".png";
        if (q.containsKey("change")) {
            User other = byName(q.get("name"));
            if (other != null && other != u) {
                return "false,,,the name is taken";
            }
            uploads.put(file, picture);
            u.name = q.get("name");
            u.picture = file;
            return "true,,," + record(u);
        }
        uploads.put(file, picture);
        return "true,,," + path(addPost(u.id, file, image.getWidth(), image.getHeight()));
    }
}
