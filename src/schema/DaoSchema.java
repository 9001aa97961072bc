/*
 * Describes the local database for greenDAO's generator. main creates the schema, and the
 * add...Entities methods each register one group of tables through the entity() helper. Each of
 * those tables gets its columns, and some get to-one or to-many relations built on foreign-key
 * columns. Only after every group is added does main flag all entities to skip generation and hand
 * the schema to DaoGenerator. Column order in each table follows the order of the add calls, and
 * the constructor arguments in the tests follow the same order.
 */
import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

/**
 * The event database. Entities are written by hand in com.alsadex.models, so only the DAOs,
 * DaoMaster and DaoSession are generated into the folder given as the first argument.
 */
public class DaoSchema {

    /**
     * Needs the output folder as args[0]; with no arguments the schema is still built, and then
     * reading args[0] throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        // The first argument is the schema version that greenDAO writes into the generated
        // DaoMaster; the package is where the entity classes are expected to live.
        Schema schema = new Schema(1, "com.alsadex.models");
        // DAOs go to their own package, separate from the model classes they read and write.
        schema.setDefaultJavaPackageDao("com.alsadex.dao");
        addLeadsEntities(schema);
        addMyVisitEntities(schema);
        addPlanEntities(schema);
        addLnsEntities(schema);
        addAuthEntities(schema);
        // The loop runs after every add...Entities call so that it covers them all; an entity
        // added after this loop would not be flagged.
        for (Entity entity : schema.getEntities()) {
            entity.setSkipGeneration(true);
        }
        new DaoGenerator().generateAll(schema, args[0]);
    }

    /**
     * An active entity's DAO attaches the DaoSession to each loaded object, which the tests rely
     * on when they call update(), delete() and relation getters on a loaded LeadsModule. Every
     * entity that declares a relation in this schema is created active.
     */
    private static Entity entity(Schema schema, String name, boolean active) {
        Entity entity = schema.addEntity(name);
        entity.setActive(active);
        return entity;
    }

    private static void addLeadsEntities(Schema schema) {
        // Eleven int columns, named by appending Index, as in badgeIndex and lastnameIndex. Their
        // order follows this array, and the tests pass values to the LeadsFieldsIndex constructor
        // in that order.
        Entity fieldsIndex = entity(schema, "LeadsFieldsIndex", true);
        fieldsIndex.addIdProperty();
        for (String name : new String[]{"badge", "lastname", "firstname", "function", "company", "mail", "phone", "country", "region", "sign", "storeCode"}) {
            fieldsIndex.addIntProperty(name + "Index");
        }

        Entity scan = entity(schema, "LeadsSettingsScan", false);
        scan.addIdProperty();
        scan.addStringProperty("name");
        scan.addStringProperty("color");
        scan.addStringProperty("background");
        scan.addBooleanProperty("enabled");

        Entity leads = entity(schema, "LeadsSettingsLeads", false);
        leads.addIdProperty();
        leads.addStringProperty("name");
        leads.addStringProperty("color");
        leads.addStringProperty("background");
        leads.addBooleanProperty("enabled");
        leads.addIntProperty("comments");

        Entity settings = entity(schema, "LeadsSettings", true);
        settings.addIdProperty();
        settings.addStringProperty("mode");
        settings.addBooleanProperty("isOnline");
        settings.addBooleanProperty("isEnabled");
        settings.addIntProperty("maxCount");
        settings.addStringProperty("label");
        // idFirst and idSecond are plain Long columns. The addToOne calls below tie idFirst to
        // LeadsSettingsScan and idSecond to LeadsSettingsLeads, so the column names alone don't
        // say which target each one holds.
        Property idFirst = settings.addLongProperty("idFirst").getProperty();
        Property idSecond = settings.addLongProperty("idSecond").getProperty();
        settings.addToOne(scan, idFirst, "leadsSettingsScan");
        settings.addToOne(leads, idSecond, "leadsSettingsLeads");

        Entity qrCode = entity(schema, "LeadsQRCode", true);
        qrCode.addIdProperty();
        qrCode.addStringProperty("type");
        qrCode.addStringProperty("encode");
        qrCode.addStringProperty("prefix");
        qrCode.addStringProperty("separator");
        qrCode.addIntProperty("fieldsCount");
        qrCode.addBooleanProperty("hasLandingPage");

        Entity fields = entity(schema, "LeadsQRCodeFields", true);
        fields.addIdProperty();
        // This one idLeadsQRCode column backs both directions: the to-one from a field to its QR
        // code, and the leadsQRCodeFieldsList to-many on the QR code. A field inserted with a
        // code's id therefore shows up in that code's list.
        Property idLeadsQRCode = fields.addLongProperty("idLeadsQRCode").getProperty();
        fields.addStringProperty("type");
        fields.addStringProperty("label");
        fields.addBooleanProperty("isInQrcode");
        fields.addBooleanProperty("isEditable");
        fields.addBooleanProperty("isDisplayed");
        fields.addToOne(qrCode, idLeadsQRCode, "leadsQRCode");
        qrCode.addToMany(fields, idLeadsQRCode, "leadsQRCodeFieldsList");

        Entity fieldsList = entity(schema, "LeadsQRCodeFieldsList", false);
        fieldsList.addIdProperty();
        // Only the to-many side is declared, from LeadsQRCodeFields to these rows;
        // LeadsQRCodeFieldsList gets no relation pointing back to its parent.
        Property idLeadsQRCodeFields = fieldsList.addLongProperty("idLeadsQRCodeFields").getProperty();
        fields.addToMany(fieldsList, idLeadsQRCodeFields, "leadsQRCodeFieldsListList");

        Entity module = entity(schema, "LeadsModule", true);
        // A string primary key instead of an auto-increment Long, so modules are loaded by ids
        // such as "m1".
        module.addStringProperty("id").primaryKey();
        module.addStringProperty("type");
        module.addStringProperty("name");
        module.addBooleanProperty("isAvailable");
        Property idSettings = module.addLongProperty("idSettings").getProperty();
        Property idQRCode = module.addLongProperty("idQRCode").getProperty();
        module.addToOne(settings, idSettings, "leadsSettings");
        module.addToOne(qrCode, idQRCode, "leadsQRCode");

        // A badge is stored once: storing it again replaces the row.
        for (String name : new String[]{"Encounter", "LeadsEncounter"}) {
            // Both tables come out of one loop and share their first eleven columns in the same
            // order: id, evt_id, badge, date and seven contact strings. LeadsEncounter then
            // appends region, sign, store_code and five comment columns.
            Entity encounter = entity(schema, name, false);
            encounter.addIdProperty();
            encounter.addLongProperty("evt_id");
            // The unique constraint applies per table, so one badge can have a row in Encounter
            // and another in LeadsEncounter.
            encounter.addStringProperty("badge").unique();
            encounter.addDateProperty("date");
            for (String column : new String[]{"firstname", "lastname", "function", "company", "address", "phone", "mail"}) {
                encounter.addStringProperty(column);
            }
            if (name.equals("LeadsEncounter")) {
                for (String column : new String[]{"region", "sign", "store_code", "comment1", "comment2", "comment3", "comment4", "comment5"}) {
                    encounter.addStringProperty(column);
                }
            }
        }
    }

    private static void addMyVisitEntities(Schema schema) {
        Entity visit = entity(schema, "MvLns", true);
        visit.addIdProperty();
        // entId is unique, allowing one visit row per entity id; the sync mapper test looks rows
        // up by it.
        visit.addStringProperty("entId").unique();
        visit.addBooleanProperty("checked");
        // Each value has its own timestamp column. In the sync mapper test a server value replaces
        // the local one only when it is newer: checked at 200 replaces the local 100, while a
        // bookmark at 50 leaves the favorite set at 100.
        visit.addLongProperty("timestampChecked");
        visit.addBooleanProperty("favorite");
        visit.addLongProperty("timestampFavorite");
        visit.addIntProperty("note5");
        visit.addLongProperty("timestampNote5");

        // The five note tables share a string id, visitId and timestamp. No relation is declared
        // on visitId, so the notes are tied to a visit only by that value. The photo, audio and
        // video notes fall to the else branch and store just azureBlob.
        for (String name : new String[]{"MvLnsAnnotationNote", "MvLnsWrittenNote", "MvLnsPhotoNote", "MvLnsAudioNote", "MvLnsVideoNote"}) {
            Entity note = entity(schema, name, false);
            note.addStringProperty("id").primaryKey();
            note.addLongProperty("visitId");
            note.addLongProperty("timestamp");
            if (name.equals("MvLnsAnnotationNote")) {
                note.addStringProperty("text");
                note.addStringProperty("note");
                note.addBooleanProperty("stabilo");
            } else if (name.equals("MvLnsWrittenNote")) {
                note.addStringProperty("writtenNote");
            } else {
                note.addStringProperty("azureBlob");
            }
        }
    }

    private static void addPlanEntities(Schema schema) {
        Entity plan = entity(schema, "Plan", false);
        // Plans are keyed by a string id; the model test shows two plans with the same id being
        // treated as equal.
        plan.addStringProperty("id").primaryKey();
        for (String name : new String[]{"image", "name", "shortname", "type"}) {
            plan.addStringProperty(name);
        }
        plan.addBooleanProperty("sequential");
        plan.addIntProperty("accessLevel");
        plan.addFloatProperty("zoomAtStart");
        plan.addStringProperty("centerAtStart");
        plan.addIntProperty("maxX");
        plan.addIntProperty("minX");
        plan.addIntProperty("maxY");
        plan.addStringProperty("minY");
        for (String name : new String[]{"defaultX", "defaultY", "levelX", "levelY", "size", "pathfindingHeight", "pathfindingWidth", "gridX", "gridY", "referenceColor", "referenceScore", "referenceRatio"}) {
            plan.addIntProperty(name);
        }
        for (String name : new String[]{"beaconCenterx", "beaconCentery", "beaconLatitude", "beaconLongitude", "beaconXa", "beaconYa"}) {
            plan.addDoubleProperty(name);
        }
        plan.addFloatProperty("beaconA");
        for (String name : new String[]{"color", "timeLimit", "nbPixelsLimit", "imageMaxzoom"}) {
            plan.addIntProperty(name);
        }
        plan.addStringProperty("natives");

        // Colours are stored as raw strings and the blur and opacity limits as nullable floats.
        // The model test shows the hand-written class parsing those strings and falling back to
        // defaults for nulls and unparseable values.
        Entity menu = entity(schema, "MenuTemplate", false);
        menu.addIdProperty();
        for (String name : new String[]{"type", "layerColor", "selectedColor", "detailNavbarBgColor", "detailNavbarTitleFontColor", "detailNavbarButtonsFontColor"}) {
            menu.addStringProperty(name);
        }
        for (String name : new String[]{"blurMin", "blurMax", "opacityMin", "opacityMax"}) {
            menu.addFloatProperty(name);
        }
        menu.addIntProperty("menuTitleLineHeight");
    }

    private static void addLnsEntities(Schema schema) {
        Entity entity = entity(schema, "LnsEntity", false);
        // String key, which is why LnsField's entityId below must also be a string column.
        entity.addStringProperty("id").primaryKey();
        for (String name : new String[]{"title", "name", "name2", "description", "description2", "icon"}) {
            entity.addStringProperty(name);
        }
        entity.addDateProperty("startDate");
        entity.addDateProperty("endDate");
        entity.addStringProperty("structure_id");
        entity.addBooleanProperty("highlight");

        Entity module = entity(schema, "LnsModule", false);
        module.addStringProperty("id").primaryKey();
        for (String name : new String[]{"type", "name", "idStructure"}) {
            module.addStringProperty(name);
        }
        module.addBooleanProperty("socialBarActivated");
        module.addStringProperty("socialBarParams");

        Entity description = entity(schema, "LnsFieldDescription", false);
        description.addStringProperty("id").primaryKey();
        for (String name : new String[]{"type", "displayType", "targetModule"}) {
            description.addStringProperty(name);
        }

        // A field holds one value of an entity; its description gives its type.
        Entity field = entity(schema, "LnsField", true);
        field.addIdProperty();
        // Both keys are strings because LnsEntity and LnsFieldDescription use string primary keys;
        // a to-one's key column has to hold the target's key type.
        Property entityId = field.addStringProperty("entityId").getProperty();
        Property descriptionId = field.addStringProperty("descriptionId").getProperty();
        field.addStringProperty("stringValue");
        field.addStringProperty("stringArrayValue");
        field.addToOne(entity, entityId, "lnsEntity");
        field.addToOne(description, descriptionId, "lnsFieldDescription");

        Entity category = entity(schema, "LnsCategory", false);
        category.addStringProperty("id").primaryKey();
        for (String name : new String[]{"moduleId", "name", "icon", "display", "defaultSortId"}) {
            category.addStringProperty(name);
        }

        Entity action = entity(schema, "LnsAction", false);
        action.addIdProperty();
        action.addStringProperty("structureId");
        action.addIntProperty("level");
        action.addStringProperty("type");
        action.addStringProperty("label");

        // Comment is linked to an entity only through its entityId string; no relation is
        // declared.
        Entity comment = entity(schema, "Comment", false);
        comment.addIdProperty();
        for (String name : new String[]{"entityId", "author", "text"}) {
            comment.addStringProperty(name);
        }
    }

    private static void addAuthEntities(Schema schema) {
        // None of the auth tables declares a relation, so each is read and written on its own.
        Entity notLogged = entity(schema, "AuthNotLogged", false);
        notLogged.addIdProperty();
        for (String name : new String[]{"title", "description", "button", "locked"}) {
            notLogged.addStringProperty(name);
        }

        Entity login = entity(schema, "AuthLogin", false);
        login.addIdProperty();
        login.addStringProperty("title");
        login.addStringProperty("signupLabel");

        Entity registration = entity(schema, "AuthentRegistration", false);
        registration.addIdProperty();
        registration.addStringProperty("submitLabel");

        Entity structure = entity(schema, "AuthStructure", false);
        // AuthStructure holds nothing but its string key _id.
        structure.addStringProperty("_id").primaryKey();

        Entity field = entity(schema, "AuthField", false);
        field.addIdProperty();
        for (String name : new String[]{"fdid", "tp", "label"}) {
            field.addStringProperty(name);
        }
    }
}
