// Stand-in for EMI's EmiPlugin: a mod's plugin, which EMI hands its registry when it loads.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
