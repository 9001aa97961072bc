/*
 * Applies a MyVisit sync response to the local database: per-visit checked and bookmarked flags, a
 * rating, and written, annotation, photo, audio and video notes, each merged by timestamp.
 * readLastUpdate validates the root, feeds every lns entry to readVisit, and only after all of
 * them succeed records lastUpdate for the event in Application. readVisit loads or creates the
 * MvLns row, and readNotes dispatches each note list to a save method that deletes, creates or
 * updates one note by id. Incoming values replace stored ones only when their timestamp is
 * strictly newer.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.common.sync.AzureBlobPath;
import com.alsadex.common.sync.AzureStorage;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.entities.VisitNote;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.ListUtils;
import com.alsadex.utils.NumberChecker;

import java.io.IOException;

import com.alsadex.logging.core.Logger;

public class MyVisitSyncMapper extends BaseSyncMapper {

	public MyVisitSyncMapper(long evtId, DaoSession session, long userId) {
		super(evtId, session, userId, true);
	}

	@Override
	public Object parse(JsonParser jp) throws MapperException {
		return parseLastUpdate(jp);
	}
	
	/**
	 * A stream that cannot be read is only logged, and null is returned. A MapperException from
	 * readLastUpdate still propagates to the caller.
	 */
	public Long parseLastUpdate(JsonParser jp) throws MapperException {
		Long result = null;
		try {
			JsonNode node = jp.readValueAsTree();
			result = readLastUpdate(node);
		} catch (IOException e) {
			Logger.debug(e, "Cannot read myvisit stream into a JsonNode");
		}
		
		return result;
	}
	
	/*
	 * readLastUpdate
	 */
	public Long readLastUpdate(JsonNode root) throws MapperException {
		if (root == null) {
			throw new MapperException("Root node is null");
		}
		if (!root.hasNonNull("lastUpdate")) {
			throw new MapperException(String.format("lastUpdate key not in %s, aborting...", root.toString()));
		}
		
		// longValue yields 0 when lastUpdate is not a number, and that 0 is still stored and
		// returned.
		final long lastUpdate = root.get("lastUpdate").longValue();
		
		if (root.hasNonNull("lns")) {
			// Visits are applied one by one. A MapperException part-way leaves earlier visits
			// written and skips the setMyVisitLastUpdate call below.
			for (JsonNode node : ListUtils.toIterable(root.get("lns").elements())) {
				readVisit(node);
			}
		}
		
		Application.getInstance().setMyVisitLastUpdate(evtId, lastUpdate);
		
		return lastUpdate;
	}
	
	/*
	 * readVisit
	 */
	
	private void readVisit(JsonNode root) throws MapperException {
		if (!root.hasNonNull("id")) {
			throw new MapperException("No lns entity ID in MyVisit Response, aborting");
		}
		
		String entityId = root.get("id").textValue();
		MvLns entity = session.getMvLnsDao().queryBuilder().where(MvLnsDao.Properties.EntId.eq(entityId)).unique();
		
		if (entity == null) {
			entity = new MvLns();
			// The new entity is inserted at once and attached to the session, so update() below
			// and the notes that reference it act on a stored row.
			entity.__setDaoSession(session);
			entity.setEntId(entityId);
			
			session.getMvLnsDao().insert(entity);
		}
		
		boolean doUpdate = false;
		
		if (root.hasNonNull("checked")) {
			JsonNode checkedNode = root.get("checked");
			
			if (checkedNode.hasNonNull("val") && checkedNode.hasNonNull("timestamp")) {
				long ts = checkedNode.get("timestamp").longValue();
				
				// A flag changes only when the incoming timestamp is strictly greater than the
				// stored one. With 100 stored, an incoming 100 is ignored and an incoming 101 sets
				// both the value and the timestamp. If val or timestamp is missing, the flag is
				// left alone.
				if (ts > NumberChecker.toPrimitive(entity.getTimestampChecked())) {
					doUpdate = true;
					
					entity.setChecked(checkedNode.get("val").booleanValue());
					entity.setTimestampChecked(ts);
				}
			}
		}
		
		if (root.hasNonNull("bookmarked")) {
			JsonNode checkedNode = root.get("bookmarked");
			
			if (checkedNode.hasNonNull("val") && checkedNode.hasNonNull("timestamp")) {
				long ts = checkedNode.get("timestamp").longValue();
				
				// Bookmarked maps to the favorite field and its own timestamp, under the same
				// newer-wins rule.
				if (ts > NumberChecker.toPrimitive(entity.getTimestampFavorite())) {
					doUpdate = true;
					
					entity.setFavorite(checkedNode.get("val").booleanValue());
					entity.setTimestampFavorite(ts);
				}
			}
		}
		
		// One update covers both flags, and it runs only when at least one of them changed.
		if (doUpdate) {
			entity.update();
		}
		
		// Notes are read after the flags are saved. Each note kind is optional, and the kinds are
		// processed in a fixed order.
		if (root.hasNonNull("notes")) {
			readNotes(root.get("notes"), entity);
		}
	}
	
	/*
	 * readNotes
	 */
	
	private void readNotes(JsonNode root, MvLns visit) throws MapperException {
		if (root.hasNonNull("rating")) {
			JsonNode node = root.get("rating");
			
			readRating(node, visit);
		}
		
		if (root.hasNonNull("written")) {
			JsonNode node = root.get("written");
			
			readWrittenNotes(node, visit);
		}
		
		if (root.hasNonNull("annotations")) {
			JsonNode node = root.get("annotations");
			
			readAnnotations(node, visit);
		}
		
		if (root.hasNonNull("photos")) {
			JsonNode node = root.get("photos");
			
			readPhotos(node, visit);
		}
		
		if (root.hasNonNull("audios")) {
			JsonNode node = root.get("audios");
			
			readAudios(node, visit);
		}
		
		if (root.hasNonNull("videos")) {
			JsonNode node = root.get("videos");
			
			readVideos(node, visit);
		}
	}
	
	/*
	 * readAnnotations
	 */
	
	private void readAnnotations(JsonNode root, MvLns visit) throws MapperException {
		for (JsonNode node : ListUtils.toIterable(root.elements())) {
			saveAnnotation(node, visit);
		}
	}
	
	/*
	 * readWrittenNotes
	 */
	private void readWrittenNotes(JsonNode root, MvLns visit) throws MapperException {
		for (JsonNode node : ListUtils.toIterable(root.elements())) {
			saveWrittenNote(node, visit);
		}
	}
	
	/*
	 * readPhotos
	 */
	private void readPhotos(JsonNode root, MvLns visit) throws MapperException {
		for (JsonNode node : ListUtils.toIterable(root.elements())) {
			savePhotoNote(node, visit);
		}
	}
	
	/*
	 * readAudios
	 */
	private void readAudios(JsonNode root, MvLns visit) throws MapperException {
		for (JsonNode node : ListUtils.toIterable(root.elements())) {
			saveAudioNote(node, visit);
		}
	}
	
	/*
	 * readVideos
	 */
	private void readVideos(JsonNode root, MvLns visit) throws MapperException {
		for (JsonNode node : ListUtils.toIterable(root.elements())) {
			saveVideoNote(node, visit);
		}
	}
	
	/*
	 * saveAnnotation
	 */
	
	private void saveAnnotation(JsonNode azureNode, MvLns visit) throws MapperException {

		// Every note entry needs an id and a timestamp, even one marked deleted. A missing key
		// throws MapperException, which aborts the remaining visits and the lastUpdate store.
		long timestamp = readTimestamp(azureNode);
		String id = readId(azureNode);
		
		if (isDeleted(azureNode)) {
			// A deletion removes the row by id without comparing timestamps.
			session.getMvLnsAnnotationNoteDao().deleteByKey(id);
		} else {
			MvLnsAnnotationNote annotation = session.getMvLnsAnnotationNoteDao().load(id);
			
			if (annotation == null) {
				annotation = new MvLnsAnnotationNote();
				annotation.setId(id);
				annotation.setVisit(visit);
				
			}
			
			// Only a strictly newer timestamp rewrites the annotation. The text changes only when
			// present, so otherwise the earlier text stays.
			if (timestamp > NumberChecker.toPrimitive(annotation.getTimestamp())) {
				annotation.setTimestamp(timestamp);
				if (azureNode.hasNonNull("text")) {
					annotation.setText(azureNode.get("text").textValue());
				}
				// An entry without note sets stabilo to true, and one with note sets it to false,
				// so the flag always follows the latest accepted entry.
				if (azureNode.hasNonNull("note")) {
					annotation.setNote(azureNode.get("note").textValue());
					annotation.setStabilo(false);
				} else {
					annotation.setStabilo(true);
				}
				session.getMvLnsAnnotationNoteDao().insertOrReplace(annotation);
			}
		}
	}
	
	/*
	 * saveWrittenNote
	 */
	
	private void saveWrittenNote(JsonNode azureNode, MvLns visit) throws MapperException {
		long timestamp = readTimestamp(azureNode);
		String id = readId(azureNode);
		
		if (isDeleted(azureNode)) {
			session.getMvLnsWrittenNoteDao().deleteByKey(id);
		} else {
			// load returns null for an id not yet stored, so a new note gets its id and visit
			// before any other field.
			MvLnsWrittenNote writtenNotes = session.getMvLnsWrittenNoteDao().load(id);
			if (writtenNotes == null) {
				writtenNotes = new MvLnsWrittenNote();
				writtenNotes.setId(id);
				writtenNotes.setVisit(visit);
			}
			if (timestamp > NumberChecker.toPrimitive(writtenNotes.getTimestamp())) {
				if (azureNode.hasNonNull("timestamp")) {
					writtenNotes.setTimestamp(azureNode.get("timestamp").longValue());
				}
				if (azureNode.hasNonNull("text")) {
					writtenNotes.setWrittenNote(azureNode.get("text").textValue());
				}
				session.getMvLnsWrittenNoteDao().insertOrReplace(writtenNotes);
			}
		}
	}
	
	
	/*
	 * savePhotoNote
	 */
	
	private void savePhotoNote(JsonNode azureNode, MvLns visit) throws MapperException {
		long timestamp = readTimestamp(azureNode);
		String id = readId(azureNode);
		
		if (isDeleted(azureNode)) {
			session.getMvLnsPhotoNoteDao().deleteByKey(id);
		} else {
			MvLnsPhotoNote photoNotes = session.getMvLnsPhotoNoteDao().load(id);
			if (photoNotes == null) {
				photoNotes = new MvLnsPhotoNote();
				photoNotes.setId(id);
				photoNotes.setVisit(visit);
			}
			
			if (timestamp > NumberChecker.toPrimitive(photoNotes.getTimestamp())) {
				if (azureNode.hasNonNull("timestamp")) {
					photoNotes.setTimestamp(azureNode.get("timestamp").longValue());
				}
				// The blob name is recorded and its download requested before the row is written.
				// An entry without azure or blobName keeps its previous blob name.
				downloadAzureBlob(azureNode.get("azure"), photoNotes);
				
				session.getMvLnsPhotoNoteDao().insertOrReplace(photoNotes);
			}
		}
	}
	
	/*
	 * saveVideoNote
	 */
	private void saveVideoNote(JsonNode azureNode, MvLns visit) throws MapperException {
		long timestamp = readTimestamp(azureNode);
		String id = readId(azureNode);
		
		if (isDeleted(azureNode)) {
			session.getMvLnsVideoNoteDao().deleteByKey(id);
		} else {
			MvLnsVideoNote videoNotes = session.getMvLnsVideoNoteDao().load(id);
			if (videoNotes == null) {
				videoNotes = new MvLnsVideoNote();
				videoNotes.setId(id);
				videoNotes.setVisit(visit);// don't forget!
			}
			
			if (timestamp > NumberChecker.toPrimitive(videoNotes.getTimestamp())) {
				if (azureNode.hasNonNull("timestamp")) {
					videoNotes.setTimestamp(azureNode.get("timestamp").longValue());
				}
				downloadAzureBlob(azureNode.get("azure"), videoNotes);
				
				session.getMvLnsVideoNoteDao().insertOrReplace(videoNotes);
			}
		}
	}
	
	/*
	 * saveAudioNote
	 */
	private void saveAudioNote(JsonNode azureNode, MvLns visit) throws MapperException {
		long timestamp = readTimestamp(azureNode);
		String id = readId(azureNode);
		
		if (isDeleted(azureNode)) {
			session.getMvLnsAudioNoteDao().deleteByKey(id);
		} else {
			MvLnsAudioNote audioNotes = session.getMvLnsAudioNoteDao().load(id);
			if (audioNotes == null) {
				audioNotes = new MvLnsAudioNote();
				audioNotes.setId(id);
				audioNotes.setVisit(visit);
			}
			
			if (timestamp > NumberChecker.toPrimitive(audioNotes.getTimestamp())) {
				if (azureNode.hasNonNull("timestamp")) {
					audioNotes.setTimestamp(azureNode.get("timestamp").longValue());
				}
				// Audio and video notes follow the same path as photos: download request first,
				// then insertOrReplace.
				downloadAzureBlob(azureNode.get("azure"), audioNotes);
				
				session.getMvLnsAudioNoteDao().insertOrReplace(audioNotes);
			}
		}
	}
	
	/*
	 * readRating
	 */
	
	private void readRating(JsonNode root, MvLns visit) throws MapperException {
		long timestamp = readTimestamp(root);
		
		// The rating is compared against the visit's own note5 timestamp, under the same
		// newer-wins rule as the flags.
		if (timestamp > NumberChecker.toPrimitive(visit.getTimestampNote5())) {
			visit.setTimestampNote5(timestamp);
			
			// A deleted rating and one without val both clear note5 to null. The timestamp still
			// advances, so an older non-deleted value arriving later cannot restore it.
			if (isDeleted(root)) {
				visit.setNote5(null);
			} else if (root.hasNonNull("val")) {
				// intValue returns 0 for a non-numeric val.
				visit.setNote5(root.get("val").intValue());
			} else {
				visit.setNote5(null);
			}
			
			visit.update();
		}
	}
	
	/*
	 * downloadAzure
	 */
	
	private void downloadAzureBlob(JsonNode azureNode, VisitNote visit) {
		// Nothing happens when the azure node or its blobName is missing. The download path is
		// built from the event id, the blob name, the note id and the note type.
		if (azureNode != null) {
			JsonNode node = azureNode.get("blobName");
			if (node != null) {
				visit.setAzureBlob(node.asText());
				AzureStorage.getInstance().download(AzureBlobPath.create(evtId, visit.getAzureBlob(), visit.getId(), visit.getNoteType()), true);
			}
		}
	}
	
	/*
	 * Utils
	 */
	
	private static String readId(JsonNode root) throws MapperException {
		if (!root.hasNonNull("id")) {
			throw new MapperException(String.format("No ID in the node %s", root.toString()));
		}
		
		// textValue returns null for a non-string id, so a numeric id passes the check above but
		// yields null.
		return root.get("id").textValue();
	}
	
	private static long readTimestamp(JsonNode root) throws MapperException {
		if (!root.hasNonNull("timestamp")) {
			throw new MapperException(String.format("No Timestamp in the node %s", root.toString()));
		}
		
		// longValue turns a non-numeric timestamp into 0, which then loses to any stored positive
		// timestamp.
		return root.get("timestamp").longValue();
	}
	
	private static boolean isDeleted(JsonNode root) {
		// A missing or null key means not deleted. asBoolean also treats the text "true" and
		// non-zero numbers as true.
		return root.hasNonNull("isDeleted")
				&& root.get("isDeleted").asBoolean();
	}
}
