// Stand-in for Brigadier's Command and CommandDispatcher.
package com.mojang.brigadier

import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.tree.CommandNode

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int
}

class CommandDispatcher<S> {
    val root = CommandNode<S>("")

    // Null when the input names no command.
    fun execute(input: String, source: S): Int? {
        var node = root
        for (word in input.split(" ")) node = node.getChild(word) ?: return null
        return node.command?.run(CommandContext(source, input))
    }
}
