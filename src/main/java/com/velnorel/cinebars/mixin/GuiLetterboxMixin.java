/*
 * Draws cinematic letterbox bars at the start of the injected method, before its own body runs.
 * The draw method reads the animation progress and a render flag from shared state, turns config
 * percentages into pixel heights, and slides both bars toward the screen edges by an offset that
 * shrinks to zero as progress reaches 1. Each bar is a solid band at the screen edge, plus an
 * optional feather band that fades out toward the inner edge.
 */
package com.velnorel.cinebars.mixin;

import com.velnorel.cinebars.CinematicBarsConfig;
import com.velnorel.cinebars.CinematicBarsState;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;
import net.minecraft.class_9848;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class GuiLetterboxMixin {

	/**
	 * 注入到渲染HUD的最开始，覆盖整个游戏界面
	 */
	@Inject(method = "method_1753", at = @At("HEAD"))
	private void cinebars$drawLetterbox(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
		double progress = CinematicBarsState.progressForThisFrame();
		// A progress of 0.001 or less counts as fully hidden, so a nearly finished exit animation
		// draws nothing.
		if (!CinematicBarsState.shouldRender() || progress <= 0.001) {
			return;
		}

		CinematicBarsConfig config = CinematicBarsConfig.get();
		int screenWidth = guiGraphics.method_51421();
		int screenHeight = guiGraphics.method_51443();
		
		// 如果屏幕宽高为0（可能还没初始化），则不渲染
		if (screenWidth <= 0 || screenHeight <= 0) return;

		// 将配置的百分比转换为像素高度
		int barHeight = (int) Math.round(screenHeight * config.barHeightPercent / 100.0);
		// For example, a 720-pixel screen at 10 percent gives 72 pixels; a small percent can round
		// to 0, and then nothing is drawn.
		if (barHeight <= 0) return;

		// 将羽化百分比转换为像素高度，并确保它不会超过黑边高度
		// 羽化叠加在黑边的边界处：从外层（不透明）向内层（透明）过渡
		int featherHeight = (int) Math.round(barHeight * config.edgeFeatherPercent / 100.0);
		// The clamp keeps the feather within 0 to barHeight: a percent above 100 turns the whole
		// bar into a gradient, and a negative one removes the gradient.
		featherHeight = Math.max(0, Math.min(featherHeight, barHeight));

		int solidColor = class_9848.method_61324(255, 0, 0, 0);   // 纯黑不透明
		int clearColor = class_9848.method_61324(0, 0, 0, 0);     // 纯黑透明

		// 计算滑入偏移量：当 progress=0 时偏移=barHeight+featherHeight(在屏幕外)，progress=1 时偏移=0(在屏幕内)
		double offset = (1.0 - progress) * (barHeight + featherHeight);
		// A progress of 1 or more gives an offset of zero or less, so the matrix push and pop are
		// skipped.
		if (offset <= 0) {
			// 完全在位，直接定点绘制
			cinebars$drawTopBar(guiGraphics, screenWidth, barHeight, featherHeight, solidColor, clearColor);
			cinebars$drawBottomBar(guiGraphics, screenWidth, screenHeight, barHeight, featherHeight, solidColor, clearColor);
			return;
		}

		// 绘制上方黑边（向上偏移 offset）
		guiGraphics.method_51448().pushMatrix();
		guiGraphics.method_51448().translate(0, (float) -offset);
		cinebars$drawTopBar(guiGraphics, screenWidth, barHeight, featherHeight, solidColor, clearColor);
		guiGraphics.method_51448().popMatrix();

		// 绘制下方黑边（向下偏移 offset）
		guiGraphics.method_51448().pushMatrix();
		guiGraphics.method_51448().translate(0, (float) offset);
		cinebars$drawBottomBar(guiGraphics, screenWidth, screenHeight, barHeight, featherHeight, solidColor, clearColor);
		guiGraphics.method_51448().popMatrix();
	}

	/**
	 * 绘制顶部黑边：外侧（屏幕边缘，y=0）完全不透明，
	 * 向内（底部边界）叠加羽化渐变过渡到完全透明。
	 * 当羽化高度 > 0 时，靠近边界处最透明。
	 */
	private void cinebars$drawTopBar(class_332 guiGraphics, int screenWidth, int barHeight, int featherHeight,
									 int solidColor, int clearColor) {
		if (featherHeight <= 0) {
			guiGraphics.method_25294(0, 0, screenWidth, barHeight, solidColor);
			return;
		}
		// solidBottom is 0 when the feather fills the whole bar, and then only the gradient is
		// drawn.
		int solidBottom = barHeight - featherHeight;
		if (solidBottom > 0) {
			guiGraphics.method_25294(0, 0, screenWidth, solidBottom, solidColor);
		}
		// 羽化过渡：从不透明（上）过渡到全透明（下）
		guiGraphics.method_25296(0, solidBottom, screenWidth, barHeight, solidColor, clearColor);
	}

	/**
	 * 绘制底部黑边：外侧（屏幕边缘，y=screenHeight）完全不透明，
	 * 向内（顶部边界）叠加羽化渐变过渡到完全透明。
	 */
	private void cinebars$drawBottomBar(class_332 guiGraphics, int screenWidth, int screenHeight, int barHeight, int featherHeight,
										int solidColor, int clearColor) {
		int barTop = screenHeight - barHeight;
		if (featherHeight <= 0) {
			guiGraphics.method_25294(0, barTop, screenWidth, screenHeight, solidColor);
			return;
		}
		// For example, a height of 720, a bar of 72 and a feather of 18 give barTop 648 and
		// featherTop 666, with solid fill from 666 to 720.
		int featherTop = barTop + featherHeight;
		// 羽化过渡：从全透明（上）过渡到不透明（下，外侧）
		guiGraphics.method_25296(0, barTop, screenWidth, featherTop, clearColor, solidColor);
		// featherTop equals screenHeight only when the feather fills the whole bar.
		if (featherTop < screenHeight) {
			guiGraphics.method_25294(0, featherTop, screenWidth, screenHeight, solidColor);
		}
	}
}
