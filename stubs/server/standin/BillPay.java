// Stand-in for the bank's web services (test/dev only): bill pay (issue 8): recipients, scheduled
// payments, confirm and complete a payment.
package standin;

import static standin.StandInServer.blank;
import static standin.StandInServer.list;
import static standin.StandInServer.mask;
import static standin.StandInServer.money;
import static standin.StandInServer.obj;
import static standin.StandInServer.present;
import static standin.StandInServer.shown;
import static standin.StandInServer.text;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

final class BillPay {

    private static final List<String> ADDRESS = List.of("addressLine1", "addressLine2", "city", "state", "zipCode");

    private BillPay() { }

    static void register(StandInServer s) {
        s.json("/billPay/init", true, c -> {
            ObjectNode result = page(s, c, c.body.path("startIndex").asInt());
            result.put("recipients", recipients(s, c.user));
            return result;
        });
        s.json("/billPay/pending", true, c -> page(s, c, c.body.path("startIndex").asInt()));
        s.json("/billPay/confirm", true, c -> {
            ObjectNode result = obj();
            result.put("billPay", payment(s, c, false));
            return result;
        });
        s.json("/billPay/complete", true, c -> {
            ObjectNode action = payment(s, c, true);
            ObjectNode result = page(s, c, 0);
            result.put("billPay", action);
            ((ObjectNode) result.get("messages")).putAll(s.messages("billPayComplete", c.user,
                    "amount", money(action.path("amount").asDouble()), "recipient", action.path("recipientName").asText(),
                    "date", shown(s.nearestDay(action.path("effectiveDate").asLong()))));
            return result;
        });
        s.json("/billPay/addeditRecipient", true, c -> {
            JsonNode sent = c.body.path("recipient");
            ObjectNode saved = present(sent, "id") ? recipient(s, c.user, sent.path("id").asInt()) : obj();
            JsonNode address = sent.path("address");
            for (String field : List.of("name", "addressLine1", "city", "state", "zipCode")) {
                if (blank(text(field.equals("name") ? sent : address, field)) && !(field.equals("name") && saved.has("id"))) {
                    throw s.refuse("recipientRequired", "field", s.error("field." + field));
                }
            }
            if (!address.path("zipCode").asText().matches("\\d{5}(-?\\d{4})?")) {
                throw s.refuse("zipCode");
            }
            if (!saved.has("id")) {
                int id = 0;
                for (JsonNode r : list(c.user, "recipients")) {
                    id = Math.max(id, r.path("id").asInt());
                }
                saved.put("id", id + 1);
                saved.put("name", sent.path("name").asText().trim());
                list(c.user, "recipients").add(saved);
            }
            for (String field : List.of("accountNumber", "displayName", "description")) {
                saved.put(field, blank(text(sent, field)) ? null : text(sent, field).trim());
            }
            ObjectNode savedAddress = saved.putObject("address");
            for (String field : ADDRESS) {
                savedAddress.put(field, blank(text(address, field)) ? null : text(address, field).trim());
            }
            savedAddress.put("zipCode", savedAddress.path("zipCode").asText().replace("-", ""));
            ObjectNode result = obj();
            result.put("recipients", recipients(s, c.user));
            result.put("recipient", recipientView(s, saved));
            result.put("hasRecipient", true);
            result.put("messages", s.messages("billPay", c.user));
            return result;
        });
        s.json("/billPay/deleteRecipient", true, c -> {
            ObjectNode gone = recipient(s, c.user, c.body.path("recipient").path("id").asInt(-1));
            ArrayNode recipients = list(c.user, "recipients");
            for (int i = 0; i < recipients.size(); i++) {
                if (recipients.get(i) == gone) {
                    recipients.remove(i);
                    break;
                }
            }
            ObjectNode result = obj();
            result.put("recipients", recipients(s, c.user));
            result.put("hasRecipient", recipients.size() > 0);
            result.put("messages", s.messages("billPay", c.user));
            return result;
        });
    }

    /** The page of scheduled payments from startIndex, soonest first, with the label texts. */
    private static ObjectNode page(StandInServer s, StandInServer.Call c, int start) {
        List<JsonNode> pending = s.sortedByDay(list(c.user, "payments"), true);
        pending.removeIf(p -> s.day(p.path("date").asText()).isBefore(s.today()));
        int end = Math.min(pending.size(), Math.max(start, 0) + s.pageSize("billPay"));
        ObjectNode result = obj();
        ArrayNode payments = result.putArray("payments");
        for (int i = Math.max(start, 0); i < end; i++) {
            JsonNode p = pending.get(i);
            ObjectNode view = payments.addObject();
            view.put("id", text(p, "id"));
            view.put("date", shown(s.day(p.path("date").asText())));
            view.put("type", s.setting("billPay", "pendingType"));
            ArrayNode desc = view.putArray("desc");
            desc.add(p.path("recipientName").asText());
            if (!blank(text(p, "note"))) {
                desc.add(text(p, "note"));
            }
            view.put("amount", money(p.path("amount").asDouble()));
            view.put("credit", false);
            view.put("to", p.path("recipientName").asText());
            view.put("from", s.accountName(c.user));
            view.put("note", text(p, "note"));
        }
        result.put("hasMore", end < pending.size());
        result.put("endIndex", end - 1);
        result.put("messages", s.messages("billPay", c.user));
        return result;
    }

    private static ArrayNode recipients(StandInServer s, ObjectNode user) {
        ArrayNode views = StandInServer.JSON.createArrayNode();
        list(user, "recipients").forEach(r -> views.add(recipientView(s, r)));
        return views;
    }

    /** BillPayRecipientBean JSON; electronic for a biller the bank knows with an account number. */
    private static ObjectNode recipientView(StandInServer s, JsonNode r) {
        ObjectNode view = obj();
        for (String field : List.of("name", "accountNumber", "displayName", "description")) {
            view.put(field, text(r, field));
        }
        view.put("id", r.path("id").asInt());
        view.put("paymentMethod", method(s, r));
        view.put("personOrBusiness", biller(s, r) ? "business" : "person");
        view.put("address", r.path("address"));
        return view;
    }

    private static boolean biller(StandInServer s, JsonNode r) {
        for (JsonNode name : s.data.path("billPay").path("billers")) {
            if (name.asText().toLowerCase(Locale.US).equals(r.path("name").asText().toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    private static String method(StandInServer s, JsonNode r) {
        return biller(s, r) && !blank(text(r, "accountNumber")) ? "electronic" : "paper";
    }

    private static ObjectNode recipient(StandInServer s, ObjectNode user, int id) {
        for (JsonNode r : list(user, "recipients")) {
            if (r.path("id").asInt() == id) {
                return (ObjectNode) r;
            }
        }
        throw s.refuse("recipientUnknown");
    }

    /**
     * Checks the payment sent (recipient, amount against the balance, date from today to a year
     * on) and answers its BillPaymentActionBean; on complete it also checks the PIN, schedules
     * the payment and takes it from the balance.
     */
    private static ObjectNode payment(StandInServer s, StandInServer.Call c, boolean complete) {
        JsonNode sent = c.body.path("billPay");
        ObjectNode recipient = recipient(s, c.user, sent.path("recipientID").asInt(-1));
        double amount = sent.path("amount").asDouble();
        if (!(amount > 0) || Math.abs(Math.round(amount * 100) - amount * 100) > 1e-6) {
            throw s.refuse("amount");
        }
        if (amount > c.user.path("balance").asDouble()) {
            throw s.refuse("insufficientFunds", "balance", money(c.user.path("balance").asDouble()));
        }
        if (!present(sent, "effectiveDate")) {
            throw s.refuse("dateRequired");
        }
        LocalDate date = s.nearestDay(sent.path("effectiveDate").asLong());
        if (date.isBefore(s.today()) || date.isAfter(s.today().plusYears(1))) {
            throw s.refuse("dateRange", "today", shown(s.today()), "last", shown(s.today().plusYears(1)));
        }
        String note = text(sent, "note", "");
        if (complete) {
            s.checkPin(c, amount, text(sent, "pin"));
            ObjectNode p = list(c.user, "payments").addObject();
            p.put("id", s.nextId("P"));
            p.put("recipientID", recipient.path("id").asInt());
            p.put("recipientName", recipient.path("name").asText());
            p.put("amount", amount);
            p.put("date", date.toString());
            p.put("note", note);
            p.put("trustDefenderSessionID", text(sent, "trustDefenderSessionID"));
            s.post(c, c.user, -amount, s.setting("billPay", "activityType"),
                    recipient.path("name").asText(), s.accountName(c.user), note,
                    recipient.path("name").asText(), shown(date));
        }
        ObjectNode action = obj();
        action.put("amount", amount);
        action.put("recipientID", recipient.path("id").asInt());
        action.put("recipientName", recipient.path("name").asText());
        action.put("effectiveDate", sent.path("effectiveDate").asLong());
        action.put("note", note);
        action.put("accountDesc", s.data.path("billPay").path("methodNames").path(method(s, recipient)).asText());
        action.put("accountNumber", mask(text(recipient, "accountNumber")));
        action.put("pinNeeded", s.pinNeeded(c.user, amount));
        return action;
    }
}
