/*
 * Registers two player commands, "replace" and "undo", on the command dispatcher, and carries out
 * a replacement. The replacement swaps every block in a cube around the block under the player's
 * feet that matches that block for the block held in the offhand. executeReplace runs a fixed
 * chain of checks before any world change: player source, offhand item, advancement, biome, range,
 * target blacklist, valid replacement block, replacement blacklist. replaceBlocks then records
 * each overwritten state in a map, which is handed to the shared UndoManager only when at least
 * one block changed. "undo" asks the same UndoManager to put back the last recorded batch for the
 * calling player.
 */
package com.cytevia.blockreplacer;

import com.cytevia.blockreplacer.config.BlockReplacerConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

public class BlockReplacerCommands {
    private final BlockReplacerConfig config;
    /**
     * Shared with whatever else was built with the same instance; a successful replace stores its
     * snapshot here, keyed by player UUID, for the undo command.
     */
    private final UndoManager undoManager;

    public BlockReplacerCommands(BlockReplacerConfig config, UndoManager undoManager) {
        this.config = config;
        this.undoManager = undoManager;
    }

    public void register() {
        // The lambda runs each time the callback fires, adding both command trees to the
        // dispatcher it is given.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            Blockreplacer.LOGGER.info("Registering BlockReplacer commands");
            registerCommands(dispatcher);
        });
    }

    private void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // Brigadier rejects a range outside 1..50 before replaceCommand runs, so executeReplace
        // only sees a custom range from 1 to 50, or the -1 passed by the bare form.
        dispatcher.register(class_2170.method_9247("replace")
                .then(class_2170.method_9244("range", IntegerArgumentType.integer(1, 50))
                        .executes(this::replaceCommand))
                .executes(this::replaceCommandDefault));

        dispatcher.register(class_2170.method_9247("undo")
                .executes(this::undoCommand));
    }

    private int replaceCommand(CommandContext<class_2168> context) {
        int range = IntegerArgumentType.getInteger(context, "range");
        return executeReplace(context, range);
    }

    private int replaceCommandDefault(CommandContext<class_2168> context) {
        // The sentinel -1 is not positive, so executeReplace falls back to the range configured
        // for the main-hand item.
        return executeReplace(context, -1);
    }

    /**
     * Each failed check sends an error message and returns 0 before any block is touched. On
     * success the number of replaced blocks becomes the command result.
     */
    private int executeReplace(CommandContext<class_2168> context, int customRange) {
        class_2168 source = context.getSource();

        // The pattern binds player only when the command source's entity is a class_3222; any
        // other source, including one with no entity, gets the error.
        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("Only players can use this command"));
            return 0;
        }

        // Get held items
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();

        // Check if player is holding something in offhand
        if (offHand.method_7960()) {
            source.method_9213(class_2561.method_43470("You need to hold a block in your offhand"));
            return 0;
        }

        // Check advancement requirement
        if (!config.hasRequiredAdvancement(player)) {
            source.method_9213(class_2561.method_43470("You need the required advancement to use this feature"));
            return 0;
        }

        class_3218 level = (class_3218) player.method_37908();
        class_2338 playerPos = player.method_24515();

        // The biome is checked at the player's own block position, not at the block below that is
        // actually replaced.
        if (!config.isBiomeAllowed(level, playerPos)) {
            source.method_9213(class_2561.method_43470("Block replacement is not allowed in this biome"));
            return 0;
        }

        // Get range from config or command
        int range;
        // "/replace 3" gives range 3 and ignores the main hand entirely. A bare "/replace" needs a
        // main-hand item whose registry id makes config.getRange return a value above 0.
        if (customRange > 0) {
            range = customRange;
        } else {
            if (mainHand.method_7960()) {
                source.method_9213(class_2561.method_43470("You need to hold a tool in your main hand or specify a range"));
                return 0;
            }

            // The registry id string of the held item is the key that config.getRange is looked up
            // with.
            String mainHandId = class_7923.field_41178.method_10221(mainHand.method_7909()).toString();
            range = config.getRange(mainHandId);
            if (range <= 0) {
                source.method_9213(class_2561.method_43470("Your main hand item doesn't have a configured range"));
                return 0;
            }
        }

        // Get the block the player is actually standing on (1 block below feet)
        class_2338 targetPos = player.method_24515().method_10074();
        class_2680 targetState = level.method_8320(targetPos);
        class_2248 targetBlock = targetState.method_26204();

        // Check if player is actually standing on a block (not air)
        if (targetState.method_26215()) {
            source.method_9213(class_2561.method_43470("You are not standing on a solid block"));
            return 0;
        }

        // The blacklist is matched against the registry id of the target block's type, so every
        // state of that block is refused alike.
        if (config.isTargetBlacklisted(class_7923.field_41175.method_10221(targetBlock).toString())) {
            source.method_9213(class_2561.method_43470("The block you are standing on can't be replaced"));
            return 0;
        }

        // Get replacement block
        class_2248 replacementBlock = class_2248.method_9503(offHand.method_7909());
        // If the offhand item maps to a block whose default state passes the same air test used
        // for the target, it is refused as not a block.
        if (replacementBlock.method_9564().method_26215()) {
            source.method_9213(class_2561.method_43470("Your offhand item is not a valid block"));
            return 0;
        }

        if (config.isReplacementBlacklisted(class_7923.field_41175.method_10221(replacementBlock).toString())) {
            source.method_9213(class_2561.method_43470("Your offhand block can't be used as a replacement"));
            return 0;
        }

        // Filled by replaceBlocks with each position's state from before the change; this becomes
        // the undo snapshot.
        Map<class_2338, class_2680> originalStates = new HashMap<>();
        int replacedCount = replaceBlocks(level, targetPos, targetBlock, replacementBlock, range, originalStates);

        if (replacedCount > 0) {
            // Stored only when something changed, because storeUndo overwrites the player's
            // previous entry, and an empty batch would otherwise wipe an earlier undo.
            undoManager.storeUndo(player.method_5667(), level, originalStates);
            source.method_9226(() -> class_2561.method_43470("Replaced " + replacedCount + " blocks"), false);
        } else {
            source.method_9213(class_2561.method_43470("No blocks were replaced"));
        }

        return replacedCount;
    }

    /**
     * Returns 1 when UndoManager restored a batch, and 0 for non-player sources or when nothing is
     * stored.
     */
    private int undoCommand(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        if (!(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("Only players can use this command"));
            return 0;
        }

        if (undoManager.undoLastAction(player.method_5667())) {
            source.method_9226(() -> class_2561.method_43470("Undid last block replacement"), false);
            return 1;
        } else {
            source.method_9213(class_2561.method_43470("No recent block replacement to undo"));
            return 0;
        }
    }

    /**
     * Builds a segment from the eye position 64 units along the look vector and returns whatever
     * the world's ray test reports along it.
     */
    private class_3965 raycast(class_3222 player) {
        class_243 eyePos = player.method_33571();
        class_243 lookVec = player.method_5828(1.0F);

        class_243 endPos = eyePos.method_1019(lookVec.method_1021(64.0));

        return player.method_37908().method_17742(new class_3959(eyePos, endPos,
                class_3959.class_3960.field_17559, class_3959.class_242.field_1348, player));
    }

    /**
     * Scans a cube of side 2*range+1 centred on center; range 2 gives 5*5*5 = 125 positions. The
     * centre itself is at offset (0,0,0) and holds targetBlock, so it is replaced too. Each
     * match's old state is put in originalStates before the write, so undo restores exact states.
     */
    private int replaceBlocks(class_3218 level, class_2338 center, class_2248 targetBlock,
                              class_2248 replacementBlock, int range, Map<class_2338, class_2680> originalStates) {
        int count = 0;

        for (int x = -range; x <= range; x++) {
            for (int y = -range; y <= range; y++) {
                for (int z = -range; z <= range; z++) {
                    class_2338 pos = center.method_10069(x, y, z);
                    class_2680 currentState = level.method_8320(pos);

                    // Only the block type is compared, so states of the target block that differ
                    // just in their properties all match.
                    if (currentState.method_26204() == targetBlock) {
                        originalStates.put(pos.method_10062(), currentState);

                        // Create the replacement block state
                        class_2680 newState = replacementBlock.method_9564();

                        // Copy properties where possible
                        try {
                            // Copies every property value the old state has that the new block's
                            // default state also defines; properties the new block lacks are
                            // skipped.
                            for (class_2769<?> property : currentState.method_28501()) {
                                if (newState.method_28498(property)) {
                                    newState = copyProperty(newState, currentState, property);
                                }
                            }
                        } catch (Exception e) {
                            // If property copying fails, keep the state built so far
                        }

                        // The flag value 3 here is the same one UndoManager passes when it writes
                        // the old states back.
                        level.method_8652(pos, newState, 3);
                        count++;
                    }
                }
            }
        }

        return count;
    }

    /**
     * The type parameter T ties the read and the write to one property type, which the wildcard
     * property in the loop cannot do by itself.
     */
    private static <T extends Comparable<T>> class_2680 copyProperty(class_2680 newState, class_2680 oldState,
                                                                     class_2769<T> property) {
        return newState.method_11657(property, oldState.method_11654(property));
    }
}
