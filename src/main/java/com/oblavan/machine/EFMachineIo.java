package com.oblavan.machine;

import com.oblavan.tier.EFIoRole;

import java.util.Locale;

import net.minecraft.core.Direction;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Per-machine sided I/O roles. Each of the six faces is independently set to a role; the role
 *  drives the block entity's sided slot I/O. Carried by the cooking machine
 *  ({@link EvolvingMachineBlockEntity}) and the brewing stand ({@link EvolvingBrewingStandBlockEntity})
 *  alike — see {@link EFIoHost}. Defaults to vanilla-like: up = input, down = output,
 *  horizontal = fuel. */
public final class EFMachineIo {
    /**
     * Indexed by Direction.get3DDataValue, 0 to 5.
     */
    private final EFIoRole[] roles = new EFIoRole[6];

    public EFMachineIo() {
        resetDefaults();
    }

    public void resetDefaults() {
        set(Direction.UP, EFIoRole.INPUT);
        set(Direction.DOWN, EFIoRole.OUTPUT);
        for (Direction d : Direction.Plane.HORIZONTAL) set(d, EFIoRole.FUEL);
    }

    public EFIoRole get(Direction side) { return roles[side.get3DDataValue()]; }

    public void set(Direction side, EFIoRole role) { roles[side.get3DDataValue()] = role; }

    /** Re-seeds the faces for an energy module: a generator gets up = fuel, down = energy; an electric
     *  machine gets up = input, down = output; in both cases the four sides become energy.
     *  {@link EFEnergyModule#NONE} restores {@link #resetDefaults()} (up = input, down = output,
     *  sides = fuel). */
    public void applyModuleDefaults(EFEnergyModule module) {
        switch (module) {
            // Returns early so the sides are not switched to energy.
            case NONE -> { resetDefaults(); return; }
            case GENERATOR -> { set(Direction.UP, EFIoRole.FUEL); set(Direction.DOWN, EFIoRole.ENERGY); }
            case ELECTRIC -> { set(Direction.UP, EFIoRole.INPUT); set(Direction.DOWN, EFIoRole.OUTPUT); }
        }
        // Reached only for GENERATOR and ELECTRIC.
        for (Direction d : Direction.Plane.HORIZONTAL) set(d, EFIoRole.ENERGY);
    }

    /** Cycles a face to its next valid role with no energy module and returns the new role. */
    public EFIoRole cycle(Direction side) { return cycle(side, EFEnergyModule.NONE); }

    /** Cycles a face to its next valid role given the installed energy module: a Generator forbids
     *  input and output, an Electric machine forbids fuel, and the energy role needs an installed
     *  module. */
    public EFIoRole cycle(Direction side, EFEnergyModule module) {
        EFIoRole next = nextRole(get(side), module);
        set(side, next);
        return next;
    }

    private static EFIoRole nextRole(EFIoRole current, EFEnergyModule module) {
        EFIoRole[] roles = EFIoRole.values();
        EFIoRole candidate = current;
        // Advance at most one full lap of the enum, accepting the first role the module allows.
        for (int i = 0; i < roles.length; i++) {
            // Wraps from the last ordinal back to the first.
            candidate = roles[(candidate.ordinal() + 1) % roles.length];
            if (allowed(candidate, module)) return candidate;
        }
        // DISABLED is always allowed, so the loop returns within one lap and this line is a
        // fallback.
        return EFIoRole.DISABLED;
    }

    private static boolean allowed(EFIoRole role, EFEnergyModule module) {
        return switch (role) {
            case DISABLED -> true;
            case INPUT, OUTPUT -> module != EFEnergyModule.GENERATOR;
            case FUEL -> module != EFEnergyModule.ELECTRIC;
            case ENERGY -> module.installed();
        };
    }

    /** Packs the six roles (3 bits each, indexed by the face's 3D data value) into one int. */
    public int pack() {
        int packed = 0;
        // Three bits per face use 18 bits and need every ordinal below 8; reordering EFIoRole
        // changes the packed values.
        for (int i = 0; i < 6; i++) packed |= roles[i].ordinal() << (i * 3);
        return packed;
    }

    public void unpack(int packed) {
        EFIoRole[] all = EFIoRole.values();
        for (int i = 0; i < 6; i++) {
            int idx = (packed >> (i * 3)) & 0b111;
            // A 3-bit value with no matching role becomes DISABLED.
            roles[i] = idx < all.length ? all[idx] : EFIoRole.DISABLED;
        }
    }

    public void save(ValueOutput output) {
        // Faces and roles are stored by name, so unlike pack this survives reordering the enums.
        ValueOutput.ValueOutputList list = output.childrenList("Io");
        for (int i = 0; i < 6; i++) {
            ValueOutput entry = list.addChild();
            entry.putString("face", Direction.from3DDataValue(i).getSerializedName());
            entry.putString("role", roles[i].getSerializedName());
        }
    }

    public void load(ValueInput input) {
        // Reset first, so faces missing from the list, or with an unknown role, keep their
        // defaults.
        resetDefaults();
        for (ValueInput entry : input.childrenListOrEmpty("Io")) {
            Direction dir = Direction.byName(entry.getStringOr("face", ""));
            // Entries with an unknown face name are skipped.
            if (dir == null) continue;
            try {
                set(dir, EFIoRole.valueOf(entry.getStringOr("role", "").toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException ignored) { /* keep default for an unknown role */ }
        }
    }

    /** Returns an independent copy of this role map. */
    public EFMachineIo copy() {
        EFMachineIo snapshot = new EFMachineIo();
        // Enum values are shared constants, so copying the array is enough to make the copy
        // independent.
        System.arraycopy(this.roles, 0, snapshot.roles, 0, 6);
        return snapshot;
    }
}
