// Stand-in for Jade's IPluginConfig: the player's settings handed to tooltip providers (none are read here).
package snownee.jade.api.config;

public interface IPluginConfig {
}
