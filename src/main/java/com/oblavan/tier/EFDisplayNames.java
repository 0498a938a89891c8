/*
 * Holds tier names keyed by locale and picks one for a requested locale. It falls back to en_us,
 * then to any non-blank value, then to a fixed text. A server player supplies their own language;
 * otherwise clientLocale asks the client class by reflection on the physical client, and uses
 * en_us elsewhere or on failure. Both toComponent forms wrap the chosen name as a literal
 * component.
 */
package com.oblavan.tier;

import com.mojang.serialization.Codec;

import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.Nullable;

/**
 * Nom affiché multilingue d'un tier. Les clés sont les locales (exemple : en_us, fr_fr).
 */
public record EFDisplayNames(Map<String, String> byLocale) {
    public static final Codec<EFDisplayNames> CODEC = Codec
            .unboundedMap(Codec.STRING, Codec.STRING)
            .xmap(EFDisplayNames::new, EFDisplayNames::byLocale);

    public String resolve(String locale) {
        // Lookup lowercases with Locale.ROOT, so "EN_US" finds "en_us", but keys stored with
        // uppercase letters never match the exact step.
        String key = locale == null ? "en_us" : locale.toLowerCase(Locale.ROOT);
        String exact = byLocale.get(key);
        if (exact != null && !exact.isBlank()) {
            return exact;
        }
        String en = byLocale.get("en_us");
        if (en != null && !en.isBlank()) {
            return en;
        }
        // The map's iteration order decides which non-blank value is used here.
        return byLocale.values().stream()
                .filter(value -> value != null && !value.isBlank())
                .findFirst()
                .orElse("Evolving Machine");
    }

    public String resolveForPlayer(@Nullable Player player) {
        // Any other player, and null, falls through to the client locale, which is en_us on a
        // dedicated server.
        if (player instanceof ServerPlayer serverPlayer) {
            return resolve(serverPlayer.getLanguage());
        }
        return resolve(clientLocale());
    }

    public Component toComponent() {
        return Component.literal(resolve(clientLocale()));
    }

    public Component toComponent(@Nullable Player player) {
        return Component.literal(resolveForPlayer(player));
    }

    private static String clientLocale() {
        // La classe client-only n'est résolue que par réflexion, derrière ce garde runtime,
        // pour ne jamais charger de symbole client sur un serveur.
        if (!FMLEnvironment.getDist().isClient()) {
            return "en_us";
        }
        try {
            Class<?> clientTier = Class.forName("com.oblavan.tier.EFClientDisplayNames");
            // invoke(null) works because selectedLanguage is static; a non-String result also
            // yields en_us.
            Object locale = clientTier.getDeclaredMethod("selectedLanguage").invoke(null);
            return locale instanceof String value ? value : "en_us";
        } catch (ReflectiveOperationException exception) {
            return "en_us";
        }
    }
}
