/*
 * Gson record for one entry of the response's ads list; JSON key dataurl fills dataUrl.
 */
package com.telnerel.spot.home.entity.wallpaper;

import com.google.gson.annotations.SerializedName;

public class AdPOJO {

    @SerializedName("dataurl")
    public String dataUrl;
    public String type;
    public String preview;
}
