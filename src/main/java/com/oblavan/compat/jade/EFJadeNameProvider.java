/*
 * Swaps Jade's title row for evolving machines and evolving brewing stands with the block entity's
 * own display name, styled as a title. The default object-name row is removed first, and the new
 * row is inserted at index 0 under the same tag, so it still sits first and carries the core name
 * id.
 */
package com.oblavan.compat.jade;

import com.oblavan.EFConstants;
import com.oblavan.machine.EvolvingBrewingStandBlockEntity;
import com.oblavan.machine.EvolvingMachineBlockEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.JadeIds;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.theme.IThemeHelper;
import snownee.jade.api.ui.JadeUI;

/** Per-instance machine title, replacing Jade's default object-name row. */
public enum EFJadeNameProvider implements IBlockComponentProvider {
    INSTANCE;

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        Component name;
        if (accessor.getBlockEntity() instanceof EvolvingMachineBlockEntity entity) {
            name = IThemeHelper.get().title(entity.getDisplayName());
        } else if (accessor.getBlockEntity() instanceof EvolvingBrewingStandBlockEntity brewing) {
            name = IThemeHelper.get().title(brewing.getDisplayName());
        } else {
            // Any other block keeps Jade's default name row untouched.
            return;
        }

        tooltip.remove(JadeIds.CORE_OBJECT_NAME);
        tooltip.add(0, JadeUI.text(name).tag(JadeIds.CORE_OBJECT_NAME));
    }

    @Override
    public Identifier getUid() {
        return EFConstants.id("machine_name");
    }

    @Override
    public int getDefaultPriority() {
        return -9999;
    }
}
