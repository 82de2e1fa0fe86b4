// Stand-in for the bank's web services (test/dev only): check deposit by photo (issue 9): deposit
// limit, image upload, submit, recent deposits and their images.
package standin;

import static standin.StandInServer.list;
import static standin.StandInServer.money;
import static standin.StandInServer.obj;
import static standin.StandInServer.shown;
import static standin.StandInServer.text;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

final class CheckCapture {

    private CheckCapture() { }

    static void register(StandInServer s) {
        s.json("/checkCapture/init", true, c -> deposits(s, c, obj()));
        s.json("/checkCapture/checkDepositLimit", true, c -> {
            double amount = amount(s, c);
            ObjectNode result = obj();
            result.putObject("checkInfo").put("depositAmount", amount);
            return result;
        });
        s.json("/checkCapture/uploadImage", true, c -> {
            JsonNode image = c.body.path("checkImage");
            String side = image.path("imageName").asText();
            if (!List.of("front", "rear").contains(side) || !jpeg(text(image, "base64Image"))) {
                throw s.refuse("imageRefused", "side", s.error("side." + side));
            }
            ObjectNode upload = obj();
            upload.put("user", c.user.path("id").asInt());
            upload.put("side", side);
            upload.put("image", Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(image.path("base64Image").asText())));
            String token = UUID.randomUUID().toString();
            s.uploads.put(token, upload);
            ObjectNode result = obj();
            ObjectNode view = result.putObject("checkImage");
            view.put("imageToken", token);
            view.put("imageName", side);
            view.put("imageFormat", "jpeg");
            return result;
        });
        s.json("/checkCapture/submit", true, c -> {
            double amount = amount(s, c);
            JsonNode info = c.body.path("checkInfo");
            ObjectNode front = upload(s, c, text(info, "frontImageToken"), "front");
            ObjectNode rear = upload(s, c, text(info, "rearImageToken"), "rear");
            s.uploads.values().remove(front);
            s.uploads.values().remove(rear);
            ObjectNode deposit = list(c.user, "deposits").insertObject(0);
            deposit.put("id", s.nextId("D"));
            deposit.put("date", s.today().toString());
            deposit.put("amount", amount);
            deposit.put("state", "Pending");
            deposit.put("desc", s.data.path("checkCapture").path("desc"));
            deposit.put("frontImage", front.path("image").asText());
            deposit.put("rearImage", rear.path("image").asText());
            ObjectNode result = obj();
            result.put("submittedDep", view(s, deposit));
            result.putObject("checkInfo").put("depositAmount", amount);
            return deposits(s, c, result);
        });
        s.json("/checkCapture/retrieveImage", true, c -> {
            JsonNode sent = c.body.path("checkImage");
            JsonNode deposit = null;
            for (JsonNode d : list(c.user, "deposits")) {
                if (d.path("id").asText().equals(sent.path("id").asText())) {
                    deposit = d;
                }
            }
            if (deposit == null) {
                throw s.refuse("depositUnknown");
            }
            ObjectNode result = obj();
            ArrayNode images = result.putArray("checkImages");
            for (String side : List.of("front", "rear")) {
                if (c.body.path("retrieveAllImages").asBoolean() || side.equals(text(sent, "imageName", "front"))) {
                    ObjectNode image = images.addObject();
                    image.put("id", deposit.path("id").asText());
                    image.put("imageName", side);
                    image.put("imageFormat", "jpeg");
                    image.put("base64Image", deposit.has(side + "Image") ? deposit.path(side + "Image").asText()
                            : s.base64File(deposit.path(side).asText()));
                }
            }
            return result;
        });
    }

    /** The amount sent, refused when not above zero or over the user's limit. */
    private static double amount(StandInServer s, StandInServer.Call c) {
        double amount = c.body.path("checkInfo").path("depositAmount").asDouble();
        double limit = c.user.path("depositLimit").asDouble();
        if (!(amount > 0)) {
            throw s.refuse("amount");
        }
        if (amount > limit) {
            throw s.refuse("depositLimit", "limit", money(limit));
        }
        return amount;
    }

    private static ObjectNode upload(StandInServer s, StandInServer.Call c, String token, String side) {
        ObjectNode upload = token == null ? null : s.uploads.get(token);
        if (upload == null || upload.path("user").asInt() != c.user.path("id").asInt() || !side.equals(upload.path("side").asText())) {
            throw s.refuse("imageMissing", "side", s.error("side." + side));
        }
        return upload;
    }

    /** Whether the Base64 text is a JPEG that decodes. */
    private static boolean jpeg(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8
                    && ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IllegalArgumentException | NullPointerException | IOException e) {
            return false;
        }
    }

    /** The user's deposits, newest first, with their list texts. */
    private static ObjectNode deposits(StandInServer s, StandInServer.Call c, ObjectNode result) {
        List<JsonNode> sorted = s.sortedByDay(list(c.user, "deposits"), false);
        ArrayNode views = result.putArray("deposits");
        sorted.forEach(d -> views.add(view(s, d)));
        result.put("hasMore", false);
        if (!sorted.isEmpty()) {
            result.put("startDate", s.ms(s.day(sorted.get(sorted.size() - 1).path("date").asText())));
            result.put("endDate", s.ms(s.day(sorted.get(0).path("date").asText())));
        }
        result.put("messages", s.messages("checkCapture", c.user));
        return result;
    }

    /** TransactionItemBean JSON of a deposit: type is its state (Delivered, Pending, Rejected). */
    private static ObjectNode view(StandInServer s, JsonNode d) {
        ObjectNode view = obj();
        view.put("id", d.path("id").asText());
        view.put("date", shown(s.day(d.path("date").asText())));
        view.put("type", d.path("state").asText());
        view.put("desc", d.path("desc"));
        view.put("amount", money(d.path("amount").asDouble()));
        view.put("credit", true);
        view.put("transactionPassed", !"Rejected".equals(d.path("state").asText()));
        return view;
    }
}
