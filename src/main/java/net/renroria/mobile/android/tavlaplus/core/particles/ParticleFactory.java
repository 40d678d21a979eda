/*
 * Wraps a libGDX ParticleEffect, loaded from the internal "particles" folder, in a scene2d Actor.
 * The effect follows the actor's position, is drawn with the stage, and frees its resources while
 * the actor has no stage.
 */
package net.renroria.mobile.android.tavlaplus.core.particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class ParticleFactory {
	public static ParticleActor getParticleEffectActor(String filename) {
		return new ParticleActor(filename);
	}

	public static class ParticleActor extends Actor {
		private ParticleEffect particleEffect;
		private final String particleFilename;
		private boolean effectDisposed;

		public ParticleActor(String particleFilename) {
			this.particleFilename = particleFilename;
			particleEffect = new ParticleEffect();
			particleEffect.load(Gdx.files.internal("particles/" + particleFilename), Gdx.files.internal("particles"));

		}

		@Override
		protected void setStage(Stage stage) {
			// Leaving a stage disposes the effect only once. Rejoining reloads it from the same
			// file and restores the actor's current position, since the disposed instance can't be
			// drawn again.
			if (stage == null && !effectDisposed) {
				particleEffect.dispose();
				effectDisposed = true;
			} else if (stage != null && effectDisposed) {
				particleEffect = new ParticleEffect();
				particleEffect.load(Gdx.files.internal("particles/" + particleFilename), Gdx.files.internal("particles"));
				particleEffect.setPosition(getX(), getY());
				effectDisposed = false;
			}
			super.setStage(stage);
		}

		@Override
		protected void positionChanged() {
			super.positionChanged();
			particleEffect.setPosition(getX(), getY());
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// The effect advances by the frame's delta time on each draw, so it only animates
			// while the actor is being drawn.
			particleEffect.draw(batch, Gdx.graphics.getDeltaTime());
		}

		public void startParticles() {
			// Only the first emitter is started; any other emitters in the file aren't restarted
			// here.
			particleEffect.getEmitters().first().start();
		}

	}
}
