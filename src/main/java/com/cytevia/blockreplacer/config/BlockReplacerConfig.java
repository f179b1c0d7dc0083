/*
 * Holds the mod's settings (per-item ranges, two block-id blocklists, an optional advancement
 * requirement and a biome allow-list) and persists them as pretty-printed JSON in the loader's
 * config directory. load() starts from constructor defaults, swaps in the parsed file when one
 * exists, restores defaults for fields that came back null, then writes the result back out. The
 * query methods read the public fields directly, so changes to them apply on the next call but
 * reach disk only through save().
 */
package com.cytevia.blockreplacer.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_161;
import net.minecraft.class_167;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

public class BlockReplacerConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("blockreplacer.json");

    public enum Mode {
        ITEM,
        COMMAND
    }

    public Mode mode = Mode.ITEM;
    /**
     * Keys are item ids and values are ranges; an item that is not listed gets 0 from getRange.
     */
    public Map<String, Integer> toolRanges = new HashMap<>();
    public List<String> cant_replace = new ArrayList<>();
    public List<String> cant_be_replaced = new ArrayList<>();
    /**
     * When false, hasRequiredAdvancement passes every player without looking at
     * required_advancement.
     */
    public boolean needs_advancement = false;
    public String required_advancement = "minecraft:story/mine_diamond";
    /**
     * An empty list means every biome is allowed, not none.
     */
    public List<String> allowed_biomes = new ArrayList<>();

    /**
     * These defaults are what a fresh install writes to disk and what load falls back to.
     */
    public BlockReplacerConfig() {
        this.toolRanges.put("minecraft:wooden_axe", 10);
        this.toolRanges.put("minecraft:iron_axe", 15);
        this.toolRanges.put("minecraft:diamond_axe", 20);
        this.toolRanges.put("minecraft:netherite_axe", 30);

        this.cant_replace.add("minecraft:bedrock");
        this.cant_be_replaced.add("minecraft:bedrock");

        this.allowed_biomes.add("minecraft:plains");
        this.allowed_biomes.add("minecraft:forest");
        this.allowed_biomes.add("minecraft:desert");
    }

    public static BlockReplacerConfig load() {
        BlockReplacerConfig config = new BlockReplacerConfig();

        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // Gson builds through the no-arg constructor, so fields absent from the JSON keep
                // the defaults above; only explicit JSON nulls reach the checks below.
                BlockReplacerConfig loadedConfig = GSON.fromJson(json, BlockReplacerConfig.class);
                if (loadedConfig != null) {
                    config = loadedConfig;

                    if (config.toolRanges == null) config.toolRanges = new BlockReplacerConfig().toolRanges;
                    // A null blocklist becomes empty here, not the bedrock-only default the
                    // constructor gives.
                    if (config.cant_replace == null) config.cant_replace = new ArrayList<>();
                    if (config.cant_be_replaced == null) config.cant_be_replaced = new ArrayList<>();
                    if (config.required_advancement == null) config.required_advancement = "minecraft:story/mine_diamond";
                    if (config.allowed_biomes == null) {
                        config.allowed_biomes = new ArrayList<>();
                        config.allowed_biomes.add("minecraft:plains");
                        config.allowed_biomes.add("minecraft:forest");
                        config.allowed_biomes.add("minecraft:desert");
                    }
                    if (config.mode == null) {
                        config.mode = Mode.ITEM;
                    }
                }
            } catch (Exception e) {
                System.err.println("Failed to load BlockReplacer config, using defaults: " + e.getMessage());
                return config;
            }
        }

        // Runs both when no file exists and after a good load, so newly added fields get written
        // into an older file.
        config.save();
        return config;
    }

    public void save() {
        try {
            // Creates the config directory first, since writeString fails when the parent is
            // missing.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (IOException e) {
            System.err.println("Failed to save BlockReplacer config: " + e.getMessage());
        }
    }

    public int getRange(String itemId) {
        // For example, "minecraft:iron_axe" gives 15 with the defaults, while
        // "minecraft:stone_axe" gives 0.
        return toolRanges.getOrDefault(itemId, 0);
    }

    public boolean hasRequiredAdvancement(class_3222 player) {
        if (!this.needs_advancement) {
            return true;
        }
        return hasAdvancement(player, this.required_advancement);
    }

    private boolean hasAdvancement(class_3222 player, String advancementId) {
        // Resolves the id through the object reached from the player; an id with no matching entry
        // yields null and the check fails.
        class_2989 advancementManager = player.method_5682().method_3851();
        class_161 advancement = advancementManager.method_12896(new class_2960(advancementId));

        if (advancement == null) {
            return false;
        }

        // Reads this player's progress for the advancement and returns its completion check.
        class_167 progress = player.method_14236().method_12882(advancement);
        return progress.method_740();
    }

    public boolean isReplacementBlacklisted(String blockId) {
        return this.cant_replace.contains(blockId);
    }

    public boolean isTargetBlacklisted(String blockId) {
        return this.cant_be_replaced.contains(blockId);
    }

    public boolean isBiomeAllowed(String biomeId) {
        // With ["minecraft:plains"], "minecraft:plains" passes and "minecraft:taiga" fails; with
        // [] both pass.
        return this.allowed_biomes.isEmpty() || this.allowed_biomes.contains(biomeId);
    }

    public boolean isBiomeAllowed(class_3218 level, class_2338 pos) {
        if (this.allowed_biomes.isEmpty()) {
            return true;
        }

        // Fetches the biome at the position once and tests it against each configured id,
        // returning on the first match.
        class_6880<class_1959> biomeHolder = level.method_23753(pos);

        for (String biomeId : this.allowed_biomes) {
            if (biomeHolder.method_40226(new class_2960(biomeId))) {
                return true;
            }
        }

        return false;
    }
}
