/*
 * Gathers the static helpers the screens call directly, sharing only the default shared
 * preferences and the image loader singleton. The web-service post and the PDF writer each run in
 * an AsyncTask and report back through a listener on the main thread, and either report can be
 * null on failure. Offline recipes are stored as one Gson-serialised container under a single
 * preference key. Every save or delete reads the whole container, edits its list and writes it all
 * back. The language and offline helpers both read and write through getPreferenceString and
 * savePreference.
 */
package com.lorlero.recipe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.lorlero.recipe.interfaceutill.OfflineRecipeListListiner;
import com.lorlero.recipe.interfaceutill.PdfCreateListiner;
import com.lorlero.recipe.interfaceutill.ServiceCallBack;
import com.lorlero.recipe.pojo.OfflineRecipeContenerPojo;
import com.lorlero.recipe.pojo.RecipeMain;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Helpers shared by every screen: web-service calls, preferences, dialogs, images, PDF, sharing
 * and the offline recipes.
 */
public class AppUtill {

    /**
     * Admin builds show ids in the lists and open images full screen.
     */
    public static boolean ISADMIN = false;
    /**
     * Card colours, cycled by position; dark enough for white text.
     */
    public static ArrayList<String> colorList = new ArrayList<>(Arrays.asList("#C62828", "#6A1B9A", "#1565C0", "#2E7D32", "#EF6C00", "#4E342E"));

    /**
     * Keys in the default shared preferences, so they must stay distinct from any other key
     * written through savePreference.
     */
    private static final String LANGUAGE = "LANGUAGE";
    private static final String OFFLINE_RECIPES = "OFFLINE_RECIPES";

    /**
     * Does nothing when the activity has no support action bar, e.g. before setSupportActionBar
     * has installed a toolbar.
     */
    public static void setActivityTitle(AppCompatActivity activity, String title) {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
        }
    }

    /**
     * The language saved in the preferences; "English" until one is chosen.
     */
    public static String getSelectedLanguage(Context context) {
        // A null here means no language was ever saved under the key.
        String language = getPreferenceString(LANGUAGE, context);
        return language == null ? "English" : language;
    }

    /**
     * The dialog is shown at once and returned, so the caller owns dismissing it.
     */
    public static ProgressDialog getProgressDialog(Context context, String title, String message) {
        return ProgressDialog.show(context, title, message);
    }

    /**
     * Posts the JSON to the url in the background and hands the answer to the callback on the main
     * thread; any failure hands on null.
     */
    public static void getJsonWithHTTPPost(Context context, final int flag, final ServiceCallBack serviceCallBack, final String url, final JSONObject jsonPost) {
        // Each call builds and starts a fresh AsyncTask. The flag is passed through untouched so
        // one callback can tell several requests apart.
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // Fifteen seconds each for connecting and for reading; a timeout throws and
                    // ends in the null answer.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    // The body must be written before getInputStream, since opening the input
                    // stream completes the request and the output can no longer be written.
                    out.write(jsonPost.toString().getBytes("UTF-8"));
                    out.close();
                    // getInputStream throws for an error status (400 or above), so such answers
                    // also reach the callback as null.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder answer = new StringBuilder();
                    String line;
                    // Lines are joined without their line breaks, which JSON parsing does not
                    // need.
                    while ((line = reader.readLine()) != null) {
                        answer.append(line);
                    }
                    reader.close();
                    // A body that is not a JSON object throws JSONException and likewise yields
                    // null.
                    return new JSONObject(answer.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonResult) {
                // Runs on the main thread, so the callback may touch views; it must cope with a
                // null result.
                serviceCallBack.serviceCallback(flag, jsonResult);
            }
        }.execute();
    }

    public static void alertWithOk(Context context, String message) {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    /**
     * Like alertWithOk, under the app's name.
     */
    public static void alertWithOkOrg(Context context, String message) {
        new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The saved string, or null when nothing is saved under the key.
     */
    public static String getPreferenceString(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void savePreference(String key, String value, Context context) {
        // apply() writes to disk asynchronously but updates the in-memory values first, so an
        // immediate getPreferenceString already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The one image loader of the app, set up on first use.
     */
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // init runs once per process and later calls reuse that configuration; the application
        // context keeps the loader from holding on to the calling activity.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    public static DisplayImageOptions getDisplayOptions(Context context) {
        // Empty or failing URLs show the launcher icon, and loaded images are cached both in
        // memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static void printlog(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Splits a comma-separated list of image names, e.g. "a.jpg, b.jpg" gives [a.jpg, b.jpg].
     */
    public static ArrayList<String> stringToArrayforImages(String images) {
        ArrayList<String> imageList = new ArrayList<>();
        // A null input gives an empty list, and blank pieces from doubled or trailing commas are
        // dropped, e.g. "a.jpg,,b.jpg," still gives two names.
        if (images != null) {
            for (String name : images.split(",")) {
                if (name.trim().length() > 0) {
                    imageList.add(name.trim());
                }
            }
        }
        return imageList;
    }

    /**
     * Tells the service that the recipe was viewed; the answer is not needed.
     */
    public static void viewCount(Context context, String recipeID) {
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("RecipeID", recipeID);
            // Flag 1 and the empty callback discard the answer, including a null one from a failed
            // post.
            getJsonWithHTTPPost(context, 1, new ServiceCallBack() {
                @Override
                public void serviceCallback(int flag, JSONObject josn) {
                }
            }, "http://www.cookbook-service.example/Admin/webservices/service.php?action=AddRecipeView", jsonPost);
        } catch (Exception e) {
            // This catch covers JSONException from put; network failures are handled inside
            // getJsonWithHTTPPost.
            e.printStackTrace();
        }
    }

    /**
     * Writes the recipe to a PDF in the app's external files folder, in the background; the
     * listener gets the file's path, or null when it could not be made.
     */
    public static void createPdf(Context context, String fileName, final RecipeMain recipe, final PdfCreateListiner pdfCreateListiner) {
        // getExternalFilesDir(null) is the app's own external folder. FileOutputStream truncates,
        // so a file of the same name is overwritten.
        final File file = new File(context.getExternalFilesDir(null), fileName);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    Document document = new Document();
                    // Binding the writer to the document must come before open, and close must
                    // come last so the PDF is completed and flushed to the file.
                    PdfWriter.getInstance(document, new FileOutputStream(file));
                    document.open();
                    document.add(new Paragraph(recipe.getTitle(), new Font(Font.FontFamily.HELVETICA, 20, Font.BOLD)));
                    document.add(new Paragraph("BY " + recipe.getAuthorName()));
                    document.add(new Paragraph("Time : " + recipe.getTotalTime() + " MIN"));
                    document.add(new Paragraph("Serve for : " + recipe.getPresontoServe() + " Peoples"));
                    document.add(new Paragraph("Ingredients :\n" + recipe.getIngredientsText()));
                    document.add(new Paragraph("Steps :"));
                    // The null check sits in the loop condition, so a recipe without steps gets
                    // only the heading. Steps are numbered from 1, e.g. the third step is printed
                    // as "3 " followed by its title.
                    for (int i = 0; recipe.getSteps() != null && i < recipe.getSteps().size(); i++) {
                        document.add(new Paragraph((i + 1) + " " + recipe.getSteps().get(i).getTitle()));
                    }
                    // The notes section is left out entirely when there is no note.
                    if (recipe.getNoteDescription() != null) {
                        document.add(new Paragraph("Notes :\n" + recipe.getNoteDescription()));
                    }
                    document.close();
                    return file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String pdfPath) {
                // Runs on the main thread; the listener must accept a null path.
                pdfCreateListiner.pdfCreateDone(pdfPath);
            }
        }.execute();
    }

    /**
     * Keeps the recipe offline; a recipe saved again replaces its earlier copy.
     */
    public static void saveOflineRecipes(Context context, RecipeMain recipe) {
        OfflineRecipeContenerPojo contener = readOflineRecipes(context);
        // Removing by ID before adding keeps one copy per recipe, and the re-saved copy moves to
        // the end of the list.
        removeOflineRecipe(contener, recipe.getRecepiID());
        contener.getOfflineList().add(recipe);
        savePreference(OFFLINE_RECIPES, new Gson().toJson(contener), context);
    }

    public static void deleteOflineRecipes(Context context, RecipeMain recipe) {
        OfflineRecipeContenerPojo contener = readOflineRecipes(context);
        // Deleting an ID that is not kept leaves the list unchanged but still rewrites the
        // preference.
        removeOflineRecipe(contener, recipe.getRecepiID());
        savePreference(OFFLINE_RECIPES, new Gson().toJson(contener), context);
    }

    /**
     * Hands every recipe kept offline to the listener.
     */
    public static void getOflineRecipes(Context context, OfflineRecipeListListiner offlineRecipeListListiner) {
        // Although the result goes through a listener, it is delivered synchronously, before this
        // method returns.
        offlineRecipeListListiner.doneTogetAllOfflineRecipe(readOflineRecipes(context).getOfflineList());
    }

    private static OfflineRecipeContenerPojo readOflineRecipes(Context context) {
        String json = getPreferenceString(OFFLINE_RECIPES, context);
        // With no saved JSON an empty container is returned.
        return json == null ? new OfflineRecipeContenerPojo() : new Gson().fromJson(json, OfflineRecipeContenerPojo.class);
    }

    private static void removeOflineRecipe(OfflineRecipeContenerPojo contener, String recipeID) {
        // An Iterator is used because removing inside a for-each loop would throw
        // ConcurrentModificationException. Every matching entry is removed, not just the first.
        Iterator<RecipeMain> iterator = contener.getOfflineList().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getRecepiID().equals(recipeID)) {
                iterator.remove();
            }
        }
    }

    public static String getSharePriText(Context context) {
        // Both share texts come from string resources, so they follow the device locale.
        return context.getString(R.string.share_pri_text);
    }

    public static String getSharePostText(Context context) {
        return context.getString(R.string.share_post_text);
    }

    /**
     * Offers the text to the apps that can send it, through the system chooser.
     */
    public static void shareTextIntent(Context context, String text) {
        // ACTION_SEND with text/plain reaches any app that accepts plain text; the chooser title
        // comes from the share string resource.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static int getDeviceWidth(Context context) {
        // Width in pixels for the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
