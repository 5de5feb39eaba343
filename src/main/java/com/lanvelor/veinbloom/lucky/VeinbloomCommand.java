/*
 * Builds the permission-2 /veinbloom command tree with a pity branch and a moon branch. Each
 * executes lambda unpacks its arguments and hands off to a private helper. Helpers return 1 on
 * success and 0 when they send a failure. Pity helpers go through PitySystem. Moon helpers fetch
 * the sender level's MinersMoon and call its admin start or stop. A tier-less start uses -1 as a
 * marker for the default tier.
 */
package com.lanvelor.veinbloom.lucky;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.lanvelor.veinbloom.Tier;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Permission-2 admin commands: inspect/set pity and force the Miner's Moon.
 */
public final class VeinbloomCommand {

    private VeinbloomCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        // The requires check sits on the root literal, so it guards every subcommand. The player
        // argument comes before get and set, so both share it, and a bare "pity <player>" runs the
        // same lookup as "get". IntegerArgumentType.integer(0) makes Brigadier reject a negative
        // count before pitySet runs.
        dispatcher.register(Commands.literal("veinbloom")
                .requires(s -> s.hasPermission(2))
                .then(Commands.literal("pity")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> pityGet(ctx.getSource(), EntityArgument.getPlayer(ctx, "player")))
                                .then(Commands.literal("get")
                                        .executes(ctx -> pityGet(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"))))
                                .then(Commands.literal("set")
                                        .then(Commands.argument("count", IntegerArgumentType.integer(0))
                                                .executes(ctx -> pitySet(ctx.getSource(),
                                                        EntityArgument.getPlayer(ctx, "player"),
                                                        IntegerArgumentType.getInteger(ctx, "count")))))))
                .then(Commands.literal("moon")
                        .then(Commands.literal("start")
                                .executes(ctx -> moonStart(ctx.getSource(), -1))
                                .then(Commands.argument("tier", StringArgumentType.word())
                                        .executes(ctx -> moonStart(ctx.getSource(),
                                                parseTier(StringArgumentType.getString(ctx, "tier"))))))
                        .then(Commands.literal("stop")
                                .executes(ctx -> moonStop(ctx.getSource())))));
    }

    private static int pityGet(CommandSourceStack source, ServerPlayer player) {
        // The text is built inside a supplier, and false keeps the feedback from being broadcast
        // to other operators.
        source.sendSuccess(() -> Component.literal(player.getGameProfile().getName() + "'s pity: "
                + PitySystem.get(player) + " (soft at " + PitySystem.softThreshold()
                + ", hard at " + PitySystem.hardThreshold() + ")"), false);
        return 1;
    }

    private static int pitySet(CommandSourceStack source, ServerPlayer player, int count) {
        PitySystem.set(player, count);
        source.sendSuccess(() -> Component.literal(player.getGameProfile().getName()
                + "'s pity set to " + count), false);
        return 1;
    }

    private static int moonStart(CommandSourceStack source, int tierIndex) {
        // When the source's level is not a ServerLevel, the command reports failure and returns 0
        // instead of touching any moon state.
        if (source.getLevel() instanceof ServerLevel level) {
            // The -1 passed by a tier-less "moon start" becomes UNCOMMON here. An explicit tier
            // name arrives already turned into an index by parseTier. The moon state is the one
            // saved for the sender's own level.
            MinersMoon.get(level).adminStart(tierIndex < 0 ? Tier.UNCOMMON.index : tierIndex);
            return 1;
        }
        source.sendFailure(Component.literal("Must run from a server level."));
        return 0;
    }

    private static int moonStop(CommandSourceStack source) {
        if (source.getLevel() instanceof ServerLevel level) {
            MinersMoon.get(level).adminStop();
            return 1;
        }
        source.sendFailure(Component.literal("Must run from a server level."));
        return 0;
    }

    private static int parseTier(String name) {
        // Lowercasing makes "LEGENDARY" and "legendary" equivalent. "uncommon" has no case of its
        // own and reaches UNCOMMON through default, as does any unknown word. So "moon start epik"
        // starts an Uncommon moon instead of failing.
        return switch (name.toLowerCase()) {
            case "common" -> Tier.COMMON.index;
            case "rare" -> Tier.RARE.index;
            case "epic" -> Tier.EPIC.index;
            case "legendary" -> Tier.LEGENDARY.index;
            default -> Tier.UNCOMMON.index;
        };
    }
}
