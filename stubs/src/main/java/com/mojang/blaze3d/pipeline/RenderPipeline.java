// Stand-in for the game's render pipeline: only a name, as nothing here renders.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
