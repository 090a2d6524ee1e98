package stubs.renderer;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;

/**
 * Stand-in for the phone's renderer under Robolectric, where a SurfaceView gets no surface: once
 * the view is attached its holder's callbacks hear surfaceCreated, lockCanvas hands out a Canvas
 * on a Bitmap of the view's size, and detaching the view destroys the surface. robolectric.properties
 * puts it in place of Robolectric's own shadow.
 */
@Implements(SurfaceView.class)
public class ShadowRenderingSurfaceView extends ShadowSurfaceView {
  @RealObject private SurfaceView realView;
  private final RenderingHolder holder = new RenderingHolder();

  @Override
  @Implementation
  protected SurfaceHolder getHolder() {
    return holder;
  }

  @Override
  @Implementation
  protected void onAttachedToWindow() {
    for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
      callback.surfaceCreated(holder);
    }
  }

  @Implementation
  protected void onDetachedFromWindow() {
    for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
      callback.surfaceDestroyed(holder);
    }
    reflector(SurfaceViewReflector.class, realView).onDetachedFromWindow();
  }

  /** The last frame drawn. */
  public Bitmap getFrame() {
    return holder.bitmap;
  }

  private class RenderingHolder extends FakeSurfaceHolder {
    private volatile Bitmap bitmap;

    @Override
    public Canvas lockCanvas() {
      int width = Math.max(1, realView.getWidth());
      int height = Math.max(1, realView.getHeight());
      if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      }
      return new Canvas(bitmap);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
      // the frame stays in the bitmap
    }
  }

  @ForType(SurfaceView.class)
  interface SurfaceViewReflector {
    @Direct
    void onDetachedFromWindow();
  }
}
