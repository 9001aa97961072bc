/*
 * Extends the plan model from PlanBase with identity, display and type checks. Two plans are equal
 * when their ids match, the name serves as the string form, and helpers report whether both
 * pathfinding dimensions are set and whether the plan is the global one. Unknown JSON properties
 * are ignored when reading.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.NumberChecker;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Plan extends PlanBase {

    public static final String GEOLOC_TYPE_INSITEO = "INSITEO";
    public static final String GEOLOC_TYPE_POLESTAR = "POLESTAR";
    public static final String GEOLOC_TYPE_GPS = "GPS";

    public static final String TYPE_GLOBAL = "global";

    public Plan() { super(); }

    public Plan(String id) { super(id); }

    public Plan(String id, String image, String name, String shortname, String type, Boolean sequential, Integer accessLevel, Float zoomAtStart, String centerAtStart, Integer maxX, Integer minX, Integer maxY, String minY, Integer defaultX, Integer defaultY, Integer levelX, Integer levelY, Integer size, Integer pathfindingHeight, Integer pathfindingWidth, Integer gridX, Integer gridY, Integer referenceColor, Integer referenceScore, Integer referenceRatio, Double beaconCenterx, Double beaconCentery, Double beaconLatitude, Double beaconLongitude, Double beaconXa, Double beaconYa, Float beaconA, Integer color, Integer timeLimit, Integer nbPixelsLimit, Integer imageMaxzoom, String natives) {
        super(id, image, name, shortname, type, sequential, accessLevel, zoomAtStart, centerAtStart, maxX, minX, maxY, minY, defaultX, defaultY, levelX, levelY, size, pathfindingHeight, pathfindingWidth, gridX, gridY, referenceColor, referenceScore, referenceRatio, beaconCenterx, beaconCentery, beaconLatitude, beaconLongitude, beaconXa, beaconYa, beaconA, color, timeLimit, nbPixelsLimit, imageMaxzoom, natives);
    }

    /**
     * Compares ids only, so two Plan objects with different names or images but the same id count
     * as equal. The argument's getId() is called first, so that id must be non-null.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        else if (object instanceof Plan) {
            Plan castPlan = (Plan)object;
            return castPlan.getId().equals(id);
        }
        return false;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * True only when both pathfinding height and width pass NumberChecker.isValid; a single valid
     * dimension is not enough.
     */
    public boolean hasPF() {
        return NumberChecker.isValid(pathfindingHeight) && NumberChecker.isValid(pathfindingWidth);
    }

    /**
     * The constant sits on the left, so a null type gives false instead of throwing. The match is
     * exact and case-sensitive, so a type of "Global" is not treated as global.
     */
    public boolean isGlobal() {
        return TYPE_GLOBAL.equals(getType());
    }

}
