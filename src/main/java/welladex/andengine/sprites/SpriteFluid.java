/*
 * Draws a fluid sprite spanning minY to maxY and, on every frame, squashes it to 30% height and
 * moves its center so the shrunk sprite stays tied to minY.
 */
package welladex.andengine.sprites;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteFluid extends Sprite {
	
	Sprite spriteRoof = null;
	float minY;
	float maxY;
	
	public SpriteFluid(float pX,float minY, float maxY, float pWidth, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, minY + (maxY - minY)/2, pWidth, maxY-minY, pTextureRegion, pVertexBufferObjectManager);
		this.minY = minY;
		this.maxY = maxY;
	}
	
	public void setSpriteRoof(Sprite _sprite)
	{
		spriteRoof = _sprite;
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		float percantage = 30;
		setScale(1,percantage/100);
		// Example: minY 100 and maxY 500 give height 400, scaled to 120, so y = 100 + 60 + 20 =
		// 180.
		float y =minY + (this.getHeight()*this.getScaleY())/2 + 20;
		this.setPosition(this.getX(), y);
		super.onManagedUpdate(pSecondsElapsed);
	}
	

}
