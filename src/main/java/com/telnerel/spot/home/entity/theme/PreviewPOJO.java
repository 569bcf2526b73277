/*
 * Serializable holder for one preview string, used as an element of a theme's mpic list.
 */
package com.telnerel.spot.home.entity.theme;

import java.io.Serializable;

public class PreviewPOJO implements Serializable {
    public String preview;
}
