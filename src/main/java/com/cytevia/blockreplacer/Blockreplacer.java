/*
 * Entry point run at mod initialisation: it loads the configuration, creates one UndoManager, and
 * wires up only the sneak-use handler or only the commands, depending on the configured mode.
 */
package com.cytevia.blockreplacer;

import com.cytevia.blockreplacer.config.BlockReplacerConfig;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Blockreplacer implements ModInitializer {
	public static final String MOD_ID = "blockreplacer";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing BlockReplacer mod");

		BlockReplacerConfig config = BlockReplacerConfig.load();
		UndoManager undoManager = new UndoManager();

		// Exactly one path is registered; a mode that is neither ITEM nor COMMAND registers
		// nothing, yet the success line is still logged.
		if (config.mode == BlockReplacerConfig.Mode.ITEM) {
			BlockReplacerHandler handler = new BlockReplacerHandler(config, undoManager);
			handler.register();
			LOGGER.info("BlockReplacer initialized in ITEM mode");
		} else if (config.mode == BlockReplacerConfig.Mode.COMMAND) {
			BlockReplacerCommands commands = new BlockReplacerCommands(config, undoManager);
			commands.register();
			LOGGER.info("BlockReplacer initialized in COMMAND mode");
		}

		LOGGER.info("BlockReplacer mod initialized successfully");
	}
}
