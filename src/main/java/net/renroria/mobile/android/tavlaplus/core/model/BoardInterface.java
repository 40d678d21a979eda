/*
 * Geometry a board layout must supply: board position and size, beared-off area and checker sizes,
 * and bar width.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import com.badlogic.gdx.math.Vector2;

public interface BoardInterface {
    Vector2 getBoardPosition();
    float getBoardWidth();
    float getBoardHeight();
    Vector2 getBearedOffAreaPosition();
    float getBearedOffAreaWidth();
    float getBearedOffAreaHeight();
    float getBearedOffAreaCheckerWidth();
    float getBearedOffAreaCheckerHeight();
    float getBarWidth();
}
