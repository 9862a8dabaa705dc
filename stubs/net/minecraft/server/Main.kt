// Stand-in for the game's dedicated server, which starts the mod, registers a few commands and
// runs each input line, `<player or console> <command>`.
package net.minecraft.server

import com.google.gson.JsonParser
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.tree.CommandNode
import net.fabricmc.api.DedicatedServerModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_3222

fun main() {
    val mod = JsonParser.parseString(CommandNode::class.java.getResource("/fabric.mod.json")!!.readText()).asJsonObject
    val entrypoint = mod["entrypoints"].asJsonObject["server"].asJsonArray[0].asJsonObject["value"].asString
    (Class.forName(entrypoint).getField("INSTANCE").get(null) as DedicatedServerModInitializer).onInitializeServer()

    val dispatcher = CommandDispatcher<class_2168>()
    val tick = CommandNode<class_2168>("tick")
    tick.children += listOf(printing("tick freeze"), printing("tick query"))
    dispatcher.root.children += listOf(tick, printing("list"))
    // Fired once the game's commands are in, as Fabric API does.
    CommandRegistrationCallback.EVENT.listeners.forEach { it.register(dispatcher, null, null) }

    System.`in`.bufferedReader().forEachLine {
        val (name, input) = it.split(" ", limit = 2) + ""
        dispatcher.execute(input, class_2168(if (name == "console") null else class_3222(name))) ?: println("No command /$input")
    }
}

private fun printing(input: String) = CommandNode<class_2168>(input.substringAfterLast(' ')) { println("/$input ran"); 1 }
