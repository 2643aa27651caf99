/*
 * A client smoke particle that drifts with a given vertical speed, slightly random horizontal
 * drift, and a tint chosen from a phase value. The constructor sets the sprite, size, color, a
 * lifetime of 10 and starting alpha 0.9. Each tick re-selects the sprite, grows the size and fades
 * alpha linearly with age. The nested factory builds particles from spawn calls and passes the
 * spawn's x speed in as the phase.
 */
package rustic.forge.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public final class RusticForgeAlchemySmokeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    private RusticForgeAlchemySmokeParticle(ClientLevel level, double x, double y, double z, double phase, double ySpeed, SpriteSet sprites) {
        super(level, x, y, z, 0.0D, ySpeed, 0.0D);
        this.sprites = sprites;
        this.f_172258_ = 0.96F;
        this.f_107219_ = false;
        // Horizontal drift is random in the range -0.006 to 0.006 on x and z and ignores any spawn
        // speed.
        this.f_107215_ = (level.f_46441_.m_188500_() - 0.5D) * 0.012D;
        this.f_107216_ = ySpeed;
        this.f_107217_ = (level.f_46441_.m_188500_() - 0.5D) * 0.012D;
        // Scales the starting size by a random factor between 0.75 and 0.90.
        this.f_107663_ *= 0.75F + level.f_46441_.m_188501_() * 0.15F;
        this.f_107225_ = 10;
        this.f_107230_ = 0.9F;
        float colorScale = 0.4F;
        // Each channel maps the helper's result through *0.5+0.5 and scales it by 0.4, so all
        // channels stay between 0 and 0.4; offsets of 0, 30 and 60 keep them apart. A phase of 32
        // gives p = 2.
        float p = (float)phase / 16.0F;
        float red = colorScale * (Mth.m_14031_(30.0F + p) * 0.5F + 0.5F);
        float green = colorScale * (Mth.m_14031_(p) * 0.5F + 0.5F);
        float blue = colorScale * (Mth.m_14031_(60.0F + p) * 0.5F + 0.5F);
        this.m_107253_(red, green, blue);
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Skipped once the flag checked here is set by the superclass tick.
        if (!this.f_107220_) {
            this.m_108339_(this.sprites);
            // Size grows 1.5% each tick, about 16% over the 10 tick lifetime.
            this.f_107663_ *= 1.015F;
            // Alpha falls linearly from 0.9: at tick 5 of 10 it is 0.45, and the max keeps it from
            // going negative past the lifetime.
            this.f_107230_ = Math.max(0.0F, 0.9F * (1.0F - (float)this.f_107224_ / (float)this.f_107225_));
        }

    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static final class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The x speed argument becomes the color phase, so callers choose the tint through
            // that value and no x velocity reaches the particle.
            return new RusticForgeAlchemySmokeParticle(level, x, y, z, xSpeed, ySpeed, this.sprites);
        }
    }
}
