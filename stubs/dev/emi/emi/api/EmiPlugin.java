// Stand-in for EMI's EmiPlugin: a mod's entry point, handed the registry to add its categories and recipes.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
