/*
 * Checks that, with needs_advancement set in the config before loading, a main-hand sneak-use is
 * refused and leaves the world as it was. Once MINE_DIAMOND is in the player's done set, the same
 * use is consumed.
 */
package com.cytevia.blockreplacer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_3222;
import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemModeAdvancementTest {
    @BeforeAll
    static void startNeedingTheAdvancement() throws Exception {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/blockreplacer.json"), "{\"needs_advancement\": true}");
        Main.loadMods();
    }

    @Test
    void useIsRefusedUntilTheAdvancementIsDone() {
        class_3222 player = Main.player("minecraft:plains");
        // Main.player grants no advancement, so this use must pass.
        ItemModeTest.assertRefused(player, class_1268.field_5808);

        player.done.add(Main.MINE_DIAMOND);
        assertEquals(class_1269.field_21466, Main.use(player, class_1268.field_5808));
    }
}
