// Stand-in for Minecraft's net.minecraft.server.level.ServerBossEvent; each player's connection lists the bars it was shown.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) player.connection.bossEvents.add(this);
    }

    public void removeAllPlayers() {
        players.forEach(p -> p.connection.bossEvents.remove(this));
        players.clear();
    }

    public boolean isVisible() { return visible; }

    /**
     * Only stores the flag; Minecraft also sends viewers a packet showing or hiding the bar.
     */
    public void setVisible(boolean visible) { this.visible = visible; }
}
