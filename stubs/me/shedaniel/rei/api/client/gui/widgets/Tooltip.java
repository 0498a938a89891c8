// Stand-in for REI's Tooltip: lines of text at a point; queue() hands it to the running REI host for this frame.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.Collection;
import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.rei.api.client.REIRuntimeStandIn;

import net.minecraft.network.chat.Component;

public record Tooltip(Point point, List<Component> text) {
    public static Tooltip create(Point point, Collection<? extends Component> text) { return new Tooltip(point, List.copyOf(text)); }

    public void queue() { REIRuntimeStandIn.getInstance().tooltips().add(this); }

    @Override
    public String toString() { return "Tooltip@" + point.x + "," + point.y + " " + String.join(" / ", text.stream().map(Component::getString).toList()); }
}
