/*
 * Holds one pending undo batch per player UUID, each a map from position to the state it had
 * before a replacement, together with the world it came from. storeUndo replaces any earlier
 * batch, so only the latest action can be undone. undoLastAction writes every stored state back
 * and then drops the entry. hasUndo applies the same non-empty test without changing anything.
 */
package com.cytevia.blockreplacer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public class UndoManager {
    /**
     * A plain HashMap with no locking, so storeUndo and undoLastAction are expected to run on one
     * thread.
     */
    private final Map<UUID, UndoData> playerUndoData = new HashMap<>();

    public void storeUndo(UUID playerId, class_3218 level, Map<class_2338, class_2680> originalStates) {
        // put overwrites: a second replace by the same player discards the first batch for good.
        playerUndoData.put(playerId, new UndoData(level, originalStates));
    }

    public boolean undoLastAction(UUID playerId) {
        UndoData undoData = playerUndoData.get(playerId);
        // A missing or empty batch counts as nothing to undo and leaves the map unchanged.
        if (undoData == null || undoData.originalStates.isEmpty()) {
            return false;
        }

        // Restore original blocks
        for (Map.Entry<class_2338, class_2680> entry : undoData.originalStates.entrySet()) {
            undoData.level.method_8652(entry.getKey(), entry.getValue(), 3);
        }

        // Clear the undo data after use
        playerUndoData.remove(playerId);
        return true;
    }

    public boolean hasUndo(UUID playerId) {
        UndoData undoData = playerUndoData.get(playerId);
        return undoData != null && !undoData.originalStates.isEmpty();
    }

    private static class UndoData {
        final class_3218 level;
        final Map<class_2338, class_2680> originalStates;

        UndoData(class_3218 level, Map<class_2338, class_2680> originalStates) {
            this.level = level;
            this.originalStates = originalStates;
        }
    }
}
