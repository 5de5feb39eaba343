/*
 * Turns LuckyHit payloads into timed client effects and holds the shared state that the GUI layers
 * draw. minerHit and nearbyHit take the server's tick offsets and build a LuckyHitFx anchored at
 * the client game tick when the payload arrived, then queue it in HITS. tick runs once per client
 * tick: it fires each queued reveal and then its spawns as their offsets come due, and it expires
 * glows, labels and the streak pip. A reveal pushes its tier sound into a pending queue that tick
 * drains first, and playTierSound mixes sounds that start close together. All state is static, and
 * clearAll resets it.
 */
package com.lanvelor.veinbloom.client;

import com.lanvelor.veinbloom.ModConfig;
import com.lanvelor.veinbloom.ModSounds;
import com.lanvelor.veinbloom.Tier;
import com.lanvelor.veinbloom.lucky.Don;
import com.lanvelor.veinbloom.network.GrowingOre;
import com.lanvelor.veinbloom.network.LuckyHitNearbyPayload;
import com.lanvelor.veinbloom.network.LuckyHitPayload;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Client-side state for LuckyHit effects: scheduled reveals and ore spawns, glows, floating labels,
 * the screen flash, the streak pip and tier sounds.
 */
public final class ClientFxState {
    /**
     * Two tier sounds count as overlapping when the second starts at most this many game ticks
     * after the first: a sound at tick 100 mixes with one at 104 but not with one at 105.
     */
    private static final int MIX_WINDOW_TICKS = 4;

    /** A tier sound scheduled to play once {@code dueTick} is reached. */
    private record PendingSound(long dueTick, BlockPos pos, SoundEvent sound, double volume) {}

    /** A translucent highlight box around a spawned ore until {@code endTick}. */
    public record GlowBox(BlockPos pos, long startTick, long endTick, Color color, float alpha) {}

    /** A floating text label shown for {@code durationTicks}. */
    public record FloatingLabel(BlockPos pos, Component text, Color color,
                                long startTick, int durationTicks, boolean big, boolean greyed) {}

    /** A full-screen colour flash that fades out over {@code seconds}. */
    public record Flash(Color color, int peakPercent, float seconds) {}

    private ClientFxState() {}

    /** LuckyHits whose reveal or spawns have not all fired yet. */
    private static final List<LuckyHitFx> HITS = new ArrayList<>();

    /** Tier sounds waiting for their due tick. */
    private static final List<PendingSound> PENDING_SOUNDS = new ArrayList<>();

    /**
     * Filled by fireSpawn, one box per spawned ore; tick removes a box once the current game tick
     * reaches its endTick.
     */
    public static final List<GlowBox> GLOWS = new ArrayList<>();
    /**
     * Filled by loseFx and addTierLabel. FxGuiLayers.renderLabels draws them in list order, so an
     * earlier label sits higher on screen, and tick drops a label once the game tick passes its
     * start plus its duration.
     */
    public static final List<FloatingLabel> LABELS = new ArrayList<>();
    /**
     * The current screen flash, or null; a new flash replaces the old one, and
     * FxGuiLayers.renderFlash sets this back to null once the fade is over.
     */
    public static Flash flash = null;

    /** Wall-clock ms when the {@link #flash} started; drives its fade. */
    public static long flashStartWallMs = -1L;

    /**
     * Streak level shown by the pip; it is set from the miner's payload when that level is at
     * least 1 and goes back to 0 when the window runs out.
     */
    public static int streakPipLevel = 0;

    /** Game tick at which the streak pip expires. */
    public static long streakPipExpiry = -1L;

    /** Whether the streak-end sound should play when the pip expires. */
    private static boolean blipArmed = false;

    /** The most recently started tier sound, mixed with a following one that starts within {@link #MIX_WINDOW_TICKS}. */
    private static SoundEvent activeTierSound;
    /**
     * Position of activeTierSound; a mixed follow-up sound is also played here.
     */
    private static BlockPos activeTierSoundPos = BlockPos.ZERO;
    /**
     * Game tick at which activeTierSound started; -1 means none, which keeps the mix check false.
     */
    private static long activeTierStartTick = -1L;

    /** Resets all effect state. */
    public static void clearAll() {
        HITS.clear();
        PENDING_SOUNDS.clear();
        GLOWS.clear();
        LABELS.clear();
        flash = null;
        streakPipLevel = 0;
        streakPipExpiry = -1L;
        blipArmed = false;
        // Clearing the active sound means the next tier sound never mixes with one that started
        // before the reset.
        activeTierSound = null;
        activeTierStartTick = -1L;
    }

    /**
     * The local player's own LuckyHit: queues the reveal and spawn effects, plays the DON spin effect and
     * updates the streak pip. Does nothing without a level and player.
     */
    public static void minerHit(LuckyHitPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel world = mc.level;
        // A payload that arrives with no level or no player is dropped, not queued for later.
        if (world == null || mc.player == null) return;

        // Effects are timed from the client's tick of arrival, not from the server's hit tick, so
        // only the server-side offsets carry over.
        long now = world.getGameTime();
        Tier tier = Tier.of(payload.tierIndex());
        // donResult is used as an index into Don.Result.values(), so a value outside that range
        // throws here.
        Don.Result don = Don.Result.values()[payload.donResult()];
        // Example: hitTick 1000 and revealTick 1010 give an offset of 10, so a payload received at
        // client tick 5000 reveals at 5010; a negative offset is clamped to 0 below.
        long revealOffset = payload.revealTick() - payload.hitTick();
        
        // A negative soundStartTick means no tier sound.
        boolean hasSound = payload.soundStartTick() >= 0;
        // The sound offset is measured from the reveal tick, as for nearby hits; when there is no
        // sound it is 0 and hasSound is false.
        long soundOffset = hasSound ? payload.soundStartTick() - payload.revealTick() : 0;

        // Spawn delays count from the reveal tick, so each ore follows its reveal by the same gap
        // it had on the server; the final true marks this hit as the local player's own.
        LuckyHitFx fx = new LuckyHitFx(now, payload.minedPos(), tier, don.ordinal(),
                Math.max(0, revealOffset), soundOffset, hasSound,
                payload.streakLevel(), payload.oreKey(), spawns(payload.ores(), payload.revealTick()), true);
        HITS.add(fx);

        // Spin effect when a DON roll happened.
        if (don != Don.Result.NONE) spinFx(world, payload.minedPos());

        // A level of 1 or more restarts the pip window from now and arms the streak-end sound; a
        // payload with level 0 leaves a running pip untouched.
        if (payload.streakLevel() >= 1) {
            streakPipLevel = payload.streakLevel();
            streakPipExpiry = now + payload.streakWindowTicks();
            blipArmed = true;
        }
    }

    /** Another player's LuckyHit nearby: the same reveal and spawns, without the miner-only effects. */
    public static void nearbyHit(LuckyHitNearbyPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel world = mc.level;
        if (world == null) return;

        // Uses the same anchoring as minerHit, but the DON result is always NONE and the streak
        // level 0, so no loss effects, spin or pip follow.
        long now = world.getGameTime();
        long revealOffset = payload.revealTick() - payload.hitTick();
        LuckyHitFx fx = new LuckyHitFx(now, payload.minedPos(), Tier.of(payload.tierIndex()),
                Don.Result.NONE.ordinal(), Math.max(0, revealOffset),
                payload.soundStartTick() - payload.revealTick(), true, 0,
                payload.oreKey(), spawns(payload.ores(), payload.revealTick()), false);
        HITS.add(fx);
    }

    /**
     * Turns each ore's server tick into a delay after the reveal, clamping early ones to 0; an ore
     * at tick 1016 with the reveal at 1010 fires 6 ticks after the reveal. The list is a mutable
     * ArrayList because tick removes spawns as they fire.
     */
    private static List<LuckyHitFx.Spawn> spawns(List<GrowingOre> ores, long revealTick) {
        List<LuckyHitFx.Spawn> list = new ArrayList<>(ores.size());
        for (GrowingOre ore : ores)
            list.add(new LuckyHitFx.Spawn(ore.pos(), Math.max(0, ore.gameTick() - revealTick),
                    ore.hostKey(), ore.pop()));
        return list;
    }

    /** Advances every queued effect on each client tick and drops finished ones. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel world = mc.level;
        // Without a level or player nothing advances; queued hits keep their start tick and fire
        // as soon as ticks run again with both present.
        if (world == null || mc.player == null) return;
        long now = world.getGameTime();

        // Pending sounds play before this tick's reveals, so a sound that a reveal below queues
        // with offset 0 plays on the next tick.
        firePendingSounds(world, now);

        if (!HITS.isEmpty()) {
            Iterator<LuckyHitFx> it = HITS.iterator();
            while (it.hasNext()) {
                LuckyHitFx fx = it.next();

                // revealFired makes the reveal fire exactly once, on the first tick at or after
                // its due tick, even if ticks were skipped.
                if (!fx.revealFired && now >= fx.startTick + fx.revealOffset) {
                    fx.revealFired = true;
                    fireReveal(mc, world, fx, now);
                }
                // A hit is finished only when its reveal has fired and every spawn has fired and
                // been removed.
                boolean allFired = fx.revealFired;

                Iterator<LuckyHitFx.Spawn> sp = fx.spawns.iterator();
                while (sp.hasNext()) {
                    LuckyHitFx.Spawn spawn = sp.next();
                    // A spawn is due at reveal time plus its own offset; a spawn with offset 0
                    // fires in the same tick as its reveal, just after it.
                    if (now >= fx.startTick + fx.revealOffset + spawn.offsetTicks()) {
                        fireSpawn(world, fx, spawn, now);
                        // Removing a fired spawn keeps it from firing again and lets the
                        // empty-list check below retire the hit.
                        sp.remove();
                    } else allFired = false;
                }
                if (allFired && fx.spawns.isEmpty()) it.remove();
            }
        }

        // Drop expired glows and labels.
        GLOWS.removeIf(g -> now >= g.endTick);
        // Glows end on the tick equal to their endTick, while labels stay through start plus
        // duration and are dropped on the tick after.
        LABELS.removeIf(l -> now > l.startTick + l.durationTicks);

        // When the streak window runs out, play the streak-end sound and clear the pip.
        if (blipArmed && streakPipExpiry > 0 && now >= streakPipExpiry) {
            // The end sound plays at the player rather than at a block, and only when sounds are
            // on; the pip is cleared either way.
            if (streakPipLevel >= 1 && soundsEnabled())
                world.playLocalSound(mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                        ModSounds.DON_LOSE.get(), SoundSource.PLAYERS, 0.4f, 0.8f, false);
            blipArmed = false;
            streakPipLevel = 0;
            streakPipExpiry = -1L;
        }
    }

    /** Reveal of a hit: schedules the tier sound, then either the DON loss effects or the burst, flash and tier label. */
    private static void fireReveal(Minecraft mc, ClientLevel world, LuckyHitFx fx, long now) {
        if (fx.hasTierSound) {
            // Volume is 1.0 for the miner's own hit and 0.4 for a nearby rare-or-better hit; a
            // weaker nearby hit gets 0 and schedules no sound.
            double volume = fx.minerOnly ? 1.0 : fx.tier.index >= Tier.RARE.index ? 0.4 : 0.0;
            if (volume > 0) {
                // Delay the sound by its offset from the reveal; a sound that starts before the
                // reveal, as a plain Legendary's does, comes with the reveal.
                long due = now + Math.max(0, fx.soundOffset);
                // The sound is queued rather than played, so tick later passes it to
                // playTierSound, which applies the volume setting and mixing.
                PENDING_SOUNDS.add(new PendingSound(due, fx.minedPos,
                        ModSounds.hitSound(fx.tier.index), volume));
            }
        }
        // A lost DON roll replaces the burst, flash and label: a nearby observer gets only the
        // tier sound, and the miner also gets loseFx.
        if (fx.donResult == Don.Result.LOST.ordinal()) {
            if (fx.minerOnly) loseFx(world, fx.minedPos, fx.tier);
            return;
        }

        burst(world, fx.minedPos, fx.tier);

        // Flash and label only for the miner.
        if (fx.minerOnly) {
            setFlash(fx.tier);
            addTierLabel(fx);
        }

    }

    /** One spawned ore: host block puff, trail from the mined block, glow and, for the miner, a pop sound. */
    private static void fireSpawn(ClientLevel world, LuckyHitFx fx, LuckyHitFx.Spawn spawn, long now) {
        // Host particles and the trail appear for every spawn, whether the hit is the miner's or a
        // nearby one.
        puff(world, spawn.pos(), spawn.hostKey());
        trail(world, fx.minedPos, spawn.pos(), fx.tier);

        float glowSeconds = fx.tier.glowSeconds();
        // A tier with no glow time adds no box. Reduced effects halve the time, so 3 seconds
        // becomes 1.5, which is 30 ticks instead of 60 at 20 ticks a second.
        if (glowSeconds > 0 && ModConfig.Client.EFFECTS_ENABLED.get()) {
            float seconds = ModConfig.Client.REDUCED_EFFECTS.get() ? glowSeconds * 0.5f : glowSeconds;
            GLOWS.add(new GlowBox(spawn.pos(), now, now + (long) (seconds * 20), fx.tier.color(), 0.32f));
        }
        // Only the miner hears pops, and only for spawns whose pop flag is set in the payload.
        if (fx.minerOnly && spawn.pop()) pop(world, spawn.pos(), fx);

    }

    /** DON spin effect: the vault activation sound and a gold ring around the mined block. */
    private static void spinFx(ClientLevel world, BlockPos pos) {
        // The sound follows the sound setting, but the ring is drawn either way.
        if (soundsEnabled())
            world.playLocalSound(pos, SoundEvents.VAULT_ACTIVATE, SoundSource.BLOCKS, 1.0f, 1.0f, false);
        goldRing(world, pos);
    }

    /** DON lost: smoke, the lose sound and, for rare and better, a greyed-out tier label. */
    private static void loseFx(ClientLevel world, BlockPos pos, Tier tier) {
        Vec3 c = pos.getCenter();
        // Ten smoke particles rise from the block centre with no sideways speed.
        for (int i = 0; i < 10; i++)
            world.addParticle(ParticleTypes.SMOKE, c.x, c.y, c.z, 0, 0.05, 0);
        if (soundsEnabled())
            world.playLocalSound(pos, ModSounds.DON_LOSE.get(), SoundSource.BLOCKS, 0.6f, 1.2f, false);
        // The greyed label is added without checking the labels setting; renderLabels applies that
        // setting when it draws.
        if (tier.index >= Tier.RARE.index)
            LABELS.add(new FloatingLabel(pos, Component.literal(tier.displayName())
                    .withStyle(s -> s.withColor(0x999999)), Color.GRAY, world.getGameTime(), 24, false, true));
    }

    /** Pop sound for a spawned ore, with slightly varied pitch. */
    private static void pop(ClientLevel world, BlockPos pos, LuckyHitFx fx) {
        // popCount goes up before the sound check, so it also counts pops made while sounds are
        // off.
        fx.popCount++;

        if (!soundsEnabled()) return;
        // Pitch is spread evenly between 0.95 and 1.05.
        float pitch = 0.95f + world.random.nextFloat() * 0.1f;
        world.playLocalSound(pos, ModSounds.hitSound(fx.tier.index), SoundSource.PLAYERS, 0.7f, pitch, false);
    }

    /** Particles of the host block at a spawned ore. */
    private static void puff(ClientLevel world, BlockPos pos, ResourceLocation hostKey) {
        Vec3 c = pos.getCenter();
        // The host block comes from the spawn's hostKey, with stone as the fallback.
        BlockState host = hostBlock(world, hostKey);
        for (int i = 0; i < 4; i++)
            world.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, host),
                    c.x, c.y, c.z, 0.0, 0.05, 0.0);
    }

    /** END_ROD motes from the mined block towards a spawned ore. */
    private static void trail(ClientLevel world, BlockPos from, BlockPos to, Tier tier) {
        Vec3 a = from.getCenter();
        Vec3 b = to.getCenter();
        // dir is the full offset between the two centres, so scaling it by speed aims every mote
        // at the ore with a speed proportional to the distance, plus a jitter of at most ±0.01 per
        // axis.
        Vec3 dir = b.subtract(a);
        double speed = 0.09 * 0.97;
        for (int i = 0; i < 8; i++) {
            Vec3 jitter = new Vec3((world.random.nextDouble() - 0.5) * 0.02,
                    (world.random.nextDouble() - 0.5) * 0.02,
                    (world.random.nextDouble() - 0.5) * 0.02);
            Vec3 v = dir.scale(speed).add(jitter);
            world.addParticle(ParticleTypes.END_ROD, a.x, a.y, a.z, v.x, v.y, v.z);
        }
    }

    /** Spark burst at the mined block, sized by tier; rare adds a gold ring, epic an upward column, legendary an explosion and tier-coloured dust. */
    private static void burst(ClientLevel world, BlockPos pos, Tier tier) {
        Vec3 c = pos.getCenter();
        // The switch expression covers every Tier constant, so a new tier will not compile until
        // it is given a spark count.
        int sparkles = switch (tier) {
            case COMMON -> 8;
            case UNCOMMON -> 16;
            case RARE -> 28;
            case EPIC -> 45;
            case LEGENDARY -> 80;
        };
        // Only the legendary dust below uses this colour.
        Vector3f color = colorVector(tier);
        // Sparks leave the centre in random directions at up to ±0.175 per axis.
        for (int i = 0; i < sparkles; i++)
            world.addParticle(ParticleTypes.END_ROD, c.x, c.y, c.z,
                    (world.random.nextDouble() - 0.5) * 0.35,
                    (world.random.nextDouble() - 0.5) * 0.35,
                    (world.random.nextDouble() - 0.5) * 0.35);

        if (tier.index >= Tier.RARE.index) goldRing(world, pos);

        // Upward column for epic and above.
        if (tier.index >= Tier.EPIC.index) {
            // Column motes rise with an upward speed from 0.08 to 0.33 and a narrower sideways
            // spread of ±0.1.
            for (int i = 0; i < 12; i++)
                world.addParticle(ParticleTypes.END_ROD, c.x, c.y, c.z,
                        (world.random.nextDouble() - 0.5) * 0.2,
                        0.08 + world.random.nextDouble() * 0.25,
                        (world.random.nextDouble() - 0.5) * 0.2);
        }
        // Legendary: explosion and tier-coloured dust.
        if (tier == Tier.LEGENDARY) {
            world.addParticle(ParticleTypes.EXPLOSION, c.x, c.y, c.z, 0, 0, 0);
            for (int i = 0; i < 24; i++)
                world.addParticle(new DustParticleOptions(color, 1.4f), c.x, c.y, c.z, 0, 0, 0);
        }
    }

    /** Ring of gold dust around the block. */
    private static void goldRing(ClientLevel world, BlockPos pos) {
        // The ring sits just above the block centre with a radius of 1.1 blocks, beyond the
        // block's edge; 16 points put one every 22.5 degrees.
        double cx = pos.getX() + 0.5, cy = pos.getY() + 0.55, cz = pos.getZ() + 0.5;
        int points = 16;
        Vector3f color = new Vector3f(1.0f, 0.78f, 0.2f);
        for (int i = 0; i < points; i++) {
            double angle = (double) i / points * Math.PI * 2.0;
            world.addParticle(new DustParticleOptions(color, 1.1f),
                    cx + Math.cos(angle) * 1.1, cy, cz + Math.sin(angle) * 1.1, 0, 0, 0);
        }
    }

    /**
     * Sets the miner's flash unless effects or the flash are off or reduced effects are on. The
     * tier's peak is scaled by the intensity percent and kept at least 1: a peak of 40 at
     * intensity 50 gives 20, and intensity 0 still gives 1. The start time is wall-clock, so
     * renderFlash fades it in real time.
     */
    private static void setFlash(Tier tier) {
        if (!ModConfig.Client.EFFECTS_ENABLED.get() || !ModConfig.Client.FLASH_ENABLED.get()
                || ModConfig.Client.REDUCED_EFFECTS.get()) return;
        int peak = (int) (tier.flashPeak() * ModConfig.Client.FLASH_INTENSITY.get() / 100.0);
        flash = new Flash(tier.color(), Math.max(1, peak), tier.flashSeconds());
        flashStartWallMs = System.currentTimeMillis();
    }

    /**
     * Adds a label only for rare and better hits. Legendary gets a big 48-tick "LEGENDARY" label
     * plus a 36-tick line with the ore name; other tiers get a 30-tick tier name. The positions
     * stored here do not place the labels, because renderLabels stacks them by list order.
     */
    private static void addTierLabel(LuckyHitFx fx) {
        if (!ModConfig.Client.EFFECTS_ENABLED.get() || !ModConfig.Client.LABELS_ENABLED.get()) return;
        if (fx.tier.index < Tier.RARE.index) return;
        // Reads game time from the current level; this is reached only through fireReveal, which
        // tick calls only while a level exists.
        long now = Minecraft.getInstance().level.getGameTime();
        if (fx.tier == Tier.LEGENDARY) {
            LABELS.add(new FloatingLabel(fx.minedPos, Component.literal("LEGENDARY"), fx.tier.color(),
                    now, 48, true, false));
            LABELS.add(new FloatingLabel(fx.minedPos.above(),
                    Component.literal(oreDisplayName(fx.oreKey)), Color.WHITE, now, 36, false, false));
        } else {
            LABELS.add(new FloatingLabel(fx.minedPos, Component.literal(fx.tier.displayName()),
                    fx.tier.color(), now, 30, false, false));
        }
    }

    /**
     * Looks up the ore block's display name for the legendary label and falls back to the raw key
     * when the lookup gives null.
     */
    private static String oreDisplayName(ResourceLocation key) {
        Block block = BuiltInRegistries.BLOCK.get(key);
        return block == null ? key.toString() : block.getName().getString();
    }

    /** Plays pending tier sounds whose due tick has been reached. */
    private static void firePendingSounds(ClientLevel world, long now) {
        // Removing through the iterator lets due sounds leave the queue during the loop; a sound
        // not yet due stays for a later tick.
        Iterator<PendingSound> it = PENDING_SOUNDS.iterator();
        while (it.hasNext()) {
            PendingSound p = it.next();
            if (now >= p.dueTick) {
                it.remove();
                playTierSound(world, p.pos, p.sound, p.volume);
            }
        }
    }

    /**
     * Plays a tier sound scaled by the player's volume setting. If another tier sound started within
     * {@link #MIX_WINDOW_TICKS}, that one is stopped and this sound is also played at its position.
     */
    private static void playTierSound(ClientLevel world, BlockPos pos, SoundEvent sound, double volume) {
        // When effects or sounds are off, or the volume setting is 0 or below, nothing plays and
        // the mix state stays unchanged.
        if (!ModConfig.Client.EFFECTS_ENABLED.get() || !soundsEnabled() || ModConfig.Client.SOUND_VOLUME.get() <= 0)
            return;

        SoundManager soundManager = Minecraft.getInstance().getSoundManager();
        Vec3 center = pos.getCenter();
        float pitch = (float) (0.98 + world.random.nextDouble() * 0.04);
        // The scheduled volume is scaled by the config percent, so 1.0 at a setting of 60 gives
        // 0.6.
        double vol = volume * (ModConfig.Client.SOUND_VOLUME.get() / 100.0);

        long now = world.getGameTime();
        // A new sound mixes only with the last one started, and only if that one began at most
        // MIX_WINDOW_TICKS ago.
        boolean close = activeTierSound != null && activeTierStartTick >= 0
                && now - activeTierStartTick <= MIX_WINDOW_TICKS;

        if (close) {
            // Stopping by location and source ends every playing BLOCKS-source instance of the
            // earlier sound, not just the most recent one.
            soundManager.stop(activeTierSound.getLocation(), SoundSource.BLOCKS);
            soundManager.play(instance(sound, activeTierSoundPos, vol, pitch));
        }

        soundManager.play(instance(sound, pos, vol, pitch));
        // The new sound becomes the reference for the next mix check whether or not mixing
        // happened.
        activeTierSound = sound;
        activeTierSoundPos = pos;
        activeTierStartTick = now;
    }

    private static boolean soundsEnabled() {
        return ModConfig.Client.SOUNDS_ENABLED.get();
    }

    /**
     * Builds a BLOCKS-source sound at the block centre using the current level's random, so a
     * level must exist.
     */
    private static SimpleSoundInstance instance(
            SoundEvent sound, BlockPos pos, double volume, float pitch) {
        return new SimpleSoundInstance(sound, SoundSource.BLOCKS,
                (float) volume, pitch, Minecraft.getInstance().level.random, pos.getX() + 0.5, pos.getY() + 0.5,
                pos.getZ() + 0.5);
    }

    /**
     * Resolves the host block through the level's registry access; a null result falls back to
     * stone.
     */
    private static BlockState hostBlock(ClientLevel world, ResourceLocation hostKey) {
        Block block = world.registryAccess().registryOrThrow(Registries.BLOCK).get(hostKey);
        return block == null ? Blocks.STONE.defaultBlockState() : block.defaultBlockState();
    }

    /**
     * Converts the tier colour's 0–255 channels into the 0–1 floats that dust particles take.
     */
    private static Vector3f colorVector(Tier tier) {
        Color c = tier.color();
        return new Vector3f(c.getRed() / 255.0f, c.getGreen() / 255.0f, c.getBlue() / 255.0f);
    }
}
