/*
 * Checks that the mod registers its GUI layers, sounds, effect, attachments, payloads, data map,
 * two configs and config screen, and that a session start logs its two ready lines. It also checks
 * that the config files are written, read back with invalid values replaced, and listed by the
 * config screen.
 */
package com.lanvelor.veinbloom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvelor.veinbloom.network.LuckyHitNearbyPayload;
import com.lanvelor.veinbloom.network.LuckyHitPayload;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig.Type;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadTest {
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(Veinbloom.MODID, path); }

    @Test
    void theModRegistersEverythingAndLogsTwoLinesAtServerStart() {
        assertTrue(Session.MC.gui.layers.keySet().containsAll(List.of(id("flash"), id("streak_pip"), id("labels"))));
        ModContainer container = ModList.get().getModContainerById(Veinbloom.MODID).orElseThrow();
        for (String sound : List.of("hit.common", "hit.uncommon", "hit.rare", "hit.epic", "hit.legendary", "don_lose")) {
            assertTrue(BuiltInRegistries.SOUND_EVENT.getOptional(id(sound)).isPresent(), sound);
        }
        assertTrue(BuiltInRegistries.MOB_EFFECT.getOptional(id("lucky_rush")).isPresent());
        assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.getOptional(id("pity")).isPresent());
        assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.getOptional(id("tracked_blocks")).isPresent());
        assertTrue(NetworkRegistry.isRegistered(LuckyHitPayload.TYPE) && NetworkRegistry.isRegistered(LuckyHitNearbyPayload.TYPE));
        assertTrue(ModLoader.DATA_MAP_TYPES.contains(ModDataMaps.ORE_VARIANTS));
        // The server config must be registered before the client one.
        assertEquals(List.of(Type.SERVER, Type.CLIENT), container.getConfigs().stream().map(c -> c.getType()).toList());
        assertTrue(container.getCustomExtension(IConfigScreenFactory.class).isPresent());

        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is swapped for a buffer so the start-up lines can be searched, and
        // restored in finally so a failure does not leave later output captured.
        System.setErr(new PrintStream(log, true));
        try {
            // A session is started with a null config argument and stopped at once, only to
            // produce the start-up lines.
            Session.start(null).stop();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Veinbloom 1.0.0 ready: lucky ores will grow."), log.toString());
        assertTrue(log.toString().contains("ore_variants data map loaded (2 entries for coal); deepslate variant = block.minecraft.deepslate_coal_ore"));
    }

    @Test
    void bothConfigFilesAreWrittenAndReadBackInvalidValuesFallBackAndTheScreenListsThem() throws Exception {
        // The text gives a chance of 5.0, which is read back as 0.06, a zero second weight, which
        // becomes 28, and a threshold of 7, which is kept.
        Session s = Session.start("[roll]\nbaseLuckyChance = 5.0\ntierWeights = [40, 0, 12, 4, 1]\n[pity]\nsoftThreshold = 7\n");
        try {
            assertEquals(0.06, ModConfig.Server.BASE_LUCKY_CHANCE.get());
            assertEquals(List.of(40, 28, 12, 4, 1), ModConfig.Server.TIER_WEIGHTS.get());
            assertEquals(7, ModConfig.Server.PITY_SOFT_THRESHOLD.get());
            // The server file lives in the world's serverconfig folder and the client file in the
            // game directory's config folder; both must hold the corrected values and their
            // comment lines.
            String server = Files.readString(s.world.resolve("serverconfig/veinbloom-server.toml"));
            assertTrue(server.contains("baseLuckyChance = 0.06") && server.contains("# Hard cap on the lucky chance outside a Miner's Moon."), server);
            String client = Files.readString(Session.GAME_DIR.resolve("config/veinbloom-client.toml"));
            assertTrue(client.contains("streakPipEnabled = false") && client.contains("# Show the screen flash on a lucky hit."), client);

            ModContainer container = ModList.get().getModContainerById(Veinbloom.MODID).orElseThrow();
            ConfigurationScreen screen = (ConfigurationScreen) container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                    .createScreen(container, null);
            // Each screen line pairs a file name with a dotted section.key path and its current
            // value.
            assertTrue(screen.lines.containsAll(List.of("veinbloom-server.toml pity.softThreshold = 7",
                    "veinbloom-client.toml effects.soundVolume = 100.0")), screen.lines.toString());
            assertEquals(35 + 8, screen.lines.size());
        } finally {
            s.stop();
        }
    }
}
