/*
 * Base for screens that show one entity of a module, whose id is read from the arguments under
 * "key_entity_id". loadData looks up the entity lazily through getEntity, then loads comments when
 * the social bar is enabled, the fields it returns, and three tiers of actions, each turned into
 * detail items. An entity with id "myProfileId" is treated as the user's profile: its structure id
 * comes from the entity, its type is "PROFILE" and the social bar is off. When the entity is
 * missing, the last fragment is removed from the main activity and null is returned.
 */
package com.alsadex.modules.lns.details;

import android.text.TextUtils;

import com.alsadex.data.providers.LnsDataProvider;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.items.LnsDetailItem;
import com.alsadex.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseLnsDetailsFragment extends GELnsBasicFragment {

	protected LnsEntity entity;

	protected List<LnsDetailItem> primaryItems;
	protected List<LnsDetailItem> secondaryItems;
	protected List<LnsDetailItem> tertiaryItems;

	protected List<LnsAction> primaryActions;
	protected List<LnsAction> secondaryActions;
	protected List<LnsAction> tertiaryActions;
	protected HashMap<String,Boolean> socialBarMap;

	protected List<Comment> comments;

	public LnsEntity getEntity() {
		if (entity == null) {
			entity = ((LnsDataProvider)getCachedDataSource()).getLnsEntity(getEntityId());
		}
		return entity;
	}

	protected boolean isMyProfile(LnsEntity entity) {
		// For example an entity with id "myProfileId" returns true, and a null entity returns
		// false.
		return entity != null && entity.getId().equals("myProfileId");
	}

	protected String getStructureId(LnsEntity entity) {
		return isMyProfile(entity) ? entity.getStructure_id() : getModule().getIdStructure();
	}

	protected String getEntityType() {
		return isMyProfile(getEntity()) ? "PROFILE" : getModule().getType();
	}

	protected String getEntityId() {
		return getArguments().getString("key_entity_id");
	}

	public boolean matchesEntity(long tabId, String moduleId, String entityId) {
		// The tab id is compared with the event id, so all three of event, module and entity must
		// match.
		return tabId == getEventId() && moduleId.equals(this.getModuleId()) && entityId.equals(getEntityId());
	}

	protected boolean isSocialBarEnabled() {
		// Unlike isMyProfile, this dereferences getEntity() without a null check, so the entity
		// must already exist.
		return getEntity().getId().equals("myProfileId") ? false : getModule().isSocialBarActivated();
	}
	
	protected boolean isProfileEntity() {
        return getEntity().getId().equals("myProfileId");
    }

	protected HashMap<String, Boolean> getSocialBarMap() {
		// Double-checked locking builds the map only once; for params "like,share" it holds
		// like=true and share=true, and keys that are not listed are absent rather than false.
		if (socialBarMap==null) {
			synchronized (this) {
				if (socialBarMap==null) {
					socialBarMap = new HashMap<String, Boolean>();

					String socialBarParams = getModule().getSocialBarParams();
					if (!TextUtils.isEmpty(socialBarParams)) {
						for (String key : socialBarParams.split(",")) {
							socialBarMap.put(key, true);
						}
					}
				}
			}
		}
		return socialBarMap;
	}

	@Override
	protected Object loadData() {
		super.loadData();

		List<LnsField> fields = null;

		// Every branch below needs the entity, and the later calls rely on the entity field this
		// call fills.
		if (getEntity()!=null) {

			if (isSocialBarEnabled()) {
				comments = ((LnsDataProvider)getCachedDataSource()).getComments(getEntityId());
			}

			fields = ((LnsDataProvider)getCachedDataSource()).getFields(getEntityId(), getModule());

			// actions
			primaryActions = ((LnsDataProvider)getCachedDataSource()).getActions(getStructureId(entity), 1);
			// Action tiers 1, 2 and 3 are each fetched by structure id, so a profile uses its own
			// structure instead of the module's.
			primaryItems = buildItems(primaryActions);

			secondaryActions = ((LnsDataProvider)getCachedDataSource()).getActions(getStructureId(entity), 2);
			secondaryItems = buildItems(secondaryActions);

			tertiaryActions = ((LnsDataProvider)getCachedDataSource()).getActions(getStructureId(entity), 3);
			tertiaryItems = buildItems(tertiaryActions);

		} else {
			((GEMainActivity) getActivity()).removeLastFragment();
		}


		// Null when the entity was not found, since fields is only assigned inside the branch
		// above.
		return fields;
	}

	private List<LnsDetailItem> buildItems(List<LnsAction> actions) {
		List<LnsDetailItem> items;
		// Null or empty input gives null, not an empty list; items that create returns as null or
		// that fail isValid are dropped, so a non-null result can still be empty.
		if (ListUtils.isEmpty(actions)) {
			items = null;
		} else {
			items = new ArrayList<LnsDetailItem>();
			for (LnsAction action : actions) {
				LnsDetailItem item = LnsDetailItem.create(getSafeContext(), action, (LnsDataProvider) getCachedDataSource(), getEntity(), getEventId());
				if (item != null && item.isValid()) {
					items.add(item);
				}
			}
		}
		return items;
	}

}
