// Stand-in for EMI's EmiIngredient: what a recipe takes or a workstation is, drawn at a position.
package dev.emi.emi.api.stack;

import dev.emi.emi.api.render.EmiRenderable;

public interface EmiIngredient extends EmiRenderable {
}
