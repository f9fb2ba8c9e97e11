package com.ixraro.mgp.sdk.mbi.game.platform.tools;

/**
 * The game side's reflection calls: the channel platform's ClassUtils.
 */
public class ClassUtils extends com.ixraro.mgp.sdk.mbi.channel.platform.tools.ClassUtils {
}
