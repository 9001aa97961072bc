package com.alsadex.data.providers;

import com.alsadex.Application;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.data.source.LnsDataSource;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsModule;

import java.util.List;

/**
 * Entities, fields, actions, comments and categories of one module of an event. Made without
 * arguments it reads the current event and belongs to no module.
 */
public class LnsDataProvider extends LnsDataSource {

    private final String moduleId;

    public LnsDataProvider() {
        this(Application.getInstance().getCurrentEventId(), null);
    }

    public LnsDataProvider(long eventId, String moduleId) {
        super(eventId, eventId);
        this.moduleId = moduleId;
    }

    /** The module type that field descriptions name as target module for entity ids. */
    public static String getModuleType() {
        return "lns";
    }

    public String getModuleId() {
        return moduleId;
    }

    public LnsModule getLnsModule(String moduleId) {
        return getSession().getLnsModuleDao().load(moduleId);
    }

    public LnsEntity getLnsEntity(String id) {
        return getSession().getLnsEntityDao().load(id);
    }

    public List<Comment> getComments(String entityId) {
        return getSession().getCommentDao().queryBuilder()
                .where(CommentDao.Properties.EntityId.eq(entityId))
                .orderAsc(CommentDao.Properties.Id)
                .list();
    }

    /** Every field of the entity, in stored order. */
    public List<LnsField> getFields(String entityId, LnsModule module) {
        return getSession().getLnsFieldDao().queryBuilder()
                .where(LnsFieldDao.Properties.EntityId.eq(entityId))
                .orderAsc(LnsFieldDao.Properties.Id)
                .list();
    }

    public List<LnsAction> getActions(String structureId, int level) {
        return getSession().getLnsActionDao().queryBuilder()
                .where(LnsActionDao.Properties.StructureId.eq(structureId), LnsActionDao.Properties.Level.eq(level))
                .orderAsc(LnsActionDao.Properties.Id)
                .list();
    }

    /** The category with this id when it belongs to the module; a null module accepts any. */
    public LnsCategory getCategory(String moduleId, String id) {
        LnsCategory category = getSession().getLnsCategoryDao().load(id);
        if (category == null || (moduleId != null && !moduleId.equals(category.getModuleId()))) {
            return null;
        }
        return category;
    }
}
