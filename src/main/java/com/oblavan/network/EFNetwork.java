/*
 * Binds each payload's type and stream codec to its static handler: tier sync goes server to
 * client in play, while machine upgrade, module install and face I/O configuration go client to
 * server.
 */
package com.oblavan.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the mod's payload handlers. Protocol version {@code "1"}. */
public final class EFNetwork {

    private EFNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload below shares this one version string, so a change to any codec's wire
        // format calls for changing it here.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                EFSyncTiersPayload.TYPE,
                EFSyncTiersPayload.STREAM_CODEC,
                (payload, context) -> EFSyncTiersPayload.handle(payload, context));
        registrar.playToServer(
                EFUpgradeMachinePayload.TYPE,
                EFUpgradeMachinePayload.STREAM_CODEC,
                (payload, context) -> EFUpgradeMachinePayload.handle(payload, context));
        registrar.playToServer(
                EFInstallModulePayload.TYPE,
                EFInstallModulePayload.STREAM_CODEC,
                (payload, context) -> EFInstallModulePayload.handle(payload, context));
        registrar.playToServer(
                EFConfigureIoPayload.TYPE,
                EFConfigureIoPayload.STREAM_CODEC,
                (payload, context) -> EFConfigureIoPayload.handle(payload, context));
    }
}
