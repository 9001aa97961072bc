/*
 * Concrete QR code field entity that adds nothing to LeadsQRCodeFieldsBase; it inherits that
 * class's JSON mapping, DAO calls and relations, and its constructors only forward there.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCodeFields extends LeadsQRCodeFieldsBase {


    public LeadsQRCodeFields() {
    }

    public LeadsQRCodeFields(Long id) {
        super(id);
    }

    public LeadsQRCodeFields(Long id, Long idLeadsQRCode, String type, String label, Boolean isInQrcode, Boolean isEditable, Boolean isDisplayed) {
        super(id, idLeadsQRCode, type, label, isInQrcode, isEditable, isDisplayed);
    }
}
