/*
 * Shows the profile screen: a header with avatar, blurred backdrop, name and description, a menu
 * grid below it, and, for signed-out visitors, a sign-in prompt built from the first stored
 * AuthNotLogged row. onCreateView decides between signed-in and signed-out from the account
 * lookup, fills the views and colours them. onViewCreated then draws the header from the profile
 * held by SettingsManager, wires the grid adapter and click listeners, and starts a background
 * refresh when an account exists. RefreshProfileTask fetches the profile and hands the JSON to
 * ProfileMapper; on success it redraws the header and posts ProfileUpdatedEvent, while an
 * authentication failure clears the stored profile instead. While resumed, the fragment listens on
 * the default EventBus, so a ProfileRefreshEvent reruns the refresh.
 */
package com.alsadex.modules.profile;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.auth.AuthLauncher;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.common.events.database.DatabaseClearEvent;
import com.alsadex.common.events.database.DatabaseClearState;
import com.alsadex.common.events.profile.ProfileRefreshEvent;
import com.alsadex.common.events.update.ProfileUpdatedEvent;
import com.alsadex.common.images.BlurTransformation;
import com.alsadex.common.images.ImageLoader;
import com.alsadex.common.ui.views.imageviews.ArrowImageView;
import com.alsadex.core.style.lns.LnsStyle;
import com.alsadex.exceptions.AuthenticationException;
import com.alsadex.logging.core.Logger;
import com.alsadex.managers.DatabaseManager;
import com.alsadex.managers.design.modules.ServiceConfigManager;
import com.alsadex.data.source.LnsDataSource;
import com.alsadex.managers.data.SettingsManager;
import com.alsadex.mappers.json.profile.ProfileMapper;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.profile.adapters.ProfileMenuAdapter;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;
import com.alsadex.modules.profile.ui.ProfileImageTransformation;
import com.alsadex.modules.profile.ui.ProfilePhotoHomeFragment;
import com.alsadex.services.UpdateProfilePictureService;
import com.alsadex.ssa.R;
import com.alsadex.utils.DimensionUtils;
import com.alsadex.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import retrofit.client.Response;

/**
 * Every view field is filled in onCreateView, so any method that touches a view must run after it.
 */
public class ProfileFragment extends GEBasicFragment {

    /**
     * First AuthNotLogged row from the database, or null when the table is empty; it supplies the
     * signed-out texts.
     */
    private AuthNotLogged authNotLogged;
    private GridView menuGrid;
    /**
     * Null means signed out, either because no account exists or because the lookup threw; most
     * branches below key on it.
     */
    private Account account;
    private View headerView;
    private ImageView editAvatarButton;
    private ImageView avatarImage;
    private ArrowImageView blurredBackground;
    private RelativeLayout lockedContentIcon;
    /**
     * Read from the "locked_content" argument; it stays false when the fragment has no arguments.
     */
    public boolean lockedContent;
    protected TextView lockedText;
    protected TextView titleText;
    protected TextView descriptionText;
    /**
     * Profile last read from SettingsManager by updateHeader; openPhotoEditor does nothing while
     * it is null.
     */
    private LnsEntity lnsEntity;
    private Button signInButton;

    @Override
    protected boolean isActionBarOverlay() {
        return false;
    }

    @Override
    protected void configureActionBar() {
        // Runs again from onResume, so the transparent bar is restored each time the fragment
        // comes back.
        super.configureActionBar();
        ((ActionBarActivity) this.getActivity()).getSupportActionBar()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected LnsStyle getStyle() {

        // The ServiceConfigManager singleton serves as this screen's style.
        return getSessionService();
    }

    @Override
    public LnsDataSource getDataSource() {
        // Profile data comes from the SettingsManager singleton.
        return getProfileManager();
    }

    /**
     * Arguments are passed as given; a bundle without "locked_content" leaves the screen unlocked.
     */
    public static ProfileFragment newInstance(Bundle args) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the flag under "locked_content", the key that onCreateView reads.
     */
    public static ProfileFragment newInstance(boolean locked) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("locked_content", locked);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public int getLayoutId() {
        return R.layout.profile_home_layout;
    }

    public SettingsManager getProfileManager() {
        return SettingsManager.getInstance();
    }

    protected ServiceConfigManager getSessionService() {
        return ServiceConfigManager.getInstance();
    } 

    @Override
    public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        // Pins the hosting activity to portrait as soon as the fragment is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Inflates the same layout that getLayoutId reports, without attaching it, since the
        // fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.profile_home_layout, container, false);

        // Only the first row is used, however many the table holds.
        List<AuthNotLogged> authNotLoggedList = Application.getInstance().getDaoSession().getAuthNotLoggedDao()
                .loadAll();
        if (!ListUtils.isEmpty(authNotLoggedList)){
            authNotLogged = authNotLoggedList.get(0);
        }

        // If the account lookup throws, the screen is built as for a signed-out visitor.
        try {
            account = AuthLauncher.getAccount(Application.getInstance().getApplicationContext(),
                    Application.getInstance().getCurrentEventId());
        } catch (Exception e){
            account = null;
        }

        menuGrid = (GridView) v.findViewById(R.id.gridview_profile_menu);
        headerView= v.findViewById(R.id.ll_profile_header);
        avatarImage = (ImageView)v.findViewById(R.id.avatarPicture);
        editAvatarButton= (ImageView)v.findViewById(R.id.avatarActionEditRemove);
        blurredBackground = (ArrowImageView)v.findViewById(R.id.avatarBlurredBackground);
        lockedContentIcon = (RelativeLayout)v.findViewById(R.id.locked_content_icon);
        lockedText = (TextView)v.findViewById(R.id.profile_locked);
        titleText = (TextView)v.findViewById(R.id.profile_title);
        descriptionText = (TextView)v.findViewById(R.id.profile_description);
        signInButton = (Button) v.findViewById(R.id.profile_button_signin);
        // Lets a description longer than its maximum lines scroll inside the view;
        // DescriptionPaddingRunnable adds side padding in that case.
        descriptionText.setMovementMethod(new ScrollingMovementMethod());
        try{
            // With no arguments set, getArguments() returns null, the call throws, and the catch
            // leaves lockedContent false.
            lockedContent = getArguments().getBoolean("locked_content",false);
        }catch (Exception e){
            //Locked content not here, we continue
        }

        // Signed in: start a server refresh and hide the sign-in button; the edit icon appears
        // only where editing pictures is allowed.
        if (account!=null){
            refreshProfile();
            signInButton.setVisibility(View.GONE);
            if (SettingsManager.getInstance().canEditProfilePicture()){
                editAvatarButton.setVisibility(View.VISIBLE);
            }
        }else if (authNotLogged!=null){
            // Signed out with a stored AuthNotLogged row: the button, title and description take
            // its texts. With neither an account nor a row, none of them are set.
            signInButton.setVisibility(View.VISIBLE);
            signInButton.setText(authNotLogged.getButton());
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConnectionsClicked(view);
                }
            });

            titleText.setText(authNotLogged.getTitle());
            descriptionText.setText(authNotLogged.getDescription());
        }

        // The locked message needs the flag, an AuthNotLogged row and nobody signed in, so a
        // visitor who signs in from it comes back to their own header.
        if (lockedContent && authNotLogged!=null && account==null){
            lockedText.setVisibility(View.VISIBLE);
            lockedText.setText(authNotLogged.getLocked());
            lockedContentIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);

        }
        // Colours depend on account, so this must come after the account lookup above.
        applyColors();



        return v;
	}

    private void applyColors() {
        // The signed-out header uses the header colour, the signed-in one the content colour,
        // which updateHeader also sets for a shown profile.
        if (account==null){
            headerView.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
        }else{
            headerView.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
        }
        lockedText.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        // Icon tint example: a colour of 0xFF336699 masked with 0xFFFFFF gives 0x336699, formatted
        // as "#336699"; the mask drops alpha, so the string always has six hex digits.
        ImageLoader.with(getActivity().getApplicationContext())
                .load(R.drawable.ic_action_edit_holo_dark)
                .transform(new ProfileImageTransformation(2,
                        false,
                        String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.ge_profile_icon_button_content_reference)))))
                .centerCrop()
                .resize(DimensionUtils.dpToPx(25), DimensionUtils.dpToPx(25))
                .into(editAvatarButton);
        descriptionText.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        titleText.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        signInButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
        signInButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));
        menuGrid.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
        // Status bar colouring needs API 21, so older devices keep their default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            applyStatusBarColor();
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyStatusBarColor() {
        Window window = this.getActivity().getWindow();
        // setStatusBarColor only takes effect once translucent status is cleared and system bar
        // backgrounds are drawn, hence the two flag changes first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getActivity().getResources().getColor(R.color.ge_profile_background_header_color_reference));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        // The header is drawn before the refresh so the profile already held shows at once; a
        // successful refresh redraws it.
        updateHeader();

        if (account!=null){
            refreshProfile();
        }
        menuGrid.setAdapter(new ProfileMenuAdapter(getActivity()));
        avatarImage.setOnClickListener(new AvatarClickListener(this));

        editAvatarButton.setOnClickListener(new EditAvatarClickListener(this));
        // Posted so it runs after the description has been laid out; before layout, getLineCount()
        // is 0 and no padding would ever be added.
        descriptionText.post(new DescriptionPaddingRunnable(this));

    }

    /**
     * A stored profile with an empty icon skips the menu and opens the editor; otherwise,
     * including when no profile is stored, a two-item menu appears.
     */
    final void showPhotoOptions() {
        if(SettingsManager.getInstance().getProfile()!=null && TextUtils.isEmpty(SettingsManager.getInstance().getProfile().getIcon())){
            openPhotoEditor();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            builder.setNegativeButton(R.string.cancel, null);

            // Item order fixes the indices that handleMenuAction checks: 0 for taking or picking a
            // photo, 1 for delete.
            final List<String> items = new ArrayList<String>();
            items.add(getResources().getString(R.string.pick_take_photo));
            items.add(getResources().getString(R.string.delete));

            builder.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int idx) {
                    handleMenuAction(idx);
                }
            });

            builder.create().show();
        }
    }

    private void handleMenuAction(int idx)
    {
        if (idx == 0)
        {
            // take new image or pick image from gallery
            openPhotoEditor();
        }
        else if (idx == 1)
        {
            // delete image
            UpdateProfilePictureService.start(getActivity(),getEventId(), null, null, "true");
            // The toast shows as soon as the service is started, not when it finishes.
            onProfileUpdateStarted();
        }
    }

    private void refreshProfile() {
        // Each call starts a new RefreshProfileTask; its result is handled in onPostExecute on the
        // main thread.
        new RefreshProfileTask(this).execute();
    }

    final void updateHeader() {
        // 80 dp converted to pixels, used as both sides of the avatar image.
        int width = DimensionUtils.dpToPx(80);
        LinearLayout.LayoutParams weighParams = (LinearLayout.LayoutParams)headerView.getLayoutParams();
        lnsEntity = SettingsManager.getInstance().getProfile();
        // Without an expanded header, the header takes weight 0.2; a shown profile or guest avatar
        // raises it to 0.3 below.
        if (!SettingsManager.getInstance().hasExpandedHeader()){
            weighParams.weight = 0.2f;
            headerView.setLayoutParams(weighParams);
        }

        if (lnsEntity !=null){
            if (account!=null){
                // The full name is the two name parts joined by one space, e.g. parts "A" and "B"
                // give "A B".
                titleText.setText(lnsEntity.getName().concat(" " + lnsEntity.getName2()));
                descriptionText.setText(lnsEntity.getDescription());
            }
            // The photo branch needs an attached activity, a signed-in account and a non-empty
            // icon; anything else falls through to the guest avatar.
            if ((getActivity() != null) && account!= null && lnsEntity !=null && !TextUtils.isEmpty(lnsEntity.getIcon())) {
                headerView.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
                ImageLoader.load(getActivity().getApplicationContext(),
                        lnsEntity.getIcon())
                        .transform(new ProfileImageTransformation(0))
                        .centerCrop()
                        .resize(width, width)
                        .into(avatarImage);

                blurredBackground.setVisibility(View.VISIBLE);
                // Before the first layout both sizes are 0, which Picasso refuses; the refresh
                // that follows draws the blur.
                if (contentView.getWidth() > 0 && blurredBackground.getHeight() > 0) {
                ImageLoader.load(getActivity().getApplicationContext(),
                        lnsEntity.getIcon())
                        .transform(new BlurTransformation())
                        .resize(contentView.getWidth(), blurredBackground.getHeight())
                        .centerCrop().into(blurredBackground);
                }
                weighParams.weight = 0.3f;
                headerView.setLayoutParams(weighParams);
            } else {
                // Without an activity nothing is drawn, since the loader and the resources need a
                // context.
                if (getActivity()!= null){
                    ImageLoader.with(getActivity().getApplicationContext())
                            .load(R.drawable.ic_avatar_guest_holo_dark)
                            .transform(new ProfileImageTransformation(0))
                            .centerCrop()
                            .resize(width, width)
                            .into(avatarImage);

                    // A single pixel filled with the header colour replaces the blurred photo as a
                    // plain backdrop when there is no photo.
                    Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    b.eraseColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
                    blurredBackground.setImageBitmap(b);
                    blurredBackground.setVisibility(View.VISIBLE);
                    weighParams.weight = 0.3f;
                    headerView.setLayoutParams(weighParams);
                    headerView.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
                }

            }
        }


    }

    @Override
    protected void onContentViewReady(View view) {
        // Adds nothing to the base behaviour.
        super.onContentViewReady(view);
    }

    private void openPhotoEditor(){
        // lnsEntity is set by updateHeader, so the editor opens only after the header has been
        // drawn with a stored profile.
        if(lnsEntity!=null) {
            ProfilePhotoHomeFragment fragment = new ProfilePhotoHomeFragment();
            ((GEMainActivity) this.getActivity()).addFragment(fragment, "profile_profilePictureEdit");
        }
    }

    private void onConnectionsClicked(View view) {
        // prepareFragmentChange runs before the connection fragment is added under the tag
        // "profile_connection".
        prepareFragmentChange();
        ProfileConnectionFragment fragment = ProfileConnectionFragment.newInstance(false);
        ((GEMainActivity) this.getActivity()).addFragment(fragment, "profile_connection");
    }


    @Override
    public void onResume() {
        super.onResume();
        configureActionBar();
        // Registered only between onResume and onPause, so a ProfileRefreshEvent reaches onEvent
        // only while the fragment is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        // Pairs with the register call in onResume; each resume registers once and each pause
        // removes it.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /** Shows that a picture change runs; a ProfileRefreshEvent follows when it ends. */
    final void onProfileUpdateStarted() {
        Toast.makeText(getActivity(), R.string.profile_update_running, Toast.LENGTH_SHORT).show();
    }

    /**
     * EventBus finds this method by its onEvent name and calls it on the posting thread; it starts
     * a fresh server refresh.
     */
    public void onEvent(ProfileRefreshEvent refresh){
        refreshProfile();
    }

    /**
     * Static, holding the fragment in a field; a tap does nothing unless SettingsManager reports a
     * login and picture editing is allowed.
     */
    private static class AvatarClickListener implements View.OnClickListener {
        final ProfileFragment fragment;

        AvatarClickListener(ProfileFragment profileFragment) {
            fragment = profileFragment;
        }

        @Override
        public void onClick(View view) {
            if (!SettingsManager.getInstance().isLoggedIn())
                return;

            if (SettingsManager.getInstance().canEditProfilePicture())
                fragment.showPhotoOptions();
        }
    }

    /**
     * Makes the same checks as AvatarClickListener, so the edit icon and the avatar open the same
     * menu.
     */
    private static class EditAvatarClickListener implements android.view.View.OnClickListener {
        final ProfileFragment fragment;

        EditAvatarClickListener(ProfileFragment profilefragment) {
            fragment = profilefragment;
        }

        @Override
        public void onClick(View view) {
            if (!SettingsManager.getInstance().isLoggedIn()) {
                return;
            }
            if (SettingsManager.getInstance().canEditProfilePicture()) {
                fragment.showPhotoOptions();
            }
        }
    }

    /**
     * Adds 5 dp of start and end padding when the text has more lines than maxLines, that is, when
     * it will scroll.
     */
    private static class DescriptionPaddingRunnable implements Runnable {
        final ProfileFragment fragment;

        DescriptionPaddingRunnable(ProfileFragment profileFragment) {
            fragment = profileFragment;
        }

        @Override
        public void run() {
            // setPaddingRelative is only available from API 17
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (fragment.descriptionText.getLineCount() > fragment.descriptionText.getMaxLines()) {
                    fragment.descriptionText.setPaddingRelative(DimensionUtils.dpToPx(5), 0, DimensionUtils.dpToPx(5), 0);
                }
            }
        }
    }

    /**
     * True means the response was parsed to its end; false covers an empty body, any exception and
     * an authentication failure.
     */
    private static class RefreshProfileTask extends AsyncTask<Void, Void, Boolean> {
        final ProfileFragment fragment;

        RefreshProfileTask(ProfileFragment profileFragment) {
            fragment = profileFragment;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Nothing happens on failure; the header keeps what it already shows.
            if (success.booleanValue()) {
                super.onPostExecute(success);
                // The header is redrawn from SettingsManager's profile, then ProfileUpdatedEvent
                // tells other listeners about the update.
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
                // A null response or a zero-length body counts as failure without any parsing.
                if ((res != null) && (res.getBody().length() > 0L)) {
                    mapper = new ProfileMapper(
                            res.getBody().length(),
                            Application.getInstance().getDaoSession(),
                            fragment.getEventId(), true);

                    try {

                        JsonParser parser = new ObjectMapper().getFactory().createParser(
                                res.getBody().in());
                        // Reads value by value until it meets an END_OBJECT token; for the keys
                        // "structure" and "user", the parser is handed to the mapper at the start
                        // of that value.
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
                        // Reached only when the loop ends without an exception.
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
                // An authentication failure wipes the stored profile and its structure for
                // Application's current event id, bracketed by STARTED and ENDED
                // DatabaseClearEvents so listeners see the clear begin and end.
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
                // Any other exception from the request, such as one from reading a null body, is
                // logged and reported as false.
                Logger.error("Error while parsing GetProfile response (AuthServiceFactory)",
                        e);
                success = false;
            }

            return Boolean.valueOf(success);
        }
    }
}
