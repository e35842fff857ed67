package com.example.creeperevolution;

import host.Console;
import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import java.util.List;

import com.example.creeperevolution.data.CreeperEvolutionSavedData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the mod through the stand-in host on a temporary game directory and drives it with console lines. */
abstract class ModHarness {
    @TempDir
    Path dir;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Host host;
    private Console console;

    @BeforeEach
    void start() throws Exception {
        bytes.reset();
        host = new Host(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        console = new Console(host);
    }

    @AfterEach
    void stop() throws Exception {
        run("stop");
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

    /** Spawns a creeper or skeleton from the console and returns it. */
    Entity spawn(String what) throws Exception {
        String out = run("spawn " + what);
        return level().getEntity(Integer.parseInt(out.substring(out.lastIndexOf(' ') + 1).trim()));
    }

    ServerLevel level() {
        return host.server.m_129783_();
    }

    <T> List<T> all(Class<T> type) {
        return level().getEntities().stream().filter(type::isInstance).map(type::cast).toList();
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
