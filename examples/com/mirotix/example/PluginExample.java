/*
 * Reads the whole call file, then starts a homeserver replacement and the plugin's host at the
 * same apiUrl, and runs the lines in order. Each line is trimmed, has its "$name" references
 * replaced, and is split into a method and JSON arguments; "server." methods go to serve, all
 * others go through the host's method channel. Names saved by "as" live in one map that substitute
 * reads, so a name can only be used after the line that defines it. Events collected by the host
 * are printed and cleared after every line.
 */
package com.mirotix.example;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import matrix.homeserver.LocalHomeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the plugin as the Flutter host would and sends it the method calls of a file, one a line:
 * a method name and its arguments as JSON. Lines starting with "server." set up the homeserver
 * replacement instead (register, createRoom, invite, join, leave, sendMessage, setRoomName,
 * setTyping, setPresence); an "as" argument names the result, and "$name" in later lines stands
 * for it. Each reply and each event is printed.
 * Run: mvn -q test -Dtest=PluginExample -Dsurefire.failIfNoSpecifiedTests=false -Dcalls=FILE [-DapiUrl=URL]
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    private final Gson gson = new Gson();
    /**
     * Maps each "as" name to the text its server call returned; a later line using the same name
     * replaces the earlier value.
     */
    private final Map<String, String> names = new HashMap<>();

    @Test
    public void run() throws Exception {
        // The one URL is used both for the homeserver replacement and for the settings the plugin
        // receives.
        String apiUrl = System.getProperty("apiUrl", "http://localhost:8000/");
        // The path is resolved against the working directory, and all lines are read before
        // anything starts.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")), StandardCharsets.UTF_8);
        LocalHomeServer server = LocalHomeServer.at(apiUrl);
        FlutterHost host = FlutterHost.start(apiUrl);
        for (String line : lines) {
            // Substitution works on raw text and runs before the JSON is parsed, so a saved value
            // lands inside the JSON exactly as it was stored.
            line = substitute(line.trim());
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Only the first space splits the line: "join {\"room\":\"r1\"}" gives method "join"
            // with the rest as arguments, and a line with no space gets an empty argument map.
            // Gson reads JSON numbers in a Map<String, Object> as Double.
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            Map<String, Object> args = space < 0 ? new HashMap<>()
                    : gson.fromJson(line.substring(space + 1), new TypeToken<Map<String, Object>>() {
            }.getType());
            System.out.println("> " + line);
            if (method.startsWith("server.")) {
                String result = serve(server, method.substring("server.".length()), args);
                // The "as" value is cast to String, so it has to be a JSON string.
                if (args.containsKey("as")) {
                    names.put((String) args.get("as"), result);
                }
                System.out.println("  server: " + result);
                // Lets the main looper run for 100 ms, so that whatever the server step causes in
                // the plugin shows up among the events printed for this line.
                host.idle(100);
            } else {
                // call polls for at most 150 rounds of 20 ms, then idles another 100 ms; when
                // nothing answered it returns null, which prints as "(none)".
                FlutterHost.Reply reply = host.call(method, args);
                System.out.println("  reply: " + (reply == null ? "(none)" : reply));
            }
            // Every event collected since the last clear is printed here, so events caused by a
            // server line are listed under that line.
            for (Map<String, Object> event : host.events) {
                System.out.println("  event " + event.get("event") + " " + gson.toJson(FlutterHost.plain(event.get("body"))));
            }
            host.events.clear();
        }
    }

    private String substitute(String line) {
        // A name is letters, digits and underscores, so "$room_1" is looked up as "room_1". Given
        // names {r: "R1"}, the text {"room":"$r"} becomes {"room":"R1"}, and an unknown "$x" stays
        // as it is.
        Matcher matcher = Pattern.compile("\\$([A-Za-z0-9_]+)").matcher(line);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String value = names.get(matcher.group(1));
            // quoteReplacement stops "$" or "\" inside a value from being read as group references
            // by appendReplacement.
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /**
     * A missing key gives the string "null", not null.
     */
    private static String text(Map<String, Object> args, String key) {
        return String.valueOf(args.get(key));
    }

    /**
     * Turns a server call into one line of text: the value the server returns, or a fixed word for
     * calls that return nothing. Any RuntimeException becomes "refused: " plus its message, so the
     * script goes on.
     */
    private static String serve(LocalHomeServer server, String call, Map<String, Object> args) {
        try {
            switch (call) {
                case "register":
                    return server.register(text(args, "user"), text(args, "password"), text(args, "name"));
                case "createRoom":
                    // The room name is cast and can stay null; only a JSON true makes the room
                    // direct, so the string "true" does not.
                    return server.createRoom(text(args, "creator"), (String) args.get("name"), Boolean.TRUE.equals(args.get("direct")));
                case "invite":
                    server.invite(text(args, "room"), text(args, "inviter"), text(args, "user"));
                    return "invited";
                case "join":
                    server.join(text(args, "room"), text(args, "user"));
                    return "joined";
                case "leave":
                    server.leave(text(args, "room"), text(args, "user"));
                    return "left";
                case "sendMessage":
                    return server.sendMessage(text(args, "sender"), text(args, "room"), text(args, "body"));
                case "setRoomName":
                    return server.setRoomName(text(args, "sender"), text(args, "room"), text(args, "name"));
                case "setTyping":
                    // As with "direct", only a JSON boolean true sets typing on.
                    server.setTyping(text(args, "user"), text(args, "room"), Boolean.TRUE.equals(args.get("typing")));
                    return "typing";
                case "setPresence":
                    server.setPresence(text(args, "user"), text(args, "presence"));
                    return "presence";
                default:
                    return "unknown server call " + call;
            }
        } catch (RuntimeException e) {
            return "refused: " + e.getMessage();
        }
    }
}
