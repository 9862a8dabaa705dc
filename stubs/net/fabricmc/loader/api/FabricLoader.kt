// Stand-in for Fabric Loader.
package net.fabricmc.loader.api

import java.nio.file.Files
import java.nio.file.Path

object FabricLoader {
    fun getInstance() = this

    // Created when missing; a test may point it elsewhere.
    var configDir: Path = Path.of("config")
        get() = Files.createDirectories(field)
}
