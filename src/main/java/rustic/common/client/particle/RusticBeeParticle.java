/*
 * Spawns a bee that circles a center point offset from its spawn position and bobs up and down,
 * only while the overworld clock is in the first half of its 24000-tick cycle. Each tick sets the
 * position directly from an angle, a wobbling radius and sine waves rather than from velocity.
 */
package rustic.common.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public final class RusticBeeParticle extends SingleQuadParticle {
  private final double cx,cy,cz,radius,phase,speed; private double angle;
  private RusticBeeParticle(ClientLevel level,double x,double y,double z,double ox,double oy,double oz,SpriteSet sprites){super(level,x,y,z,sprites.first());
    cx=x+ox;cy=y+oy;cz=z+oz;
    // Orbit radius is the horizontal offset length kept within 0.5 to 2; the vertical offset only
    // shifts the center.
    radius=Math.clamp(Math.sqrt(ox*ox+oz*oz),0.5,2.0);
    // Starting angle points from the center back toward the spawn; offset (1, 0, 0) gives center
    // x+1, radius 1 and angle π, so the bee starts at the spawn x.
    angle=Math.atan2(z-cz,x-cx);
    phase=random.nextDouble()*Math.PI*2.0;
    // Random direction, turning 0.055 to 0.1 radians per tick.
    speed=(random.nextBoolean()?1:-1)*(0.055+random.nextDouble()*0.045);
    lifetime=65+random.nextInt(50);
    gravity=0;hasPhysics=false;zd=0;yd=0;xd=0;quadSize=0.085f+random.nextFloat()*0.035f;
    alpha=0.95f;
    setSprite(sprites.get(this.random));
  }
  @Override protected Layer getLayer(){return Layer.TRANSLUCENT;}
  @Override public void tick(){
    // Previous position is saved for render interpolation because the base tick is not called.
    xo=x;yo=y;zo=z;
    // Age is compared before it is incremented; leaving the first half of the day cycle removes
    // the bee at once.
    if(Math.floorMod(level.getOverworldClockTime(),24000L)<12000L&&age++<lifetime){
      angle+=speed;
      double r=radius+Math.sin(age*0.11+phase)*0.08;
      x=cx+Math.cos(angle)*r;z=cz+Math.sin(angle)*r;
      y=cy+Math.sin(age*0.18+phase)*0.13+Math.sin(age*0.07+phase*0.5)*0.035;
    }else remove();
  }
  public static final class Provider implements ParticleProvider<SimpleParticleType>{
    private final SpriteSet sprites; public Provider(SpriteSet sprites){this.sprites=sprites;}
    @Override public Particle createParticle(SimpleParticleType type,ClientLevel level,double x,double y,double z,double ox,double oy,double oz,RandomSource random){return new RusticBeeParticle(level,x,y,z,ox,oy,oz,sprites);}
  }
}
