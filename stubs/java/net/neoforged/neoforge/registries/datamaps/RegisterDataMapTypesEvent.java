// Stand-in for NeoForge's net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent.
package net.neoforged.neoforge.registries.datamaps;

import java.util.List;

import net.neoforged.bus.api.Event;

public class RegisterDataMapTypesEvent extends Event {
    private final List<DataMapType<?, ?>> types;

    public RegisterDataMapTypesEvent(List<DataMapType<?, ?>> types) { this.types = types; }

    /**
     * Keeps duplicates, which NeoForge's event rejects.
     */
    public <T, R> void register(DataMapType<R, T> type) { types.add(type); }
}
