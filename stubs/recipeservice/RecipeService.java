/*
 * Replacement for the app's recipe web service, which can't be had here. It answers the app's
 * actions from the data in stubs/recipes.json, with real filtering and paging, keeps the view counts
 * and device tokens it is sent, and serves a placeholder image for every image path under /Admin/.
 * It listens on 127.0.0.1, port 80 and, with the self-signed certificate of stubs/service.p12,
 * port 443; the setting in stubs/hosts points the service's host names here.
 */
package recipeservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RecipeService implements HttpHandler {

    private static final char[] PASSWORD = "recipes".toCharArray();
    private static RecipeService running;

    private final JsonObject data;
    private final byte[] placeholder;
    private final Map<String, Integer> views = new ConcurrentHashMap<>();
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<>();

    private RecipeService(File folder) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(folder, "recipes.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        placeholder = Files.readAllBytes(new File(folder, "placeholder.png").toPath());
    }

    /**
     * Starts the service once for this process, from the stubs/ folder of the working directory.
     */
    public static synchronized RecipeService start() throws Exception {
        if (running == null) {
            File folder = new File("stubs");
            RecipeService service = new RecipeService(folder);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(new File(folder, "service.p12"))) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            for (HttpServer server : new HttpServer[]{HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
                server.createContext("/", service);
                server.start();
            }
            running = service;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Recipe service replacement listening on 127.0.0.1:80 and :443");
    }

    /**
     * The token last sent for the device, or null.
     */
    public String deviceToken(String deviceID) {
        return deviceTokens.get(deviceID);
    }

    /**
     * How often the recipe's view was counted.
     */
    public int views(String recipeID) {
        Integer count = views.get(recipeID);
        return count == null ? 0 : count;
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.endsWith("/webservices/service.php")) {
                String query = exchange.getRequestURI().getQuery();
                String action = query == null ? "" : query.replaceFirst("^.*action=([^&]*).*$", "$1");
                String request = new String(readAll(exchange), StandardCharsets.UTF_8);
                JsonObject post = request.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(request).getAsJsonObject();
                body = new Gson().toJson(answer(action, post)).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
            } else if (path.startsWith("/Admin/")) {
                body = placeholder;
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, body.length);
            } else {
                body = new byte[0];
                exchange.sendResponseHeaders(404, -1);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = exchange.getRequestBody().read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    JsonObject answer(String action, JsonObject post) {
        switch (action) {
            case "GetDashBoard":
                JsonObject dashBoard = status(true, "Dashboard");
                for (String key : new String[]{"Course", "Couisine", "QuickRecipe", "Ingredients"}) {
                    dashBoard.add(key, page(list(data.getAsJsonArray(key)), 0, 4));
                }
                return dashBoard;
            case "GetAllCourse":
                return categories("Course", post);
            case "GetAllCuisine":
                return categories("Couisine", post);
            case "GetAllQuickRecipe":
                return categories("QuickRecipe", post);
            case "GetAllIngredients":
                return categories("Ingredients", post);
            case "GetRecipeList":
                return recipeList(post);
            case "GetRecipeSearch":
                return recipeSearch(post);
            case "GetPopularRecipeList":
                return popularRecipes(post);
            case "GetRecipeDetail":
                return recipeById(text(post, "RecipeID"), true);
            case "GetRecipeSearchById_JD":
                return recipeById(text(post, "RecipeIDJD"), false);
            case "AddDeviceToken":
                if (text(post, "DeviceID").isEmpty() || text(post, "DeviceToken").isEmpty()) {
                    return status(false, "DeviceID and DeviceToken are required");
                }
                deviceTokens.put(text(post, "DeviceID"), text(post, "DeviceToken"));
                return status(true, "Device token saved");
            case "AddRecipeView":
                if (find(text(post, "RecipeID")) == null) {
                    return status(false, "No recipe with that ID");
                }
                views.merge(text(post, "RecipeID"), 1, Integer::sum);
                return status(true, "View counted");
            default:
                return status(false, "Unknown action " + action);
        }
    }

    private JsonObject categories(String key, JsonObject post) {
        JsonArray page = page(list(data.getAsJsonArray(key)), number(post, "Skip", 0), number(post, "Total", 1000));
        if (page.size() == 0) {
            return status(false, "No record found");
        }
        JsonObject answer = status(true, "Record found");
        answer.add(key, page);
        return answer;
    }

    private JsonObject recipeList(JsonObject post) {
        String type = text(post, "Type");
        String id = text(post, "ID");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject recipe : recipes(post)) {
            if (("Course".equals(type) && id.equals(text(recipe, "CourseID")))
                    || ("Cousine".equals(type) && id.equals(text(recipe, "CouisineID")))
                    || ("Quick".equals(type) && id.equals(text(recipe, "QuickID")))
                    || ("Ingredients".equals(type) && ids(text(recipe, "IngredeientSearch")).contains(id))) {
                found.add(recipe);
            }
        }
        return result(found, post);
    }

    private JsonObject recipeSearch(JsonObject post) {
        String searchText = text(post, "Searchtext").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject recipe : recipes(post)) {
            String words = (text(recipe, "Title") + " " + text(recipe, "Description") + " " + text(recipe, "IngredientsText")).toLowerCase();
            if (words.contains(searchText)
                    && oneOf(text(post, "CourseID"), ids(text(recipe, "CourseID")))
                    && oneOf(text(post, "CouisineID"), ids(text(recipe, "CouisineID")))
                    && oneOf(text(post, "QuickID"), ids(text(recipe, "QuickID")))
                    && oneOf(text(post, "IngredientsID"), ids(text(recipe, "IngredeientSearch")))) {
                found.add(recipe);
            }
        }
        return result(found, post);
    }

    private JsonObject popularRecipes(JsonObject post) {
        List<JsonObject> found = recipes(post);
        found.sort(Comparator.comparing((JsonObject recipe) -> views(text(recipe, "RecepiID")))
                .thenComparing(recipe -> Integer.parseInt(text(recipe, "TotalLike")))
                .reversed());
        return result(found, post);
    }

    private JsonObject recipeById(String id, boolean withSteps) {
        JsonObject recipe = find(id);
        if (recipe == null) {
            return status(false, "No recipe with that ID");
        }
        JsonArray result = new JsonArray();
        result.add(withSteps ? recipe : withoutSteps(recipe));
        JsonObject answer = status(true, "Record found");
        answer.add("Result", result);
        return answer;
    }

    /**
     * The page Skip..Skip+Total of the recipes found, without their steps.
     */
    private JsonObject result(List<JsonObject> found, JsonObject post) {
        JsonArray page = new JsonArray();
        for (JsonElement recipe : page(found, number(post, "Skip", 0), number(post, "Total", 40))) {
            page.add(withoutSteps(recipe.getAsJsonObject()));
        }
        if (page.size() == 0) {
            return status(false, "No recipes found");
        }
        JsonObject answer = status(true, "Record found");
        answer.add("Result", page);
        return answer;
    }

    /**
     * The recipes in the asked language, or in every language when none is asked.
     */
    private List<JsonObject> recipes(JsonObject post) {
        List<JsonObject> recipes = new ArrayList<>();
        for (JsonObject recipe : list(data.getAsJsonArray("Recipes"))) {
            if (text(post, "Language").isEmpty() || text(post, "Language").equalsIgnoreCase(text(recipe, "Language"))) {
                recipes.add(recipe);
            }
        }
        return recipes;
    }

    private JsonObject find(String id) {
        for (JsonObject recipe : list(data.getAsJsonArray("Recipes"))) {
            if (text(recipe, "RecepiID").equals(id)) {
                return recipe;
            }
        }
        return null;
    }

    private static JsonObject withoutSteps(JsonObject recipe) {
        JsonObject copy = recipe.deepCopy();
        copy.remove("Steps");
        return copy;
    }

    /**
     * "ALL" (or nothing) matches every recipe; otherwise one of the comma-joined ids must be the
     * recipe's.
     */
    private static boolean oneOf(String wanted, Set<String> recipeIds) {
        if (wanted.isEmpty() || wanted.equalsIgnoreCase("ALL")) {
            return true;
        }
        for (String id : ids(wanted)) {
            if (recipeIds.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> ids(String commaJoined) {
        Set<String> ids = new HashSet<>();
        for (String id : Arrays.asList(commaJoined.split(","))) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonArray page(List<JsonObject> items, int skip, int total) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(skip, 0); i < items.size() && i < skip + total; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject post, String key, int otherwise) {
        try {
            return Integer.parseInt(text(post, key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", ok ? "TRUE" : "FALSE");
        answer.addProperty("Message", message);
        return answer;
    }
}
