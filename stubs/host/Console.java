// Stand-in for the game's server console: starts the host on run/ and reads one verb a line.
package host;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public class Console {
    private final Host host;

    public Console(Host host) {
        this.host = host;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        System.setOut(out);
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
        // Maven's -q sets this for its own logging; the mod's log lines show whatever Maven was told.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        Console console = new Console(new Host(Path.of("run"), out));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.handle(line)) {
            // one verb a line
        }
        if (line == null) {
            console.handle("stop");
        }
    }

    /** Runs one console line; false once the line was stop. */
    public boolean handle(String line) throws Exception {
        line = line.trim();
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> host.join(words[1], words.length > 2 && words[2].equals("op"));
                case "leave" -> host.leave(words[1]);
                case "as" -> host.command(host.player(words[1]), command(line.split("\\s+", 3)[2]));
                case "stop" -> {
                    host.stop();
                    return false;
                }
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown verb " + words[0]);
                    host.command(null, command(line));
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            host.out.println("Error: " + (e.getMessage() == null ? "missing argument" : e.getMessage()));
        }
        return true;
    }

    private static String command(String text) {
        if (!text.startsWith("/")) throw new IllegalArgumentException("A command starts with /");
        return text.substring(1);
    }
}
