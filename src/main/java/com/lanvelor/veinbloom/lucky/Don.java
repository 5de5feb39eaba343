package com.lanvelor.veinbloom.lucky;

import com.lanvelor.veinbloom.ModConfig;
import com.lanvelor.veinbloom.ModTags;

import java.util.Locale;

import net.minecraft.world.item.ItemStack;

/**
 * Don's minigame. A pickaxe opts in by carrying the lowercased configured phrase in its item name
 * (matched case-insensitively, ignoring formatting codes, dashes and underscores). On a lucky hit
 * with such a tool a coin is flipped: heads upgrades the rolled tier one step (a Legendary becomes
 * a jackpot instead), tails loses the hit.
 */
public final class Don {

    /** Length of the flip animation, in ticks; the reveal is pushed back by this much. */
    public static final int SPIN_TICKS = 12;

    private Don() {}

    /** The flip, resolved. */
    public enum Result {
        /** No flip — a normal lucky hit. */
        NONE,
        /** Tails: nothing grows; the streak still advances and pity climbs. */
        LOST,
        /** Heads: one tier up. */
        WON,
        /** Heads on a Legendary pull: a larger vein with two ores per stage. */
        JACKPOT
    }

    /**
     * Whether the given tool is Don's: Don must be enabled, the tool must be a pickaxe, and its
     * name must contain the lowercased configured phrase.
     */
    public static boolean isActive(ItemStack tool) {
        // The master switch is read before anything else, so a disabled Don never touches the tool
        // or the phrase.
        if (!ModConfig.Server.DON_ENABLED.get()) return false;
        if (!tool.is(ModTags.PICKAXES)) return false;
        String phrase = ModConfig.Server.DON_NAME_PHRASE.get().toLowerCase(Locale.ROOT);
        if (phrase.isEmpty()) return false; // a blanked phrase disables Don like the master switch
        // The name is normalized the same way the phrase is expected: formatting codes stripped,
        // dashes and underscores as spaces, runs of whitespace collapsed, then lowercased.
        // "My-Don__Pick" becomes "my don pick".
        String name = tool.getHoverName().getString()
                .replaceAll("(?s)§.", "") // formatting codes
                .replace('-', ' ').replace('_', ' ')
                .replaceAll("\\s+", " ")
                .trim()
                .toLowerCase(Locale.ROOT);
        // Only the name is normalized, so a phrase containing a dash or a double space can never
        // match.
        return name.contains(phrase);
    }
}
