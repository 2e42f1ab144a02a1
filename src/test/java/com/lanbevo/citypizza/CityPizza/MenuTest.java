/*
 * Robolectric tests that launch MainActivity with dishes in its Intent and check the rows its list
 * renders: section headers, titles, descriptions, prices, order marks and images. Each test builds
 * dishes with dish(), starts the activity through controller() and reads child views through
 * rows(), which also fails the test on any logged ERROR. The order in Utility is static shared
 * state, so it is emptied before every test, and one test serves images from a local HTTP server
 * to check the rounded corners.
 */
package com.lanbevo.citypizza.CityPizza;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for every row
public class MenuTest {

    @Before
    public void hostPicasso() {
        // Android installs the manifest's provider; Robolectric leaves that to the test
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Tests add dishes to this static order, so leftovers would change the titles and
        // selection marks of the next test.
        Utility.mem().ordine.pietanze.clear();
    }

    /**
     * Builds a dish priced 8 with both unit fields set to N; with these values the first test
     * expects the price to read plain 8.00 €, the title "Pizza " plus the code and the header
     * "Sezione " plus the section.
     */
    private static Pietanza dish(String code, String sezione) {
        Pietanza dish = new Pietanza();
        dish.code = code;
        dish.value = "Pizza " + code;
        dish.sezione = sezione;
        dish.serviceName = "Sezione " + sezione;
        dish.price = 8;
        dish.UnitMisPrezzo = "N";
        dish.UnitMisQta = "N";
        return dish;
    }

    private static ActivityController<MainActivity> controller(Pietanza... dishes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_PIETANZE, new ArrayList<>(Arrays.asList(dishes)));
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    /** The rows that MainActivity's list shows, once nothing logged "ERROR". */
    private static View[] rows(ActivityController<MainActivity> controller) {
        // The ListView is the only child of the content frame because MainActivity hands it
        // straight to setContentView.
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        ListView list = (ListView) content.getChildAt(0);
        // Failures that only reach the log would otherwise let the test pass, so any message
        // containing ERROR fails it here.
        for (ShadowLog.LogItem log : ShadowLog.getLogs())
            assertFalse(log.msg, log.msg.contains("ERROR"));
        // Only rows laid out on screen are children of the list, which is why the class asks for
        // an h2000dp screen.
        View[] rows = new View[list.getChildCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = list.getChildAt(i);
        return rows;
    }

    private static View[] rows(Pietanza... dishes) {
        // setup() runs create, start, postCreate, resume and visible, so the list has been laid
        // out before the rows are read.
        return rows(controller(dishes).setup());
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void menuShowsEachDishUnderItsSection() {
        // Sections P, B, B: the first two dishes each start a new section, while the third repeats
        // B.
        View[] rows = rows(dish("1", "P"), dish("2", "B"), dish("3", "B"));

        assertEquals(3, rows.length);
        assertEquals("Sezione P", text(rows[0], R.id.txtSezione).getText().toString());
        assertEquals("Sezione B", text(rows[1], R.id.txtSezione).getText().toString());
        // A dish that starts a section gets a header of the height from Custom, while one that
        // repeats the previous section collapses its header to 0.
        assertEquals(new Custom().getSectionHeight(), text(rows[1], R.id.txtSezione).getHeight());
        assertEquals(0, text(rows[2], R.id.txtSezione).getHeight());
        assertEquals("Pizza 2", text(rows[1], R.id.txtTitle).getText().toString());
        assertEquals("8.00 €", text(rows[1], R.id.txtPrice).getText().toString());
    }

    @Test
    public void descriptionAndPriceFollowTheirRules() {
        // Every dish starts with both a subtitle and a summary, and each one then changes a single
        // field to test one rule.
        Pietanza[] dishes = { dish("1", "P"), dish("2", "P"), dish("3", "P"), dish("4", "P") };
        for (Pietanza dish : dishes) {
            dish.subtitle = "sottotitolo";
            dish.summary = "riassunto";
        }
        dishes[0].PrioritaDesc = "1";
        dishes[0].FullPrice = 10;
        dishes[0].UnitMisPrezzo = "kg";
        dishes[1].PrioritaDesc = "1";
        dishes[1].subtitle = "";
        dishes[2].summary = "";
        dishes[2].price = 0;
        dishes[3].TipoProdotto = "C";
        View[] rows = rows(dishes);

        // With PrioritaDesc 1 the subtitle is shown, falling back to the summary when the subtitle
        // is empty; otherwise the summary is shown, falling back to the subtitle.
        assertEquals("sottotitolo", text(rows[0], R.id.lblDescr).getText().toString());
        assertEquals("riassunto", text(rows[1], R.id.lblDescr).getText().toString());
        assertEquals("sottotitolo", text(rows[2], R.id.lblDescr).getText().toString());
        assertEquals("riassunto", text(rows[3], R.id.lblDescr).getText().toString());

        TextView struck = text(rows[0], R.id.txtPrice);
        // Full price 10 and price 8 per kg give "10.00 € 8.00 €/kg": the strike covers the first 7
        // characters, "10.00 €", and none of characters 8 to 17, the current price.
        assertEquals("10.00 € 8.00 €/kg", struck.getText().toString());
        Spanned spanned = (Spanned) struck.getText();
        assertEquals(1, spanned.getSpans(0, 7, StrikethroughSpan.class).length);
        assertEquals(0, spanned.getSpans(8, 17, StrikethroughSpan.class).length);
        // A price of 0 hides the price, while product type C replaces it with "Prodotto composto".
        assertEquals(View.INVISIBLE, text(rows[2], R.id.txtPrice).getVisibility());
        assertEquals("Prodotto composto", text(rows[3], R.id.txtPrice).getText().toString());
    }

    @Test
    public void orderPopDiscountAndSoldOutMarkTheirRows() {
        Pietanza ordered = dish("1", "P");
        ordered.UnitMisQta = "pz";
        ordered.pop = "Novità";
        ordered.Scontistica = 15;
        Pietanza soldOut = dish("2", "P");
        soldOut.esaurito = "1";
        // The same dish added twice gives it a quantity of 2 in the order.
        Utility.mem().ordine.pietanze.addAll(Arrays.asList(ordered, ordered));
        View[] rows = rows(ordered, soldOut);

        TextView title = text(rows[0], R.id.txtTitle);
        // Two entries with quantity unit pz give "Pizza 1 x 2 pz", and an ordered dish also takes
        // the cart color and shows its selection bar with a color filter.
        assertEquals("Pizza 1 x 2 pz", title.getText().toString());
        assertEquals(Color.parseColor(Utility.mem().ColorCart), title.getCurrentTextColor());
        View selected = rows[0].findViewById(R.id.viewSelected);
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertNotNull(selected.getBackground().getColorFilter());
        assertEquals("Novità", text(rows[0], R.id.txtPop).getText().toString());
        assertEquals(Utility.mem().ma.getColor(R.color.pop), text(rows[0], R.id.txtPop).getCurrentTextColor());
        // Scontistica 15 is shown as "-15%".
        assertEquals("-15%", text(rows[0], R.id.txtScontistica).getText().toString());

        // Not being in the order, the sold-out dish keeps the normal text color and a hidden
        // selection bar.
        assertEquals(Color.parseColor(Utility.mem().ColorText), text(rows[1], R.id.txtTitle).getCurrentTextColor());
        assertEquals(View.INVISIBLE, rows[1].findViewById(R.id.viewSelected).getVisibility());
        assertEquals("Sold out", text(rows[1], R.id.txtScontistica).getText().toString());
        assertEquals(View.VISIBLE, text(rows[1], R.id.txtScontistica).getVisibility());
        // Sold out also fades the dish image to 0.3 alpha and hides its price.
        assertEquals(0.3f, rows[1].findViewById(R.id.imgCoverSez).getAlpha(), 0);
        assertEquals(View.INVISIBLE, text(rows[1], R.id.txtPrice).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesArriveRoundedFromTheServer() throws Exception {
        // A 40 by 40 opaque blue PNG, returned for every path under /images/ by a local server on
        // a free port, since port 0 lets the system pick one.
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blue.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/images/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/images/";
            Pietanza relative = dish("1", "P");
            relative.img = "margherita.png";
            Pietanza absolute = dish("2", "P");
            absolute.img = base + "diavola.png";
            // create() runs onCreate, which sets baseURLimage from the resources, so the test
            // replaces it afterwards and before the rows are bound; the relative image name is
            // expected to load from this base, and the absolute URL as given.
            ActivityController<MainActivity> controller = controller(relative, absolute, dish("3", "P")).create();
            Utility.mem().baseURLimage = base;
            // The remaining lifecycle steps lay out the list only after the base URL has been
            // replaced.
            View[] rows = rows(controller.start().postCreate(null).resume().visible());

            for (int i = 0; i < 2; i++) {
                ImageView image = rows[i].findViewById(R.id.imgCoverSez);
                // Picasso loads on a background thread and delivers to the main looper, so the
                // test alternates idling that looper with short sleeps, at most 100 times per
                // image.
                for (int wait = 0; wait < 100 && image.getDrawable() == null; wait++) {
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
                // After rounding, the corner pixel is transparent while the centre keeps the
                // source's blue.
                assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
                assertEquals(Color.BLUE, shown.getPixel(20, 20));
            }
            ImageView none = rows[2].findViewById(R.id.imgCoverSez);
            // A dish with no image hides its ImageView and narrows it to a width of 5.
            assertEquals(View.INVISIBLE, none.getVisibility());
            assertEquals(5, none.getLayoutParams().width);
        } finally {
            // Stopping with no delay frees the port even when an assertion has failed.
            server.stop(0);
        }
    }
}
