/*
 * Starts the app under Robolectric against a local EventServer. It points server_url at the
 * server, inserts each row of a JSON file (table name to an array of row objects) into the app's
 * database, and launches the activity that the launcher intent resolves to. It then writes the
 * visible texts and a PNG of the window to target/start.
 */
package com.alsadex.stubs.host;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.stubs.server.EventServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's host for a start: Robolectric in place of a device. It starts the event server
 * stand-in and points the app's server setting at it, puts the sample event
 * configuration (stubs/host/sample-event.json, table -> rows) into the event database as an
 * installed event holds it, launches the manifest's launcher activity, and writes what the screen
 * shows to target/start/ (screen.txt with the visible texts, screen.png).
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		EventServer server = EventServer.start();
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("server_url", server.getUrl()).commit();
		loadEvent(((Application) app).getDaoSession().getDatabase(), "stubs/host/sample-event.json");

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(app, info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

		File out = new File("target/start");
		out.mkdirs();
		View screen = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collectTexts(screen, texts);
		String shown = String.join("\n", texts);
		Files.write(new File(out, "screen.txt").toPath(), shown.getBytes(StandardCharsets.UTF_8));

		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println(info.activityInfo.name + " shows:\n" + shown + "\nScreenshot: " + new File(out, "screen.png").getAbsolutePath());
		server.stop();
	}

	private static void loadEvent(SQLiteDatabase db, String file) throws Exception {
		JSONObject tables = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
			String table = names.next();
			JSONArray rows = tables.getJSONArray(table);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				ContentValues values = new ContentValues();
				for (Iterator<String> columns = row.keys(); columns.hasNext(); ) {
					String column = columns.next();
					Object value = row.get(column);
					if (value == JSONObject.NULL) {
						values.putNull(column);
					} else if (value instanceof Boolean) {
						values.put(column, (Boolean) value ? 1 : 0);
					} else if (value instanceof Number) {
						values.put(column, ((Number) value).longValue());
					} else {
						values.put(column, value.toString());
					}
				}
				db.insertOrThrow(table, null, values);
			}
		}
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
