/*
 * Turns a JSON array of leads into SyncLeads objects and writes each one to the local database as
 * an Encounter row and a LeadsEncounter row. parseLeads reads the whole stream into a tree.
 * readLeads walks the array and fills one SyncLeads per element through readComments and
 * readContent. It then passes that lead to saveEncounter before reading the next element, so rows
 * are written while parsing is still in progress. saveEncounter uses isVcard to choose between the
 * vcard fields and the flat fields, and joinTypeData packs the multi-valued vcard lists into one
 * string.
 */
package com.alsadex.mappers.sync;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.SyncLeads;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.models.SyncLeadsTypeData;
import com.alsadex.utils.ListUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LeadsSyncMapper extends BaseSyncMapper {

	public LeadsSyncMapper(long evtId, DaoSession session, long userId) {
		super(evtId, session, userId, true);
		
	}

	@Override
	public Object parse(JsonParser jp) throws MapperException {
		return parseLeads(jp);
	}
	
	/**
	 * Only an IOException from reading the tree is wrapped in MapperException. Unchecked
	 * exceptions thrown later, such as a failing cast or number parse inside readLeads, pass
	 * through unwrapped, and leads saved before the failure stay in the database.
	 */
	public SyncLeadsList parseLeads(JsonParser jp) throws MapperException {
		SyncLeadsList result = new SyncLeadsList();
		try {
			JsonNode node = jp.readValueAsTree();
			readLeads(node, result);
		} catch (IOException e) {
			throw new MapperException(e);
		}
		
		return result;
	}
	
	/*
	 * readLeads
	 */
	
	public void readLeads(JsonNode node, SyncLeadsList result) {
		// The root must be a JSON array; any other node type makes this cast throw
		// ClassCastException. An empty array yields an empty result and writes nothing.
		ArrayNode arrayNodeLeads = (ArrayNode) node;
		
		for (Iterator<JsonNode> iterator = arrayNodeLeads.elements(); iterator.hasNext();) {
			SyncLeads syncLeads = new SyncLeads();
			JsonNode leadNode = iterator.next();
			// Each key is optional: an absent or JSON null value leaves the matching SyncLeads
			// field at its default, and asText turns numbers and booleans into their text form.
			if (leadNode.hasNonNull("badge_id")) {
				String badgeId = leadNode.get("badge_id").asText();
				syncLeads.setBadgeId(badgeId);
			}
			if (leadNode.hasNonNull("comments")) {
				JsonNode commentsNode = leadNode.get("comments");
				readComments(commentsNode, syncLeads);
			}
			if (leadNode.hasNonNull("content")) {
				JsonNode contentNode = leadNode.get("content");
				readContent(contentNode, syncLeads);
			}
			if (leadNode.hasNonNull("delete")) {
				// asBoolean follows Jackson's conversion, so the text "true" or a non-zero number
				// also counts as true.
				Boolean delete = leadNode.get("delete").asBoolean();
				syncLeads.setDelete(delete);
			}
			
			// The lead is both returned in the result and persisted right away, once per array
			// element and in array order.
			result.addSyncLeads(syncLeads);
			saveEncounter(syncLeads);
		}
	}
	
	/*
	 * readComments
	 */
	
	public void readComments(JsonNode node, SyncLeads syncLeads) {
		// Each comment keeps its array position as its index, so the first element goes to index 0
		// and the second to index 1. A non-array value makes this cast throw.
		ArrayNode commentsArrayNode = (ArrayNode) node;
		
		for (int h = 0; h < commentsArrayNode.size(); h++) {
			JsonNode commentsElementNode = commentsArrayNode.get(h);
			String comment = commentsElementNode.asText();
			syncLeads.setComment(comment, h);
			
		}
		
	}
	
	/*
	 * readContent
	 */
	
	public void readContent(JsonNode node, SyncLeads syncLeads) {
		
		// date_scan
		if (node.hasNonNull("date_scan")) {
			JsonNode dateScanNode = node.get("date_scan");
			String data = dateScanNode.asText();
			// date_scan stays text here and is parsed as seconds only in saveEncounter.
			syncLeads.getSyncLeadsContent().setDate_scan(data);
		}
		
		// firstname
		if (node.hasNonNull("firstname")) {
			JsonNode firstnameNode = node.get("firstname");
			String data = firstnameNode.asText();
			syncLeads.getSyncLeadsContent().setFirstname(data);
			
		}
		
		// lastname
		if (node.hasNonNull("lastname")) {
			JsonNode lastnameNode = node.get("lastname");
			String data = lastnameNode.asText();
			syncLeads.getSyncLeadsContent().setLastname(data);
		}
		
		// Function
		if (node.hasNonNull("function")) {
			JsonNode functionNode = node.get("function");
			String data = functionNode.asText();
			syncLeads.getSyncLeadsContent().setFunction(data);
		}
		
		// Company
		if (node.hasNonNull("company")) {
			JsonNode companyNode = node.get("company");
			String data = companyNode.asText();
			syncLeads.getSyncLeadsContent().setCompany(data);
		}
		
		// Country
		if (node.hasNonNull("country")) {
			JsonNode countryNode = node.get("country");
			String data = countryNode.asText();
			syncLeads.getSyncLeadsContent().setCountry(data);
		}
		
		// Phone
		if (node.hasNonNull("phone")) {
			JsonNode phoneNode = node.get("phone");
			String data = phoneNode.asText();
			syncLeads.getSyncLeadsContent().setPhone(data);
		}
		
		// Email
		if (node.hasNonNull("email")) {
			JsonNode emailNode = node.get("email");
			String data = emailNode.asText();
			syncLeads.getSyncLeadsContent().setEmail(data);
		}
		
		// Region
		if (node.hasNonNull("region")) {
			JsonNode regionNode = node.get("region");
			String data = regionNode.asText();
			syncLeads.getSyncLeadsContent().setRegion(data);
		}
		
		// Sign
		if (node.hasNonNull("sign")) {
			JsonNode signNode = node.get("sign");
			String data = signNode.asText();
			syncLeads.getSyncLeadsContent().setSign(data);
		}
		
		// Store Code
		if (node.hasNonNull("store_code")) {
			JsonNode store_codeNode = node.get("store_code");
			String data = store_codeNode.asText();
			syncLeads.getSyncLeadsContent().setStore_code(data);
		}
		
		// Leads vcard :
		// Name
		if (node.hasNonNull("name")) {
			// Name and the address, tel and mail arrays form the vcard shape of a lead. Both
			// shapes are read whenever their keys are present, and saveEncounter decides which one
			// is used.
			JsonNode nameNode = node.get("name");
			String data = nameNode.asText();
			syncLeads.getSyncLeadsContent().setName(data);
			
		}
		
		// Addresses array
		if (node.hasNonNull("address")) {
			JsonNode addressesNode = node.get("address");
			readAddresses(addressesNode, syncLeads);
		}
		
		// Tels array
		if (node.hasNonNull("tel")) {
			JsonNode telsNode = node.get("tel");
			readTels(telsNode, syncLeads);
		}
		
		// Mails array
		if (node.hasNonNull("mail")) {
			JsonNode mailsNode = node.get("mail");
			readMails(mailsNode, syncLeads);
		}
	}
	
	/*
	 * readAddresses
	 */
	
	public void readAddresses(JsonNode node, SyncLeads syncLeads) {
		// Every array element adds one SyncLeadsTypeData, even when both type and data are
		// missing, so the list length equals the JSON array length. readTels and readMails follow
		// the same rule.
		ArrayNode addressesArrayNode = (ArrayNode) node;
		for (Iterator<JsonNode> iterator = addressesArrayNode.elements(); iterator.hasNext();) {
			JsonNode addressElementNode = iterator.next();
			SyncLeadsTypeData addressLead = new SyncLeadsTypeData();
			if (addressElementNode.hasNonNull("type")) {
				JsonNode typeNode = addressElementNode.get("type");
				String type = typeNode.asText();
				addressLead.setType(type);
			}
			
			if (addressElementNode.hasNonNull("data")) {
				JsonNode dataNode = addressElementNode.get("data");
				String data = dataNode.asText();
				addressLead.setData(data);
			}
			syncLeads.getSyncLeadsContent().addAddress(addressLead);
		}
		
	}
	
	/*
	 * readTels
	 */
	
	public void readTels(JsonNode node, SyncLeads syncLeads) {
		ArrayNode telsArrayNode = (ArrayNode) node;
		for (Iterator<JsonNode> iterator = telsArrayNode.elements(); iterator.hasNext();) {
			JsonNode telsElementNode = iterator.next();
			SyncLeadsTypeData telsLead = new SyncLeadsTypeData();
			if (telsElementNode.hasNonNull("type")) {
				JsonNode typeNode = telsElementNode.get("type");
				String type = typeNode.asText();
				telsLead.setType(type);
			}
			
			if (telsElementNode.hasNonNull("data")) {
				JsonNode dataNode = telsElementNode.get("data");
				String data = dataNode.asText();
				telsLead.setData(data);
			}
			syncLeads.getSyncLeadsContent().addTel(telsLead);
		}
	}
	
	/*
	 * readMails
	 */
	
	public void readMails(JsonNode node, SyncLeads syncLeads) {
		ArrayNode mailsArrayNode = (ArrayNode) node;
		for (Iterator<JsonNode> iterator = mailsArrayNode.elements(); iterator.hasNext();) {
			JsonNode mailsElementNode = iterator.next();
			SyncLeadsTypeData mailsLead = new SyncLeadsTypeData();
			if (mailsElementNode.hasNonNull("type")) {
				JsonNode typeNode = mailsElementNode.get("type");
				String type = typeNode.asText();
				mailsLead.setType(type);
			}
			
			if (mailsElementNode.hasNonNull("data")) {
				JsonNode dataNode = mailsElementNode.get("data");
				String data = dataNode.asText();
				mailsLead.setData(data);
			}
			syncLeads.getSyncLeadsContent().addMail(mailsLead);
		}
	}
	
	/*
	 * saveEncounter
	 */
	
	public void saveEncounter(SyncLeads syncLeads) {
		// Both rows are built side by side from the same lead. They take the event id from the
		// application's current event, not from the evtId passed to the constructor.
		Encounter encounter = new Encounter();
		LeadsEncounter leads = new LeadsEncounter();
		encounter.setEvt_id(Application.getInstance().getCurrentEventId());
		leads.setEvt_id(Application.getInstance().getCurrentEventId());
		if (!TextUtils.isEmpty(syncLeads.getBadgeId())) {
			encounter.setBadge(syncLeads.getBadgeId());
			leads.setBadge(syncLeads.getBadgeId());
			// The lead already stored under this badge keeps its row id.
			LeadsEncounter stored = session.getLeadsEncounterDao().queryBuilder().where(LeadsEncounterDao.Properties.Badge.eq(syncLeads.getBadgeId())).unique();
			if (stored != null) {
				// Reusing the stored id makes insertOrReplace below overwrite that row instead of
				// adding a second LeadsEncounter for the same badge. Without a badge, or with no
				// match, the id is never set.
				leads.setId(stored.getId());
			}
		}
		// The comments are copied into a new list, so later changes to the SyncLeads list do not
		// reach the stored entity.
		leads.setComments(new ArrayList<>(syncLeads.getComments()));
		// Date
		if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getDate_scan())) {
			// date_scan holds seconds since the epoch: "1500000000" becomes 1500000000000 ms. A
			// non-numeric value makes Long.parseLong throw NumberFormatException, which stops this
			// lead and every later one in the array.
			Date dateScan = new Date(Long.parseLong(syncLeads.getSyncLeadsContent().getDate_scan()) * 1000);
			encounter.setDate(dateScan);
			leads.setDate(dateScan);
		}
		
		// Function
		if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getFunction())) {
			encounter.setFunction(syncLeads.getSyncLeadsContent().getFunction());
			leads.setFunction(syncLeads.getSyncLeadsContent().getFunction());
		}
		
		// Company
		if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getCompany())) {
			encounter.setCompany(syncLeads.getSyncLeadsContent().getCompany());
			leads.setCompany(syncLeads.getSyncLeadsContent().getCompany());
		}
		
		// The shape is chosen from the stored QR code type, not from the keys the lead JSON
		// carried. For example, a lead with only flat fields under a vcard setting keeps just
		// badge, date, function, company, comments and an empty last name.
		if (isVcard()) {
			// Firstname, Lastname
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getName())) {
				encounter.setFirstname(syncLeads.getSyncLeadsContent().getName());
				leads.setFirstname(syncLeads.getSyncLeadsContent().getName());
			}
			// The vcard name is a single field, so it goes whole into firstname, and lastname is
			// set to an empty string rather than left unset.
			encounter.setLastname("");
			leads.setLastname("");
			
			// Address
			if (!syncLeads.getSyncLeadsContent().getAddresses().isEmpty()) {
				// Encounter keeps only the first address's data, while LeadsEncounter keeps every
				// entry joined by joinTypeData. Tels and mails below follow the same split.
				encounter.setAddress(syncLeads.getSyncLeadsContent().getAddresses().get(0).getData());
				leads.setAddress(joinTypeData(syncLeads.getSyncLeadsContent().getAddresses()));
			}
			
			// Phones
			if (!syncLeads.getSyncLeadsContent().getTels().isEmpty()) {
				encounter.setPhone(syncLeads.getSyncLeadsContent().getTels().get(0).getData());
				leads.setPhone(joinTypeData(syncLeads.getSyncLeadsContent().getTels()));
			}
			
			// Mails
			if (!syncLeads.getSyncLeadsContent().getMails().isEmpty()) {
				encounter.setMail(syncLeads.getSyncLeadsContent().getMails().get(0).getData());
				leads.setMail(joinTypeData(syncLeads.getSyncLeadsContent().getMails()));
			}
		}
		else {
			// Firstname
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getFirstname())) {
				encounter.setFirstname(syncLeads.getSyncLeadsContent().getFirstname());
				leads.setFirstname(syncLeads.getSyncLeadsContent().getFirstname());
			}
			
			// Lastname
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getLastname())) {
				encounter.setLastname(syncLeads.getSyncLeadsContent().getLastname());
				leads.setLastname(syncLeads.getSyncLeadsContent().getLastname());
			}
			
			// Address
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getCountry())) {
				// In the flat shape the country is the only address value, and it becomes the
				// address of both rows.
				encounter.setAddress(syncLeads.getSyncLeadsContent().getCountry());
				leads.setAddress(syncLeads.getSyncLeadsContent().getCountry());
			}
			
			// Phone
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getPhone())) {
				encounter.setPhone(syncLeads.getSyncLeadsContent().getPhone());
				leads.setPhone(syncLeads.getSyncLeadsContent().getPhone());
			}
			
			// Mail
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getEmail())) {
				encounter.setMail(syncLeads.getSyncLeadsContent().getEmail());
				leads.setMail(syncLeads.getSyncLeadsContent().getEmail());
			}
			
			// Region
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getRegion())) {
				// Region, sign and store code are set only on LeadsEncounter; nothing here copies
				// them to Encounter.
				leads.setRegion(syncLeads.getSyncLeadsContent().getRegion());
			}
			
			// Sign
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getSign())) {
				leads.setSign(syncLeads.getSyncLeadsContent().getSign());
			}
			
			// Store_code
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getStore_code())) {
				leads.setStore_code(syncLeads.getSyncLeadsContent().getStore_code());
			}
		}
		
		// Both rows are written with insertOrReplace, so an existing row with the same key is
		// overwritten rather than rejected.
		session.getEncounterDao().insertOrReplace(encounter);
		session.getLeadsEncounterDao().insertOrReplace(leads);
	}
	
	// The type of the most recently stored QR code decides the lead format
	private boolean isVcard() {
		boolean result = false;
		// The lookup goes through the application's session for its current event, not through the
		// session field this mapper was built with.
		LeadsQRCodeDao leadsQRCodeDao = Application.getInstance().getDaoSession(Application.getInstance().getCurrentEventId()).getLeadsQRCodeDao();
		
		// With no stored QR code, leads are not vcard.
		if (leadsQRCodeDao.count() == 0) {
			return result;
		}
		// loadAll runs twice, and the last row of the second list is taken as the QR code that
		// decides the format.
		LeadsQRCode leadsQRCode = leadsQRCodeDao.loadAll().get(leadsQRCodeDao.loadAll().size() - 1);
		// Only the exact type "vcard" returns true; "custom" and any other value return false.
		if (leadsQRCode.getType().equals("vcard")) {
			return true;
		}
		else
			if (leadsQRCode.getType().equals("custom")) {
				return false;
			}
		return result;
		
	}
	
	public String joinTypeData(List<SyncLeadsTypeData> list) {
		ArrayList<String> liste = new ArrayList<>();
		for (SyncLeadsTypeData t : list) {
			liste.add(t.toString());
		}
		
		// Code 29 is the ASCII group separator control character. Two entries whose toString gives
		// A and B join to A, then that character, then B.
		Character groupSeparator = 29;
		return ListUtils.join(String.valueOf(groupSeparator), liste);
	}
	
}
