// Stands in for the game: loads the mod as Fabric Loader does, builds a small world and plays a player in it.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_161;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

public class Main {
    public static final class_2769<String> AXIS = new class_2769<>("axis");
    public static final class_2248 OAK_LOG = new class_2248("minecraft:oak_log", Map.of(AXIS, "y"));
    public static final class_2248 BIRCH_LOG = new class_2248("minecraft:birch_log", Map.of(AXIS, "y"));
    public static final class_2248 STONE = new class_2248("minecraft:stone", Map.of());
    public static final class_2248 BEDROCK = new class_2248("minecraft:bedrock", Map.of());
    public static final class_1792 DIAMOND_AXE = new class_1792("minecraft:diamond_axe", null);
    public static final class_1792 STICK = new class_1792("minecraft:stick", null);
    public static final class_1792 BIRCH_LOG_ITEM = new class_1792("minecraft:birch_log", BIRCH_LOG);
    public static final class_1792 BEDROCK_ITEM = new class_1792("minecraft:bedrock", BEDROCK);
    public static final class_161 MINE_DIAMOND = new class_161();

    /**
     * Unlike the game's main, which starts a dedicated server, this prints one scripted run.
     */
    public static void main(String[] args) throws Exception {
        loadMods();
        class_3222 player = player("minecraft:plains");
        System.out.println("World: " + counts(player.method_37908()));
        String mode = JsonParser.parseString(Files.readString(Path.of("config/blockreplacer.json")))
                .getAsJsonObject().get("mode").getAsString();
        if (mode.equals("ITEM")) {
            System.out.println("Sneak-use, main hand: " + use(player, class_1268.field_5808)
                    + ", world: " + counts(player.method_37908()));
            System.out.println("Sneak-use, off hand: " + use(player, class_1268.field_5810)
                    + ", world: " + counts(player.method_37908()));
        } else {
            CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
            CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
            for (String line : List.of("replace 2", "undo", "replace", "undo", "replace 0")) {
                System.out.println("/" + line + ": " + run(dispatcher, player, line)
                        + ", world: " + counts(player.method_37908()));
            }
        }
    }

    /** Creates each class under entrypoints.main of fabric.mod.json and starts it. */
    public static void loadMods() throws Exception {
        // Only plain class names work; Fabric Loader also accepts adapter objects in entrypoint
        // lists.
        InputStreamReader modJson = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"));
        for (JsonElement entrypoint : JsonParser.parseReader(modJson).getAsJsonObject()
                .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
    }

    /**
     * A world of one biome with a 7x7 patch of oak logs lying along x at y 0, its column x 3 stone, and a
     * sneaking player standing on its middle, a diamond axe in the main hand and birch logs in the off hand.
     */
    public static class_3222 player(String biome) {
        class_3218 world = new class_3218(biome);
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                world.method_8652(new class_2338(x, 0, z),
                        x == 3 ? STONE.method_9564() : OAK_LOG.method_9564().method_11657(AXIS, "x"), 3);
            }
        }
        class_3222 player = new class_3222(world, new class_2338(0, 1, 0),
                new class_2989(Map.of(new class_2960("minecraft:story/mine_diamond"), MINE_DIAMOND)));
        player.sneaking = true;
        player.mainHand = new class_1799(DIAMOND_AXE);
        player.method_31548().field_7544.set(0, new class_1799(BIRCH_LOG_ITEM));
        return player;
    }

    /** The player right-clicks the block under its feet with one hand. */
    public static class_1269 use(class_3222 player, class_1268 hand) {
        return UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), hand,
                new class_3965(player.method_24515().method_10074()));
    }

    /** Runs a typed command line as the entity (null: the console) and gives what it was told. */
    public static List<String> run(CommandDispatcher<class_2168> dispatcher, class_1657 entity, String line) {
        class_2168 source = new class_2168(entity);
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.messages.add(e.getMessage());
        }
        return source.messages;
    }

    /** How many blocks of each type and property values the world holds. */
    public static Map<String, Long> counts(class_3218 world) {
        Map<String, Long> counts = new TreeMap<>();
        world.blocks.values().forEach(state -> counts.merge(class_7923.field_41175.method_10221(state.method_26204())
                + (state.values().isEmpty() ? "" : state.values().toString()), 1L, Long::sum));
        return counts;
    }
}
