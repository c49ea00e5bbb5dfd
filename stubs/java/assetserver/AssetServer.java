package assetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Stand-in for the app's asset server, which can't be had. It answers on loopback, at the port it
 * is given (0: any free one), what the app asks of CommonUtilities.Url, SettingUrl and StickerUrl,
 * and computes each answer from its data folder: feed.json with the StickerMaster,
 * StickerCategoryMaster, AppMaster and TodayTrandingMaster rows, the sticker images under
 * Stickers/category/ and the app icons under icons/.
 */
public class AssetServer {
    public static final String STICKER_FEED = "appServices/getdata.php";
    public static final String APP_FEED = "AllApps/AppServices/getData.php";

    private final File dataDir;
    private final JSONObject feed;
    private final HttpServer server;

    public AssetServer(File dataDir, int port) throws IOException, JSONException {
        this.dataDir = dataDir.getCanonicalFile();
        feed = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "feed.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        try {
            if (path.equals(STICKER_FEED)) {
                JSONObject answer = new JSONObject();
                section(answer, "StickerMasterSuccess", "StickerMaster", rowsAfter("StickerMaster", "SMID", param(query, "smid")));
                section(answer, "StickerCategoryMasterSuccess", "StickerCategoryMaster", rowsAfter("StickerCategoryMaster", "SCID", param(query, "scid")));
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals(APP_FEED)) {
                JSONArray apps = rowsAfter("AppMaster", "AMID", param(query, "amid"));
                for (int i = 0; i < apps.length(); i++) {
                    apps.getJSONObject(i).put("IconPath", getUrl() + apps.getJSONObject(i).getString("IconPath"));
                }
                JSONObject answer = new JSONObject();
                section(answer, "AppDataSuccess", "AppMaster", apps);
                section(answer, "TodayTrandingSuccess", "TodayTrandingMaster", rowsAfter("TodayTrandingMaster", "TTID", 0));
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("Stickers/") || path.startsWith("icons/")) {
                File file = new File(dataDir, path).getCanonicalFile();
                if (file.isFile() && file.getPath().startsWith(dataDir.getPath() + File.separator)) {
                    body = Files.readAllBytes(file.toPath());
                }
            }
        } catch (JSONException | NumberFormatException e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * The rows under the table's name, and its flag: "1" when rows follow, else "0".
     */
    private static void section(JSONObject answer, String flag, String table, JSONArray rows) throws JSONException {
        answer.put(flag, rows.length() > 0 ? "1" : "0");
        answer.put(table, rows);
    }

    private static int param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return Integer.parseInt(pair.substring(name.length() + 1));
                }
            }
        }
        return 0;
    }

    /**
     * Copies of the table's rows whose id is above the given one, in id order.
     */
    private JSONArray rowsAfter(String table, String idField, int after) throws JSONException {
        JSONArray rows = feed.getJSONArray(table);
        ArrayList<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            if (Integer.parseInt(rows.getJSONObject(i).getString(idField)) > after) {
                found.add(new JSONObject(rows.getJSONObject(i).toString()));
            }
        }
        found.sort(Comparator.comparingInt(row -> Integer.parseInt(row.optString(idField))));
        return new JSONArray(found);
    }
}
