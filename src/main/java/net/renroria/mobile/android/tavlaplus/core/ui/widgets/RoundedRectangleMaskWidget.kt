/*
 * Clips this widget's children to a rounded rectangle whose four corner radii come from the
 * "radius" attribute. build parses and scales the radii once and derives the per-edge maxima. draw
 * then ends the shared batch and draws the shape with a ShapeRenderer into the depth buffer only,
 * with colour writes off. It restarts the batch under an equal-depth test and draws the children
 * through it.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import net.renroria.libgdx.stagebuilder.core.CustomView
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService

class RoundedRectangleMaskWidget : CustomView() {
    /**
     * Scaled corner radii, ordered as draw uses them: bottom-left, top-left, top-right,
     * bottom-right.
     */
    private var radius = ArrayList<Float>()
    /**
     * Per edge (bottom, left, top, right), the larger radius of that edge's two corners, used as
     * the thickness of each edge strip.
     */
    private var maxRadius = ArrayList<Float>()
    private var minRadius = ArrayList<Float>()
    private val shapeRenderer = ShapeRenderer()

    override fun build(attrs : Map<String, String>, assets: AssetsInterface, resHelper: ResolutionHelper, locale: LocalizationService) {
        val posMultip = resHelper.positionMultiplier
        // Example: "8" with a multiplier of 2 gives four radii of 16, and take(4) drops any values
        // past four; the indexing below needs exactly four entries.
        attrs["radius"]?.apply {
            split(" ").map{it.toFloat()*posMultip}.take(4).let {
                if (it.size == 1) {
                    // a single value applies to all four corners
                    radius.addAll(List(4) { _ -> it[0] })
                }
                else {
                    radius.addAll(it)
                }
            }
        }
        minRadius.add(minOf(radius[0], radius[3]))
        minRadius.add(minOf(radius[0], radius[1]))
        minRadius.add(minOf(radius[1], radius[2]))
        minRadius.add(minOf(radius[2], radius[3]))
        maxRadius.add(maxOf(radius[0], radius[3]))
        maxRadius.add(maxOf(radius[0], radius[1]))
        maxRadius.add(maxOf(radius[1], radius[2]))
        maxRadius.add(maxOf(radius[2], radius[3]))
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Queued sprites must be rendered and the batch ended before the ShapeRenderer begins and
        // the GL state changes.
        batch.flush()
        batch.end()
        // write the rounded rectangle into the depth buffer only, then draw children where depth matches
        Gdx.gl.glClearDepthf(1f)
        // Clearing depth to 1 lets the shape's fragments pass the LESS test and overwrite it.
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT)
        Gdx.gl.glDepthFunc(GL20.GL_LESS)
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST)
        Gdx.gl.glDepthMask(true)
        Gdx.gl.glColorMask(false, false, false, false)
        shapeRenderer.projectionMatrix = batch.projectionMatrix
        shapeRenderer.transformMatrix = batch.transformMatrix
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled)
        shapeRenderer.setColor(1f, 1f, 1f, 1f)
        // Central block, inset on every side by that edge's strip thickness; the four strips below
        // fill the gaps between the corner arcs.
        shapeRenderer.rect(x + maxRadius[1], y + maxRadius[0], width - maxRadius[1] - maxRadius[3], height - maxRadius[0] - maxRadius[2])
        shapeRenderer.rect(x + radius[0], y, width - radius[0] - radius[3], maxRadius[0])
        shapeRenderer.rect(x, y + radius[0], maxRadius[1], height - radius[0] - radius[1])
        shapeRenderer.rect(x + radius[1], y + height - maxRadius[2], width - radius[1] - radius[2], maxRadius[2])
        shapeRenderer.rect(x + width - maxRadius[3], y + radius[3], maxRadius[3], height - radius[2] - radius[3])

        shapeRenderer.arc(x + radius[0], y + radius[0], radius[0], 180f, 120f)
        shapeRenderer.arc(x + radius[1], y + height - radius[1], radius[1], 90f, 120f)
        shapeRenderer.arc(x + width - radius[2], y + height - radius[2], radius[2], 0f, 120f)
        shapeRenderer.arc(x + width - radius[3], y + radius[3], radius[3], 270f, 120f)
        shapeRenderer.end()
        Gdx.gl.glColorMask(true, true, true, true)

        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST)
        // EQUAL passes only where the shape wrote depth, so children drawn at the same depth
        // appear only inside the mask.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL)

        batch.begin()

        super.draw(batch, parentAlpha)
        // Flushing before disabling the test renders the children while the mask is still in
        // effect; the batch stays begun for the caller.
        batch.flush()

        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST)
    }



}
