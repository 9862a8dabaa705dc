// Stand-in for Brigadier's CommandNode.
package com.mojang.brigadier.tree

import com.mojang.brigadier.Command

class CommandNode<S>(val name: String, command: Command<S>? = null) {
    var command = command
        private set

    val children = mutableListOf<CommandNode<S>>()

    /**
     * Returns the first same-named child; Brigadier keeps one child per name.
     */
    fun getChild(name: String) = children.find { it.name == name }
}
