/*
 * Renders a field holding several ids as a row of clickable tags, each labelled by looking the id
 * up in the module that the field's description targets. getView clears the recycled container and
 * hands off to addTags. addTags splits the value, picks a Taggable from the static map keyed by
 * target module, and adds one tag per id. Each tag's listener asks ModuleLocator for a handler of
 * that module when tapped. An id whose lookup fails still gets a tag, with an empty label.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.logging.core.Logger;

import com.alsadex.Application;
import com.alsadex.navigation.dispatch.ModuleHandler;
import com.alsadex.navigation.dispatch.ModuleLocator;
import com.alsadex.common.ui.views.tags.TagClickListener;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.data.providers.LnsDataProvider;
import com.alsadex.data.providers.PlanRepository;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.Plan;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@DelegateAdapterType(viewType = ViewType.TAGVIEW, type = {"tagEntities", "tags"})
public class TagEntitiesDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher adapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String type, int position) {
        // The view is recycled, so its tags are cleared first; otherwise tags from an earlier
        // field would pile up with the new ones.
        final AbstractViewHolder.TagViewHolder tagViewHolder = (AbstractViewHolder.TagViewHolder) ViewType.TAGVIEW.getViewHolder(convertView);
        tagViewHolder.mTagViewContainer.clearTags();
        addTags(inflater.getContext(), tagViewHolder.mTagViewContainer, field);
        return convertView;
    }

    // Fallback for an empty or null target module: the tag simply shows the raw id as its label.
    private static final Taggable DEFAULT_TAGGABLE = new Taggable() {
        @Override
        public String getLabel(String id) {
            return id;
        }

    };

    // Keys are module type strings. A null key is allowed because HashMap accepts one, so a
    // description with no target module still resolves to DEFAULT_TAGGABLE. The map is wrapped
    // unmodifiable once the initializer has filled it.
    private static final Map<String, Taggable> taggableMap = Collections.unmodifiableMap(new HashMap<String, Taggable>() {
        {
            put("", DEFAULT_TAGGABLE);
            put(null, DEFAULT_TAGGABLE);
            put(PlanRepository.getModuleType(), new Taggable() {

                @Override
                public String getLabel(String id) {
                    Plan plan = null;
                    try {
                        // The plan is looked up under the event current at the time the tag is
                        // built.
                        plan = PlanRepository.getPlan(Application.getInstance().getCurrentEventId(), id);
                    } catch (NumberFormatException nfe) {
                        // a non-numeric id is treated like a missing plan below
                    }
                    // A NumberFormatException above leaves plan null too, so such an id is logged
                    // and labelled with an empty string.
                    if (plan == null) {
                        Logger.debug(new Exception(), "Unable to retrieve Product with ID " + id);
                        return "";
                    } else {
                        return plan.getName();
                    }
                }

            });

            put(LnsDataProvider.getModuleType(), new Taggable() {

                @Override
                public String getLabel(String id) {
                    // A new provider is built for every label lookup. The label is the entity
                    // title, or empty when no entity has this id.
                    LnsDataProvider lnsEntityProvider = new LnsDataProvider();
                    LnsEntity lnsEntity = lnsEntityProvider.getLnsEntity(id);
                    if (lnsEntity == null) {
                        Logger.debug(new Exception(), "Unable to retrieve Lns Entity with ID " + id);
                        return "";
                    } else {
                        return lnsEntity.getTitle();
                    }
                }

            });
        }
    });


    private void addTags(final Context context, TagViewContainer tagViewContainer, LnsField field) {
        final String value = field.getStringArrayValue();
        if (value == null) return;
        // ids are separated by the group separator character
        String[] ids = value.split(String.valueOf('\u001d'));

        if ((ids == null) || (ids.length == 0)) {
            return;
        }
        final LnsFieldDescription lnsFieldDescription = field.getLnsFieldDescription();
        // Without a description the target module is unknown, so no tags are added at all.
        if (lnsFieldDescription == null) {
            Logger.debug(new Exception(), "Unable to find lnsFieldDescription for field with id " + field.getId());
            return;
        }
        final String targetModule = lnsFieldDescription.getTargetModule();
        Taggable taggable = taggableMap.get(targetModule);
        // A module type missing from the map adds no tags, rather than falling back to the raw id.
        if (taggable == null) {
            Logger.debug(new Exception(), "Unable to find taggable with module " + lnsFieldDescription.getTargetModule());
            return;
        }


        // Each id gets its own tag, including an empty one between two adjacent separators. split
        // drops trailing empty strings, so a value ending in separators adds no extra tags.
        for (final String id : ids) {
            if (id != null) {
                tagViewContainer.addTag(taggable.getLabel(id), new TagClickListener() {

                    @Override
                    public void onTagClick(View view) {
                        // The handler is resolved when the tag is tapped, not when it is built,
                        // for the event current at that moment. With no handler the tap only logs.
                        ModuleHandler handler = ModuleLocator.findHandler(context, targetModule, Application.getInstance().getCurrentEventId());
                        if (handler == null) {
                            Logger.debug(new Exception(), "Unable to dispatch with module " + targetModule);
                            return;
                        }
                        handler.dispatch(id);
                    }

                });
            }
        }
    }



}
