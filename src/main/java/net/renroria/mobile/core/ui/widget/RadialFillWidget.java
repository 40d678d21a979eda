/*
 * Draws an Image through a custom radial-fill shader program built from two internal GLSL files,
 * and falls back to plain, hidden Image drawing when that program does not compile. The
 * constructor writes the fixed uniforms once, draw swaps the program onto the batch around each
 * draw and feeds it the current angle, and setAngle turns a fraction into degrees for the next
 * draw.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Use it when you want to fill the image radially. It is more like a Generic Shader, you need to write shaders once u r done with it u can use this body just like image.
 */
public class RadialFillWidget extends Image {
    /**
     * Chooses the branch in draw; it is cleared only when compilation fails.
     */
    private boolean shaderOn = true;
    private ShaderProgram shader;
    private float angle;

    public RadialFillWidget(Drawable drawable, float x, float y, float width, float height, float startingAngle, Vector2 regionU, Vector2 regionV) {
        setBounds(x, y, width, height);

        shader = new ShaderProgram(
                Gdx.files.internal("images/vertex_shader.glsl").readString(),
                Gdx.files.internal("images/radial_fill_fragment_shader.glsl").readString()
        );

        if (!shader.isCompiled()) {
            setVisible(false);
            shaderOn = false;
            setDrawable(drawable);
            return;
        }

        // Centre of the region in texture coordinates, the midpoint of each range: u from 0.0 to
        // 0.5 gives 0.25.
        Vector2 texOrigin = new Vector2((regionU.x + regionU.y) / 2, (regionV.x + regionV.y) / 2);
        angle = startingAngle;

        // The fixed uniforms are written between begin and end so the program is bound while they
        // are set.
        shader.begin();

        shader.setUniformf("u_origin", texOrigin);
        shader.setUniformf("u_startAt", 180);

        shader.end();
        setDrawable(drawable);
    }

    public RadialFillWidget(TextureRegion textureRegion, float x, float y, float width, float height) {
        this(new TextureRegionDrawable(textureRegion), x, y, width, height, 0f,
                new Vector2(textureRegion.getU(), textureRegion.getU2()),
                new Vector2(textureRegion.getV(), textureRegion.getV2()));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (shaderOn) {
            // The uniform is set only after the batch has switched to this program; passing null
            // afterwards gives the batch its default shader back for the actors drawn next.
            batch.setShader(shader);
            shader.setUniformf("u_angle", angle);
            super.draw(batch, parentAlpha);
            batch.setShader(null);
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    public void setAngle(float angle) {
        // Takes a fraction of a full turn: 0.25 stores 90.
        this.angle = 360.0f*angle;
    }
}
