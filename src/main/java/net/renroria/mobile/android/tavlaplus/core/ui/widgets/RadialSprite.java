package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * Draws a texture region as a pie slice: the part swept clockwise from twelve o'clock through the
 * angle, so 0 degrees draws nothing, 90 the top right quarter and 360 the whole region. It has no
 * size of its own; callers set its minimum size.
 */
public class RadialSprite extends BaseDrawable {

    private final TextureRegion region;
    private final float[] vertices = new float[20];
    private float angle;

    public RadialSprite(TextureRegion region) {
        this.region = region;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * The slice is cut into triangles from the centre, one for each side of the region it
     * touches; each triangle is sent to the batch as a quad with its last corner repeated.
     */
    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        float sweep = Math.min(angle, 360f);
        if (sweep <= 0 || width <= 0 || height <= 0) {
            return;
        }
        // Clockwise angle from twelve o'clock of the top right corner; the other corners follow
        // by symmetry.
        float corner = (float) Math.toDegrees(Math.atan2(width, height));
        float[] breaks = {0, corner, 180 - corner, 180 + corner, 360 - corner, 360};
        float color = batch.getPackedColor();
        for (int i = 0; i < breaks.length - 1 && breaks[i] < sweep; i++) {
            setVertex(0, x, y, width, height, x + width / 2, y + height / 2, color);
            setEdgeVertex(1, x, y, width, height, breaks[i], color);
            setEdgeVertex(2, x, y, width, height, Math.min(breaks[i + 1], sweep), color);
            System.arraycopy(vertices, 10, vertices, 15, 5);
            batch.draw(region.getTexture(), vertices, 0, vertices.length);
        }
    }

    /**
     * The point where the ray from the centre at the given clockwise angle from twelve o'clock
     * leaves the rectangle.
     */
    private void setEdgeVertex(int index, float x, float y, float width, float height, float degrees, float color) {
        double radians = Math.toRadians(degrees);
        float dx = (float) Math.sin(radians);
        float dy = (float) Math.cos(radians);
        float scaleX = Math.abs(dx) < 1e-6f ? Float.MAX_VALUE : width / 2 / Math.abs(dx);
        float scaleY = Math.abs(dy) < 1e-6f ? Float.MAX_VALUE : height / 2 / Math.abs(dy);
        float scale = Math.min(scaleX, scaleY);
        setVertex(index, x, y, width, height, x + width / 2 + dx * scale, y + height / 2 + dy * scale, color);
    }

    private void setVertex(int index, float x, float y, float width, float height, float vertexX, float vertexY, float color) {
        int offset = index * 5;
        vertices[offset] = vertexX;
        vertices[offset + 1] = vertexY;
        vertices[offset + 2] = color;
        vertices[offset + 3] = region.getU() + (vertexX - x) / width * (region.getU2() - region.getU());
        vertices[offset + 4] = region.getV2() + (vertexY - y) / height * (region.getV() - region.getV2());
    }
}
