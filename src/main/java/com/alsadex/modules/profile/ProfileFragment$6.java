package com.alsadex.modules.profile;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.common.events.database.DatabaseClearEvent;
import com.alsadex.common.events.database.DatabaseClearState;
import com.alsadex.common.events.update.ProfileUpdatedEvent;
import com.alsadex.exceptions.AuthenticationException;
import de.greenrobot.event.EventBus;
import com.alsadex.logging.core.Logger;
import com.alsadex.managers.DatabaseManager;
import com.alsadex.mappers.json.profile.ProfileMapper;

import retrofit.client.Response;

/**
 * Fetches the profile off the main thread. A true result refreshes the header and posts a
 * ProfileUpdatedEvent.
 */
class ProfileFragment$6 extends AsyncTask<Void, Void, Boolean> {
	final ProfileFragment fragment;

	ProfileFragment$6(ProfileFragment profileFragment) {
		fragment = profileFragment;
	}

	@Override
	protected void onPostExecute(Boolean paramBoolean) {
		// On failure nothing changes on screen.
		if (paramBoolean.booleanValue()) {
			super.onPostExecute(paramBoolean);
			fragment.updateHeader();
			EventBus.getDefault()
					.post(new ProfileUpdatedEvent(fragment.getEventId(), true,
							null,
							true));
		}
	}

	@Override
	protected Boolean doInBackground(Void[] params) {
		boolean success;
		ProfileMapper mapper;
		try {
			Response res = AuthServiceFactory.getInstance().getProfile(fragment.getEventId());
			// A null response or an empty body counts as failure. The body length is passed to the
			// mapper.
			if ((res != null) && (res.getBody().length() > 0L)) {
				mapper = new ProfileMapper(
						res.getBody().length(),
						Application.getInstance().getDaoSession(),
						fragment.getEventId(), true);

				try {

					JsonParser parser = new ObjectMapper().getFactory().createParser(
							res.getBody().in());
					// Reads values until an END_OBJECT token. Only fields named "structure" and
					// "user" are handed to the mapper with the parser.
					while (parser.nextValue() != JsonToken.END_OBJECT) {
						String child = parser.getCurrentName();
						if (!TextUtils.isEmpty(child)) {
							if (child.equals("structure")) {
								mapper.parseStructure(parser, null);
							} else if (child.equals("user")) {
								mapper.parseUser(parser, null);
							}
						}
					}
					success = true;
				} catch (Exception e) {
					Logger.error("Error while parsing GetProfile response", e);
					success = false;
				}
			} else {
				success = false;
			}
		}
		catch (AuthenticationException e) {
			Logger.info("Cant get profile have to delete profile information in database ");
			EventBus.getDefault().post(
					new DatabaseClearEvent(Application.getInstance().getCurrentEventId(), DatabaseClearState.STARTED));
			DatabaseManager.getInstance().clearProfile(Application.getInstance().getCurrentEventId());
			DatabaseManager.getInstance().clearProfileStructure(Application.getInstance().getCurrentEventId());
			EventBus.getDefault().post(
					new DatabaseClearEvent(Application.getInstance().getCurrentEventId(), DatabaseClearState.ENDED));
			Logger.info("Database is deleted !");
			success = false;
		}
		catch (Exception e) {
			Logger.error("Error while parsing GetProfile response (AuthServiceFactory)",
					e);
			success = false;
		}

		return Boolean.valueOf(success);
	}
}
