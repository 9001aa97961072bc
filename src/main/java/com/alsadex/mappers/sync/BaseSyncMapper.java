package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Applies a sync response of the server to an event's database session.
 */
public abstract class BaseSyncMapper {

	protected final long evtId;
	protected final DaoSession session;
	protected final long userId;
	protected final boolean fullSync;

	public BaseSyncMapper(long evtId, DaoSession session, long userId, boolean fullSync) {
		this.evtId = evtId;
		this.session = session;
		this.userId = userId;
		this.fullSync = fullSync;
	}

	/**
	 * Reads the stream with the app's Jackson mapper and hands the parser to parse(JsonParser).
	 */
	public Object parse(InputStream in) throws MapperException {
		try (JsonParser jp = JsonUtils.getMapper().getFactory().createParser(in)) {
			return parse(jp);
		} catch (IOException e) {
			throw new MapperException(e);
		}
	}

	public abstract Object parse(JsonParser jp) throws MapperException;
}
