/*
 * Spawns a short, faint smoke puff whose tint comes from the first speed argument and whose rise
 * comes from the second. The provider passes the x speed in as a color input and the y speed as
 * vertical velocity. The constructor fixes size, life and starting color, and each tick, after the
 * base movement, swaps the sprite frame, grows the quad and fades it out.
 */
package rustic.common.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public final class RusticAlchemySmokeParticle extends SingleQuadParticle {

  private final SpriteSet sprites;

  private RusticAlchemySmokeParticle(ClientLevel level,
                                     double x,
                                     double y,
                                     double z,
                                     double yawDegrees,
                                     double yawSpread,
                                     SpriteSet sprites) {
    // Horizontal velocity starts at zero here and is replaced by small random drift below;
    // vertical velocity is the caller's second speed.
    super(level, x, y, z, 0.0D, yawSpread, 0.0D, sprites.first());
    this.sprites = sprites;
    this.friction = 0.96F;
    this.hasPhysics = false;
    // Drift on x and z lies in [-0.006, 0.006) blocks per tick.
    this.xd = (level.getRandom().nextDouble() - 0.5D) * 0.012D;
    this.yd = yawSpread;
    this.zd = (level.getRandom().nextDouble() - 0.5D) * 0.012D;
    // Random scale between 0.75 and 0.90 of the default size.
    this.quadSize *= 0.75F + level.getRandom().nextFloat() * 0.15F;
    this.lifetime = 10;
    this.alpha = 0.9F;

    // Each channel is a sine wave shifted by a fixed offset and squeezed into 0 to 0.4, so the
    // three channels cycle out of step as the input changes; with an input of 0, green is 0.4 *
    // 0.5 = 0.2.
    float yaw = (float)yawDegrees / 16.0F;
    this.setColor(
        0.4F * (Mth.sin(30.0F + yaw) * 0.5F + 0.5F),
        0.4F * (Mth.sin(yaw) * 0.5F + 0.5F),
        0.4F * (Mth.sin(60.0F + yaw) * 0.5F + 0.5F)
    );
    this.setSpriteFromAge(sprites);
  }

  @Override
  public void tick() {
    super.tick();
    // Skipped once the base tick has removed the particle at the end of its life.
    if (!this.removed) {
      this.setSpriteFromAge(sprites);
      // Quad grows 1.5% per tick.
      this.quadSize *= 1.015F;
      // Alpha falls linearly from 0.9; at age 5 of the 10-tick lifetime it is 0.9 * 0.5 = 0.45.
      float progress = this.age / (float)this.lifetime;
      this.alpha = Math.max(0.0F, 0.9F * (1.0F - progress));
    }
  }

  @Override
  protected Layer getLayer() {
    return Layer.TRANSLUCENT;
  }

  public static final class Provider implements ParticleProvider<SimpleParticleType> {

    private final SpriteSet sprites;

    public Provider(SpriteSet sprites) {
      this.sprites = sprites;
    }

    @Override
    public Particle createParticle(SimpleParticleType type,
                                   ClientLevel level,
                                   double x,
                                   double y,
                                   double z,
                                   double xSpeed,
                                   double ySpeed,
                                   double zSpeed,
                                   RandomSource random) {
      // xSpeed becomes the color input and ySpeed the vertical velocity; zSpeed is dropped.
      return new RusticAlchemySmokeParticle(level, x, y, z, xSpeed, ySpeed, sprites);
    }
  }
}
