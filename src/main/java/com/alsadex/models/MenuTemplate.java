/*
 * Wraps the menu-template fields inherited from MenuTemplateBase in getters that fall back to
 * defaults instead of returning null or failing. A blank type falls back to the classic layout,
 * color strings go through ColorParser with a fixed fallback color, and missing blur and opacity
 * bounds take the constants declared here. Unknown JSON properties are ignored on read, so extra
 * fields in the payload don't stop deserialization.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.alsadex.logging.core.Logger;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.ColorParser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuTemplate extends MenuTemplateBase{

    public static final String TYPE_CLASSIC = "classic";
    public static final String TYPE_MODERN = "modern";
    /**
     * getTemplateType returns this whenever the stored type is null or empty.
     */
    public static final String TYPE_DEFAULT = TYPE_CLASSIC;


    public static final float DEFAULT_BLUR_MIN = 0F;
    public static final float DEFAULT_BLUR_MAX = 1F;
    public static final float DEFAULT_OPACITY_MIN = 0.2F;
    public static final float DEFAULT_OPACITY_MAX = 0.35F;
    public static final int DEFAULT_SELECTED_COLOR = 0x77333333;
    public static final int DEFAULT_LAYER_COLOR = 0x00000000;


    public MenuTemplate() {
        super();
    }

    public MenuTemplate(Long id) {
        super(id);
    }

    public MenuTemplate(Long id, String type, String menuBackgroundLayersColor, String menuSelectedIconColor, String detailNavbarBgColor, String detailNavbarTitleFontColor, String detailNavbarButtonsFontColor, Float menuBackgroundBannerBlurRadiusMin, Float menuBackgroundBannerBlurRadiusMax, Float menuCategoryBackgroundOpacityMin, Float menuCategoryBackgroundOpacityMax, Integer menuTitleLineHeight) {
        super(id, type, menuBackgroundLayersColor, menuSelectedIconColor, detailNavbarBgColor, detailNavbarTitleFontColor, detailNavbarButtonsFontColor, menuBackgroundBannerBlurRadiusMin, menuBackgroundBannerBlurRadiusMax, menuCategoryBackgroundOpacityMin, menuCategoryBackgroundOpacityMax, menuTitleLineHeight);
    }

    public String getTemplateType(){
        return TextUtils.isEmpty(type) ? TYPE_DEFAULT : type;
    }

    /**
     * The fallback is both preset in color and passed to ColorParser. The default therefore comes
     * back whether the parser returns it itself or throws IllegalArgumentException, which is only
     * logged at debug level and never propagated.
     */
    public int getParsedLayerColor() {
        int color = DEFAULT_LAYER_COLOR;
        try {
            color = ColorParser.parseColor(layerColor, DEFAULT_LAYER_COLOR);
        } catch (IllegalArgumentException e) {
            Logger.debug(e, "Bad layer color %s", layerColor);
        }
        return color;
    }

    /**
     * Same two-layer fallback as getParsedLayerColor, applied to the selected color with its own
     * default.
     */
    public int getParsedSelectedColor() {
        int color = DEFAULT_SELECTED_COLOR;
        try {
            color = ColorParser.parseColor(selectedColor, DEFAULT_SELECTED_COLOR);
        } catch (IllegalArgumentException e) {
            Logger.debug(e, "Bad selected color %s", selectedColor);
        }
        return color;
    }

    /**
     * Each of these four getters unboxes its nullable base field or falls back per bound. For
     * example, opacityMin null with opacityMax 0.5 yields the range 0.2 to 0.5. Min and max are
     * defaulted independently, so nothing here checks that min stays below max.
     */
    public float getBlurMinOrDefault() {
        return blurMin == null ? DEFAULT_BLUR_MIN : blurMin;
    }

    public float getBlurMaxOrDefault() {
        return blurMax == null ? DEFAULT_BLUR_MAX : blurMax;
    }

    public float getOpacityMinOrDefault() {
        return opacityMin == null ? DEFAULT_OPACITY_MIN : opacityMin;
    }

    public float getOpacityMaxOrDefault() {
        return opacityMax == null ? DEFAULT_OPACITY_MAX : opacityMax;
    }
}
