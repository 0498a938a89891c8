// Stand-in for Jade's JadeUI: makes tooltip elements, here a text element.
package snownee.jade.api.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class JadeUI {
    private JadeUI() {}

    public static IElement text(Component text) { return new TextElement(text); }

    private static final class TextElement implements IElement {
        private final Component text;
        private @Nullable Identifier tag;

        private TextElement(Component text) { this.text = text; }

        @Override
        public IElement tag(Identifier tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public @Nullable Identifier getTag() { return tag; }

        @Override
        public String getMessage() { return text.getString(); }
    }
}
