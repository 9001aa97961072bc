/*
 * Fetches an event's leads from the server and stores them in its database, and buffers locally
 * edited leads for upload. A task run through execute requests the leads, keeps the HTTP response
 * in a static field, then parses it into the event's database inside one transaction. The static
 * helpers addEncounter and addBadge drop any queued entry with the same badge from a shared static
 * buffer, append the new entry and try to flush. Flushing sends the buffer only while leads are
 * online and the network is connected; otherwise the entries stay queued for a later flush.
 */
package com.alsadex.common.sync;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.AuthenticationException;
import com.alsadex.exceptions.LeadsDisabledException;
import com.alsadex.exceptions.ServerErrorException;
import com.alsadex.exceptions.UnknownEventException;
import com.alsadex.mappers.sync.LeadsSyncMapper;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.SyncLeads;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.utils.JsonUtils;
import com.alsadex.utils.ListUtils;
import com.alsadex.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import com.alsadex.logging.core.Logger;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeadsSyncTask extends SyncTask {

    /**
     * Leads serialised with the task under the syncLeads key; when null or empty, appendLeads adds
     * no leads array.
     */
    @JsonProperty("syncLeads")
    private List<SyncLeads> leads;

    /**
     * Static, so it is shared by every instance: sendLeads stores the response here and
     * parseResponse reads it later, so the two must run in that order.
     */
    @JsonIgnore
    static Response response;

    /**
     * Process-wide buffer of pending edits, shared by the static helpers; it is replaced with a
     * new empty list only when a flush finds leads online and the network connected.
     */
    private static SyncLeadsList pendingLeads = new SyncLeadsList();

    public LeadsSyncTask() {
        super();
    }

    public LeadsSyncTask(final long eventId) {
        this(eventId, null);
    }

    public LeadsSyncTask(long eventId, List<SyncLeads> leads) {
        super(eventId, false);
        this.leads = leads;
    }

    /** Queues a leads sync of the event. */
    public static Future<Integer> execute(long eventId) {
        return queue(new LeadsSyncTask(eventId));
    }

    @Override
    protected int execute(final Context context) {
        final long eventId = getEventId();
        if (eventId == 0) {
            return 4;
        }

        ObjectNode node = JsonUtils.getMapper().createObjectNode();
        appendLeads(node);
        int result = sendLeads(context, eventId, node.toString());

        if (result == 1) {
            result = parseResponse();
        }

        return result;
    }

    /**
     * Writes one object per lead into a leads array. Each lead needs at least five comments,
     * because indexes 0 to 4 are read directly and a shorter list throws
     * IndexOutOfBoundsException.
     */
    private void appendLeads(ObjectNode node) {
        if (ListUtils.isEmpty(leads))
            return;

        ArrayNode leadsArray = node.putArray("leads");
        for (SyncLeads lead : leads) {
            ObjectNode leadNode = leadsArray.addObject();
            leadNode.put("badge_id", lead.getBadgeId());
            ArrayNode comments = leadNode.putArray("comments");
            comments.add(lead.getComments().get(0));
            comments.add(lead.getComments().get(1));
            comments.add(lead.getComments().get(2));
            comments.add(lead.getComments().get(3));
            comments.add(lead.getComments().get(4));
            // A lead marked for deletion gets only badge_id, comments and delete set to true; any
            // other lead gets a content object holding the scan fields.
            if (lead.getDelete()) {
                leadNode.put("delete", lead.getDelete());
            } else {
                ObjectNode content = leadNode.putObject("content");
                content.put("date_scan", lead.getSyncLeadsContent().getDate_scan())
                        .put("lastname", lead.getSyncLeadsContent().getLastname())
                        .put("firstname", lead.getSyncLeadsContent().getFirstname())
                        .put("function", lead.getSyncLeadsContent().getFunction())
                        .put("company", lead.getSyncLeadsContent().getCompany())
                        .put("country", lead.getSyncLeadsContent().getCountry())
                        .put("phone", lead.getSyncLeadsContent().getPhone())
                        .put("email", lead.getSyncLeadsContent().getEmail())
                        .put("region", lead.getSyncLeadsContent().getRegion())
                        .put("sign", lead.getSyncLeadsContent().getSign())
                        .put("store_code", lead.getSyncLeadsContent().getStore_code());
            }
        }
    }

    /**
     * Requests the event's leads from the API and stores the response in the static field before
     * reading its body line by line. An IOException while reading is only printed, so 1 is still
     * returned. Each of the four listed API exceptions is logged and gives 2; other runtime
     * errors, such as a RetrofitError, reach the caller.
     */
    private int sendLeads(final Context context, final long eventId, final String data) {
        Logger.debug("Sending leads...");

        try {
            response = Application.getInstance().getApi(eventId).getLeads();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                StringBuilder out = new StringBuilder();
                String newLine = System.getProperty("line.separator");
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line);
                    out.append(newLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return 1;
        } catch (LeadsDisabledException e) {
            Logger.error(e, "Leads is disabled");
        } catch (ServerErrorException e) {
            Logger.error(e, "An error occurred");
        } catch (AuthenticationException e) {
            Logger.error(e, "Authentication error");
        } catch (UnknownEventException e) {
            Logger.error(e, "Unknown event %d", eventId);
        }

        return 2;
    }

    /**
     * Runs LeadsSyncMapper over the stored body inside callInTxNoException, so the mapper's writes
     * share one transaction. Any exception from the mapper is logged and gives 2; a missing
     * response or body also gives 2 without opening a transaction.
     */
    private int parseResponse() {
        if (response != null && response.getBody() != null) {
            final DaoSession session = Application.getInstance().getDaoSession(getEventId());
            return session.callInTxNoException(new Callable<Integer>() {
                @Override
                public Integer call() {
                    try {
                        // parse leads
                        new LeadsSyncMapper(response.getBody().length(), session, getEventId()).parse(response.getBody().in());
                    } catch (Exception e) {
                        Logger.error(e, "Cannot parse leads response");
                        return 2;
                    }

                    return 1;
                }
            });
        }
        else {
            Logger.warn("Leads response null for event %d", getEventId());
            return 2;
        }
    }

    /**
     * Converts an encounter into a SyncLeads entry, queues it and tries to flush. When leads are
     * offline it does nothing and returns 1. The badge id is the encounter id for vcard codes and
     * the badge otherwise, and removeEncounter first drops a queued entry with that same key.
     */
    public static int addEncounter(LeadsEncounter leadsEncounter, long eventId) {
        if (LeadsSettings.getLeadsIsOnline()) {
            try {
                removeEncounter(leadsEncounter, eventId);

                SyncLeads syncLeads = new SyncLeads();
                if (LeadsQRCode.getQRCodeType().equals("vcard")) {
                    syncLeads.setBadgeId(String.valueOf(leadsEncounter.getId()));
                } else {
                    syncLeads.setBadgeId(leadsEncounter.getBadge());
                }
                SimpleDateFormat formatDate = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa");
                syncLeads.setComments(leadsEncounter.getComments());
                // date_scan holds Unix seconds as text, so a date of 1234567 ms becomes "1234".
                String timeStamp = String.valueOf(leadsEncounter.getDate().getTime() / 1000);
                syncLeads.getSyncLeadsContent().setDate_scan(timeStamp);
                syncLeads.getSyncLeadsContent().setFunction(leadsEncounter.getFunction());
                syncLeads.getSyncLeadsContent().setCompany(leadsEncounter.getCompany());

                // Vcard codes fill the name, address, phone and mail list fields; other codes fill
                // the separate last name, first name and contact fields.
                if (LeadsQRCode.getQRCodeType().equals("vcard")) {
                    syncLeads.getSyncLeadsContent().setName(leadsEncounter.getName());
                    syncLeads.getSyncLeadsContent().setAddresses(leadsEncounter.getAddress());
                    syncLeads.getSyncLeadsContent().setTels(leadsEncounter.getPhone());
                    syncLeads.getSyncLeadsContent().setMails(leadsEncounter.getMail());
                } else {
                    syncLeads.getSyncLeadsContent().setLastname(leadsEncounter.getLastname());
                    syncLeads.getSyncLeadsContent().setFirstname(leadsEncounter.getFirstname());
                    syncLeads.getSyncLeadsContent().setCountry(leadsEncounter.getAddress());
                    syncLeads.getSyncLeadsContent().setPhone(leadsEncounter.getPhone());
                    syncLeads.getSyncLeadsContent().setEmail(leadsEncounter.getMail());
                    syncLeads.getSyncLeadsContent().setRegion(leadsEncounter.getRegion());
                    syncLeads.getSyncLeadsContent().setSign(leadsEncounter.getSign());
                    syncLeads.getSyncLeadsContent().setStore_code(leadsEncounter.getStore_code());
                }

                pendingLeads.addSyncLeads(syncLeads);
                flushPendingLeads(eventId);

                return 1;
            } catch (LeadsDisabledException e) {
                Logger.error(e, "Leads is disabled");
                return 2;
            } catch (ServerErrorException e) {
                Logger.error(e, "An error occurred");
                return 4;
            } catch (AuthenticationException e) {
                Logger.error(e, "Authentication error");
                return 2;
            } catch (UnknownEventException e) {
                Logger.error(e, "Unknown event %d", eventId);
                return 2;
            } catch (RetrofitError e) {
                if (!NetworkUtils.isConnected()) {
                    Logger.warn(e, "Network error");
                    return 3;
                }
            }
        }

        return 1;
    }

    // Queues a deletion of the lead with the given badge
    public static int addBadge(final String badge, final long eventId) {
        // Replaces any queued entry for this badge with a deletion entry, then flushes; the
        // offline case, the error handling and the return codes match addEncounter.
        if (LeadsSettings.getLeadsIsOnline()) {
            try {
                removeLeadsByBadge(badge, eventId);

                SyncLeads syncLeads = new SyncLeads(true);
                syncLeads.setBadgeId(badge);

                pendingLeads.addSyncLeads(syncLeads);
                flushPendingLeads(eventId);

                return 1;
            } catch (LeadsDisabledException e) {
                Logger.error(e, "Leads is disabled");
                return 2;
            } catch (ServerErrorException e) {
                Logger.error(e, "An error occurred");
                return 4;
            } catch (AuthenticationException e) {
                Logger.error(e, "Authentication error");
                return 2;
            } catch (UnknownEventException e) {
                Logger.error(e, "Unknown event %d", eventId);
                return 2;
            } catch (RetrofitError e) {
                if (!NetworkUtils.isConnected()) {
                    Logger.warn(e, "Network error");
                    return 3;
                }
            }
        }

        return 1;
    }

    /**
     * Sends the whole buffer in one syncLeads call and then resets it, even when it was empty. If
     * the call throws, the reset is skipped and the exception reaches the caller, so the entries
     * remain queued.
     */
    public static void flushPendingLeads(long eventId) {
        if (LeadsSettings.getLeadsIsOnline() && NetworkUtils.isConnected()) {
            if (pendingLeads.getSyncLeadsList().size() > 0) {
                Application.getInstance().getApi(eventId).syncLeads(pendingLeads);
            }
            pendingLeads = new SyncLeadsList();
        }
    }

    /**
     * Derives the badge id the same way addEncounter does, so the lookup matches the key that was
     * queued.
     */
    public static void removeEncounter(LeadsEncounter leadsEncounter, long eventId) {
        if (LeadsQRCode.getQRCodeType().equals("vcard")) {
            removeLeadsByBadge(String.valueOf(leadsEncounter.getId()), eventId);
        } else {
            removeLeadsByBadge(leadsEncounter.getBadge(), eventId);
        }
    }

    /**
     * Drops queued entries whose badge id equals badge, so the next add for that badge replaces
     * the earlier entry instead of duplicating it.
     */
    public static void removeLeadsByBadge(String badge, long eventId) {
        for (int i = 0; i < pendingLeads.getSyncLeadsList().size(); i++) {
            if (pendingLeads.getSyncLeadsList().get(i).getBadgeId().equals(badge))
                pendingLeads.getSyncLeadsList().remove(i);
        }
    }
}
