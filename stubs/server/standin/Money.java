// Stand-in for the bank's web services (test/dev only): money transfers and MoneyPak reloads
// (issue 10).
package standin;

import static standin.StandInServer.blank;
import static standin.StandInServer.list;
import static standin.StandInServer.money;
import static standin.StandInServer.obj;
import static standin.StandInServer.text;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

final class Money {

    static final String OWN = "oneaccount";
    static final String OTHER = "otheroneaccount";

    private Money() { }

    static void register(StandInServer s) {
        s.json("/moneyTransfer/init", true, c -> {
            JsonNode rules = s.data.path("transfer");
            ObjectNode result = obj();
            ObjectNode start = result.putObject("transferStart");
            start.put("minAddMoney", rules.path("minAddMoney").asDouble());
            start.put("minSendMoney", rules.path("minSendMoney").asDouble());
            start.put("sponsorAccounts", list(c.user, "linkedAccounts"));
            start.put("priorRecipients", list(c.user, "priorRecipients"));
            return history(s, c, result, null);
        });
        s.json("/moneyTransfer/recent", true, c -> history(s, c, obj(), c.body.path("history").get("endDate")));
        s.json("/moneyTransfer/confirm", true, c -> {
            ObjectNode result = obj();
            result.put("transfer", transfer(s, c, false));
            return result;
        });
        s.json("/moneyTransfer/complete", true, c -> {
            ObjectNode result = obj();
            result.put("transfer", transfer(s, c, true));
            return history(s, c, result, null);
        });

        s.json("/moneypakComplete", true, c -> {
            if (!StandInServer.contains(c.user.path("modules"), "moneypak")) {
                throw s.refuse("moneypakModule");
            }
            String number = c.body.path("moneyPakNumber").asText().replaceAll("\\D", "");
            ObjectNode pak = null;
            for (JsonNode candidate : s.data.path("moneypak").path("numbers")) {
                if (candidate.path("number").asText().equals(number)) {
                    pak = (ObjectNode) candidate;
                }
            }
            if (pak == null) {
                throw s.refuse("moneypakUnknown");
            }
            if (pak.path("used").asBoolean()) {
                throw s.refuse("moneypakUsed");
            }
            double amount = pak.path("amount").asDouble();
            pak.put("used", true);
            ObjectNode reload = list(c.user, "reloads").addObject();
            reload.put("moneyPakDisbID", ++s.seq);
            reload.put("transactionReferenceNumber", s.nextId("MPR"));
            reload.put("confirmationID", s.nextId("MPC"));
            reload.put("number", number);
            reload.put("amount", amount);
            String last4 = number.substring(Math.max(0, number.length() - 4));
            s.post(c, c.user, amount, s.setting("moneypak", "activityType"),
                    s.accountName(c.user), "MoneyPak " + last4, null, "MoneyPak " + last4);
            JsonNode rules = s.data.path("moneypak");
            boolean promo = amount >= rules.path("promoMinAmount").asDouble(Double.MAX_VALUE);
            ObjectNode result = obj();
            for (String field : new String[] {"moneyPakDisbID", "transactionReferenceNumber", "confirmationID"}) {
                result.put(field, reload.get(field));
            }
            result.put("last4MoneyPakNumber", last4);
            result.put("amount", money(amount));
            result.put("promotionAvailableForUser", promo);
            result.put("promotionalCreditAmount", promo ? money(rules.path("promoCredit").asDouble()) : null);
            Object[] vars = {"amount", money(amount), "last4", last4, "confirmation", reload.path("confirmationID").asText(),
                "promoCredit", money(rules.path("promoCredit").asDouble()), "promoMin", money(rules.path("promoMinAmount").asDouble())};
            ObjectNode messages = s.messages("moneypak", c.user, vars);
            if (!promo) {
                messages.remove("promoMsg");
            }
            result.put("transactNotes", messages.remove("transactNotes"));
            result.put("messages", messages);
            return result;
        });
        s.json("/moneypakCancel", true, c -> {
            for (JsonNode reload : list(c.user, "reloads")) {
                if (reload.path("moneyPakDisbID").asInt() == c.body.path("moneyPakDisbID").asInt(-1)
                        && reload.path("transactionReferenceNumber").asText().equals(c.body.path("transactionReferenceNumber").asText())
                        && !reload.path("cancelled").asBoolean()) {
                    ((ObjectNode) reload).put("cancelled", true);
                    for (JsonNode pak : s.data.path("moneypak").path("numbers")) {
                        if (pak.path("number").asText().equals(reload.path("number").asText())) {
                            ((ObjectNode) pak).put("used", false);
                        }
                    }
                    String last4 = reload.path("number").asText().substring(reload.path("number").asText().length() - 4);
                    s.post(c, c.user, -reload.path("amount").asDouble(), s.setting("moneypak", "cancelType"),
                            "MoneyPak " + last4, s.accountName(c.user), null, "MoneyPak " + last4);
                    return obj();
                }
            }
            throw s.refuse("moneypakCancel");
        });
    }

    /** The user's transfers as history{transactions, hasMore, startDate}, back from endDate, with list texts. */
    private static ObjectNode history(StandInServer s, StandInServer.Call c, ObjectNode result, JsonNode endDate) {
        if (c.body.path("showHistory").asBoolean() || c.body.path("history").isObject()) {
            s.pageByDate(list(c.user, "transfers"), endDate, s.pageSize("transfer"), result.putObject("history"), s::transaction);
        }
        result.put("messages", s.messages("transfer", c.user));
        return result;
    }

    /** The description of one of the user's accounts: its own, or a linked one; null if unknown. */
    private static String account(StandInServer s, ObjectNode user, String id) {
        if (OWN.equalsIgnoreCase(id)) {
            return s.accountName(user);
        }
        for (JsonNode linked : list(user, "linkedAccounts")) {
            if (linked.path("accountID").asText().equals(id)) {
                return linked.path("accountName").asText();
            }
        }
        return null;
    }

    /**
     * Checks the transfer sent (accounts, the other customer, the minimum for its direction and
     * the balance) and answers its MoneyTransferActionBean; on complete it also checks the PIN,
     * moves the money and records it for both sides.
     */
    private static ObjectNode transfer(StandInServer s, StandInServer.Call c, boolean complete) {
        JsonNode sent = c.body.path("transfer");
        double amount = sent.path("amount").asDouble();
        String from = text(sent, "from");
        String to = text(sent, "to");
        String fromDesc = account(s, c.user, from);
        ObjectNode other = null;
        String toDesc;
        if (OTHER.equalsIgnoreCase(to)) {
            other = s.userByEmail(text(sent, "recipientEmail"));
            if (other == null || other == c.user || other.path("cipHold").asBoolean()) {
                throw s.refuse("notCustomer", "email", String.valueOf(text(sent, "recipientEmail")));
            }
            toDesc = other.path("name").asText() + " (" + other.path("email").asText() + ")";
        } else {
            toDesc = account(s, c.user, to);
        }
        if (fromDesc == null || toDesc == null) {
            throw s.refuse("accountUnknown");
        }
        if (other == null && (from.equalsIgnoreCase(to) || !OWN.equalsIgnoreCase(from) && !OWN.equalsIgnoreCase(to))) {
            throw s.refuse("sameAccount");
        }
        double min = s.data.path("transfer").path(OWN.equalsIgnoreCase(to) ? "minAddMoney" : "minSendMoney").asDouble();
        if (!(amount > 0) || amount < min) {
            throw s.refuse("minimum", "min", money(min));
        }
        if (OWN.equalsIgnoreCase(from) && amount > c.user.path("balance").asDouble()) {
            throw s.refuse("insufficientFunds", "balance", money(c.user.path("balance").asDouble()));
        }
        String subject = text(sent, "subject");
        String note = text(sent, "note");
        Object[] vars = {"amount", money(amount), "from", fromDesc, "to", toDesc};
        if (complete) {
            s.checkPin(c, amount, text(sent, "pin"));
            String title = blank(subject) ? s.setting("transfer", "activityType") : subject;
            record(s, c.user, OWN.equalsIgnoreCase(to) ? amount : -amount, fromDesc, toDesc, title, note)
                    .put("trustDefenderSessionID", text(sent, "trustDefenderSessionID"));
            if (OWN.equalsIgnoreCase(from)) {
                s.post(c, c.user, -amount, s.setting("transfer", "activityType"), toDesc, fromDesc, note, title, toDesc);
            } else if (OWN.equalsIgnoreCase(to)) {
                s.post(c, c.user, amount, s.setting("transfer", "activityType"), toDesc, fromDesc, note, title, fromDesc);
            }
            if (other != null) {
                String fromName = c.user.path("name").asText() + " (" + c.user.path("email").asText() + ")";
                record(s, other, amount, fromName, s.accountName(other), title, note);
                s.post(c, other, amount, s.setting("transfer", "activityType"), s.accountName(other), fromName, note, title, fromName);
                ArrayNode prior = list(c.user, "priorRecipients");
                if (!prior.findValuesAsText("email").contains(other.path("email").asText())) {
                    ObjectNode recipient = prior.addObject();
                    recipient.put("name", other.path("name").asText());
                    recipient.put("email", other.path("email").asText());
                }
            }
        }
        ObjectNode action = obj();
        action.put("amount", amount);
        action.put("from", from);
        action.put("to", to);
        action.put("fromAccountDesc", fromDesc);
        action.put("toAccountDesc", toDesc);
        action.put("recipientEmail", other == null ? null : other.path("email").asText());
        action.put("name", other == null ? null : other.path("name").asText());
        action.put("subject", subject);
        action.put("note", note);
        action.put("pinNeeded", s.pinNeeded(c.user, amount));
        action.put("messages", StandInServer.filled(s.data.path("messages").path(complete ? "transferComplete" : "transferConfirm"),
                s.vars(c.user, vars)));
        return action;
    }

    private static ObjectNode record(StandInServer s, ObjectNode user, double amount, String from, String to, String title, String note) {
        ObjectNode t = list(user, "transfers").insertObject(0);
        t.put("id", s.nextId("X"));
        t.put("date", s.today().toString());
        t.put("type", s.setting("transfer", "activityType"));
        t.putArray("desc").add(title);
        t.put("amount", amount);
        t.put("from", from);
        t.put("to", to);
        t.put("note", note);
        return t;
    }
}
