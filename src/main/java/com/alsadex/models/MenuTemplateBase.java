/*
 * Abstract base of a menu template row that Jackson can fill, ignoring unknown properties. It
 * holds only columns and accessors, with no session and no logic. The three constructors set
 * nothing, only the id, or every column.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Columns of the menu template: colours are strings such as "#RRGGBB", blur and opacity bounds
 * are nullable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MenuTemplateBase {

    protected Long id;
    protected String type;
    /**
     * The colour strings are stored as given; nothing here parses them or rejects a malformed
     * value.
     */
    protected String layerColor;
    protected String selectedColor;
    protected String detailNavbarBgColor;
    protected String detailNavbarTitleFontColor;
    protected String detailNavbarButtonsFontColor;
    /**
     * The bounds are boxed and may be null. A caller that unboxes them into float throws when one
     * is absent.
     */
    protected Float blurMin;
    /**
     * Nothing checks that blurMin is at most blurMax, so a reversed pair is kept as given.
     */
    protected Float blurMax;
    /**
     * No range is enforced on the opacity bounds, and nothing checks opacityMin against
     * opacityMax.
     */
    protected Float opacityMin;
    protected Float opacityMax;
    /**
     * A boxed Integer that may be null; no unit or range is applied here.
     */
    protected Integer menuTitleLineHeight;

    public MenuTemplateBase() {
    }

    /**
     * Sets only the key and leaves every other column null.
     */
    public MenuTemplateBase(Long id) {
        this.id = id;
    }

    public MenuTemplateBase(Long id, String type, String layerColor, String selectedColor, String detailNavbarBgColor, String detailNavbarTitleFontColor, String detailNavbarButtonsFontColor, Float blurMin, Float blurMax, Float opacityMin, Float opacityMax, Integer menuTitleLineHeight) {
        this.id = id;
        this.type = type;
        this.layerColor = layerColor;
        this.selectedColor = selectedColor;
        this.detailNavbarBgColor = detailNavbarBgColor;
        this.detailNavbarTitleFontColor = detailNavbarTitleFontColor;
        this.detailNavbarButtonsFontColor = detailNavbarButtonsFontColor;
        this.blurMin = blurMin;
        this.blurMax = blurMax;
        this.opacityMin = opacityMin;
        this.opacityMax = opacityMax;
        this.menuTitleLineHeight = menuTitleLineHeight;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLayerColor() {
        return layerColor;
    }

    public void setLayerColor(String layerColor) {
        this.layerColor = layerColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getDetailNavbarBgColor() {
        return detailNavbarBgColor;
    }

    public void setDetailNavbarBgColor(String detailNavbarBgColor) {
        this.detailNavbarBgColor = detailNavbarBgColor;
    }

    public String getDetailNavbarTitleFontColor() {
        return detailNavbarTitleFontColor;
    }

    public void setDetailNavbarTitleFontColor(String detailNavbarTitleFontColor) {
        this.detailNavbarTitleFontColor = detailNavbarTitleFontColor;
    }

    public String getDetailNavbarButtonsFontColor() {
        return detailNavbarButtonsFontColor;
    }

    public void setDetailNavbarButtonsFontColor(String detailNavbarButtonsFontColor) {
        this.detailNavbarButtonsFontColor = detailNavbarButtonsFontColor;
    }

    public Float getBlurMin() {
        return blurMin;
    }

    public void setBlurMin(Float blurMin) {
        this.blurMin = blurMin;
    }

    public Float getBlurMax() {
        return blurMax;
    }

    public void setBlurMax(Float blurMax) {
        this.blurMax = blurMax;
    }

    public Float getOpacityMin() {
        return opacityMin;
    }

    public void setOpacityMin(Float opacityMin) {
        this.opacityMin = opacityMin;
    }

    public Float getOpacityMax() {
        return opacityMax;
    }

    public void setOpacityMax(Float opacityMax) {
        this.opacityMax = opacityMax;
    }

    public Integer getMenuTitleLineHeight() {
        return menuTitleLineHeight;
    }

    public void setMenuTitleLineHeight(Integer menuTitleLineHeight) {
        this.menuTitleLineHeight = menuTitleLineHeight;
    }
}
