// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.NetworkRegistry: the registered payload types, each with its stream codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    /**
     * One map keyed by payload id alone, shared by every connection phase; NeoForge keeps
     * registrations per connection protocol, so an id can't be registered separately for
     * configuration and play here.
     */
    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new HashMap<>();

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (PAYLOADS.putIfAbsent(type.id(), new Entry<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    public static boolean isRegistered(CustomPacketPayload.Type<?> type) { return PAYLOADS.containsKey(type.id()); }

    public static void encode(RegistryFriendlyByteBuf buf, CustomPacketPayload payload) { entry(payload.type()).encode(buf, payload); }

    public static CustomPacketPayload decode(RegistryFriendlyByteBuf buf, CustomPacketPayload.Type<?> type) { return entry(type).codec.decode(buf); }

    public static void handle(CustomPacketPayload payload, IPayloadContext context) { entry(payload.type()).handle(payload, context); }

    private static Entry<?> entry(CustomPacketPayload.Type<?> type) {
        Entry<?> entry = PAYLOADS.get(type.id());
        if (entry == null) throw new IllegalStateException("Unregistered payload " + type.id());
        return entry;
    }

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                        IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void encode(RegistryFriendlyByteBuf buf, CustomPacketPayload payload) { codec.encode(buf, (T) payload); }

        @SuppressWarnings("unchecked")
        void handle(CustomPacketPayload payload, IPayloadContext context) { handler.handle((T) payload, context); }
    }
}
