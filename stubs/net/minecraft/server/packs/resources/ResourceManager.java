// Stand-in for Minecraft's ResourceManager: files under assets/ or data/, from the classpath then from the pack folders given.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class ResourceManager {
    private final String root;
    private final List<Path> packs;

    /** {@code root} is "assets" for client resources or "data" for server data. */
    public ResourceManager(String root, List<Path> packs) {
        this.root = root;
        this.packs = List.copyOf(packs);
    }

    public List<Resource> getResourceStack(Identifier id) {
        String path = root + "/" + id.getNamespace() + "/" + id.getPath();
        List<Resource> stack = new ArrayList<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(path))) stack.add(new Resource(url::openStream));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Path pack : packs) {
            Path file = pack.resolve(path);
            if (Files.isRegularFile(file)) stack.add(new Resource(() -> Files.newInputStream(file)));
        }
        return stack;
    }

    public Optional<Resource> getResource(Identifier id) {
        List<Resource> stack = getResourceStack(id);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.getLast());
    }
}
