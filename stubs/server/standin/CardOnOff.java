// Stand-in for the bank's web services (test/dev only): card on/off (issue 11): card state, the
// switch and its history.
package standin;

import static standin.StandInServer.list;
import static standin.StandInServer.obj;
import static standin.StandInServer.present;
import static standin.StandInServer.shown;
import static standin.StandInServer.text;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

final class CardOnOff {

    private CardOnOff() { }

    static void register(StandInServer s) {
        s.json("/cardOnOff/init", true, c -> {
            ObjectNode card = card(s, c.user);
            ObjectNode result = status(s, c.user, card);
            ObjectNode image = result.putObject("cardImage");
            image.put("imageName", card.path("image").asText());
            image.put("imageFormat", card.path("image").asText().replaceAll(".*\\.", ""));
            image.put("base64Image", s.base64File(card.path("image").asText()));
            return result;
        });
        s.json("/cardOnOff/switch", true, c -> {
            ObjectNode card = card(s, c.user);
            boolean off = !c.body.path("turnOnCard").asBoolean();
            if (present(card, "refuseSwitch")) {
                throw new StandInServer.Refused(StandInServer.fill(card.path("refuseSwitch").asText(),
                        s.vars(c.user, "last4", card.path("last4").asText())), true);
            }
            if (off != card.path("turnedOff").asBoolean()) {
                card.put("turnedOff", off);
                card.put("offSince", off ? s.today().toString() : null);
                change(s, card, s.today(), s.setting("cardOnOff", "channel"), off);
            }
            return status(s, c.user, card);
        });
        s.json("/cardOnOff/history", true, c -> {
            ObjectNode card = card(s, c.user);
            ObjectNode result = obj();
            ArrayNode history = result.putArray("history");
            for (JsonNode h : s.sortedByDay(list(card, "history"), false)) {
                ObjectNode view = history.addObject();
                view.put("date", shown(s.day(h.path("date").asText())));
                view.put("channel", h.path("channel").asText());
                view.put("type", h.path("type").asText());
            }
            result.put("messages", texts(s, c.user, card));
            return result;
        });
    }

    /** The user's card, turned back on (and the change recorded) once its days off have run out. */
    private static ObjectNode card(StandInServer s, ObjectNode user) {
        ObjectNode card = user.with("card");
        int left = daysLeft(s, card);
        if (card.path("turnedOff").asBoolean() && present(card, "offSince") && left <= 0) {
            LocalDate on = s.day(card.path("offSince").asText()).plusDays(card.path("offDays").asInt());
            card.put("turnedOff", false);
            card.putNull("offSince");
            change(s, card, on, s.setting("cardOnOff", "autoChannel"), false);
        }
        return card;
    }

    private static int daysLeft(StandInServer s, ObjectNode card) {
        String since = text(card, "offSince");
        return since == null ? card.path("offDays").asInt()
                : (int) (card.path("offDays").asInt() - ChronoUnit.DAYS.between(s.day(since), s.today()));
    }

    private static void change(StandInServer s, ObjectNode card, LocalDate day, String channel, boolean off) {
        ObjectNode h = list(card, "history").insertObject(0);
        h.put("date", day.toString());
        h.put("channel", channel);
        h.put("type", off ? "off" : "on");
    }

    /** cardStatus and the screen's texts. */
    private static ObjectNode status(StandInServer s, ObjectNode user, ObjectNode card) {
        boolean off = card.path("turnedOff").asBoolean();
        int left = daysLeft(s, card);
        ObjectNode result = obj();
        ObjectNode status = result.putObject("cardStatus");
        status.put("turnedOff", off);
        status.put("daysTillCardBackOn", off ? Integer.valueOf(left) : null);
        status.put("cardNumberLast4", card.path("last4").asText());
        status.put("premier", card.path("premier").asBoolean("Premier".equals(user.path("accountType").asText())));
        result.put("messages", texts(s, user, card));
        return result;
    }

    private static ObjectNode texts(StandInServer s, ObjectNode user, ObjectNode card) {
        return s.messages("cardOnOff", user, "last4", card.path("last4").asText(), "days", daysLeft(s, card),
                "offDays", card.path("offDays").asInt());
    }
}
