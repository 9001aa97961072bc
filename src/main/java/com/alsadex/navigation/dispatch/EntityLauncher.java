/*
 * Opens an entity's details. It loads the entity, finds the first module whose structure id equals
 * the entity's, and adds a details fragment for that module to the main activity. A missing entity
 * or a missing module is logged and nothing opens.
 */
package com.alsadex.navigation.dispatch;

import android.content.Context;

import com.alsadex.dao.LnsModuleDao;
import com.alsadex.data.providers.LnsDataProvider;
import com.alsadex.logging.core.Logger;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragment;

import java.util.List;

/**
 * Opens an entity's details in the main activity, within the module of the entity's structure.
 */
public class EntityLauncher {

    private final Context context;
    private final long eventId;

    /**
     * The context must be a GEMainActivity, since launch casts it to add the fragment.
     */
    public EntityLauncher(Context context, long eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    public void launch(String entityId) {
        LnsDataProvider provider = new LnsDataProvider(eventId, null);
        LnsEntity entity = provider.getLnsEntity(entityId);
        // A null entity skips the query, and both cases end at the same check below. limit(1)
        // takes the first matching module if several show the structure.
        List<LnsModule> modules = entity == null ? null : provider.getSession().getLnsModuleDao().queryBuilder()
                .where(LnsModuleDao.Properties.IdStructure.eq(entity.getStructure_id())).limit(1).list();
        if (modules == null || modules.isEmpty()) {
            Logger.warn("No module shows entity %s", entityId);
            return;
        }
        ((GEMainActivity) context).addFragment(LnsDetailsFragment.newInstance(modules.get(0).getId(), entityId), "lns_entity_" + entityId);
    }
}
