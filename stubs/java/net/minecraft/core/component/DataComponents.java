// Stand-in for Minecraft's net.minecraft.core.component.DataComponents.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

public final class DataComponents {
    /**
     * Unlike the game's, this type sits in no registry and carries no codec.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>() {
    };

    private DataComponents() {
    }
}
