package tmpp1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import android.graphics.Camera;
import android.graphics.Matrix;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P1CamTest {
	@Test public void cam() {
		Camera c = new Camera(); Matrix m = new Matrix();
		c.save(); c.rotateY(90); c.getMatrix(m); c.restore();
		System.out.println("CAM90 " + m);
		c.save(); c.rotateY(45); c.translate(0,0,155); c.getMatrix(m); c.restore();
		System.out.println("CAM45 " + m);
	}
}
