/*
 * Reads a kick message and a set of top-level command names from commandkick.json, then, each time
 * commands are registered, replaces the handler of every executable node under those names.
 * loadConfig runs before the callback is registered, so the callback sees the loaded blocked set.
 * The replacement handler kicks sources for which method_44023 returns a player and otherwise
 * calls the saved original handler. The swap is done by reflection on the command field.
 */
package dev.lin.commandkick

import com.google.gson.GsonBuilder
import com.mojang.brigadier.Command
import com.mojang.brigadier.tree.CommandNode
import java.lang.reflect.Field
import java.nio.file.Files
import net.fabricmc.api.DedicatedServerModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2168
import net.minecraft.class_2561
import org.slf4j.LoggerFactory

object CommandKick : DedicatedServerModInitializer {
    private val logger = LoggerFactory.getLogger("CommandKick")

    private const val DEFAULT_KICK_MESSAGE = "command verboten."
    private val DEFAULT_BLOCKED = listOf("tick")

    private var kickMessage = DEFAULT_KICK_MESSAGE
    /**
     * Stays {"tick"} unless the config supplies a non-empty list.
     */
    private var blocked: Set<String> = DEFAULT_BLOCKED.toSet()

    private data class Config(
        val kickMessage: String? = null,
        val blockedCommands: List<String>? = null,
    )

    private val gson = GsonBuilder().setPrettyPrinting().create()

    // The node's command field is private; opened so a wrapping command can be swapped in.
    private val commandField: Field = CommandNode::class.java
        .getDeclaredField("command")
        .apply { isAccessible = true }

    override fun onInitializeServer() {
        loadConfig()

        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            val root = dispatcher.root
            for (name in blocked) {
                // Only top-level literals are matched, and a configured name with no registered
                // node is skipped silently.
                val child = root.getChild(name) ?: continue
                wrapNodeTree(child)
            }
        }
    }

    private fun loadConfig() {
        val path = FabricLoader.getInstance().configDir.resolve("commandkick.json")
        // On first run the defaults are written and the method returns, so the in-memory fields
        // keep their built-in values.
        if (Files.notExists(path)) {
            try {
                val defaults = Config(DEFAULT_KICK_MESSAGE, DEFAULT_BLOCKED)
                Files.writeString(path, gson.toJson(defaults))
                logger.info("Wrote default config to {}", path)
            } catch (e: Exception) {
                logger.warn("Could not write default config, using built-in defaults", e)
            }
            return
        }
        try {
            val cfg = gson.fromJson(Files.readString(path), Config::class.java)
            // Blank or absent values leave the defaults in place, so a file with only kickMessage
            // still blocks "tick".
            cfg.kickMessage?.takeIf { it.isNotBlank() }?.let { kickMessage = it }
            cfg.blockedCommands?.takeIf { it.isNotEmpty() }?.let { blocked = it.toSet() }
            logger.info("Loaded config: {} blocked command(s)", blocked.size)
        } catch (e: Exception) {
            logger.warn("config/commandkick.json is malformed; using defaults", e)
        }
    }

    // Replaces every executable node in the subtree: players get kicked, other sources run the original command.
    private fun wrapNodeTree(node: CommandNode<class_2168>) {
        val original = node.command
        if (original != null) {
            val wrapped = Command<class_2168> { ctx ->
                val player = ctx.source.method_44023()
                if (player == null) {
                    original.run(ctx)
                } else {
                    logger.info("Kicking {} for blocked command: /{}", player.method_5477().string, ctx.input)
                    player.field_13987.method_52396(class_2561.method_43470(kickMessage))
                    // The kick path reports 1 as the command result without running the original.
                    1
                }
            }
            commandField.set(node, wrapped)
        }
        // The recursion also wraps nested nodes that execute on their own.
        for (child in node.children) {
            wrapNodeTree(child)
        }
    }
}
