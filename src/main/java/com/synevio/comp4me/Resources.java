/*
 * Static access point for the MIDlet's localized strings, application properties and images.
 * Strings and image paths come from ResourceBase under the bundle name given to setBundleName.
 * Application properties need setMidlet first and yield the default until then. Images that cannot
 * be found or loaded are replaced by a shared placeholder drawn on first use.
 */
package com.synevio.comp4me;

import com.fenvedex.j2me.logging.Logger;
import com.siemens.mp.resource.Resource;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Resources {
  private static Logger logger  = Logger.getLogger(Resources.class);
  private static String bundleName = null;
  private static MIDlet midlet = null;
  private static Image missingIcon = null;

  /**
   * Icon characters for soft-key labels, taken from the vendor resource API by index.
   */
  public static char backIcon =
      Resource.getCenterKeyIcon(1);

  public static char okIcon =
      Resource.getCenterKeyIcon(5);
  
  public static char cancelIcon =
      Resource.getCenterKeyIcon(3);

  private Resources(){
  }

  public static void setMidlet(MIDlet midlet){
    // A second call while a MIDlet is set throws IllegalStateException.
    if (Resources.midlet != null){
      throw new IllegalStateException("MIDlet is already setted. Do reset first!");
    }
    Resources.midlet = midlet;
  }

  public static void setBundleName(String bundleName){
    Resources.bundleName = bundleName;
  }

  public static String getAppProperty(String propertyName){
    return getAppPropertyOrDefault(propertyName, null);
  }

  public static String getAppPropertyOrDefault(String propertyName, String defaultValue){
    // A null name returns null even when a default is given.
    if (propertyName == null){
      return null;
    }
    String value = null;
    if (midlet != null){
      value = midlet.getAppProperty(propertyName);
    }
    return (value == null ? defaultValue : value);
  }

  public static String getString(String key){
    return getStringOrDefault(key, null);
  }

  /**
   * A null key returns null rather than the default.
   */
  public static String getStringOrDefault(String key, String defaultValue){
    if (key == null){
      return null;
    }
    return ResourceBase.getString(bundleName, key, defaultValue);
  }

  public static Image getImage(String key){
  	/* 
  	 * Looks up the image path by its abstract name, then loads it
  	 * (loadImage)
  	 * 
  	 */
    String imgPath = ResourceBase.getString(bundleName, key, null);
    if (imgPath == null){
      return getMissingIcon();
    }
    return loadImage(imgPath);
  }

  public static Image loadImage(String name){
    try{
      return Image.createImage(name);
    }catch(Exception e){
      return getMissingIcon();
    }    
  }
  
  /**
   * Built once and cached: a 32x32 image with a black rounded frame and a red X, shared by every
   * failed image lookup.
   */
  private static Image getMissingIcon(){
    if (missingIcon == null){
      missingIcon = Image.createImage(32,32);         
      Graphics graphics = missingIcon.getGraphics();
      graphics.setColor(0x000000);
      graphics.drawRoundRect(4,4,24,24,4,4);
      graphics.setColor(0xff0000);
      graphics.drawLine(8,8,24,24);
      graphics.drawLine(24,8,8,24);
    }
    return missingIcon;
  }
}
