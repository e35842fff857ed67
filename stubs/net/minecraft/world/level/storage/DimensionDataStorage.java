// Stand-in for the game's data storage: one SavedData per name, loaded from <dir>/<name>.dat when it
// exists, else created; save() writes every dirty one back.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = file(key);
            if (!Files.exists(file)) {
                return create.get();
            }
            try {
                // Reads a text file, not the game's compressed NBT, and a read error is thrown,
                // where the game logs it and makes fresh data.
                return load.apply(CompoundTag.read(Files.readAllLines(file, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() throws IOException {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            SavedData data = entry.getValue();
            if (data.isDirty()) {
                Files.createDirectories(dir);
                Files.writeString(file(entry.getKey()), data.m_7176_(new CompoundTag()).write(), StandardCharsets.UTF_8);
                data.setDirty(false);
            }
        }
    }

    private Path file(String name) {
        return dir.resolve(name + ".dat");
    }
}
