// Stand-in for the bank's web services (test/dev only): home screen and information endpoints
// (issues 6 and 7): activity, marketing message, ATMs, direct deposit, EasyHelp.
package standin;

import static standin.StandInServer.blank;
import static standin.StandInServer.list;
import static standin.StandInServer.obj;
import static standin.StandInServer.text;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

final class Home {

    private Home() { }

    static void register(StandInServer s) {
        // Issue 6: recent activity, a page at a time back from endDate.
        s.json("/activity", true, c -> {
            ObjectNode result = obj();
            s.pageByDate(list(c.user, "transactions"), c.body.get("endDate"), s.pageSize("activity"), result, s::transaction);
            result.put("messages", s.messages("activity", c.user));
            return result;
        });

        // Issue 6: marketing message. The offer is the user's first message not snoozed.
        s.json("/marketingMessage/get", true, c -> {
            JsonNode message = offer(s, c.user);
            ObjectNode result = obj();
            result.put("hasMarketingMessage", message != null);
            if (message != null) {
                result.put("campaignIDBean", ids(message, null));
                ObjectNode content = result.putObject("campaignContentBean");
                for (String field : List.of("imageText", "mobileActionForward", "mobileActionURL", "mobileSnoozeText")) {
                    String value = text(message, field);
                    content.put(field, value == null ? null : StandInServer.fill(value, s.vars(c.user)));
                }
                content.put("externalActionForward", message.path("externalActionForward").asBoolean());
                content.put("mobileImageContentID", message.path("mobileImageContentID").asInt());
                content.put("mobileImageURL", s.base() + "/marketingMessage/image/" + message.path("mobileImageContentID").asInt());
            }
            return result;
        });
        s.json("/marketingMessage/continue", true, c -> pageView(s, c, null));
        s.json("/marketingMessage/click", true, c -> pageView(s, c, "clicked"));
        s.json("/marketingMessage/snooze", true, c -> pageView(s, c, "snoozed"));
        s.json("/marketingMessage/image/*", false, c -> {
            for (JsonNode message : s.data.path("marketing")) {
                if (message.path("mobileImageContentID").asText().equals(c.rest)) {
                    String file = message.path("image").asText();
                    return new StandInServer.Raw(file.endsWith(".png") ? "image/png" : "image/jpeg", s.file(file));
                }
            }
            return null;
        });

        // Issue 7: ATMs: the state list and the user's school ATMs, or one state's ATMs.
        s.json("/atm", true, c -> {
            JsonNode atmData = s.data.path("atm");
            ObjectNode result = obj();
            List<JsonNode> picked = new ArrayList<>();
            boolean stateList = c.body.path("stateList").asBoolean();
            if (stateList) {
                TreeSet<String> states = new TreeSet<>();
                atmData.path("atms").forEach(a -> states.add(a.path("state").asText()));
                atmData.path("states").forEach(a -> states.add(a.asText()));
                ArrayNode list = result.putArray("stateList");
                states.forEach(list::add);
            }
            for (JsonNode atm : atmData.path("atms")) {
                if (stateList ? atm.has("schoolID") && atm.path("schoolID").asInt() == c.user.path("schoolID").asInt()
                        : atm.path("state").asText().equalsIgnoreCase(c.body.path("state").asText())) {
                    picked.add(atm);
                }
            }
            ArrayNode atms = result.putArray("atms");
            int end = Math.min(picked.size() - 1, c.body.path("endIndex").asInt(999));
            for (int i = Math.max(0, c.body.path("startIndex").asInt()); i <= end; i++) {
                JsonNode atm = picked.get(i);
                ObjectNode view = atms.addObject();
                view.put("status", text(atm, "status"));
                view.put("location", atm.path("location"));
                view.put("description", text(atm, "description"));
                view.put("schoolName", text(atm, "schoolName"));
            }
            JsonNode link = atmData.path("allpointLink");
            if (!link.isMissingNode()) {
                ObjectNode view = result.putArray("links").addObject();
                view.put("label", link.path("label").asText());
                view.put("uri", s.base() + link.path("path").asText());
            }
            return result;
        });
        // The Allpoint link's page: every ATM, by state.
        s.json("/atm/allpoint", false, c -> {
            StringBuilder html = new StringBuilder("<html><body><h1>" + s.data.path("atm").path("allpointLink").path("label").asText() + "</h1>");
            String state = null;
            List<JsonNode> all = new ArrayList<>();
            s.data.path("atm").path("atms").forEach(all::add);
            all.sort(Comparator.comparing(a -> a.path("state").asText()));
            for (JsonNode atm : all) {
                if (!atm.path("state").asText().equals(state)) {
                    state = atm.path("state").asText();
                    html.append("<h2>").append(state).append("</h2>");
                }
                html.append("<p>").append(String.join("<br/>", strings(atm.path("location"))))
                        .append("<br/><i>").append(atm.path("status").asText()).append("</i></p>");
            }
            return StandInServer.Raw.html(html.append("</body></html>").toString());
        });

        // Issue 7: direct deposit numbers of the user's account.
        s.json("/directDeposit/info", true, c -> {
            ObjectNode result = obj();
            ObjectNode info = result.putObject("directDepositInfo");
            info.put("accountNbr", text(c.user, "accountNumber"));
            info.put("routingNbr", s.data.path("bank").path("routingNumber").asText());
            result.put("messages", s.messages("directDeposit", c.user, "accountNumber", text(c.user, "accountNumber")));
            return result;
        });

        // Issue 7: EasyHelp topics, and the answer page of a topic or of search words.
        s.json("/easyHelp/topN", true, c -> {
            JsonNode help = s.data.path("easyHelp");
            ObjectNode result = obj();
            result.put("topAnswers", true);
            result.put("header", help.path("header").asText());
            ArrayNode topics = result.putArray("topics");
            for (JsonNode topic : help.path("topics")) {
                ObjectNode view = topics.addObject();
                view.put("summary", topic.path("summary").asText());
                view.put("description", topic.path("description").asText());
                view.put("updatedDate", StandInServer.shown(s.day(topic.path("updated").asText())));
                ObjectNode search = view.putObject("search");
                search.put("basePage", "topic");
                search.putNull("type");
                search.put("param", topic.path("id").asText());
            }
            return result;
        });
        s.json("/easyHelp/search", true, c -> {
            JsonNode search = c.body.path("search");
            String words = text(search, "param", "");
            JsonNode topic = "keywordsearch".equals(text(search, "basePage")) ? bestTopic(s, words) : topic(s, words);
            if (topic == null) {
                throw s.refuse("noAnswer", "words", words);
            }
            ObjectNode result = obj();
            result.put("url", s.base() + "/easyHelp/answer/" + topic.path("id").asText());
            return result;
        });
        s.json("/easyHelp/answer/*", false, c -> {
            JsonNode topic = topic(s, c.rest);
            return topic == null ? null : StandInServer.Raw.html("<html><body><h1>" + topic.path("summary").asText() + "</h1>"
                    + s.fill(topic.path("answer").asText()) + "<p><small>"
                    + StandInServer.shown(s.day(topic.path("updated").asText())) + "</small></p></body></html>");
        });
    }

    // ---------------------------------------------------------------- marketing

    private static JsonNode offer(StandInServer s, ObjectNode user) {
        for (JsonNode id : user.path("marketing")) {
            if (!StandInServer.contains(user.path("snoozed"), id.asText())) {
                JsonNode message = message(s, id.asInt());
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    private static JsonNode message(StandInServer s, int id) {
        for (JsonNode message : s.data.path("marketing")) {
            if (message.path("id").asInt() == id) {
                return message;
            }
        }
        return null;
    }

    private static ObjectNode ids(JsonNode message, Integer pageView) {
        ObjectNode ids = obj();
        ids.put("pageViewID", pageView);
        for (String field : List.of("campaignID", "campaignInstanceID", "contentInstanceID")) {
            ids.put(field, message.path(field).asInt());
        }
        return ids;
    }

    /**
     * Continue opens a page view of the message the request names (or the one on offer); click
     * and snooze are recorded against the page view sent, else against a new one. Page views are
     * kept in the user's data (pageViews). A snoozed message is not offered again.
     */
    private static ObjectNode pageView(StandInServer s, StandInServer.Call c, String record) {
        JsonNode sent = c.body.path("campaignIDBean");
        JsonNode message = null;
        for (JsonNode candidate : s.data.path("marketing")) {
            if (candidate.path("campaignInstanceID").asInt() == sent.path("campaignInstanceID").asInt(-1)
                    && StandInServer.contains(c.user.path("marketing"), candidate.path("id").asText())) {
                message = candidate;
            }
        }
        message = message != null ? message : offer(s, c.user);
        if (message == null) {
            throw s.refuse("noMessage");
        }
        ObjectNode view = null;
        for (JsonNode pv : list(c.user, "pageViews")) {
            if (record != null && pv.path("id").asInt() == sent.path("pageViewID").asInt(-1)
                    && pv.path("message").asInt() == message.path("id").asInt()) {
                view = (ObjectNode) pv;
            }
        }
        if (view == null) {
            view = list(c.user, "pageViews").addObject();
            view.put("id", ++s.seq);
            view.put("message", message.path("id").asInt());
        }
        if (record != null) {
            view.put(record, true);
            if (record.equals("snoozed") && !StandInServer.contains(c.user.path("snoozed"), message.path("id").asText())) {
                list(c.user, "snoozed").add(message.path("id").asText());
            }
        }
        ObjectNode result = obj();
        result.put("campaignIDBean", ids(message, view.path("id").asInt()));
        return result;
    }

    // ---------------------------------------------------------------- EasyHelp

    private static JsonNode topic(StandInServer s, String id) {
        for (JsonNode topic : s.data.path("easyHelp").path("topics")) {
            if (topic.path("id").asText().equals(id)) {
                return topic;
            }
        }
        return null;
    }

    /** The topic whose keywords and summary share the most of the words; null when none. */
    private static JsonNode bestTopic(StandInServer s, String words) {
        JsonNode best = null;
        int bestScore = 0;
        List<String> asked = Arrays.asList(words.toLowerCase(Locale.US).split("\\W+"));
        for (JsonNode topic : s.data.path("easyHelp").path("topics")) {
            List<String> known = new ArrayList<>(strings(topic.path("keywords")));
            known.addAll(Arrays.asList(topic.path("summary").asText().toLowerCase(Locale.US).split("\\W+")));
            int score = 0;
            for (String word : asked) {
                if (!blank(word) && word.length() > 2 && known.contains(word)) {
                    score++;
                }
            }
            if (score > bestScore) {
                best = topic;
                bestScore = score;
            }
        }
        return best;
    }

    static List<String> strings(JsonNode list) {
        List<String> strings = new ArrayList<>();
        list.forEach(n -> strings.add(n.asText()));
        return strings;
    }
}
