// Stand-in for NeoForge's mod loading, as one small class: finds the @Mod class beside its META-INF/neoforge.mods.toml,
// constructs it with the mod bus and a container, registers the @EventBusSubscriber classes' @SubscribeEvent methods on
// the mod bus or the game bus by event type, fires the registration events, then starts a world: the server data
// reload over the classpath and the data pack folders given, then the data pack sync to the joining player.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRIES = List.of(Registries.DATA_COMPONENT_TYPE, Registries.BLOCK,
            Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB);
    private static ModContainer container;

    private ModLoader() {}

    /** Loads the mod the first time, then starts a new world with the given data pack folders and a joining player. */
    public static MinecraftServer load(Path... dataPacks) {
        if (container == null) loadMod();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.player = null;
        MinecraftServer server = new MinecraftServer(List.of(dataPacks));
        minecraft.level = server.overworld();
        server.reloadResources();
        minecraft.player = server.joinPlayer();
        return server;
    }

    public static ModContainer container() { return container; }

    private static void loadMod() {
        List.of(Items.AIR, BlockEntityType.FURNACE, MenuScreens.class);
        // Only the first @Mod class found is constructed, while NeoForge constructs every one it
        // finds.
        Class<?> modClass = annotatedClasses(Mod.class).getFirst();
        container = new ModContainer(modClass.getAnnotation(Mod.class).value());
        IEventBus modBus = IEventBus.create();
        for (Class<?> subscriber : annotatedClasses(EventBusSubscriber.class)) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            // Subscribers with the default empty modid are skipped here, while NeoForge takes an
            // empty modid as the mod that owns the class.
            if (annotation.modid().equals(container.getModId()) && List.of(annotation.value()).contains(FMLEnvironment.getDist())) {
                subscribe(subscriber, modBus);
            }
        }
        try {
            // Only this exact constructor is tried, while NeoForge also accepts these parameters
            // in any order, a Dist parameter, or none.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + container.getModId() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // NeoForge posts RegisterEvent for every registry, not only these six.
        REGISTRIES.forEach(key -> modBus.post(new RegisterEvent(key)));
        // Common setup and load complete, which NeoForge fires during loading, are not posted
        // here.
        Stream.of(new RegisterPayloadHandlersEvent(), new RegisterCapabilitiesEvent(), new FMLClientSetupEvent(), new RegisterMenuScreensEvent(),
                new EntityRenderersEvent.RegisterRenderers(), new RegisterSpecialModelRendererEvent(), new AddClientReloadListenersEvent())
                .forEach(modBus::post);
        Minecraft.getInstance().reloadResourcePacks();
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<Event> type = (Class<Event>) method.getParameterTypes()[0];
            (IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS).addListener(type, event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** The classes beside each META-INF/neoforge.mods.toml on the classpath that carry the annotation. */
    public static List<Class<?>> annotatedClasses(Class<? extends Annotation> annotation) {
        // Loads every class file found, without initializing it, to read its annotations, while
        // NeoForge reads them from its bytecode scan instead.
        List<Class<?>> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                URI uri = url.toURI();
                Path root = uri.getScheme().equals("jar")
                        ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                        : Path.of(uri).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                        Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader());
                        if (type.isAnnotationPresent(annotation)) found.add(type);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
