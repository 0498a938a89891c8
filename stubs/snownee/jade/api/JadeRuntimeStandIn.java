// Stand-in for Jade's host: runs the @WailaPlugin plugins, keeps their providers and gives the tooltip rows of a block looked at.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModLoader;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.JadeUI;

public final class JadeRuntimeStandIn implements IWailaCommonRegistration, IWailaClientRegistration {
    /**
     * An empty config, so providers get no player settings here, whereas Jade hands them its real
     * plugin config.
     */
    private static final IPluginConfig CONFIG = new IPluginConfig() {};
    public final Map<Class<? extends BlockEntity>, List<IServerDataProvider<BlockAccessor>>> dataProviders = new LinkedHashMap<>();
    public final Map<Class<? extends Block>, List<IBlockComponentProvider>> componentProviders = new LinkedHashMap<>();

    private JadeRuntimeStandIn() {}

    /** Constructs each @WailaPlugin class and calls its register, then its registerClient. */
    public static JadeRuntimeStandIn load() {
        JadeRuntimeStandIn registration = new JadeRuntimeStandIn();
        for (Class<?> type : ModLoader.annotatedClasses(WailaPlugin.class)) {
            try {
                IWailaPlugin plugin = (IWailaPlugin) type.getDeclaredConstructor().newInstance();
                // Both register and registerClient run here in one pass, whereas Jade calls
                // registerClient only on the client side.
                plugin.register(registration);
                plugin.registerClient(registration);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Jade plugin " + type.getName() + " failed to load", e);
            }
        }
        return registration;
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends BlockEntity> blockEntityClass) {
        dataProviders.computeIfAbsent(blockEntityClass, c -> new ArrayList<>()).add(dataProvider);
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        componentProviders.computeIfAbsent(blockClass, c -> new ArrayList<>()).add(provider);
    }

    /** The tooltip rows, as text, shown while looking at the block at the position. */
    public List<String> lookAt(Level level, BlockPos pos) {
        Block block = level.getBlockState(pos).getBlock();
        Accessor accessor = new Accessor(level.getBlockEntity(pos), new CompoundTag());
        // Server data is filled in the same call into a fresh empty tag, whereas in Jade the
        // server writes it and sends it to the client.
        providersFor(dataProviders, accessor.getBlockEntity()).forEach(provider -> provider.appendServerData(accessor.getServerData(), accessor));
        Tooltip tooltip = new Tooltip();
        tooltip.add(JadeUI.text(block.getName()).tag(JadeIds.CORE_OBJECT_NAME));
        providersFor(componentProviders, block).stream().sorted(Comparator.comparingInt(IJadeProvider::getDefaultPriority))
                .forEach(provider -> provider.appendTooltip(tooltip, accessor, CONFIG));
        return tooltip.rows.stream().map(IElement::getMessage).toList();
    }

    /** The providers registered for the block's (or block entity's) class or a superclass, each once, in registration order. */
    private static <P> List<P> providersFor(Map<? extends Class<?>, List<P>> registered, @Nullable Object target) {
        return registered.entrySet().stream().filter(e -> e.getKey().isInstance(target))
                .flatMap(e -> e.getValue().stream()).distinct().toList();
    }

    private record Accessor(@Nullable BlockEntity getBlockEntity, CompoundTag getServerData) implements BlockAccessor {}

    private static final class Tooltip implements ITooltip {
        private final List<IElement> rows = new ArrayList<>();

        @Override
        public void add(IElement element) { rows.add(element); }

        @Override
        public void add(int index, IElement element) { rows.add(index, element); }

        @Override
        public void remove(Identifier tag) { rows.removeIf(row -> tag.equals(row.getTag())); }
    }
}
