/*
 * Robolectric tests of the profile screens: the signed-out home, the stored versus fetched
 * profile, a refused session, the sign-in pager, login, the built register form and the picture
 * upload and deletion. Each test first seeds the auth texts, one structure and four form fields
 * into the app's database, and starts a local EventServer that the app's server_url setting points
 * to. AsyncTask work is held in a paused executor and only runs inside settle, so a test can check
 * the screen before a reply arrives and again after it. The helpers build on each other:
 * openProfileHome starts the activity, shown settles and returns the fragment in the main
 * container, and logIn and registerPage drive the pager opened by the sign-in button.
 */
package com.alsadex.modules.profile;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.auth.AuthLauncher;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;
import com.alsadex.modules.profile.ui.ProfileLoginFragment;
import com.alsadex.modules.profile.ui.ProfilePhotoHomeFragment;
import com.alsadex.modules.profile.ui.ProfileRegisterFragment;
import com.alsadex.services.SignInUpService;
import com.alsadex.ssa.R;
import com.alsadex.stubs.server.EventServer;
import com.alsadex.stubs.server.ProfileRoutes;
import com.alsadex.utils.PasswordHasher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private EventServer server;
    /**
     * Set as the AsyncTask executor in setUp; tasks wait here until settle runs them, so nothing
     * reaches the server between the steps of a test.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * The activity opened last, which tearDown shuts down; openProfileHome overwrites it, so a
     * test that opens a second activity ends the first itself.
     */
    private ActivityController<GEMainActivity> controller;
    private DaoSession session;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server on a free port, so its users and tokens start empty.
        server = EventServer.start();
        Application app = Application.getInstance();
        // This must happen before any activity starts; commit writes synchronously, so the first
        // request already uses this URL.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("server_url", server.getUrl()).commit();
        ShadowPausedAsyncTask.overrideExecutor(background);
        session = app.getDaoSession();
        // The signed-out test reads the second, fourth and fifth values of this row on the profile
        // home.
        session.getAuthNotLoggedDao().insert(new AuthNotLogged(null, "Your profile", "Sign in to see it", "Sign in", "Sign in to unlock"));
        // The second value is the title of the register page in the pager.
        session.getAuthLoginDao().insert(new AuthLogin(null, "Log in", "Register"));
        session.getAuthentRegistrationDao().insert(new AuthentRegistration(null, "Create my account"));
        // The only structure; registration sends "visitor", and the refused-session test expects
        // this row to be gone.
        session.getAuthStructureDao().insert(new AuthStructure("visitor"));
        // The register form has one input per row in this order, so children 0 to 3 are first
        // name, last name, e-mail and the masked password.
        String[][] fields = {{"name", "text", "First name"}, {"name2", "text", "Last name"},
                {"login", "email", "E-mail"}, {"password", "password", "Password"}};
        for (String[] field : fields) {
            session.getAuthFieldDao().insert(new AuthField(null, field[0], field[1], field[2]));
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Runs queued background work and main-thread messages until both are done. */
    private void settle() {
        // Main-thread work can queue background tasks, and background tasks post results back to
        // the main thread, so the loop repeats until a pass of runAll finds nothing to run.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GEMainActivity openProfileHome() {
        Intent intent = new Intent(Application.getInstance(), GEMainActivity.class).setAction("key_dispatch_profile_home");
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(GEMainActivity.class, intent).setup();
        return controller.get();
    }

    private Fragment shown(GEMainActivity activity) {
        // Settles first, so the container already reflects any pending transaction and server
        // reply.
        settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The text of a view the user sees, null when it is hidden. */
    private String text(Fragment fragment, int id) {
        TextView view = (TextView) fragment.getView().findViewById(id);
        // isShown is false when the view or any of its ancestors is not visible, so a hidden label
        // reads as null.
        return view.isShown() ? view.getText().toString() : null;
    }

    private void register(String login, String password) {
        Map<String, String> fields = new HashMap<>();
        fields.put("name", "Ada");
        fields.put("name2", "Lovelace");
        fields.put("login", login);
        // The stored value is the hash, the same value the register-form test expects the UI to
        // send; logIn types the plain password.
        fields.put("password", PasswordHasher.hash(password));
        // Registers for event 1 with the "visitor" structure; nothing is settled here, so queued
        // work runs at the next shown or settle call.
        SignInUpService.startRegistration(Application.getInstance(), 1, "visitor", fields);
    }

    /** Signs in through the login page of the sign-in pager opened from the profile home. */
    private ProfileLoginFragment logIn(GEMainActivity activity, String login, String password) {
        shown(activity).getView().findViewById(R.id.profile_button_signin).performClick();
        ProfileConnectionFragment connection = (ProfileConnectionFragment) shown(activity);
        // Child 0 of the pager is the login page; registerPage takes child 1.
        ProfileLoginFragment page = (ProfileLoginFragment) connection.getChildFragmentManager().getFragments().get(0);
        ((EditText) page.getView().findViewById(R.id.profile_login)).setText(login);
        ((EditText) page.getView().findViewById(R.id.profile_password)).setText(password);
        page.getView().findViewById(R.id.profile_login_button).performClick();
        settle();
        return page;
    }

    private ProfileRegisterFragment registerPage(GEMainActivity activity) {
        shown(activity).getView().findViewById(R.id.profile_button_signin).performClick();
        // Child 1 exists only while registration is enabled, which is the case unless a test turns
        // the setting off.
        return (ProfileRegisterFragment) ((ProfileConnectionFragment) shown(activity)).getChildFragmentManager().getFragments().get(1);
    }

    private void signedIn(String login) {
        register(login, "secret");
        // The controller is left running, so the caller can keep using controller.get().
        logIn(openProfileHome(), login, "secret");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void signedOutProfileShowsTheSignInTextsAndTheLockedMessage() {
        Fragment profile = shown(openProfileHome());
        assertEquals("Sign in", text(profile, R.id.profile_button_signin));
        assertTrue(profile.getView().findViewById(R.id.profile_button_signin).getHeight() > 0);
        assertEquals("Sign in to see it", text(profile, R.id.profile_description));
        assertEquals("Sign in to unlock", text(profile, R.id.profile_locked));
    }

    /**
     * Throws the SecurityException that the account lookup raises when the permission is missing;
     * the test expects the signed-out prompt instead of a crash.
     */
    @Implements(AccountManager.class)
    public static class RefusingAccountManager extends ShadowAccountManager {
        @Implementation
        protected Account[] getAccountsByType(String type) {
            throw new SecurityException("GET_ACCOUNTS not granted");
        }
    }

    @Test
    @Config(shadows = RefusingAccountManager.class)
    public void refusedAccountLookupShowsTheSignInPrompt() {
        assertEquals("Sign in", text(shown(openProfileHome()), R.id.profile_button_signin));
    }

    @Test
    public void signedInProfileShowsTheStoredProfileThenStoresTheServers() {
        signedIn("ada@example.org");
        // Ends the first activity before the profile home is opened again.
        controller.pause().stop().destroy();
        // insertOrReplace, because the sign-in may already have stored this row.
        session.getLnsEntityDao().insertOrReplace(new LnsEntity("myProfileId", null, "Stored", "Name", "", null, null, null, null, null, null));

        // Uses no shown call, so nothing settles yet and the screen still shows the stored row.
        Fragment profile = openProfileHome().getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals("Stored Name", text(profile, R.id.profile_title));
        settle();
        // After settling, the name comes from the server, from the values register sent.
        assertEquals("Ada Lovelace", text(profile, R.id.profile_title));
        LnsEntity stored = session.getLnsEntityDao().load("myProfileId");
        assertEquals("Ada", stored.getName());
        assertEquals("Lovelace", stored.getName2());
        assertEquals("visitor", stored.getStructure_id());
    }

    @Test
    public void refusedSessionClearsTheStoredProfile() {
        AccountManager accounts = AccountManager.get(Application.getInstance());
        // An account of the app's type for event 1, whose token this server never issued, so
        // EventServer.login finds no user for it.
        Account account = new Account("gone@example.org", AuthLauncher.ACCOUNT_TYPE);
        accounts.addAccountExplicitly(account, null, null);
        accounts.setUserData(account, "event_id", "1");
        accounts.setAuthToken(account, "token", "expired");
        session.getLnsEntityDao().insert(new LnsEntity("myProfileId", null, "Old", "Profile", null, null, null, null, null, null, null));

        shown(openProfileHome());
        assertNull(session.getLnsEntityDao().load("myProfileId"));
        // setUp inserted one structure row, so zero proves that it was removed.
        assertEquals(0, session.getAuthStructureDao().count());
    }

    @Test
    public void pagerHasTheRegisterPageOnlyWhenRegistrationIsEnabled() {
        GEMainActivity activity = openProfileHome();
        shown(activity).getView().findViewById(R.id.profile_button_signin).performClick();
        ViewPager pager = (ViewPager) shown(activity).getView().findViewById(R.id.profile_pager);
        // Two pages while registration is enabled: login and register.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Register", pager.getAdapter().getPageTitle(1));

        Application.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("registration_enabled", false).commit();
        // The count is read from a new connection fragment added after the setting changed.
        activity.addFragment(ProfileConnectionFragment.newInstance(false), "again");
        pager = (ViewPager) shown(activity).getView().findViewById(R.id.profile_pager);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void pagerAndRegisterPageOpenBeforeTheAuthTextsAreStored() {
        // Without these rows, the pager and the register page still have to build; the four inputs
        // come from the AuthField rows alone.
        session.getAuthLoginDao().deleteAll();
        session.getAuthentRegistrationDao().deleteAll();
        ProfileRegisterFragment page = registerPage(openProfileHome());
        assertEquals(4, ((LinearLayout) page.getView().findViewById(R.id.registerContainerLayout)).getChildCount());
    }

    @Test
    public void rightPasswordSignsInAndWrongOneIsRefused() {
        register("ada@example.org", "secret");
        GEMainActivity activity = openProfileHome();
        logIn(activity, "ada@example.org", "wrong");
        assertEquals("Wrong login or password", ShadowToast.getTextOfLatestToast());
        assertNull(AuthLauncher.getAccount(activity, 1));

        // The same login page is reused: the login is still typed, and only the password is
        // replaced.
        ProfileLoginFragment page = (ProfileLoginFragment) ((ProfileConnectionFragment) shown(activity)).getChildFragmentManager().getFragments().get(0);
        ((EditText) page.getView().findViewById(R.id.profile_password)).setText("secret");
        page.getView().findViewById(R.id.profile_login_button).performClick();
        settle();
        assertEquals("ada@example.org", AuthLauncher.getAccount(activity, 1).name);
        Fragment profile = shown(activity);
        // A successful sign-in replaces the pager with the profile in the main container.
        assertTrue(profile instanceof ProfileFragment);
        assertEquals("Ada Lovelace", text(profile, R.id.profile_title));
    }

    @Test
    public void registerFormBuildsFromTheFieldsAndSubmitRegistersThenSignsIn() {
        GEMainActivity activity = openProfileHome();
        shown(activity).getView().findViewById(R.id.profile_button_signin).performClick();
        ProfileConnectionFragment connection = (ProfileConnectionFragment) shown(activity);
        ProfileRegisterFragment page = (ProfileRegisterFragment) connection.getChildFragmentManager().getFragments().get(1);
        LinearLayout form = (LinearLayout) page.getView().findViewById(R.id.registerContainerLayout);
        // One input per AuthField row, in the order they were inserted.
        assertEquals(4, form.getChildCount());
        assertEquals("Create my account", text(page, R.id.registerButton));
        String[] values = {"Grace", "Hopper", "grace@example.org", "cobol"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
        assertEquals("Password", ((EditText) form.getChildAt(3)).getHint().toString());
        assertTrue(((EditText) form.getChildAt(3)).getTransformationMethod() instanceof PasswordTransformationMethod);

        page.getView().findViewById(R.id.registerButton).performClick();
        settle();
        // The server keys users by event id and login, here event 1.
        ProfileRoutes.User user = server.profile.users.get("1/grace@example.org");
        // The typed "cobol" reaches the server hashed.
        assertEquals(PasswordHasher.hash("cobol"), user.fields.get("password"));
        assertEquals("Hopper", user.fields.get("name2"));
        assertEquals("visitor", user.structureId);
        assertEquals("grace@example.org", AuthLauncher.getAccount(activity, 1).name);
    }

    @Test
    public void fieldOfAnUnknownTypeLeavesTheOtherValuesUnderTheirIds() {
        // Adds a fifth field, of a type that none of the other tests uses.
        session.getAuthFieldDao().insert(new AuthField(0L, "birthday", "date", "Birthday"));
        GEMainActivity activity = openProfileHome();
        ProfileRegisterFragment page = registerPage(activity);
        LinearLayout form = (LinearLayout) page.getView().findViewById(R.id.registerContainerLayout);
        // The values go into the first four children, as in the register-form test.
        String[] values = {"Grace", "Hopper", "grace@example.org", "cobol"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
        page.getView().findViewById(R.id.registerButton).performClick();
        settle();
        assertEquals(PasswordHasher.hash("cobol"), server.profile.users.get("1/grace@example.org").fields.get("password"));
        assertEquals("grace@example.org", AuthLauncher.getAccount(activity, 1).name);
    }

    @Test
    public void pickedPictureIsUploadedAndDeleted() {
        signedIn("ada@example.org");
        GEMainActivity activity = controller.get();
        Fragment profile = shown(activity);
        profile.getView().findViewById(R.id.avatarPicture).performClick();
        ProfilePhotoHomeFragment photo = (ProfilePhotoHomeFragment) shown(activity);

        photo.getView().findViewById(R.id.profile_photo_pick).performClick();
        // The pick button starts an ACTION_GET_CONTENT activity for a result; that recorded intent
        // is answered below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://pictures/1");
        byte[] picture = {1, 2, 3, 4, 5};
        // The content resolver returns these five bytes for the picked URI.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        assertArrayEquals(picture, server.profile.users.get("1/ada@example.org").picture);
        assertTrue(shown(activity) instanceof ProfileFragment);
        // The stored icon now points at the uploaded picture.
        assertTrue(session.getLnsEntityDao().load("myProfileId").getIcon().contains("/pictures/"));

        shown(activity).getView().findViewById(R.id.avatarPicture).performClick();
        // Item 1 of the dialog opened by the avatar; the checks below show that it removes the
        // picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The toast is already shown before settling, that is, before the server replies.
        assertEquals("Updating your picture…", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.profile.users.get("1/ada@example.org").picture);
        // Removing the picture stores an empty icon, not null.
        assertEquals("", session.getLnsEntityDao().load("myProfileId").getIcon());
        // Removing the picture does not sign the user out.
        assertNotNull(AuthLauncher.getAccount(activity, 1));
    }
}
