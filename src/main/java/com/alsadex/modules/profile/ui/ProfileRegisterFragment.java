/*
 * Builds a registration form at runtime from stored field definitions and submits it. onCreateView
 * loads the first registration and auth-structure rows and all auth fields. It adds one EditText
 * per field of type text, email or password to formContainer, and records in fieldIdsByIndex which
 * field id sits at each child index. On click, submitForm walks the container's children and
 * collects each input's text under its field id, hashing the password. It then starts the
 * registration service and calls AuthLauncher.signIn with the login and the unhashed password,
 * with sign-in outcomes coming back through the AuthResultListener methods.
 */
package com.alsadex.modules.profile.ui;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.auth.AuthLauncher;
import com.alsadex.auth.AuthResultListener;
import com.alsadex.core.style.lns.LnsStyle;
import com.alsadex.managers.design.modules.ServiceConfigManager;
import com.alsadex.data.source.LnsDataSource;
import com.alsadex.managers.data.SettingsManager;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.services.SignInUpService;
import com.alsadex.ssa.R;
import com.alsadex.utils.DimensionUtils;
import com.alsadex.utils.ListUtils;
import com.alsadex.utils.PasswordHasher;

import java.util.HashMap;
import java.util.List;

public class ProfileRegisterFragment extends GEBasicFragment implements AuthResultListener {

    /**
     * Maps each input's container child index, as a decimal string ("0", "1", ...), to its field
     * id. submitForm looks entries up by that index.
     */
    public HashMap<String, String> fieldIdsByIndex;




    private Button submitButton;

    // Store instance variables
    private String title;
    /**
     * Set in onCreateView to 20dp in pixels from the display density; addFormField applies it and
     * then re-applies padding from its own local value.
     */
    private int padding;
    /**
     * Position of this page in the pager, taken from the arguments in onCreate.
     */
    private int pageIndex;

    /**
     * Holds the generated inputs; fieldIdsByIndex keys refer to its child order, so adding or
     * reordering children elsewhere would misalign the lookup in submitForm.
     */
    private LinearLayout formContainer;

    private ProgressDialog progressDialog;

    /**
     * Default empty instances let getSubmitLabel and get_id be called when the tables have no
     * rows; onCreateView and submitForm replace them with the first stored row.
     */
    private AuthentRegistration registration = new AuthentRegistration();
    private AuthStructure authStructure = new AuthStructure();

    // newInstance constructor for creating fragment with arguments
    public static ProfileRegisterFragment newInstance(int page, String title) {
        // Page index and title travel in the argument bundle so they survive fragment re-creation;
        // onCreate reads them back under the same keys.
        ProfileRegisterFragment fragment = new ProfileRegisterFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected LnsDataSource getDataSource() { return getAccountManager(); }

    @Override
    protected LnsStyle getStyle() {
        return getSessionConfigInstance();
    }
    protected SettingsManager getAccountManager() {
            return SettingsManager.getInstance();
        }

    protected ServiceConfigManager getSessionConfigInstance() {
        return ServiceConfigManager.getInstance();
    }
    @Override
    public int getLayoutId() {
        return R.layout.profile_login_register_fragment;
    }

    @Override
    protected boolean isActionBarOverlay() {
        return false;
    }

    @Override
    public void onAuthAccount(Account account) { }

    @Override
    public void onAuthError() {
        // Sign-in failure and cancellation are only reported with a short toast; the form keeps
        // what the user typed.
        Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthCancelled() {
        Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to page 0 when the key is missing; newInstance always sets the arguments bundle
        // this reads from.
        pageIndex = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Recreated on each view creation so keys from an earlier view's children do not remain.
        fieldIdsByIndex = new HashMap<>();

        final float scale = getResources().getDisplayMetrics().density;
        // Rounds 20dp to pixels: at density 2.0, 20 * 2 + 0.5 = 40.5, cast to 40; at 1.5, 30.5
        // becomes 30.
        padding = (int) (20 * scale + 0.5f);

        // Only the first stored registration row is used; with an empty table the field keeps its
        // previous value, at first a row with no label.
        List<AuthentRegistration> listRegistrations = Application.getInstance().getDaoSession().getAuthentRegistrationDao().loadAll();

        if(!ListUtils.isEmpty(listRegistrations)) {
           registration = listRegistrations.get(0);
        }

        // Loaded here so the structure id is ready; submitForm reloads it before sending.
        List<AuthStructure> listAuthStructure = Application.getInstance().getDaoSession().getAuthStructureDao().loadAll();

        if(!ListUtils.isEmpty(listAuthStructure)) {
            authStructure = listAuthStructure.get(0);
        }

        // All stored field definitions in load order, which becomes the order of inputs on screen.
        List<AuthField> listAuthField = Application.getInstance().getDaoSession().getAuthFieldDao().loadAll();

        // Inflated without attaching; the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.profile_login_register_fragment, container, false);

        formContainer = (LinearLayout) view.findViewById(R.id.registerContainerLayout);

        if (!ListUtils.isEmpty(listAuthField)) {

            // The key is the child index the field's input takes, so a field that adds no view is
            // replaced by the next one. The loop index is the view id, inside addFormField.
            for(int i = 0; i < listAuthField.size(); i++) {
                fieldIdsByIndex.put(Integer.toString(formContainer.getChildCount()), listAuthField.get(i).getFdid());
                // Example: with field types text, select, password, key "0" gets the first id, key
                // "1" gets the second, then the third overwrites key "1" because select adds no
                // view; the two inputs get view ids 0 and 2.
                addFormField(listAuthField.get(i), i);
            }
        }

        submitButton = (Button) view.findViewById(R.id.registerButton);

        // Only wired when the layout has the button; the label comes from the first registration
        // row, or the empty default when there is none.
        if (submitButton != null) {
            submitButton.setText(registration.getSubmitLabel());
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitForm();


                }
            });

        }

        styleSubmitButton();

        return view;
    }

    private void styleSubmitButton() {
        // Colors come from resources; setBackgroundColor replaces any background drawable set in
        // the layout.
        submitButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_form_color_reference));
        submitButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_form_color_reference));
    }

    /**
     * Shows a non-cancelable progress dialog, collects the input values, starts registration and
     * sign-in, then dismisses the dialog before returning.
     */
    final void submitForm() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.connecting));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Keyed by field id; each EditText adds one entry, so two inputs sharing a field id leave
        // only the later value.
        HashMap params = new HashMap();

        // Stay empty when no input has the id "login" or "password", and are then passed to signIn
        // as empty strings.
        String email = "";
        String pwd = "";

        // Child i is resolved through fieldIdsByIndex with key i, the index its input was added
        // at; non-EditText children are skipped.
        for (int i = 0; i < formContainer.getChildCount(); i++) {

            View vField = formContainer.getChildAt(i);

            if (vField instanceof EditText) {

                // Inputs with field id "password" or "login" are also captured unhashed for the
                // sign-in call that follows registration.
                if(fieldIdsByIndex.get(Integer.toString(i)).equals("password")) {
                    pwd = ((EditText) vField).getText().toString();

                } else if(fieldIdsByIndex.get(Integer.toString(i)).equals("login")) {
                    email = ((EditText) vField).getText().toString();
                }

                // Only the password value is hashed with PasswordHasher before going into the
                // registration params; every other field is sent as typed.
                String value = fieldIdsByIndex.get(Integer.toString(i)).equals("password") ? PasswordHasher.hash(((EditText) vField).getText().toString()) : ((EditText) vField).getText().toString();
                params.put(fieldIdsByIndex.get(Integer.toString(i)), value);


            }

        }

        // Reloaded at submit so the structure id reflects the current first row; with no rows the
        // earlier value is kept.
        List<AuthStructure> listAuthStructure = Application.getInstance().getDaoSession().getAuthStructureDao().loadAll();

        if(!ListUtils.isEmpty(listAuthStructure)) {
            authStructure = listAuthStructure.get(0);
        }

        // Registration receives the current event id, the structure id and the collected params.
        SignInUpService.startRegistration(getActivity(), Application.getInstance().getCurrentEventId(), authStructure.get_id(), params);

        Long eventid = Application.getInstance().getCurrentEventId();

        // Sign-in uses the unhashed login and password, with this fragment as the listener for
        // onAuthAccount, onAuthError and onAuthCancelled.
        AuthLauncher.signIn(this, getActivity(), LnsDataSource.forEvent(eventid, eventid), this, email, pwd);


        // Dismissed right after both calls return, not when registration or sign-in reports back.
        progressDialog.dismiss();

    }


    /**
     * Appends one styled EditText to formContainer for a field of type "text", "email" or
     * "password"; any other type adds nothing, which is why onCreateView keys by child index
     * rather than by field position. The idx argument becomes the view id.
     */
    private void addFormField(AuthField field, int idx)
    {
        // 8dp margins above and below each input, so adjacent inputs sit 16dp apart.
        int verticalSpacing = DimensionUtils.dpToPx(8);

        // Shadows the padding field: each input first gets this.padding, derived from the display
        // density, then this local 20dp value through dpToPx.
        int padding = DimensionUtils.dpToPx(20);

        LinearLayout.LayoutParams inputsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inputsLayoutParams.setMargins(0, verticalSpacing, 0, verticalSpacing);

        // Maps the type string to a case: "text" to 0, "email" to 1, "password" to 2; anything
        // else, including null, gives -1, which matches no case.
        int fieldType = "text".equals(field.getTp()) ? 0 : ("email".equals(field.getTp()) ? 1 : ("password".equals(field.getTp()) ? 2 : -1));

        switch (fieldType)
        {
            case 0: {
                EditText f = new EditText(getActivity());
                String fieldLabel = field.getLabel();
                f.setHint(fieldLabel);
                f.setId(idx);
                f.setPadding(this.padding, this.padding, this.padding, this.padding);

                f.setBackgroundColor(getResources().getColor(R.color.ge_profile_input_form_color_reference));
                f.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));
                f.setHintTextColor(getResources().getColor(R.color.ge_profile_text_input_form_color_reference));

                //Apply Padding
                f.setPadding(padding, padding, padding, padding);

                //Apply Spacing between inputs
                f.setLayoutParams(inputsLayoutParams);
                this.formContainer.addView(f);
                break;
            }
            case 1: {
                EditText f = new EditText(getActivity());
                String fieldLabel = field.getLabel();
                f.setHint(fieldLabel);
                f.setId(idx);
                f.setPadding(this.padding, this.padding, this.padding, this.padding);

                f.setBackgroundColor(getResources().getColor(R.color.ge_profile_input_form_color_reference));
                f.setTextColor(getResources().getColor(R.color.ge_profile_text_input_form_color_reference));

                // The second setTextColor wins, so email text uses the content color, as in case
                // 0.
                f.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));
                f.setHintTextColor(getResources().getColor(R.color.ge_profile_text_input_form_color_reference));

                //Apply Padding
                f.setPadding(padding, padding, padding, padding);

                //Apply Spacing between inputs
                f.setLayoutParams(inputsLayoutParams);
                this.formContainer.addView(f);
                break;
            }
            case 2: {
                EditText f = new EditText(getActivity());
                String fieldLabel = field.getLabel();
                f.setHint(fieldLabel);
                // Password input is restricted to a single line; the input type set after it
                // keeps the password masked.
                f.setSingleLine(true);
                f.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                f.setPadding(this.padding, this.padding, this.padding, this.padding);

                f.setId(idx);
                f.setBackgroundColor(getResources().getColor(R.color.ge_profile_input_form_color_reference));
                f.setTextColor(getResources().getColor(R.color.ge_profile_text_input_form_color_reference));
                f.setTextColor(getResources().getColor(R.color.ge_profile_text_content_color_reference));
                f.setHintTextColor(getResources().getColor(R.color.ge_profile_text_input_form_color_reference));

                //Apply Padding
                f.setPadding(padding, padding, padding, padding);

                //Apply Spacing between inputs
                f.setLayoutParams(inputsLayoutParams);
                this.formContainer.addView(f);
                break;
            }
        }
    }


    @Override
    protected void configureActionBar() {
        super.configureActionBar();

        // Requires the host activity to be an ActionBarActivity with a support action bar; the bar
        // is made transparent and title-less so only the form layout shows.
        ActionBar actionbar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionbar.setDisplayShowTitleEnabled(false);
    }
}
