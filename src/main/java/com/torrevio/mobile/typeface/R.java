package com.torrevio.mobile.typeface;

public final class R {
    public static final class attr {
        /**  Style resource for the default styling of TypefaceViews.
         */
        public static final int typefaceViewStyle = 0x7f010001;
        /**  TypefaceView font name.
         */
        public static final int customTypeface = 0x7f010000;
    }
    public static final class drawable {
        public static final int icon = 0x7f0200b4;
    }
    public static final class string {
        public static final int app_name = 0x7f060001;
        public static final int hello = 0x7f060000;
    }
    public static final class style {
        /**  Styles (base theme) for a TypefaceView.
         */
        public static final int TypefaceView = 0x7f070000;
    }
    public static final class styleable {
        /**  Attributes for TypefaceView.
  <p>Includes the following attributes:</p>
  <table>
  <colgroup align="left" />
  <colgroup align="left" />
  <tr><th>Attribute</th><th>Description</th></tr>
  <tr><td><code>{@link #TypeFaceView_customTypeface com.torrevio.mobile.typeface:customTypeface}</code></td><td>TypefaceView font name.</td></tr>
  </table>
  @see #TypeFaceView_customTypeface
         */
        public static final int[] TypeFaceView = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.torrevio.mobile.typeface.R.attr#customTypeface}
          attribute's value can be found in the {@link #TypeFaceView} array.
          @attr name com.torrevio.mobile.typeface:customTypeface
        */
        public static final int TypeFaceView_customTypeface = 0;
    }
}
