/*
 * Runs the mod's replace and undo commands, in COMMAND mode with the advancement required, through
 * one dispatcher filled by the registration event. Each test builds a fresh world and player,
 * types a line through Main.run, and checks both the messages sent back and the world's block map.
 * refused() covers the error cases and also proves that each one leaves the world untouched.
 */
package com.cytevia.blockreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandModeTest {
    /**
     * Shared by every test, but it holds only the command tree, since each test makes its own
     * world and player.
     */
    private static final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    // The null biome list must come back as the defaults: plains allowed, ocean not.
    @BeforeAll
    static void startInCommandMode() throws Exception {
        // The config must be on disk before loadMods, because the entrypoints started there read
        // it.
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/blockreplacer.json"),
                "{\"mode\": \"COMMAND\", \"needs_advancement\": true, \"allowed_biomes\": null}");
        Main.loadMods();
        // This must come after loadMods, because the invoker reaches only listeners that are
        // already registered. Registry access and environment are passed as null.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    private static class_3222 player(String biome) {
        class_3222 player = Main.player(biome);
        // Granting the advancement here lets needs_advancement pass, unless a test clears done.
        player.done.add(Main.MINE_DIAMOND);
        return player;
    }

    @Test
    void replaceTakesTheGivenRangeOrTheToolsRange() {
        class_3222 player = player("minecraft:plains");
        // Range 2 around (0,0,0), the block under the player, is the 5x5 square with x and z from
        // -2 to 2. All 25 are oak logs and become birch with axis=x kept, which leaves 42-25=17
        // oak and the 7 stone of column x=3.
        assertEquals(List.of("Replaced 25 blocks"), Main.run(dispatcher, player, "replace 2"));
        assertEquals(Map.of("minecraft:birch_log{axis=x}", 25L, "minecraft:oak_log{axis=x}", 17L, "minecraft:stone", 7L),
                Main.counts(player.method_37908()));

        // With no number, the diamond axe's range covers the whole patch, yet only the 42 oak
        // logs, the type stood on, are replaced; the stone is not.
        assertEquals(List.of("Replaced 42 blocks"), Main.run(dispatcher, player("minecraft:plains"), "replace"));
    }

    @Test
    void undoPutsBackExactlyTheReplacedStatesOnce() {
        class_3222 player = player("minecraft:plains");
        // The snapshot is taken before replacing, so the equality below checks that every state,
        // axis included, is restored.
        Map<class_2338, class_2680> original = Map.copyOf(player.method_37908().blocks);
        Main.run(dispatcher, player, "replace 2");

        assertEquals(List.of("Undid last block replacement"), Main.run(dispatcher, player, "undo"));
        assertEquals(original, player.method_37908().blocks);
        // A second undo finds nothing, so a replacement can be undone only once.
        assertEquals(List.of("No recent block replacement to undo"), Main.run(dispatcher, player, "undo"));
    }

    @Test
    void eachErrorIsSaidAndChangesNothing() {
        assertEquals(List.of("Only players can use this command"), Main.run(dispatcher, null, "replace 2"));
        assertEquals(List.of("Only players can use this command"), Main.run(dispatcher, null, "undo"));
        assertEquals("You need to hold a block in your offhand",
                refused("replace", player -> player.method_31548().field_7544.set(0, class_1799.field_8037)));
        assertEquals("You need the required advancement to use this feature",
                refused("replace", player -> player.done.clear()));
        assertEquals("You need to hold a tool in your main hand or specify a range",
                refused("replace", player -> player.mainHand = class_1799.field_8037));
        assertEquals("Your main hand item doesn't have a configured range",
                refused("replace", player -> player.mainHand = new class_1799(Main.STICK)));
        assertEquals("You are not standing on a solid block",
                refused("replace 2", player -> player.method_37908().blocks.remove(new class_2338(0, 0, 0))));
        assertEquals("Your offhand item is not a valid block",
                refused("replace 2", player -> player.method_31548().field_7544.set(0, new class_1799(Main.STICK))));
        assertEquals("The block you are standing on can't be replaced",
                refused("replace 2", player -> player.method_37908().method_8652(new class_2338(0, 0, 0), Main.BEDROCK.method_9564(), 3)));
        assertEquals("Your offhand block can't be used as a replacement",
                refused("replace 2", player -> player.method_31548().field_7544.set(0, new class_1799(Main.BEDROCK_ITEM))));
        // Rejected by the argument's lower bound of 1 before the command body runs.
        assertEquals("Integer must not be less than 1, found 0", refused("replace 0", player -> { }));
        // Called through Main.run directly, so this case does not check that the world stayed the
        // same.
        assertEquals(List.of("Block replacement is not allowed in this biome"),
                Main.run(dispatcher, player("minecraft:ocean"), "replace"));
    }

    /**
     * The snapshot is taken after setUp, so only the command's own changes fail the check. Joining
     * the messages makes any extra message break the caller's equality too.
     */
    private static String refused(String line, Consumer<class_3222> setUp) {
        class_3222 player = player("minecraft:plains");
        setUp.accept(player);
        Map<class_2338, class_2680> before = Map.copyOf(player.method_37908().blocks);
        List<String> messages = Main.run(dispatcher, player, line);
        assertEquals(before, player.method_37908().blocks);
        return String.join("\n", messages);
    }
}
