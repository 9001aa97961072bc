package com.alsadex.mappers.json.profile;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.logging.core.Logger;
import com.alsadex.managers.data.SettingsManager;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.LnsEntity;

import java.io.IOException;

/**
 * Stores a profile response: its "structure" as the AuthStructure row and its "user" as the
 * "myProfileId" entity, which refers to that structure. Each parse call reads the parser's current
 * value to its end, so the caller can go on with the next field.
 */
public class ProfileMapper {

    private final DaoSession session;
    private final long eventId;
    private final boolean replace;
    private String structureId;

    /**
     * @param size    length of the response body
     * @param replace whether the stored structure rows are dropped before the new one is stored
     */
    public ProfileMapper(long size, DaoSession session, long eventId, boolean replace) {
        this.session = session;
        this.eventId = eventId;
        this.replace = replace;
        Logger.debug("Profile response of %d bytes for event %d", size, eventId);
    }

    /** node: the value already read, or null to read it from the parser. */
    public void parseStructure(JsonParser jp, JsonNode node) throws IOException {
        if (node == null) {
            node = jp.readValueAsTree();
        }
        AuthStructure structure = new AuthStructure(node.path("_id").asText(null));
        structureId = structure.get_id();
        if (replace) {
            session.getAuthStructureDao().deleteAll();
        }
        session.getAuthStructureDao().insertOrReplace(structure);
    }

    /** node: the value already read, or null to read it from the parser. */
    public void parseUser(JsonParser jp, JsonNode node) throws IOException {
        if (node == null) {
            node = jp.readValueAsTree();
        }
        LnsEntity profile = new LnsEntity(SettingsManager.PROFILE_ID, node.path("title").asText(null),
                node.path("name").asText(null), node.path("name2").asText(null),
                node.path("description").asText(null), node.path("description2").asText(null),
                node.path("icon").asText(null), null, null, structureId, null);
        session.getLnsEntityDao().insertOrReplace(profile);
    }
}
