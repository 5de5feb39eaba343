/*
 * Defines five ordered rarity tiers. Each tier carries an integer index and fixed presentation
 * values: a display color, a flash peak, a flash length and an afterglow length. of maps an
 * integer back to a tier, and upgrade moves up one step, capping at the top tier.
 */
package com.lanvelor.veinbloom;

import java.awt.Color;

/**
 * The five rarity tiers.
 */
public enum Tier {

    COMMON(0),
    UNCOMMON(1),
    RARE(2),
    EPIC(3),
    LEGENDARY(4);

    /**
     * COUNT is derived from values(), so it is 5 and follows the declared constants.
     */
    public static final int COUNT = values().length;

    /**
     * The index equals the ordinal here and uses the same 0..4 numbering as ModSounds.hitSound.
     */
    public final int index;

    Tier(int index) {
        this.index = index;
    }

    /**
     * Out-of-range input such as -1 or 7 yields COMMON instead of throwing, while of(3) gives
     * EPIC.
     */
    public static Tier of(int index) {
        return switch (index) {
            case 1 -> UNCOMMON;
            case 2 -> RARE;
            case 3 -> EPIC;
            case 4 -> LEGENDARY;
            default -> COMMON;
        };
    }

    /** Upgraded tier; top tier caps out. */
    public Tier upgrade() {
        return switch (this) {
            case COMMON -> UNCOMMON;
            case UNCOMMON -> RARE;
            case RARE -> EPIC;
            case EPIC -> LEGENDARY;
            // LEGENDARY returns itself, so repeated upgrades stop there.
            case LEGENDARY -> LEGENDARY;
        };
    }

    /**
     * The tier's display color.
     */
    public Color color() {
        return switch (this) {
            case COMMON -> new Color(0xE6E6E6);
            case UNCOMMON -> new Color(0x52C41A);
            case RARE -> new Color(0x3B82F6);
            case EPIC -> new Color(0x9B59D0);
            case LEGENDARY -> new Color(0xFFC53D);
        };
    }

    /** Flash peak for this tier. */
    public int flashPeak() {
        // The peak rises with each tier, from 8 at common to 40 at legendary.
        return switch (this) {
            case COMMON -> 8;
            case UNCOMMON -> 15;
            case RARE -> 22;
            case EPIC -> 30;
            case LEGENDARY -> 40;
        };
    }

    /** Flash length in seconds. */
    public float flashSeconds() {
        return switch (this) {
            case COMMON -> 0.15f;
            case UNCOMMON -> 0.2f;
            case RARE -> 0.3f;
            case EPIC -> 0.4f;
            case LEGENDARY -> 0.6f;
        };
    }

    /** Afterglow length in seconds; zero for common and uncommon. */
    public float glowSeconds() {
        return switch (this) {
            // Only rare and higher tiers get an afterglow.
            case COMMON, UNCOMMON -> 0f;
            case RARE -> 0.6f;
            case EPIC -> 1.0f;
            case LEGENDARY -> 1.5f;
        };
    }

    public String displayName() {
        // Returns the constant's declared name, for example "RARE" in upper case.
        return name();
    }
}
