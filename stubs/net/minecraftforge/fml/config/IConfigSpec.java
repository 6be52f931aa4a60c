// Stand-in for Forge's IConfigSpec: a spec that corrects and holds a loaded config.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Puts defaults and comments where values are missing or invalid; returns how many changed. */
    int correct(CommentedConfig config);

    /** The values read from now on, or none (null). */
    void acceptConfig(CommentedConfig config);
}
