package com.example.creeperevolution;

import host.Console;
import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.example.creeperevolution.data.CreeperEvolutionSavedData;

/** Starts the mod through the stand-in host on a game directory and drives it with console lines. */
final class ModHarness {
    final Path dir;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Host host;
    private Console console;

    ModHarness(Path dir) throws Exception {
        this.dir = dir;
        start();
    }

    void start() throws Exception {
        bytes.reset();
        host = new Host(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        console = new Console(host);
    }

    void restart() throws Exception {
        run("stop");
        start();
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) throws Exception {
        bytes.reset();
        for (String line : lines) {
            console.handle(line);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    CreeperEvolutionSavedData data() {
        return CreeperEvolutionSavedData.get(host.server.m_129783_());
    }

    Path configFile() {
        return dir.resolve("config/creeper_evolution-common.toml");
    }

    /** Sets one entry of the config file and starts again, so that the next start reads it. */
    void configure(String key, String value) throws Exception {
        run("stop");
        String text = Files.readString(configFile()).replaceAll("(?m)^" + key + " = .*$", key + " = " + value);
        Files.writeString(configFile(), text);
        start();
    }

    String config() throws IOException {
        return Files.readString(configFile());
    }
}
