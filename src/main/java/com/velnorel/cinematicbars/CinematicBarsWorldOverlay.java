/*
 * Sends one frame of letterbox geometry to the screen through the game's GPU layer. draw converts
 * the window to GUI pixels, builds the geometry, stages its quads in this instance's vertex
 * buffer, sets an orthographic projection over the GUI-sized frame, and draws the quads with the
 * GUI pipeline in a render pass on the main render target. render wraps draw so the first
 * throwable is logged once and turns the overlay off.
 */
package com.velnorel.cinematicbars;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Projection;
import net.minecraft.client.renderer.ProjectionMatrixBuffer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.state.WindowRenderState;

import org.joml.Matrix4f;

/**
 * Draws the bars themselves. The geometry ({@link CinematicBarsRenderer}) is backend-independent;
 * this class owns how it reaches the screen.
 *
 * <p>The quads use the stock {@code GUI} pipeline, staged in a private {@link StagedVertexBuffer}
 * and drawn in a private {@code RenderPass} onto the main render target.
 */
public final class CinematicBarsWorldOverlay {
	private static final float Z_NEAR = 1000.0F;
	private static final float Z_FAR = 11000.0F;
	private static final int INITIAL_CAPACITY = 1024;

	private final StagedVertexBuffer vertexBuffer = new StagedVertexBuffer(() -> "Cinematic Bars letterbox", INITIAL_CAPACITY);
	private final Projection projection = new Projection();
	private final ProjectionMatrixBuffer projectionMatrixBuffer = new ProjectionMatrixBuffer("cinematic_bars_letterbox");

	/**
	 * Set after a rendering failure and never cleared this session, so the error is logged once
	 * instead of every frame.
	 */
	private boolean disabled;

	/** Draws the bars at {@code progress}, disabling itself after the first rendering error. */
	public void render(double progress) {
		// The flag is never cleared and the same instance is kept, so the bars stay off for as
		// long as it lives.
		if (this.disabled) {
			return;
		}

		try {
			this.draw(progress);
		} catch (Throwable t) {
			this.disabled = true;
			CinematicBars.LOGGER.error("Cinematic Bars: world-space bars disabled after a rendering error", t);
		}
	}

	private void draw(double progress) {
		Minecraft client = Minecraft.getInstance();
		WindowRenderState window = client.gameRenderer.gameRenderState().windowRenderState;

		// The geometry is sized in GUI pixels.
		float guiWidth = (float) window.width / window.guiScale;
		float guiHeight = (float) window.height / window.guiScale;

		// The cast truncates a fractional size, e.g. 1366 / 3 = 455.33 becomes 455, while the
		// projection still uses the unrounded value.
		CinematicBarsRenderer.Geometry geometry = CinematicBarsRenderer.Geometry.of((int) guiWidth, (int) guiHeight, progress);
		if (geometry == null) {
			// Nothing visible this frame.
			return;
		}

		// Discard anything still staged from an earlier draw.
		this.vertexBuffer.endDraw();

		// A single draw carrying position and colour per vertex, the two attributes quad writes.
		StagedVertexBuffer.Draw draw = this.vertexBuffer.appendDraw(DefaultVertexFormat.POSITION_COLOR, PrimitiveTopology.QUADS);
		VertexConsumer vertices = this.vertexBuffer.getVertexBuilder(draw);
		CinematicBarsRenderer.emitQuads(vertices, geometry);
		// Requested after emission so the index count covers every quad just written.
		this.vertexBuffer.requestIndexCount(draw);

		this.vertexBuffer.upload();

		StagedVertexBuffer.ExecuteInfo info = this.vertexBuffer.getExecuteInfo(draw);
		if (info == null) {
			// Nothing could be staged; release the draw.
			this.vertexBuffer.endDraw();
			return;
		}

		// Orthographic projection over the GUI-sized frame.
		this.projection.setupOrtho(Z_NEAR, Z_FAR, guiWidth, guiHeight, true);
		RenderSystem.setProjectionMatrix(
			this.projectionMatrixBuffer.getBuffer(this.projection),
			ProjectionType.ORTHOGRAPHIC
		);

		// Move the quads along z by -Z_FAR into the projection's depth range.
		GpuBufferSlice dynamicTransforms = RenderSystem.getDynamicUniforms()
			.writeTransform(new Matrix4f().setTranslation(0.0F, 0.0F, -Z_FAR));

		// The pass draws straight onto the main render target, attaching its depth view only when
		// it has one; both clear values are empty, so nothing is cleared.
		RenderTarget target = client.gameRenderer.mainRenderTarget();

		try (
			RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
				() -> "Cinematic Bars letterbox",
				target.getColorTextureView(),
				Optional.empty(),
				target.hasDepth() ? target.getDepthTextureView() : null,
				OptionalDouble.empty()
			)
		) {
			RenderSystem.bindDefaultUniforms(pass);
			pass.setUniform("DynamicTransforms", dynamicTransforms);

			pass.setPipeline(RenderSystem.getCompiledPipeline(RenderPipelines.GUI));
			// Slot 0 reads the staged vertices; the index buffer and its type also come from the
			// staging info.
			pass.setVertexBuffer(0, info.vertexBuffer().slice());
			// The letterbox must not be clipped to any scissor left over from screen rendering.
			pass.disableScissor();
			pass.setIndexBuffer(info.indexBuffer(), info.indexType());

			// One instance, starting at the staged first index and base vertex.
			pass.drawIndexed(info.indexCount(), 1, info.firstIndex(), info.baseVertex(), 0);
		}

		// The draw and the buffer's frame are closed only after the pass is submitted, leaving the
		// buffer empty for the next call.
		this.vertexBuffer.endDraw();
		this.vertexBuffer.endFrame();
	}
}
