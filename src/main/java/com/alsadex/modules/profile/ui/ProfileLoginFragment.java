/*
 * The login page of the profile pager. Its arguments give the submit button's label and what to do
 * after success. A click sends the typed login and password to AuthLauncher.signIn with this
 * fragment as the listener. The result comes back through the AuthResultListener callbacks:
 * success shows a toast and either finishes the activity or removes this screen; a refusal shows a
 * toast; a cancel does nothing.
 */
package com.alsadex.modules.profile.ui;

import android.accounts.Account;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alsadex.auth.AuthLauncher;
import com.alsadex.auth.AuthResultListener;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.ssa.R;

/**
 * Login page of the profile pager: login and password, and a submit button that signs in.
 */
public class ProfileLoginFragment extends GEBasicFragment implements AuthResultListener {

    private EditText loginText;
    private EditText passwordText;
    private Button submitButton;

    /**
     * @param title        the submit button's label
     * @param loginAllowed true when another screen asked for the sign-in: success closes the
     *                     activity to hand back to it; otherwise success goes back one screen
     */
    public static ProfileLoginFragment newInstance(int page, String title, boolean loginAllowed) {
        // The page number, label and flag go into the arguments so they are kept when the system
        // recreates the fragment.
        ProfileLoginFragment fragment = new ProfileLoginFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("title", title);
        args.putBoolean("login_allowed", loginAllowed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_login_fragment;
    }

    @Override
    protected void bindViews(View root) {
        loginText = (EditText) root.findViewById(R.id.profile_login);
        passwordText = (EditText) root.findViewById(R.id.profile_password);
        submitButton = (Button) root.findViewById(R.id.profile_login_button);
    }

    @Override
    protected void setup() {
        // The label comes from the arguments; the colours come from resources, so every login page
        // looks the same.
        submitButton.setText(getArguments().getString("title"));
        submitButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_form_color_reference));
        submitButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_form_color_reference));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // prepareFragmentChange runs before the sign-in starts, ahead of the screen change
                // the success callback may cause.
                prepareFragmentChange();
                // This fragment is passed both as the caller and as the listener, so the outcome
                // comes back to onAuthAccount, onAuthError or onAuthCancelled here. The fields'
                // text is read at the moment of the click.
                AuthLauncher.signIn(ProfileLoginFragment.this, getActivity(), getCachedDataSource(),
                        ProfileLoginFragment.this, loginText.getText().toString(), passwordText.getText().toString());
            }
        });
    }

    @Override
    public void onAuthAccount(Account account) {
        // The account name is put into the signed_in_as string.
        Toast.makeText(getActivity(), getString(R.string.signed_in_as, account.name), Toast.LENGTH_SHORT).show();
        if (getArguments().getBoolean("login_allowed")) {
            // Finishing the activity hands control back to the screen that asked for the sign-in.
            getActivity().finish();
        } else {
            ((GEMainActivity) getActivity()).removeLastFragment();
        }
    }

    @Override
    public void onAuthError() {
        // The typed values are kept, so the user can correct them and submit again.
        Toast.makeText(getActivity(), R.string.sign_in_refused, Toast.LENGTH_SHORT).show();
    }

    /**
     * A cancelled sign-in leaves the form as it is, with no message.
     */
    @Override
    public void onAuthCancelled() {
    }
}
