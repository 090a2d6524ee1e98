/*
 * Caches decoded bitmaps by resource id in one process-wide instance. Each resource is decoded
 * from the application's resources on its first request and reused afterwards, until clear empties
 * the map.
 */
package com.welnozo.otomegame.minigame.ringo.graphic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welnozo.otomegame.misc.MyApplication;

import java.util.HashMap;

public class BitmapCache {

  
  private static final BitmapCache instance = new BitmapCache(); 
      
  /**
   * Keys are boxed resource ids; values are the decoded Bitmap objects.
   */
  private HashMap cache; 

  private BitmapCache() {
    cache = new HashMap();
  
  }
  
  public static BitmapCache getInstance() {
    return instance;
  }  
  
  private Bitmap createBitmap(int resID) {
    Resources resources = MyApplication.getInstance().getResources(); 
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPurgeable = true;
    return BitmapFactory.decodeResource(resources, resID, options);
  }

  public Bitmap getBitmap(int id) {
    Integer resKey = new Integer(id);
    Object obj = cache.get(resKey);
    // A missing entry, or a null stored by an earlier failed decode, triggers a fresh decode.
    if (obj == null) {
      obj = createBitmap(id);
      cache.put(resKey, obj);
    }
    return (Bitmap) obj;
  }
  
  /**
   * Drops all references, so the next getBitmap for each id decodes again.
   */
  public void clear() {
    cache.clear();
  }

}
