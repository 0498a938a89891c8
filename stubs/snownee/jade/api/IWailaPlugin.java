// Stand-in for Jade's IWailaPlugin: a mod's entry point, registering server data providers, then client components.
package snownee.jade.api;

public interface IWailaPlugin {
    void register(IWailaCommonRegistration registration);

    void registerClient(IWailaClientRegistration registration);
}
