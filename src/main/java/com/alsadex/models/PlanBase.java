/*
 * Abstract bean holding the columns of a plan as plain boxed fields, each with a getter and setter
 * and no logic or checks between them. The Jackson annotation makes deserialization skip JSON
 * properties that match no property here instead of failing. Because every field is a wrapper
 * type, a column left out of the JSON or the constructor stays null, so readers must null-check
 * before unboxing.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Columns of a plan (a map of the venue).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PlanBase {

    protected String id;
    protected String image;
    protected String name;
    protected String shortname;
    protected String type;
    /**
     * Boxed Boolean: null means unset and is not false; if (getSequential()) throws
     * NullPointerException when it is null.
     */
    protected Boolean sequential;
    protected Integer accessLevel;
    /**
     * Float, while the beacon coordinates below are Double; arithmetic mixing them is done in
     * double.
     */
    protected Float zoomAtStart;
    /**
     * Held as text; nothing here parses it, so its format is up to the code that reads it.
     */
    protected String centerAtStart;
    /**
     * Bounds are declared maxX, minX, maxY, minY, and the full constructor takes them in this same
     * order, not as min/max pairs.
     */
    protected Integer maxX;
    protected Integer minX;
    protected Integer maxY;
    /**
     * The only bound typed String; comparing it with the Integer bounds needs a parse, which fails
     * on null or non-numeric text.
     */
    protected String minY;
    protected Integer defaultX;
    protected Integer defaultY;
    protected Integer levelX;
    protected Integer levelY;
    protected Integer size;
    protected Integer pathfindingHeight;
    protected Integer pathfindingWidth;
    protected Integer gridX;
    protected Integer gridY;
    protected Integer referenceColor;
    protected Integer referenceScore;
    protected Integer referenceRatio;
    protected Double beaconCenterx;
    protected Double beaconCentery;
    protected Double beaconLatitude;
    protected Double beaconLongitude;
    protected Double beaconXa;
    protected Double beaconYa;
    /**
     * Float, unlike the Double beacon columns above it.
     */
    protected Float beaconA;
    protected Integer color;
    protected Integer timeLimit;
    protected Integer nbPixelsLimit;
    protected Integer imageMaxzoom;
    /**
     * Last field and last constructor parameter; a new column needs a field, its getter and
     * setter, and a place in the full constructor's parameter list.
     */
    protected String natives;

    /**
     * Leaves all 37 fields null; when Jackson builds a subclass it needs a no-argument
     * constructor, then fills the protected fields through the setters.
     */
    public PlanBase() {
    }

    /**
     * Sets id alone; the other 36 fields stay null until their setters run.
     */
    public PlanBase(String id) {
        this.id = id;
    }

    /**
     * Copies 37 arguments positionally into the fields of the same names, with no checks. Many
     * neighbours share a type, so a swapped pair compiles: passing 100, 0, 50, "0" at maxX, minX,
     * maxY, minY yields maxX=100, minX=0, maxY=50, minY="0", and passing 0 then 100 instead would
     * set maxX to 0 without any error.
     */
    public PlanBase(String id, String image, String name, String shortname, String type, Boolean sequential, Integer accessLevel, Float zoomAtStart, String centerAtStart, Integer maxX, Integer minX, Integer maxY, String minY, Integer defaultX, Integer defaultY, Integer levelX, Integer levelY, Integer size, Integer pathfindingHeight, Integer pathfindingWidth, Integer gridX, Integer gridY, Integer referenceColor, Integer referenceScore, Integer referenceRatio, Double beaconCenterx, Double beaconCentery, Double beaconLatitude, Double beaconLongitude, Double beaconXa, Double beaconYa, Float beaconA, Integer color, Integer timeLimit, Integer nbPixelsLimit, Integer imageMaxzoom, String natives) {
        this.id = id;
        this.image = image;
        this.name = name;
        this.shortname = shortname;
        this.type = type;
        this.sequential = sequential;
        this.accessLevel = accessLevel;
        this.zoomAtStart = zoomAtStart;
        this.centerAtStart = centerAtStart;
        this.maxX = maxX;
        this.minX = minX;
        this.maxY = maxY;
        this.minY = minY;
        this.defaultX = defaultX;
        this.defaultY = defaultY;
        this.levelX = levelX;
        this.levelY = levelY;
        this.size = size;
        this.pathfindingHeight = pathfindingHeight;
        this.pathfindingWidth = pathfindingWidth;
        this.gridX = gridX;
        this.gridY = gridY;
        this.referenceColor = referenceColor;
        this.referenceScore = referenceScore;
        this.referenceRatio = referenceRatio;
        this.beaconCenterx = beaconCenterx;
        this.beaconCentery = beaconCentery;
        this.beaconLatitude = beaconLatitude;
        this.beaconLongitude = beaconLongitude;
        this.beaconXa = beaconXa;
        this.beaconYa = beaconYa;
        this.beaconA = beaconA;
        this.color = color;
        this.timeLimit = timeLimit;
        this.nbPixelsLimit = nbPixelsLimit;
        this.imageMaxzoom = imageMaxzoom;
        this.natives = natives;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored Boolean as is, which can be null.
     */
    public Boolean getSequential() {
        return sequential;
    }

    public void setSequential(Boolean sequential) {
        this.sequential = sequential;
    }

    public Integer getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(Integer accessLevel) {
        this.accessLevel = accessLevel;
    }

    public Float getZoomAtStart() {
        return zoomAtStart;
    }

    public void setZoomAtStart(Float zoomAtStart) {
        this.zoomAtStart = zoomAtStart;
    }

    public String getCenterAtStart() {
        return centerAtStart;
    }

    public void setCenterAtStart(String centerAtStart) {
        this.centerAtStart = centerAtStart;
    }

    public Integer getMaxX() {
        return maxX;
    }

    public void setMaxX(Integer maxX) {
        this.maxX = maxX;
    }

    public Integer getMinX() {
        return minX;
    }

    public void setMinX(Integer minX) {
        this.minX = minX;
    }

    public Integer getMaxY() {
        return maxY;
    }

    public void setMaxY(Integer maxY) {
        this.maxY = maxY;
    }

    /**
     * Returns text, unlike getMinX, getMaxX and getMaxY.
     */
    public String getMinY() {
        return minY;
    }

    /**
     * Accepts any string; nothing checks that it is numeric or consistent with maxY.
     */
    public void setMinY(String minY) {
        this.minY = minY;
    }

    public Integer getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(Integer defaultX) {
        this.defaultX = defaultX;
    }

    public Integer getDefaultY() {
        return defaultY;
    }

    public void setDefaultY(Integer defaultY) {
        this.defaultY = defaultY;
    }

    public Integer getLevelX() {
        return levelX;
    }

    public void setLevelX(Integer levelX) {
        this.levelX = levelX;
    }

    public Integer getLevelY() {
        return levelY;
    }

    public void setLevelY(Integer levelY) {
        this.levelY = levelY;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getPathfindingHeight() {
        return pathfindingHeight;
    }

    public void setPathfindingHeight(Integer pathfindingHeight) {
        this.pathfindingHeight = pathfindingHeight;
    }

    public Integer getPathfindingWidth() {
        return pathfindingWidth;
    }

    public void setPathfindingWidth(Integer pathfindingWidth) {
        this.pathfindingWidth = pathfindingWidth;
    }

    public Integer getGridX() {
        return gridX;
    }

    public void setGridX(Integer gridX) {
        this.gridX = gridX;
    }

    public Integer getGridY() {
        return gridY;
    }

    public void setGridY(Integer gridY) {
        this.gridY = gridY;
    }

    public Integer getReferenceColor() {
        return referenceColor;
    }

    public void setReferenceColor(Integer referenceColor) {
        this.referenceColor = referenceColor;
    }

    public Integer getReferenceScore() {
        return referenceScore;
    }

    public void setReferenceScore(Integer referenceScore) {
        this.referenceScore = referenceScore;
    }

    public Integer getReferenceRatio() {
        return referenceRatio;
    }

    public void setReferenceRatio(Integer referenceRatio) {
        this.referenceRatio = referenceRatio;
    }

    public Double getBeaconCenterx() {
        return beaconCenterx;
    }

    public void setBeaconCenterx(Double beaconCenterx) {
        this.beaconCenterx = beaconCenterx;
    }

    public Double getBeaconCentery() {
        return beaconCentery;
    }

    public void setBeaconCentery(Double beaconCentery) {
        this.beaconCentery = beaconCentery;
    }

    public Double getBeaconLatitude() {
        return beaconLatitude;
    }

    public void setBeaconLatitude(Double beaconLatitude) {
        this.beaconLatitude = beaconLatitude;
    }

    public Double getBeaconLongitude() {
        return beaconLongitude;
    }

    public void setBeaconLongitude(Double beaconLongitude) {
        this.beaconLongitude = beaconLongitude;
    }

    public Double getBeaconXa() {
        return beaconXa;
    }

    public void setBeaconXa(Double beaconXa) {
        this.beaconXa = beaconXa;
    }

    public Double getBeaconYa() {
        return beaconYa;
    }

    public void setBeaconYa(Double beaconYa) {
        this.beaconYa = beaconYa;
    }

    /**
     * Returns a Float, widened to double when combined with the Double beacon getters.
     */
    public Float getBeaconA() {
        return beaconA;
    }

    public void setBeaconA(Float beaconA) {
        this.beaconA = beaconA;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public Integer getNbPixelsLimit() {
        return nbPixelsLimit;
    }

    public void setNbPixelsLimit(Integer nbPixelsLimit) {
        this.nbPixelsLimit = nbPixelsLimit;
    }

    public Integer getImageMaxzoom() {
        return imageMaxzoom;
    }

    public void setImageMaxzoom(Integer imageMaxzoom) {
        this.imageMaxzoom = imageMaxzoom;
    }

    public String getNatives() {
        return natives;
    }

    /**
     * Stores the string as given; nothing here splits or validates it.
     */
    public void setNatives(String natives) {
        this.natives = natives;
    }
}
