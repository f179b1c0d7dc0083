/*
 * Tests the mod in its default ITEM mode, loading with no config file so that the defaults get
 * written. One test reads that file back and loads malformed and partial files through
 * BlockReplacerConfig.load. The others sneak-use the block under a fresh player through Main.use
 * and compare the returned result and the world's block map.
 */
package com.cytevia.blockreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytevia.blockreplacer.config.BlockReplacerConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemModeTest {
    private static final Path CONFIG = Path.of("config/blockreplacer.json");

    @BeforeAll
    static void startWithoutConfig() throws Exception {
        // Deleting the file first makes loadMods start without a config, so the defaults test sees
        // the file written then.
        Files.deleteIfExists(CONFIG);
        Main.loadMods();
    }

    @Test
    void startWritesTheDefaultsAndAFileThatIsNotJsonFallsBackToThemAndIsKept() throws Exception {
        String defaults = Files.readString(CONFIG);
        assertTrue(defaults.contains("\"mode\": \"ITEM\"") && defaults.contains("\"minecraft:diamond_axe\": 20"), defaults);

        // The JSON is unterminated, so load falls back to ITEM and leaves the file as written.
        Files.writeString(CONFIG, "{\"mode\": \"COMMAND\"");
        assertEquals(BlockReplacerConfig.Mode.ITEM, BlockReplacerConfig.load().mode);
        assertEquals("{\"mode\": \"COMMAND\"", Files.readString(CONFIG));

        // A null toolRanges still yields the default range of 20 for the diamond axe, while the
        // given mode is kept.
        Files.writeString(CONFIG, "{\"mode\": \"COMMAND\", \"toolRanges\": null}");
        BlockReplacerConfig config = BlockReplacerConfig.load();
        assertEquals(BlockReplacerConfig.Mode.COMMAND, config.mode);
        assertEquals(20, config.getRange("minecraft:diamond_axe"));
    }

    @Test
    void sneakUseReplacesTheClickedTypeInTheToolsCubeAndCancelsTheOffHandUse() {
        class_3222 player = Main.player("minecraft:plains");
        class_3218 world = player.method_37908();
        // This oak log at x 21 lies one past the axe's default range of 20 and is expected to stay
        // oak.
        world.method_8652(new class_2338(21, 0, 0), Main.OAK_LOG.method_9564(), 3);

        // The 42 axis-x oak logs become birch with their axis kept, and the stone is untouched.
        assertEquals(class_1269.field_21466, Main.use(player, class_1268.field_5808));
        assertEquals(Map.of("minecraft:birch_log{axis=x}", 42L, "minecraft:stone", 7L, "minecraft:oak_log{axis=y}", 1L),
                Main.counts(world));
        // The off-hand use that follows returns fail, and the birch logs stay in the off hand.
        assertEquals(class_1269.field_5814, Main.use(player, class_1268.field_5810));
        assertSame(Main.BIRCH_LOG_ITEM, player.method_6079().method_7909());
        // A second off-hand use passes, so only the first one after the replacement is cancelled.
        assertEquals(class_1269.field_5811, Main.use(player, class_1268.field_5810));
    }

    @Test
    void eachRefusalPassesAndChangesNothing() {
        // Each setup breaks one condition: not sneaking, a main-hand item with no range, bedrock
        // underfoot, or bedrock or a non-block in the off hand.
        List<Consumer<class_3222>> refusals = List.of(
                player -> player.sneaking = false,
                player -> player.mainHand = new class_1799(Main.STICK),
                player -> player.method_37908().method_8652(new class_2338(0, 0, 0), Main.BEDROCK.method_9564(), 3),
                player -> player.method_31548().field_7544.set(0, new class_1799(Main.BEDROCK_ITEM)),
                player -> player.method_31548().field_7544.set(0, new class_1799(Main.STICK)));
        for (Consumer<class_3222> refusal : refusals) {
            class_3222 player = Main.player("minecraft:plains");
            refusal.accept(player);
            assertRefused(player, class_1268.field_5808);
        }
        // An off-hand use with no replacement before it passes.
        assertRefused(Main.player("minecraft:plains"), class_1268.field_5810);
        // Ocean is outside the default biomes.
        assertRefused(Main.player("minecraft:ocean"), class_1268.field_5808);
    }

    /**
     * A refusal means pass, so other listeners still get the use, and no block may change.
     */
    static void assertRefused(class_3222 player, class_1268 hand) {
        Map<class_2338, class_2680> before = Map.copyOf(player.method_37908().blocks);
        assertEquals(class_1269.field_5811, Main.use(player, hand));
        assertEquals(before, player.method_37908().blocks);
    }
}
