/*
 * Concrete module entity; its state, JSON mapping and DAO behaviour all come from LeadsModuleBase,
 * and its constructors only forward there.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsModule extends LeadsModuleBase{

    public LeadsModule() {
    }

    public LeadsModule(String id) {
        super(id);
    }

    public LeadsModule(String id, String type, String name, Boolean isAvailable, Long idSettings, Long idQRCode) {
        super(id, type, name, isAvailable, idSettings, idQRCode);
    }
}
