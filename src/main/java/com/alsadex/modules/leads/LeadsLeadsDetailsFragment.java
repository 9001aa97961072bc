/*
 * Shows one lead encounter as a form, lets the user edit it, and writes the edits back when the
 * fragment pauses. bindViews loads the encounter through the cached EventManager. It then lays out
 * the fields in one of two ways: from the QR-code field configuration, or in vCard mode with fixed
 * labels and multi-value address, phone and email lists. initData then fills the date and comments
 * and clears the changed flag. Every editable field reports to this fragment's TextWatcher, which
 * raises that flag. onPause saves only when the flag is set. The delete menu item removes the
 * encounter and pops the back stack.
 */
package com.alsadex.modules.leads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.common.sync.LeadsSyncTask;
import com.alsadex.engine.managers.EventManager;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.ssa.R;
import com.alsadex.utils.ListUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment itself is the TextWatcher on every editable field, so one changed flag and one
 * textBeforeChange value serve all fields together.
 */
public class LeadsLeadsDetailsFragment extends LeadsLeadsDetailsBaseFragment implements TextWatcher {
    private Context attachedContext = null;

    /**
     * Builds the fragment with the argument bundle made by the base class helper for the given
     * encounter id.
     */
    public static LeadsLeadsDetailsFragment newInstance(String encounterId) {
        LeadsLeadsDetailsFragment f = new LeadsLeadsDetailsFragment();
        Bundle args = LeadsLeadsDetailsBaseFragment.createArguments(encounterId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedContext = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.leads_fragment_lead_details_default;
    }

    private String encounterId;
    private LeadsEncounter encounter;
    private boolean changed;
    /**
     * In vCard mode each address, phone or mail value is a list of groups joined by this
     * separator; inside a group, recordSeparator splits a key from the shown text.
     */
    private final String groupSeparator = String.valueOf((char) 29);
    private final String recordSeparator = String.valueOf((char) 30);
    /**
     * Upper bound on comment boxes, matching the five comment EditTexts; the config may ask for
     * fewer.
     */
    private final int commentCount = 5;

    // views
    private TextView identityView;
    private TextView badgeNameView;
    private TextView badgeDateView;
    private TextView leadsAddressLabel;
    private TextView leadsPhonesLabel;
    private TextView leadsEmailsLabel;
    private TextView leadsCommentsLabel;

    // Identity
    private EditText lastnameEdit;
    private EditText firstnameEdit;
    private EditText companyEdit;
    private EditText functionEdit;
    private EditText countryEdit;
    private EditText regionEdit;
    private EditText signEdit;
    private EditText storeCodeEdit;

    // Address
    private EditText addressEdit;
    private EditText addressExtra1Edit;
    private EditText addressExtra2Edit;

    // Phone
    private EditText phoneEdit;
    private EditText phoneExtra1Edit;
    private EditText phoneExtra2Edit;

    // Email
    private EditText emailEdit;
    private EditText emailExtra1Edit;
    private EditText emailExtra2Edit;

    // Comments
    private EditText comment1Edit;
    private EditText comment2Edit;
    private EditText comment3Edit;
    private EditText comment4Edit;
    private EditText comment5Edit;

    /**
     * Keys parsed from each vCard group, aligned by index with the main, extra1 and extra2 boxes;
     * an entry stays "" when no group was parsed for it, and saveEncounter writes these keys back
     * unchanged.
     */
    String[] addressKeys = {"", "", ""};
    String[] phoneKeys   = {"", "", ""};
    String[] mailKeys    = {"", "", ""};

    /**
     * Text of the field being edited, captured just before each change; one field is shared by all
     * watched EditTexts.
     */
    String textBeforeChange = "";

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        // Expecting encounter id as argument
        Bundle bundle = getArguments();
        if (bundle.getString("encounterId") != null) {
            encounterId = bundle.getString("encounterId");
        }

        // Load encounter from id
        encounter = loadEncounter(encounterId);

        // In QR-code mode the id field is replaced by the encounter's badge, and that badge value
        // is what deleteEncounter later passes to LeadsSyncTask.addBadge.
        if(!isVcardType()) {
         encounterId = encounter.getBadge();
        }

        // Find Views
        badgeNameView = (TextView) view.findViewById(R.id.badge_name);
        badgeDateView = (TextView) view.findViewById(R.id.badge_date);
        identityView = (TextView) view.findViewById(R.id.leads_identity);
        lastnameEdit = (EditText) view.findViewById(R.id.identity_lastname);
        firstnameEdit = (EditText) view.findViewById(R.id.identity_firstname);
        functionEdit = (EditText) view.findViewById(R.id.identity_function);
        companyEdit = (EditText) view.findViewById(R.id.identity_company);
        countryEdit = (EditText) view.findViewById(R.id.identity_country);
        regionEdit = (EditText) view.findViewById(R.id.identity_region);
        signEdit = (EditText) view.findViewById(R.id.identity_sign);
        storeCodeEdit = (EditText) view.findViewById(R.id.identity_store_code);

        leadsAddressLabel = (TextView) view.findViewById(R.id.leads_address);
        addressEdit = (EditText) view.findViewById(R.id.address);
        addressExtra1Edit = (EditText) view.findViewById(R.id.address_extra1);
        addressExtra2Edit = (EditText) view.findViewById(R.id.address_extra2);

        leadsPhonesLabel = (TextView) view.findViewById(R.id.leads_phones);
        phoneEdit = (EditText) view.findViewById(R.id.phone_normal);
        phoneExtra1Edit = (EditText) view.findViewById(R.id.phone_extra1);
        phoneExtra2Edit = (EditText) view.findViewById(R.id.phone_extra2);

        leadsEmailsLabel = (TextView) view.findViewById(R.id.leads_emails);
        emailEdit = (EditText) view.findViewById(R.id.email);
        emailExtra1Edit = (EditText) view.findViewById(R.id.email_extra1);
        emailExtra2Edit = (EditText) view.findViewById(R.id.email_extra2);

        leadsCommentsLabel = (TextView) view.findViewById(R.id.leads_comments);
        comment1Edit = (EditText) view.findViewById(R.id.comment_1);
        comment2Edit = (EditText) view.findViewById(R.id.comment_2);
        comment3Edit = (EditText) view.findViewById(R.id.comment_3);
        comment4Edit = (EditText) view.findViewById(R.id.comment_4);
        comment5Edit = (EditText) view.findViewById(R.id.comment_5);

        if(!isVcardType()) {
            // Show or hide each field according to the QR code field configuration

            LeadsQRCodeFields field;

            // Each configured field type sets up its own views; a type not listed in the switch is
            // ignored, and fields that no entry names keep their layout visibility.
            for (int i = 0; i < getQrCodeConfig().getLeadsQRCodeFieldsList().size(); i++) {
                field = getQrCodeConfig().getLeadsQRCodeFieldsList().get(i);

                switch (field.getType()) {
                    case "lastname":
                        setupFieldFromQr(lastnameEdit, encounter.getLastname(), field.getLabel(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode());
                        break;
                    case "firstname":
                        setupFieldFromQr(firstnameEdit, encounter.getFirstname(), field.getLabel(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode());
                        break;
                    case "company":
                        setupFieldFromQr(companyEdit, encounter.getCompany(), field.getLabel(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode());
                        break;
                    case "function":
                        setupFieldFromQr(functionEdit, encounter.getFunction(), field.getLabel(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode());
                        break;
                    case "country":
                        // The country value is read from and saved to the encounter's address
                        // property; choosing country also hides the whole multi-line address
                        // block.
                        setupFieldFromQr(countryEdit, encounter.getAddress(), field.getLabel(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode());
                        leadsAddressLabel.setVisibility(View.GONE);
                        setupField(addressEdit, field.getLabel(), false, false);
                        setupField(addressExtra1Edit, field.getLabel(), false, false);
                        setupField(addressExtra2Edit, field.getLabel(), false, false);
                        break;
                    case "region":
                        setupFieldFromQr(regionEdit, encounter.getRegion(), field.getLabel(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode());
                        break;
                    case "sign":
                        setupFieldFromQr(signEdit, encounter.getSign(), field.getLabel(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode());
                        break;
                    case "store_code":
                        setupFieldFromQr(storeCodeEdit, encounter.getStore_code(), field.getLabel(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode());
                        break;
                    case "phone":
                        // Only the first phone box can show in this mode; the two extra boxes are
                        // always hidden, and saveEncounter reads just the first.
                        if(field.getIsDisplayed()){
                            leadsPhonesLabel.setVisibility(View.VISIBLE);
                        }
                        setupFieldFromQr(phoneEdit, encounter.getPhone(), field.getLabel(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode());
                        setupField(phoneExtra1Edit, field.getLabel(), false, false);
                        setupField(phoneExtra2Edit, field.getLabel(), false, false);
                        break;
                    case "email":
                        if(field.getIsDisplayed()){
                            leadsEmailsLabel.setVisibility(View.VISIBLE);
                        }
                        setupFieldFromQr(emailEdit, encounter.getMail(), field.getLabel(), field.getIsDisplayed(), field.getIsEditable(), field.getIsInQrcode());
                        setupField(emailExtra1Edit, field.getLabel(), false, false);
                        setupField(emailExtra2Edit, field.getLabel(), false, false);
                        break;
                    case "badge":
                        // The badge is shown as plain text only, never as an editable field.
                        if(field.getIsDisplayed()) {
                            badgeNameView.setVisibility(View.VISIBLE);
                            badgeNameView.setText(encounter.getBadge());
                        }
                        break;
                }

                // Checked after each configured field, so the identity header appears as soon as
                // any identity field is visible; this branch only ever shows it, never hides it.
                if(firstnameEdit.getVisibility() == View.VISIBLE || lastnameEdit.getVisibility() == View.VISIBLE || functionEdit.getVisibility() == View.VISIBLE || companyEdit.getVisibility() == View.VISIBLE || countryEdit.getVisibility() == View.VISIBLE || regionEdit.getVisibility() == View.VISIBLE || signEdit.getVisibility() == View.VISIBLE || storeCodeEdit.getVisibility() == View.VISIBLE){
                    identityView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // vCard mode: set up the editable fields with their labels
            setupField(firstnameEdit, getResources().getString(R.string.first_name), true, true);
            identityView.setVisibility(View.VISIBLE);

            setupEmptyField(lastnameEdit, false, false);
            setupField(functionEdit, getResources().getString(R.string.position), true, true);
            setupField(companyEdit, getResources().getString(R.string.company), true, true);
            setupEmptyField(countryEdit, false, false);
            setupEmptyField(regionEdit, false, false);
            setupEmptyField(signEdit, false, false);
            setupEmptyField(storeCodeEdit, false, false);
            leadsAddressLabel.setVisibility(View.VISIBLE);
            setupField(addressEdit, getResources().getString(R.string.address), true, true);
            setupField(addressExtra1Edit, getResources().getString(R.string.address), true, true);
            setupField(addressExtra2Edit, getResources().getString(R.string.address), true, true);

            leadsEmailsLabel.setVisibility(View.VISIBLE);
            setupField(emailEdit, getResources().getString(R.string.mwp_email), true, true);
            setupField(emailExtra1Edit, getResources().getString(R.string.mwp_email), true, true);
            setupField(emailExtra2Edit, getResources().getString(R.string.mwp_email), true, true);

            leadsPhonesLabel.setVisibility(View.VISIBLE);
            setupField(phoneEdit, getResources().getString(R.string.phone_number), true, true);
            setupField(phoneExtra1Edit, getResources().getString(R.string.phone_number), true, true);
            setupField(phoneExtra2Edit, getResources().getString(R.string.phone_number), true, true);

            // The first-name box is filled from the encounter's name, but saveEncounter writes it
            // into firstname.
            if (!TextUtils.isEmpty(encounter.getName())) {
                firstnameEdit.setText(encounter.getName());
            }
            if (!TextUtils.isEmpty(encounter.getFunction())) {
                functionEdit.setText(encounter.getFunction());
            }
            if (!TextUtils.isEmpty(encounter.getCompany())) {
                companyEdit.setText(encounter.getCompany());
            }

            // add address Key here for save function
            if (!TextUtils.isEmpty(encounter.getAddress())) {

                // For example, an address made of key "k1", record separator, "12 Main", group
                // separator, key "k2", record separator, "Box 4" gives addressKeys {k1, k2, ""},
                // fills the main box with "12 Main" and extra1 with "Box 4", and leaves extra2
                // empty.
                String[] addressGroups = encounter.getAddress().split(groupSeparator);

                for(int i = 0; i < addressGroups.length; i++) {
                    String[] record = addressGroups[i].split(recordSeparator);

                    addressKeys[i] = record[0];

                    if (i == 0) {
                        addressEdit.setText(record[1]);
                    }
                    if (i == 1) {
                        addressExtra1Edit.setText(record[1]);
                    }
                    if (i == 2) {
                        addressExtra2Edit.setText(record[1]);
                    }
                }
            }

            // add phone Key here for save function
            if (!TextUtils.isEmpty(encounter.getPhone())) {

                // Same group and record split as the address, filling phoneKeys and the three
                // phone boxes by group position.
                String[] phoneGroups = encounter.getPhone().split(groupSeparator);

                for (int i = 0; i < phoneGroups.length; i++) {

                    String[] record = phoneGroups[i].split(recordSeparator);

                    phoneKeys[i] = record[0];

                    if (i == 0) {
                        phoneEdit.setText(record[1]);
                    }

                    if (i == 1) {
                        phoneExtra1Edit.setText(record[1]);
                    }

                    if (i == 2) {
                        phoneExtra2Edit.setText(record[1]);
                    }
                }
            }

            if (!TextUtils.isEmpty(encounter.getMail())) {

                // Same split again for mail, filling mailKeys and the three email boxes.
                String[] mailGroups = encounter.getMail().split(groupSeparator);

                for (int i = 0; i < mailGroups.length; i++) {

                    String[] record = mailGroups[i].split(recordSeparator);

                    mailKeys[i] = record[0];

                    if (i == 0) {
                        emailEdit.setText(record[1]);
                    }

                    if (i == 1) {
                        emailExtra1Edit.setText(record[1]);
                    }

                    if (i == 2) {
                        emailExtra2Edit.setText(record[1]);
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after bindViews has loaded the encounter and bound the comment views, since both
        // helpers read them.
        bindDate();
        bindComments();
        // Filling the fields is no edit.
        setChanged(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the delete item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().invalidateOptionsMenu(); // Refresh menu
        // Clearing first leaves only this fragment's inflated items in the menu.
        menu.clear();

        inflater.inflate(R.menu.leads_cab_products, menu);
        // The host activity must be a GEBaseActivity; it picks the dark or light trash icon, which
        // is always kept in the action bar.
        menu.findItem(R.id.menu_delete).setIcon(((GEBaseActivity)getActivity()).getThemedDrawable(R.drawable.leads_ic_action_trash_holo_dark,R.drawable.leads_ic_action_trash_holo_light)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()) {
            case R.id.menu_delete:
                // deleteEncounter clears the changed flag before popBackStack pauses this
                // fragment, so onPause does not save the deleted encounter.
                deleteEncounter(String.valueOf(encounter.getId()));
                retVal = true;
                getFragmentManager().popBackStack();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Edits are saved only on pause and only if a watched field changed since the last save or
        // since initData.
        if (isChanged()) {
            saveEncounter();
            setChanged(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Bind encounter date
     */
    private void bindDate() {
        // With no date, the date view keeps its layout text; otherwise the date uses the default
        // locale's date-time format.
        if (encounter.getDate() != null) {
            final java.text.DateFormat dateFormat = DateFormat.getDateTimeInstance();
            badgeDateView.setText(dateFormat.format(encounter.getDate()));
        }
    }

    private void bindComments() {
        // Pairs each comment box with comment1 to comment5 by index.
        List<EditText> commentViews = Arrays.asList(comment1Edit, comment2Edit, comment3Edit, comment4Edit, comment5Edit);
        List<String> comments = Arrays.asList(encounter.getComment1(), encounter.getComment2(), encounter.getComment3(),
                encounter.getComment4(), encounter.getComment5());

        // Displays same number of comments as specified in config
        for (int i = 0; i < commentCount; i ++) {
            // For example, a config value of 2 shows boxes 1 and 2 with their stored text and
            // hides boxes 3 to 5; a value above five still shows only five. Hidden boxes are never
            // filled, so saveEncounter reads them as empty strings.
            if (i < getLeadsConfig().getComments()) {
                // The layout's existing hint is reused as the label.
                setupField(commentViews.get(i), commentViews.get(i).getHint().toString(), true, true);
                commentViews.get(i).setText(comments.get(i));
            } else {
                setupEmptyField(commentViews.get(i), false, false);
            }
        }

        // With no comments configured, the section header is hidden as well.
        if (getLeadsConfig().getComments() == 0) { leadsCommentsLabel.setVisibility(View.GONE); }
    }

    /**
     * Hides the field, or shows it with an empty hint when display is true.
     */
    public void setupEmptyField(EditText view, boolean display, boolean isEditable) {
        setupField(view, "", display, isEditable);
    }

    /**
     * Hidden fields skip applyEditMode, so they get no text watcher and keep their layout styling.
     */
    public void setupField(EditText view, String label, boolean display, boolean isEditable) {
        if(display){
            view.setVisibility(View.VISIBLE);
            view.setHint(label);
            applyEditMode(view, isEditable);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setupFieldFromQr(EditText view, String content, String label, boolean display, boolean isEditable, boolean isInQrCode) {
        // Given display, this reduces to (isInQrCode or isEditable) and (content not empty or
        // isEditable). So an editable displayed field always shows, while a read-only one shows
        // only when it is in the QR code and has content; for example display, in QR code, not
        // editable, empty content gives GONE.
        if(display && (!display || isInQrCode || isEditable) && (!TextUtils.isEmpty(content) || !display || isEditable)){
            view.setVisibility(View.VISIBLE);
            view.setHint(label);
            applyEditMode(view, isEditable);
        } else {
            view.setVisibility(View.GONE);
        }

        // Text is set even when the view is hidden, so saveEncounter reads back the stored value
        // for hidden fields.
        if(!TextUtils.isEmpty(content)){
            view.setText(content);
        }
    }

    public void applyEditMode(EditText view, boolean isEditable) {
        if(isEditable){
            // View.setBackground exists only from API 16 (Jelly Bean); older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_edit_text_material));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.abc_edit_text_material));
            }
            view.setTextColor(Color.parseColor("#000000"));
            // Registered before callers set the initial text. initData clears the changed flag
            // that this first fill sets.
            view.addTextChangedListener(this);
        } else {
            // Read-only fields get a white background and grey text and cannot take focus, so the
            // keyboard cannot edit them; they get no text watcher.
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            view.setTextColor(Color.parseColor("#757575"));
            view.setClickable(false);
            view.setFocusable(false);
        }
    }

    /**
     * Load the encounter with the given id
     */
    public LeadsEncounter loadEncounter(String leadsId) {
        // The base class data source is cast to EventManager, which the load, save and delete
        // methods all rely on.
        EventManager eventManager = (EventManager) getCachedDataSource();

        return eventManager.getEncounter(leadsId);
    }

    public void deleteEncounter(String encounterId) {
        // Clearing the flag first stops the onPause that follows the back-stack pop from saving
        // the encounter being deleted.
        setChanged(false);
        // Uses the field encounterId, which in QR-code mode holds the badge, not the id passed as
        // the parameter.
        LeadsSyncTask.addBadge(this.encounterId, getEventId());

        EventManager eventManager = (EventManager) getCachedDataSource();

        eventManager.deleteEncounter(encounterId);

        LeadsLeadsFragment.loadLeads();
    }

    public void saveEncounter() {
        // Not a copy: the loaded encounter is changed in place and then handed to updateEncounter.
        LeadsEncounter updatedEncounter = encounter;

        // Identity
        String firstName = TextUtils.isEmpty(firstnameEdit.getText()) ? "" : firstnameEdit.getText().toString();
        String function = TextUtils.isEmpty(functionEdit.getText()) ? "" : functionEdit.getText().toString();
        String company = TextUtils.isEmpty(companyEdit.getText()) ? "" : companyEdit.getText().toString();

        updatedEncounter.setFirstname(firstName);
        updatedEncounter.setFunction(function);
        updatedEncounter.setCompany(company);

        if(isVcardType()){
            // Address
            List<String> addressGroups = new ArrayList<>();
            // Blank or whitespace-only boxes are dropped and the rest are joined in order, so
            // groups shift up. For example, an empty main box with extra1 "Box 4" under key "k2"
            // saves a single group, which the next load puts in the main box with addressKeys[0] =
            // "k2".
            if (!TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                addressGroups.add(addressKeys[0] + recordSeparator + cleanText(addressEdit.getText().toString()));
            }
            if (!TextUtils.isEmpty(addressExtra1Edit.getText().toString().trim())) {
                addressGroups.add(addressKeys[1] + recordSeparator + cleanText(addressExtra1Edit.getText().toString()));
            }
            if (!TextUtils.isEmpty(addressExtra2Edit.getText().toString().trim())) {
                addressGroups.add(addressKeys[2] + recordSeparator + cleanText(addressExtra2Edit.getText().toString()));
            }
            updatedEncounter.setAddress(ListUtils.join(groupSeparator, addressGroups));

            // Phones
            List<String> phoneGroups = new ArrayList<>();
            if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                phoneGroups.add(phoneKeys[0] + recordSeparator + cleanText(phoneEdit.getText().toString()));
            }
            if (!TextUtils.isEmpty(phoneExtra1Edit.getText().toString().trim())) {
                phoneGroups.add(phoneKeys[1] + recordSeparator + cleanText(phoneExtra1Edit.getText().toString()));
            }
            if (!TextUtils.isEmpty(phoneExtra2Edit.getText().toString().trim())) {
                phoneGroups.add(phoneKeys[2] + recordSeparator + cleanText(phoneExtra2Edit.getText().toString()));
            }
            updatedEncounter.setPhone(ListUtils.join(groupSeparator, phoneGroups));

            // Mails
            List<String> mailGroups = new ArrayList<>();
            if (!TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
                mailGroups.add(mailKeys[0] + recordSeparator + cleanText(emailEdit.getText().toString()));
            }
            if (!TextUtils.isEmpty(emailExtra1Edit.getText().toString().trim())) {
                mailGroups.add(mailKeys[1] + recordSeparator + cleanText(emailExtra1Edit.getText().toString()));
            }
            if (!TextUtils.isEmpty(emailExtra2Edit.getText().toString().trim())) {
                mailGroups.add(mailKeys[2] + recordSeparator + cleanText(emailExtra2Edit.getText().toString()));
            }
            updatedEncounter.setMail(ListUtils.join(groupSeparator, mailGroups));
        } else {
            // Address
            String country = TextUtils.isEmpty(countryEdit.getText()) ? "" : countryEdit.getText().toString();
            String region = TextUtils.isEmpty(regionEdit.getText()) ? "" : regionEdit.getText().toString();
            String sign = TextUtils.isEmpty(signEdit.getText()) ? "" : signEdit.getText().toString();
            String store_code = TextUtils.isEmpty(storeCodeEdit.getText()) ? "" : storeCodeEdit.getText().toString();
            String phone = TextUtils.isEmpty(phoneEdit.getText()) ? "" : phoneEdit.getText().toString();
            String mail = TextUtils.isEmpty(emailEdit.getText()) ? "" : emailEdit.getText().toString();
            String lastname = TextUtils.isEmpty(lastnameEdit.getText()) ? "" : lastnameEdit.getText().toString();

            updatedEncounter.setLastname(lastname);
            updatedEncounter.setAddress(country);
            updatedEncounter.setRegion(region);
            updatedEncounter.setSign(sign);
            updatedEncounter.setStore_code(store_code);
            updatedEncounter.setPhone(phone);
            updatedEncounter.setMail(mail);
        }

        // Comments
        String comment1 = TextUtils.isEmpty(comment1Edit.getText()) ? "" : comment1Edit.getText().toString();
        String comment2 = TextUtils.isEmpty(comment2Edit.getText()) ? "" : comment2Edit.getText().toString();
        String comment3 = TextUtils.isEmpty(comment3Edit.getText()) ? "" : comment3Edit.getText().toString();
        String comment4 = TextUtils.isEmpty(comment4Edit.getText()) ? "" : comment4Edit.getText().toString();
        String comment5 = TextUtils.isEmpty(comment5Edit.getText()) ? "" : comment5Edit.getText().toString();

        updatedEncounter.setComment1(comment1);
        updatedEncounter.setComment2(comment2);
        updatedEncounter.setComment3(comment3);
        updatedEncounter.setComment4(comment4);
        updatedEncounter.setComment5(comment5);

        EventManager eventManager = (EventManager) this.getCachedDataSource();
        eventManager.updateEncounter(updatedEncounter);

        // Runs after the store update so the reloaded list sees the saved values.
        LeadsLeadsFragment.loadLeads();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Captures the text before each change, so onTextChanged can tell a real change from a
        // call that leaves the text the same.
        textBeforeChange = String.valueOf(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Marks a change when a field's text differs from what it held before, emptied or
            // filled fields included.
            if (!isChanged() && !String.valueOf(s).equals(textBeforeChange)) {
            setChanged(true);

            // Once the flag is set, later changes skip the comparison until setChanged(false)
            // clears it again.
            textBeforeChange = "";
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Cleared by initData, by onPause after a save, and by deleteEncounter; set only by
     * onTextChanged.
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() { return changed; }

    private boolean isVcardType(){

        boolean vcard = false;

        // Only the "vcard" config type selects vCard mode; every other type, "custom" included,
        // returns false and uses the QR-code field layout.
        if(getQrCodeConfig().getType().equals("vcard"))
        {
            vcard = true;
        }
        else if(getQrCodeConfig().getType().equals("custom"))
        {

        }
        return vcard;
    }

    private String cleanText(String text) {
        // Strips both separators so typed text cannot split a stored value into extra groups or
        // records, then trims; for example, "  12 Main " becomes "12 Main".
        return text.replace(recordSeparator,"").replace(groupSeparator, "").trim();
    }
}
