/*
 * Adds energy-module rows to Jade's block tooltip for evolving machines. On the server,
 * appendServerData writes the module name, stored energy and capacity only for an evolving machine
 * with an installed module. On the client, appendTooltip reads those same keys back, so renaming a
 * key on one side blanks the rows.
 */
package com.oblavan.compat.jade;

import com.oblavan.EFConstants;
import com.oblavan.machine.EvolvingMachineBlockEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.JadeUI;

/** Server->client energy payload and tooltip lines for installed energy modules. */
public enum EFJadeEnergyProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
    INSTANCE;

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();
        // The key is missing whenever the server skipped this block, so both rows are left out
        // instead of showing 0 / 0.
        if (!data.contains("EFModule")) {
            return;
        }

        tooltip.add(JadeUI.text(Component.translatable(
                "oblavan.gui.module." + data.getStringOr("EFModule", "none"))));
        tooltip.add(JadeUI.text(Component.translatable(
                "oblavan.gui.energy",
                data.getIntOr("EFEnergy", 0),
                data.getIntOr("EFEnergyMax", 0))));
    }

    @Override
    public void appendServerData(CompoundTag tag, BlockAccessor accessor) {
        if (!(accessor.getBlockEntity() instanceof EvolvingMachineBlockEntity entity)) {
            return;
        }
        // Nothing is written without a module, which is what keeps the client from drawing the
        // energy rows.
        if (!entity.energyModule().installed()) {
            return;
        }

        tag.putString("EFModule", entity.energyModule().getSerializedName());
        tag.putInt("EFEnergy", entity.energyStored());
        tag.putInt("EFEnergyMax", entity.energyCapacity());
    }

    @Override
    public Identifier getUid() {
        return EFConstants.id("machine_energy");
    }
}
