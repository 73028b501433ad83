/*
 * Static helpers that read a value from a TypedArray only when the XML element being parsed
 * declares that attribute in the android namespace, and return a fallback otherwise. hasAttribute
 * is the shared check behind every getter. obtainStyledAttributes chooses theme-aware or plain
 * resolution.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public final class AttributeUtils
{
  public static boolean hasAttribute(XmlPullParser paramXmlPullParser, String paramString)
  {
    // An attribute that is present counts as present even if its value is empty, because only a
    // missing attribute gives null.
    return paramXmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", paramString) != null;
  }

  /**
   * For an absent attribute, paramFloat is returned without reading the TypedArray. A present
   * attribute still falls back to paramFloat if the array holds no value at index paramInt.
   */
  public static float getFloatAttr(TypedArray paramTypedArray, XmlPullParser paramXmlPullParser, String paramString, int paramInt, float paramFloat)
  {
    if (hasAttribute(paramXmlPullParser, paramString)) {
      return paramTypedArray.getFloat(paramInt, paramFloat);
    }
    return paramFloat;
  }

  public static int getIntAttr(TypedArray paramTypedArray, XmlPullParser paramXmlPullParser, String paramString, int paramInt1, int paramInt2)
  {
    if (hasAttribute(paramXmlPullParser, paramString)) {
      return paramTypedArray.getInt(paramInt1, paramInt2);
    }
    return paramInt2;
  }

  /**
   * Same pattern as the getters above, except the value is read with getColor.
   */
  public static int getColorAttr(TypedArray paramTypedArray, XmlPullParser paramXmlPullParser, String paramString, int paramInt1, int paramInt2)
  {
    if (hasAttribute(paramXmlPullParser, paramString)) {
      return paramTypedArray.getColor(paramInt1, paramInt2);
    }
    return paramInt2;
  }

  /**
   * An absent attribute and a present one without a resource both give 0, so the result cannot
   * tell these two cases apart.
   */
  public static int getResourceIdAttr(TypedArray paramTypedArray, XmlPullParser paramXmlPullParser, String paramString, int paramInt)
  {
    if (hasAttribute(paramXmlPullParser, paramString)) {
      return paramTypedArray.getResourceId(paramInt, 0);
    }
    return 0;
  }

  /**
   * An absent attribute gives null, and a present one may still give null from getString.
   */
  public static String getStringAttr(TypedArray paramTypedArray, XmlPullParser paramXmlPullParser, String paramString, int paramInt)
  {
    if (!hasAttribute(paramXmlPullParser, paramString)) {
      return null;
    }
    return paramTypedArray.getString(paramInt);
  }

  /**
   * peekValue returns the stored TypedValue as it is, without converting it to any particular
   * type.
   */
  public static TypedValue getTypedValueAttr(TypedArray paramTypedArray, XmlPullParser paramXmlPullParser, String paramString, int paramInt)
  {
    if (!hasAttribute(paramXmlPullParser, paramString)) {
      return null;
    }
    return paramTypedArray.peekValue(paramInt);
  }

  /**
   * Without a theme, attributes are resolved through Resources alone. With a theme, the two zero
   * arguments mean no default style attribute or default style resource is applied.
   */
  public static TypedArray obtainStyledAttributes(Resources paramResources, Resources.Theme paramTheme, AttributeSet paramAttributeSet, int[] paramArrayOfInt)
  {
    if (paramTheme == null) {
      return paramResources.obtainAttributes(paramAttributeSet, paramArrayOfInt);
    }
    return paramTheme.obtainStyledAttributes(paramAttributeSet, paramArrayOfInt, 0, 0);
  }
}
