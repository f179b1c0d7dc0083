/*
 * Does the same cube replacement as the command path, triggered when a player sneak-uses a block
 * with the main hand while holding a configured item there and a block in the offhand. onUseBlock
 * runs the checks, replaces matching blocks around the clicked block, stores the undo snapshot in
 * the shared UndoManager, and sets shouldCancelPlacement. onBlockPlace, registered second on the
 * same event, consumes that flag on the next offhand use, returning a different result and briefly
 * emptying and restoring the offhand slot. Every failed check returns field_5811, the result used
 * whenever the handler does nothing.
 */
package com.cytevia.blockreplacer;

import com.cytevia.blockreplacer.config.BlockReplacerConfig;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

public class BlockReplacerHandler {
    private final BlockReplacerConfig config;
    private final UndoManager undoManager;

    /**
     * Written by onUseBlock after a successful replace, and read and cleared by onBlockPlace. It
     * is one flag for the whole handler, not one per player.
     */
    private volatile boolean shouldCancelPlacement = false;

    public BlockReplacerHandler(BlockReplacerConfig config, UndoManager undoManager) {
        this.config = config;
        this.undoManager = undoManager;
    }

    public void register() {
        // The order matters: onUseBlock is registered first, so it is invoked before onBlockPlace
        // in the callback's listener order.
        UseBlockCallback.EVENT.register(this::onUseBlock);
        UseBlockCallback.EVENT.register(this::onBlockPlace);
    }

    /**
     * Acts only for a server-side player, main hand, sneaking, both hands non-empty, required
     * advancement, and a main-hand range above 0. Unlike the command, the centre is the clicked
     * block and the biome is checked there.
     */
    private class_1269 onUseBlock(class_1657 player, class_1937 level, class_1268 hand, class_3965 hitResult) {
        if (!(player instanceof class_3222 serverPlayer) || !(level instanceof class_3218 serverLevel)) {
            return class_1269.field_5811;
        }

        // Check if we are using the main hand and shift-clicking
        if (hand != class_1268.field_5808 || !player.method_5715()) {
            return class_1269.field_5811;
        }

        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();

        if (mainHand.method_7960() || offHand.method_7960()) {
            return class_1269.field_5811;
        }

        if (!config.hasRequiredAdvancement(serverPlayer)) {
            return class_1269.field_5811;
        }

        String mainHandId = class_7923.field_41178.method_10221(mainHand.method_7909()).toString();
        int range = config.getRange(mainHandId);
        if (range <= 0) {
            return class_1269.field_5811;
        }

        class_2338 clickedPos = hitResult.method_17777();

        if (!config.isBiomeAllowed(serverLevel, clickedPos)) {
            return class_1269.field_5811;
        }

        class_2680 clickedState = level.method_8320(clickedPos);
        class_2248 targetBlock = clickedState.method_26204();

        String targetBlockId = class_7923.field_41175.method_10221(targetBlock).toString();
        if (config.isTargetBlacklisted(targetBlockId)) {
            return class_1269.field_5811;
        }

        // Check replacement block
        class_2248 replacementBlock = class_2248.method_9503(offHand.method_7909());
        if (replacementBlock.method_9564().method_26215()) {
            return class_1269.field_5811;
        }

        String replacementBlockId = class_7923.field_41175.method_10221(replacementBlock).toString();
        if (config.isReplacementBlacklisted(replacementBlockId)) {
            return class_1269.field_5811;
        }

        Map<class_2338, class_2680> originalStates = new HashMap<>();
        // The offhand stack is passed rather than the block, so replaceBlocks derives the block
        // again and repeats the air test.
        int replacedCount = replaceBlocks(serverLevel, clickedPos, targetBlock, offHand, range, originalStates);

        if (replacedCount > 0) {
            undoManager.storeUndo(serverPlayer.method_5667(), serverLevel, originalStates);
            // Set only after a successful replace, so the following offhand interaction can be
            // turned away by onBlockPlace.
            shouldCancelPlacement = true;
            return class_1269.field_21466;
        }

        return class_1269.field_5811;
    }

    /**
     * Same cube scan as the command version: range 1 covers 3*3*3 = 27 positions, and matches are
     * by block type, with shared properties copied.
     */
    private int replaceBlocks(class_3218 level, class_2338 center, class_2248 targetBlock,
                              class_1799 replacementItem, int range, Map<class_2338, class_2680> originalStates) {
        class_2248 replacementBlock = class_2248.method_9503(replacementItem.method_7909());
        // Returns 0 with originalStates untouched, so the caller stores no undo entry.
        if (replacementBlock.method_9564().method_26215()) return 0;

        int count = 0;

        for (int x = -range; x <= range; x++) {
            for (int y = -range; y <= range; y++) {
                for (int z = -range; z <= range; z++) {
                    class_2338 pos = center.method_10069(x, y, z);
                    class_2680 currentState = level.method_8320(pos);

                    if (currentState.method_26204() == targetBlock) {
                        originalStates.put(pos.method_10062(), currentState);

                        // Create the replacement block state
                        class_2680 newState = replacementBlock.method_9564();

                        // Copy properties where possible
                        try {
                            for (class_2769<?> property : currentState.method_28501()) {
                                if (newState.method_28498(property)) {
                                    newState = copyProperty(newState, currentState, property);
                                }
                            }
                        } catch (Exception e) {
                            // If property copying fails, keep the state built so far
                        }

                        level.method_8652(pos, newState, 3);
                        count++;
                    }
                }
            }
        }

        return count;
    }

    private static <T extends Comparable<T>> class_2680 copyProperty(class_2680 newState, class_2680 oldState,
                                                                     class_2769<T> property) {
        return newState.method_11657(property, oldState.method_11654(property));
    }

    /**
     * A main-hand call clears any leftover flag. The first offhand call after a set flag consumes
     * it and returns field_5814 instead of field_5811; any other call passes through.
     */
    private class_1269 onBlockPlace(class_1657 player, class_1937 level, class_1268 hand, class_3965 hitResult) {
        if (hand == class_1268.field_5808) shouldCancelPlacement = false;
        if (shouldCancelPlacement && hand == class_1268.field_5810) {
            shouldCancelPlacement = false;

            if (player instanceof class_3222 serverPlayer) {
                // Cancel the placement by clearing the offhand item temporarily
                class_1799 offHand = serverPlayer.method_6079();
                // The copy is taken before the slot is emptied, so the restore puts back a stack
                // equal to the one held.
                class_1799 backup = offHand.method_7972();

                // Slot 0 of field_7544 is set to the empty stack, method_7623 is called on
                // field_7512, then the backup is written back and method_7623 is called again.
                serverPlayer.method_31548().field_7544.set(0, class_1799.field_8037);
                serverPlayer.field_7512.method_7623();

                // Restore the item immediately
                serverPlayer.method_31548().field_7544.set(0, backup);
                serverPlayer.field_7512.method_7623();
            }
            return class_1269.field_5814;
        }
        return class_1269.field_5811;
    }
}
