package com.oblavan.tier;

import net.minecraft.client.Minecraft;

/**
 * Lien entre la langue sélectionnée du client et les noms affichés.
 * La classe n'est chargée que sur le client physique.
 */
public final class EFClientDisplayNames {
    private EFClientDisplayNames() {
    }

    /**
     * Found by name through reflection in EFDisplayNames; if this method is renamed, the lookup
     * silently falls back to en_us.
     */
    public static String selectedLanguage() {
        return Minecraft.getInstance().getLanguageManager().getSelected();
    }

    static String resolve(EFDisplayNames names) {
        return names.resolve(selectedLanguage());
    }
}
