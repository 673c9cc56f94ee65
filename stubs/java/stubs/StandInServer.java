/*
 * STAND-IN, not the real services. One small HTTP server on 127.0.0.1 that stands in for the
 * servers the app calls and that can't be had here: the lottery verification services and the draw
 * archive, the app's status and logging server, and (a plain ad-service stand-in) the ad
 * configuration, the image banner and the pages behind the ads. Every outcome is computed from the
 * data files in stubs/data (draws, tickets, prize tables) and the request; no answer is stored.
 * The logging calls are recorded in memory (logged()), so a run can show what the app sent.
 * The payment term of VinciCasa runs from the draw date to the archive's newest draw, which stands
 * for today, so the data gives the same answers on any day.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    static final String[] ORDINALS = {"Primo", "Secondo", "Terzo", "Quarto", "Quinto", "Sesto"};
    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    final File dataDir;
    final List<String> logged = Collections.synchronizedList(new ArrayList<String>());
    HttpServer server;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The logging calls received so far: path and query of each. */
    public List<String> logged() {
        synchronized (logged) {
            return new ArrayList<String>(logged);
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String[] parts = path.split("/");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object answer = route(path, parts, query, exchange.getRequestURI().toString());
            if (answer == null) {
                status = 404;
                answer = "{\"errore\":\"NON_TROVATO\"}";
            }
            if (answer instanceof byte[]) {
                type = "image/png";
                body = (byte[]) answer;
            } else {
                if (answer.toString().startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = ("{\"errore\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    Object route(String path, String[] p, Map<String, String> q, String uri) throws IOException, JSONException {
        if (path.endsWith("/log_access.php") || path.endsWith("/log_verifica.php") || path.endsWith("/token.php")
                || path.endsWith("/getToken.php")) {
            logged.add(uri);
            return "{\"esito\":\"OK\"}";
        }
        if (path.equals("/apps/android/verificavincite/")) {
            return read("status.json");
        }
        if (path.startsWith("/apps/android/verificavincite/default_adv")) {
            return adConfig();
        }
        if (path.equals("/advbanner/AdvBannerByNomeAppESource.aspx")) {
            return read("ads.json").getJSONObject("banner");
        }
        if (path.startsWith("/public/lottomania/images/advbanner/")) {
            File image = new File(dataDir, p[p.length - 1]);
            return image.isFile() ? Files.readAllBytes(image.toPath()) : null;
        }
        if (path.equals("/advbanner/default.aspx") || path.startsWith("/adv/") || path.startsWith("/promo")) {
            return "<html><body><h1>Pagina pubblicitaria</h1><p>" + uri + "</p></body></html>";
        }
        if (path.endsWith("/verifica_lotto.asp")) {
            return lottoByCode(q.get("codice"), q.get("gioco"));
        }
        if (path.endsWith("/verifica_qrcode.asp")) {
            return lottoByQrCode(q.get("qrcode"));
        }
        if (path.endsWith("/estrazione_lotto.asp")) {
            return lottoDraw(q.get("data"));
        }
        if (path.endsWith("/verifica_millionday.asp")) {
            return millionDay(q.get("qrcode"));
        }
        if (path.endsWith("/verifica_grattaevinci.asp")) {
            return grattaEVinci(q.get("codice"));
        }
        if (path.startsWith("/gntn-info-verifica-schedina-nlp/rest/sn/superenalotto/")) {
            return superEnalotto("seriale", p[p.length - 1]);
        }
        if (path.startsWith("/gntn-info-verifica-schedina-nlp/rest/barcode/superenalotto/")) {
            return superEnalotto("barcode", p[p.length - 1]);
        }
        if (path.startsWith("/gntn-info-ext-web/rest/verifica-schedine/vincicasa/")
                || path.startsWith("/gntn-info-verifica-schedina-web/rest/sn/vincicasa/")) {
            return vinciCasa(p[p.length - 1], null, null);
        }
        if (path.startsWith("/gntn-info-verifica-schedina-nlp/rest/sn/vincicasa/")) {
            return vinciCasa(p[p.length - 3], p[p.length - 2], p[p.length - 1]);
        }
        if (path.startsWith("/gntn-info-verifica-schedina-nlp/html/sn/eurojackpot/")) {
            return euroJackpot(p[p.length - 3], p[p.length - 2], p[p.length - 1]);
        }
        return null;
    }

    // ---- ad service stand-in

    JSONObject adConfig() throws IOException, JSONException {
        JSONObject ads = read("ads.json");
        JSONArray pages = ads.getJSONArray("pagine");
        JSONObject config = new JSONObject();
        for (int i = 0; i < pages.length(); i++) {
            String page = pages.getString(i);
            config.put(page, adPage(ads.getJSONObject("webview"), page));
            config.put("dialog_" + page, adPage(ads.getJSONObject("dialog"), "dialog_" + page));
        }
        return config;
    }

    JSONObject adPage(JSONObject size, String page) throws JSONException {
        return new JSONObject(size.toString()).put("link", baseUrl() + "/adv/" + page + ".html");
    }

    // ---- Lotto and 10eLotto

    JSONObject lottoByCode(String code, String game) throws IOException, JSONException {
        if (code == null || !code.matches("[A-Za-z0-9]{14,17}")) {
            return message("ERRORE_VALIDAZIONE_SOLO_CAPTCHA_TIPOGIOCO_E_SCONTRINO_BREVE");
        }
        JSONObject lotto = read("lotto.json");
        JSONObject ticket = find(lotto.getJSONArray("schedine"), code, "codice", "seriale");
        if (ticket == null || !ticket.getString("gioco").equals(game)) {
            return message("ERRORE_VALIDAZIONE_SCONTRINO_ERRATO");
        }
        return lottoOutcome(lotto, ticket, game, ticket.getString("data"), ints(ticket.getJSONArray("numeri")));
    }

    /**
     * The QR payload, after its l8i.it/? prefix: serial (17), game type (2, L0 or D0), then the date
     * (yyyyMMdd) and the ten 2-digit played numbers ("00" for none) as its last 28 characters.
     */
    JSONObject lottoByQrCode(String qrCode) throws IOException, JSONException {
        String data = qrCode == null ? "" : qrCode.replace("l8i.it/?", "");
        if (qrCode == null || !qrCode.startsWith("l8i.it/?") || data.length() < 47) {
            return message("ERRORE_VALIDAZIONE_SOLO_CAPTCHA_TIPOGIOCO_E_SCONTRINO_BREVE");
        }
        String type = data.substring(17, 19);
        String game = type.equals("L0") ? "LOTTO" : type.equals("D0") ? "DIECI_LOTTO" : null;
        JSONObject lotto = read("lotto.json");
        JSONObject ticket = find(lotto.getJSONArray("schedine"), data.substring(0, 17), "seriale");
        if (game == null || ticket == null || !ticket.getString("gioco").equals(game)) {
            return message("ERRORE_VALIDAZIONE_SCONTRINO_ERRATO");
        }
        int dateAt = data.length() - 28;
        return lottoOutcome(lotto, ticket, game, data.substring(dateAt, dateAt + 8), qrNumbers(data));
    }

    JSONObject lottoOutcome(JSONObject lotto, JSONObject ticket, String game, String date, List<Integer> played)
            throws JSONException {
        JSONObject draw = lotto.getJSONObject("estrazioni").optJSONObject(date);
        if (draw == null) {
            return message("PERDENTE");
        }
        long prize;
        JSONObject table = lotto.getJSONObject("premi").getJSONObject(game);
        if (game.equals("LOTTO")) {
            int hits = hits(played, ints(draw.getJSONObject("ruote").getJSONArray(ticket.getString("ruota"))));
            prize = table.optLong(String.valueOf(hits), 0);
        } else {
            int hits = hits(played, ints(draw.getJSONArray("diecielotto")));
            JSONObject byPlayed = table.optJSONObject(String.valueOf(played.size()));
            prize = byPlayed == null ? 0 : byPlayed.optLong(String.valueOf(hits), 0);
        }
        prize = prize * ticket.getLong("importo") / 100;
        if (prize == 0) {
            return message("PERDENTE");
        }
        JSONObject win = new JSONObject().put("ricevitoria", ticket.getString("ricevitoria"))
                .put("importoVincita", String.valueOf(prize));
        return message("VINCENTE").put("vincita", win);
    }

    JSONObject lottoDraw(String date) throws IOException, JSONException {
        JSONObject draw = read("lotto.json").getJSONObject("estrazioni").optJSONObject(date == null ? "" : date);
        if (draw == null) {
            return new JSONObject().put("esito", "ESTRAZIONE_NON_DISPONIBILE");
        }
        JSONArray wheels = new JSONArray();
        JSONObject byName = draw.getJSONObject("ruote");
        for (Iterator<String> names = byName.keys(); names.hasNext(); ) {
            String name = names.next();
            wheels.put(new JSONObject().put("nome", name).put("numeriEstratti", byName.getJSONArray(name)));
        }
        long millis = LocalDate.parse(date, DAY).atTime(20, 0).atZone(ZoneId.of("Europe/Rome")).toInstant().toEpochMilli();
        return new JSONObject().put("esito", "OK").put("data", millis).put("ruote", wheels);
    }

    // ---- MillionDay: the QR payload has the Lotto layout, with game types C0..C6

    JSONObject millionDay(String qrCode) throws IOException, JSONException {
        String data = qrCode == null ? "" : qrCode.replace("l8i.it/?", "");
        if (data.length() < 47) {
            return new JSONObject().put("esito", "KO").put("messaggio", "ERRORE_VALIDAZIONE_SCONTRINO_ERRATO");
        }
        JSONObject md = read("millionday.json");
        String type = data.substring(17, 19);
        int dateAt = data.length() - 28;
        String date = data.substring(dateAt, dateAt + 8);
        List<Integer> played = qrNumbers(data);
        JSONObject contest = new JSONObject().put("tipoModalita", md.getJSONObject("modalita").optString(type, "SCONOSCIUTA"))
                .put("scontrino", data.substring(0, 17)).put("numeri", new JSONArray(played))
                .put("importoBase", md.getString("importoBase")).put("tipoGioco", type).put("dataEstrazione", date);
        JSONObject answer = new JSONObject().put("esito", "OK").put("tipo", "MILLIONDAY").put("MILLIONDAY", contest);
        JSONArray drawn = md.getJSONObject("estrazioni").optJSONArray(date);
        if (drawn == null) {
            return answer.put("messaggio", "ERRORE_CONCORSO_NON_ESTRATTO");
        }
        long prize = md.getJSONObject("premi").optLong(String.valueOf(hits(played, ints(drawn))), 0);
        if (prize == 0) {
            return answer.put("messaggio", "PERDENTE");
        }
        return answer.put("messaggio", "VINCENTE").put("vincita", new JSONObject()
                .put("ricevitoria", md.getString("ricevitoria")).put("importoVincita", String.valueOf(prize)));
    }

    // ---- SuperEnalotto by serial number or barcode

    JSONObject superEnalotto(String key, String code) throws IOException, JSONException {
        JSONObject se = read("superenalotto.json");
        JSONObject ticket = find(se.getJSONArray("schedine"), code, key);
        if (ticket == null) {
            return null;
        }
        JSONObject draw = se.getJSONObject("concorsi").optJSONObject(ticket.getString("anno") + "/" + ticket.getString("concorso"));
        long ordinary = 0;
        long immediate = ticket.getLong("istantanea");
        JSONArray combination = new JSONArray();
        String outcome = "APERTO";
        if (draw != null) {
            List<Integer> drawn = ints(draw.getJSONArray("numeri"));
            JSONArray panels = ticket.getJSONArray("pannelli");
            for (int i = 0; i < panels.length(); i++) {
                List<Integer> marks = ints(panels.getJSONObject(i).getJSONArray("marcature"));
                int hits = hits(marks, drawn);
                String category = hits == 5 && marks.contains(draw.getInt("jolly")) ? "5+1" : String.valueOf(hits);
                ordinary += se.getJSONObject("premi").optLong(category, 0);
            }
            for (int i = 0; i < drawn.size(); i++) {
                combination.put(number(drawn.get(i), i + 1, ORDINALS[i] + " Estratto"));
            }
            combination.put(number(draw.getInt("jolly"), 7, "Jolly"));
            combination.put(number(draw.getInt("superstar"), 8, "SuperStar"));
            outcome = ordinary == 0 ? "NON_VINCENTE" : immediate == 0 ? "VINCENTE" : "VINCENTE_E_VINCITE_IMMEDIATE";
        }
        return contestAnswer(ticket, outcome, combination, ordinary)
                .put("pannelli", ticket.getJSONArray("pannelli"))
                .put("dettaglioVincite", new JSONObject().put("totaleOrdinaria", String.valueOf(ordinary))
                        .put("totaleIstantanea", String.valueOf(immediate)).put("totaleIstantaneaLordo", String.valueOf(immediate)));
    }

    // ---- VinciCasa by serial number, or by code, year and contest

    JSONObject vinciCasa(String code, String year, String contest) throws IOException, JSONException {
        JSONObject vc = read("vincicasa.json");
        JSONObject ticket = find(vc.getJSONArray("schedine"), code, "seriale");
        if (ticket == null || (year != null && !(ticket.getString("anno").equals(year) && ticket.getString("concorso").equals(contest)))) {
            return null;
        }
        JSONObject contests = vc.getJSONObject("concorsi");
        JSONObject draw = contests.optJSONObject(ticket.getString("anno") + "/" + ticket.getString("concorso"));
        if (draw == null) {
            return contestAnswer(ticket, "APERTO", new JSONArray(), 0);
        }
        LocalDate today = LocalDate.MIN;
        for (Iterator<String> keys = contests.keys(); keys.hasNext(); ) {
            LocalDate day = LocalDate.parse(contests.getJSONObject(keys.next()).getString("data"), DAY);
            today = day.isAfter(today) ? day : today;
        }
        if (ChronoUnit.DAYS.between(LocalDate.parse(draw.getString("data"), DAY), today) > vc.getInt("giorniPagamento")) {
            return new JSONObject().put("esito", new JSONObject().put("descrizioneEsito", "TERMINI_PAGAMENTO_SCADUTI"));
        }
        List<Integer> drawn = ints(draw.getJSONArray("numeri"));
        JSONArray combination = new JSONArray();
        for (int i = 0; i < drawn.size(); i++) {
            combination.put(number(drawn.get(i), i + 1, ORDINALS[i] + " Estratto"));
        }
        long prize = vc.getJSONObject("premi").optLong(String.valueOf(hits(ints(ticket.getJSONArray("numeri")), drawn)), 0);
        return contestAnswer(ticket, prize == 0 ? "NON_VINCENTE" : "VINCENTE", combination, prize)
                .put("dettaglioVincite", new JSONObject().put("totaleOrdinaria", prize));
    }

    // ---- EuroJackpot: the verification page

    String euroJackpot(String code, String year, String contest) throws IOException, JSONException {
        JSONObject ej = read("eurojackpot.json");
        JSONObject ticket = find(ej.getJSONArray("schedine"), code, "seriale");
        String text;
        if (ticket == null || !ticket.getString("anno").equals(year) || !ticket.getString("concorso").equals(contest)) {
            text = "SCHEDINA NON TROVATA";
        } else {
            JSONObject draw = ej.getJSONObject("concorsi").optJSONObject(year + "/" + contest);
            if (draw == null) {
                text = "ESTRAZIONE NON ANCORA EFFETTUATA";
            } else {
                int main = hits(ints(ticket.getJSONArray("numeri")), ints(draw.getJSONArray("numeri")));
                int euro = hits(ints(ticket.getJSONArray("euronumeri")), ints(draw.getJSONArray("euronumeri")));
                long prize = ej.getJSONObject("premi").optLong(main + "+" + euro, 0);
                text = (prize == 0 ? "NON VINCENTE" : "VINCENTE - Vincita: EUR " + prize / 100 + "," + String.format("%02d", prize % 100))
                        + " (numeri indovinati " + main + " + " + euro + ")";
            }
        }
        return "<html><body><h1>Eurojackpot</h1><p>Schedina " + code + " concorso " + contest + "/" + year
                + "</p><p id=\"esito\">" + text + "</p></body></html>";
    }

    // ---- Gratta e Vinci by the 27-character code

    JSONObject grattaEVinci(String code) throws IOException, JSONException {
        JSONObject ticket = find(read("grattaevinci.json").getJSONArray("biglietti"), code, "codice");
        JSONObject answer = new JSONObject().put("codiceBiglietto", code == null ? "" : code);
        if (ticket == null) {
            return answer.put("biglietto", "").put("nomeGioco", "").put("pacco", "").put("resultCode", "2")
                    .put("resultDescription", "Codice non riconosciuto, verificare su punto vendita");
        }
        long prize = ticket.getLong("premio");
        return answer.put("biglietto", ticket.getString("biglietto")).put("nomeGioco", ticket.getString("nomeGioco"))
                .put("pacco", ticket.getString("pacco")).put("importo", String.valueOf(prize))
                .put("resultCode", prize == 0 ? "1" : "0")
                .put("resultDescription", prize == 0 ? "Il biglietto non e' vincente" : "Congratulazioni! Hai vinto");
    }

    // ---- helpers

    JSONObject contestAnswer(JSONObject ticket, String outcome, JSONArray combination, long prize) throws JSONException {
        return new JSONObject().put("esito", new JSONObject().put("descrizioneEsito", outcome))
                .put("concorso", new JSONObject().put("numero", ticket.getString("concorso")).put("anno", ticket.getString("anno")))
                .put("puntoVendita", ticket.getJSONObject("puntoVendita")).put("combinazioneVincente", combination);
    }

    static JSONObject number(int value, int code, String description) throws JSONException {
        return new JSONObject().put("numero", String.valueOf(value)).put("codice", String.valueOf(code)).put("descrizione", description);
    }

    static JSONObject message(String message) throws JSONException {
        return new JSONObject().put("messaggio", message);
    }

    static JSONObject find(JSONArray items, String value, String... keys) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            for (String key : keys) {
                if (items.getJSONObject(i).getString(key).equals(value)) {
                    return items.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The ten 2-digit numbers that end a QR payload, without the empty "00" ones. */
    static List<Integer> qrNumbers(String data) {
        List<Integer> numbers = new ArrayList<Integer>();
        for (int i = data.length() - 20; i < data.length(); i += 2) {
            int n = Integer.parseInt(data.substring(i, i + 2));
            if (n != 0) {
                numbers.add(n);
            }
        }
        return numbers;
    }

    static List<Integer> ints(JSONArray array) throws JSONException {
        List<Integer> numbers = new ArrayList<Integer>();
        for (int i = 0; i < array.length(); i++) {
            numbers.add(array.getInt(i));
        }
        return numbers;
    }

    static int hits(List<Integer> played, List<Integer> drawn) {
        int hits = 0;
        for (Integer n : played) {
            hits += drawn.contains(n) ? 1 : 0;
        }
        return hits;
    }

    JSONObject read(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }
}
