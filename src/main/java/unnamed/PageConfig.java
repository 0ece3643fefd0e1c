/*
 * Parses a page layout from JSON into lists of image, text, sticker, foreground and font items,
 * plus an icon size. The constructor reads only iconSize and startSdkVersion; parse then reads
 * type, page width and height, and each item array in turn. Width and height default to 1, and
 * item edges are divided by them, giving percentages of the page (fractions for foreground edges).
 * Each item array adds one list entry per element, null where the element could not be read, so
 * list positions match the JSON arrays.
 */
package unnamed;

import android.graphics.PointF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageConfig extends RemoteResource {
   public List<ImageItem4> imageItems;
   public List<TextItem2> textItems;
   public List<StickerItem> stickerItems;
   public int imageCount;
   public List<FgItem> fgItems;
   public Size2 iconSize;
   public List<FontItem> fonts;
   public int type2;
   public int startSdkVersion;

   public PageConfig(JSONObject json) {
      super(json);
      this.imageItems = new ArrayList();
      this.textItems = new ArrayList();
      this.stickerItems = new ArrayList();
      this.fgItems = new ArrayList();
      this.fonts = new ArrayList();
      // iconSize is text such as 120*80 or 120x80, giving width 120 and height 80. The '*' (char
      // 42) is searched first and 'x' (char 120) only when '*' is absent. An empty value logs and
      // leaves iconSize null; a value with no separator or with non-numeric parts ends
      // construction in an exception.
      String sizeText = json.optString("iconSize");
      Size2 size2 = null;
      if (TextUtils.isEmpty(sizeText)) {
         Logger2.log("Size", "string must not be null");
      } else {
         int starIndex = sizeText.indexOf(42);
         int separator = starIndex;
         if (starIndex < 0) {
            separator = sizeText.indexOf(120);
         }

         if (separator < 0) {
            Size2.invalidSize(sizeText);
            throw null;
         }

         try {
            size2 = new Size2(Integer.parseInt(sizeText.substring(0, separator)), Integer.parseInt(sizeText.substring(separator + 1)));
         } catch (NumberFormatException e) {
            Size2.invalidSize(sizeText);
            throw null;
         }
      }

      this.iconSize = size2;
      this.startSdkVersion = json.optInt("startSdkVersion");
   }

   public static PageConfig parse(JSONObject json) {
      PageConfig config = new PageConfig(json);
      config.type2 = json.optInt("type");
      float width = (float)json.optDouble("width", 1.0D);
      float height = (float)json.optDouble("height", 1.0D);
      // absolute depends on width alone and later decides only whether sticker positions are
      // scaled; image, text and foreground edges are always divided by width and height, so with
      // the default of 1 they are just multiplied by 100 or kept as given.
      boolean absolute = width > 1.0F;

      // When both dimensions are above 1, the truncated page size replaces the constructor's
      // iconSize, so 1080.5 by 1920 gives 1080x1920.
      if (absolute && height > 1.0F) {
         config.iconSize = new Size2((int)width, (int)height);
      }

      JSONArray fontArray = json.optJSONArray("fonts");
      // Each font element is passed to FontItem as returned by optJSONObject, including null for
      // non-object elements.
      if (fontArray != null && fontArray.length() > 0) {
         for(int index = 0; index < fontArray.length(); ++index) {
            config.fonts.add(new FontItem(fontArray.optJSONObject(index)));
         }
      }

      JSONArray imageArray = json.optJSONArray("imageItems");
      if (imageArray != null && imageArray.length() > 0) {
         for(int index = 0; index < imageArray.length(); ++index) {
            List<ImageItem4> list = config.imageItems;
            JSONObject itemJson = imageArray.optJSONObject(index);
            ImageItem4 item;
            if (itemJson == null) {
               item = null;
            } else {
               item = new ImageItem4();
               // Any exception while reading edge or points is printed and the item is still added
               // with whatever was filled in, unlike text, sticker and foreground items, which
               // become null.
               try {
                  item.mask = itemJson.optString("mask");
                  JSONArray edge = itemJson.optJSONArray("edge");
                  if (edge != null && edge.length() == 4) {
                     item.points = new PointF[4];
                     // edges are converted to percentages of the page size
                     float left = (float)(edge.getDouble(0) * 100.0D / (double)width);
                     float top = (float)(edge.getDouble(1) * 100.0D / (double)height);
                     // Right and bottom edges are insets from the far side, so with width 1000 an
                     // edge of [100, 0, 200, 0] gives left 10 and right 100 - 20 = 80.
                     float right = 100.0F - (float)(edge.getDouble(2) * 100.0D / (double)width);
                     float bottom = 100.0F - (float)(edge.getDouble(3) * 100.0D / (double)height);
                     // Corners run clockwise from the top-left: (left, top), (right, top), (right,
                     // bottom), (left, bottom).
                     item.points = new PointF[]{new PointF(left, top), new PointF(right, top), new PointF(right, bottom), new PointF(left, bottom)};
                  } else {
                     JSONArray pointArray = itemJson.optJSONArray("pointFs");
                     item.points = new PointF[pointArray.length()];
                     for(int pointIndex = 0; pointIndex < pointArray.length(); ++pointIndex) {
                        PointF[] points = item.points;
                        String pointText = pointArray.optString(pointIndex);
                        int comma;
                        PointF point;
                        // Each point is text such as 12.5,30; entries without a comma after the
                        // first character become (-1, -1), while a non-numeric part throws and
                        // leaves the remaining points unset.
                        if (pointText != null && (comma = pointText.indexOf(44)) > 0) {
                           point = new PointF(Float.parseFloat(pointText.substring(0, comma)), Float.parseFloat(pointText.substring(comma + 1)));
                        } else {
                           point = new PointF(-1.0F, -1.0F);
                        }
                        points[pointIndex] = point;
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            list.add(item);
         }
      }

      // imageCount counts null entries too.
      config.imageCount = config.imageItems.size();
      JSONArray textArray = json.optJSONArray("textItems");
      if (textArray != null && textArray.length() > 0) {
         for(int index = 0; index < textArray.length(); ++index) {
            List<TextItem2> list = config.textItems;
            JSONObject itemJson = textArray.optJSONObject(index);
            TextItem2 item;
            if (itemJson == null) {
               item = null;
            } else {
               try {
                  item = new TextItem2();
                  item.disableSelect = itemJson.optBoolean("disableSelect");
                  item.text = itemJson.optString("text");
                  item.font = itemJson.optString("font", null);
                  JSONArray edge = itemJson.optJSONArray("edge");
                  // With an edge, the text box is stored as a centre and a width in percent: width
                  // 1000 with left 100 and right 200 gives left 10, right 80, centerX (10 + 80) /
                  // 2 = 45 and width 70.
                  if (edge != null && edge.length() == 4) {
                     item.hasEdge = true;
                     float left = (float)(edge.getDouble(0) * 100.0D / (double)width);
                     double top = edge.getDouble(1);
                     float right = 100.0F - (float)(edge.getDouble(2) * 100.0D / (double)width);
                     float bottom = 100.0F - (float)(edge.getDouble(3) * 100.0D / (double)height);
                     item.centerX = (left + right) / 2.0F;
                     item.centerY = ((float)(top * 100.0D / (double)height) + bottom) / 2.0F;
                     item.width = right - left;
                  } else {
                     // Without an edge, top and left become NaN when missing, since optDouble
                     // defaults to NaN, while centerX, centerY and width default to 0.
                     item.top = (float)itemJson.optDouble("top");
                     item.left = (float)itemJson.optDouble("left");
                     itemJson.optDouble("right");
                     item.centerX = (float)itemJson.optDouble("centerX", 0.0D);
                     item.centerY = (float)itemJson.optDouble("centerY", 0.0D);
                     item.width = (float)itemJson.optDouble("width", 0.0D);
                  }

                  item.maxWidth = (float)itemJson.optDouble("maxWidth", 0.0D);
                  item.textSize = itemJson.optInt("textSize");
                  item.textColor = itemJson.optString("textColor");
                  item.textAlignment = itemJson.optString("textAlignment");
               } catch (Exception e) {
                  e.printStackTrace();
                  item = null;
               }
            }

            list.add(item);
         }
      }

      JSONArray stickerArray = json.optJSONArray("stickerItems");
      if (stickerArray != null && stickerArray.length() > 0) {
         for(int index = 0; index < stickerArray.length(); ++index) {
            List<StickerItem> list = config.stickerItems;
            JSONObject itemJson = stickerArray.optJSONObject(index);
            StickerItem item;
            if (itemJson == null) {
               item = null;
            } else {
               try {
                  item = new StickerItem();
                  item.disableSelect = itemJson.optBoolean("disableSelect");
                  item.name = itemJson.optString("name");
                  // Absolute stickers store left/width*100 and top/height*100, and store right as
                  // an inset from the right edge, so width 1000 with right 150 gives 85; otherwise
                  // the three values are kept as given. getDouble throws on a missing key, which
                  // makes the sticker null.
                  if (absolute) {
                     item.left = (float)itemJson.getDouble("left") / width * 100.0F;
                     item.top = (float)itemJson.getDouble("top") / height * 100.0F;
                     item.right = 100.0F - (float)itemJson.getDouble("right") / width * 100.0F;
                  } else {
                     item.top = (float)itemJson.getDouble("top");
                     item.left = (float)itemJson.getDouble("left");
                     item.right = (float)itemJson.getDouble("right");
                  }
               } catch (Exception e) {
                  Logger2.log("Sticker", "createByJsonObject Exception : " + e.getMessage());
                  e.printStackTrace();
                  item = null;
               }
            }

            list.add(item);
         }
      }

      JSONArray fgArray = json.optJSONArray("fgItems");
      if (fgArray != null && fgArray.length() > 0) {
         for(int index = 0; index < fgArray.length(); ++index) {
            List<FgItem> list = config.fgItems;
            JSONObject itemJson = fgArray.optJSONObject(index);
            FgItem item;
            if (itemJson == null) {
               item = null;
            } else {
               try {
                  item = new FgItem();
                  item.name = itemJson.optString("name");
                  item.mode = itemJson.optString("mode");
                  JSONArray edge = itemJson.optJSONArray("edge");
                  // Foreground edges become fractions of the page rather than percentages, so 100
                  // on a 1000-wide page gives 0.1; an item without a four-value edge is added as
                  // null.
                  if (edge != null && edge.length() == 4) {
                     item.edge = new float[4];
                     item.edge[0] = (float)(edge.getDouble(0) / (double)width);
                     item.edge[1] = (float)(edge.getDouble(1) / (double)height);
                     item.edge[2] = (float)(edge.getDouble(2) / (double)width);
                     item.edge[3] = (float)(edge.getDouble(3) / (double)height);
                  } else {
                     item = null;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  item = null;
               }
            }

            list.add(item);
         }
      }

      return config;
   }
}
