/*
 * Robolectric tests of how Location and Ingrediente read one JSON row through loadData and
 * loadDataFav, including empty, missing and non-numeric fields. Before each test MainActivity is
 * started, so the shared Utility state holds an activity, and the shared module list is emptied.
 * row() wraps one object in an array that is read at index 0, and location() and ingrediente() add
 * fixed fields to the ones each test passes in.
 */
package com.lanbevo.citypizza.CityPizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Model.Ingrediente;
import com.lanbevo.citypizza.CityPizza.Model.Location;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Before
    public void startApp() {
        Robolectric.setupActivity(MainActivity.class);
        // moduli is static shared state, so it is cleared to keep one test's modules out of the
        // next.
        Utility.mem().moduli.clear();
    }

    private static JSONArray row(String json) throws Exception {
        // org.json accepts the unquoted keys and single-quoted values used in these strings.
        return new JSONArray().put(new JSONObject(json));
    }

    private static Location location(String fields) throws Exception {
        Location location = new Location();
        location.loadData(row("{IDLocation:'7', Name:'Centro', Indirizzo:'Via Roma 1', ImageUrl:'logo.png',"
                + " ImageCopertina:'cover.png', Tags:'pizza', ServizioAttivo:'1', " + fields + "}"), 0);
        return location;
    }

    private static Ingrediente ingrediente(String active, String fields) throws Exception {
        Ingrediente ingrediente = new Ingrediente();
        ingrediente.loadData(row("{Name:'Mozzarella', Description:'fior di latte', IDIngrediente:'3', Active:'" + active
                + "', Prezzo:'1.5', IDTipoIngrediente:'2', TipoIngrediente:'Formaggi', Molteplicita:'S', " + fields + "}"), 0);
        return ingrediente;
    }

    @Test
    public void locationModulesPriceBaseIngredients() throws Exception {
        // distance "1.234" is shown as "1.23 km", distanzaConsegna "2500" is read as 2.5, and the
        // single module yields id 4.
        Location location = location("distance:'1.234', ImportoMinimo:'10',"
                + " Moduli:[{IDModulo:'4', Name:'RIMUOVICOSTOSETOGLI'}], distanzaConsegna:'2500', tipoMenu:'A'");
        assertEquals("Centro", location.name);
        assertEquals("cover.png", location.ImageCopertina);
        assertEquals(10.0, location.importoMinimo, 0);
        assertEquals("4", location.moduli.get(0).id);
        assertEquals(2.5, location.distanzaConsegna, 0);
        assertEquals("A", location.tipoMenu);
        assertEquals("1.23 km", location.getDistanceTxt());

        // With Active "1" and the fixed fields, the ingredient is both base and exclusive,
        // NMaxScelte "2" becomes 2, and the price is read from Prezzo "1.5".
        Ingrediente ingrediente = ingrediente("1", "NMaxScelte:'2', ImageUrl:'mozz.png'");
        assertEquals(1.5, ingrediente.prezzo, 0);
        assertTrue(ingrediente.diBase);
        assertTrue(ingrediente.isEsclusive);
        assertEquals(2, ingrediente.numMaxScelta);
        assertEquals("mozz.png", ingrediente.img);
    }

    @Test
    public void locationRowsParseAsTheCommentsSay() throws Exception {
        // no Moduli, no distanzaConsegna, empty distance: parsing goes on
        Location location = location("distance:'', ImportoMinimo:'10', tipoMenu:'B'");
        // An empty distance gives a null distance and empty text, no Moduli leaves the list empty,
        // and a missing distanzaConsegna gives -1.
        assertNull(location.distance);
        assertEquals("", location.getDistanceTxt());
        assertTrue(location.moduli.isEmpty());
        assertEquals(-1.0, location.distanzaConsegna, 0);
        assertEquals("B", location.tipoMenu);

        location.distance = 0.4567;
        // 0.4567 km becomes 456.7 metres, shown rounded as "457 mt".
        assertEquals("457 mt", location.getDistanceTxt());

        // a non-numeric ImportoMinimo stops the parse
        location = location("distance:'3', ImportoMinimo:'dieci',"
                + " Moduli:[{IDModulo:'4', Name:'RIMUOVICOSTOSETOGLI'}], distanzaConsegna:'2500', tipoMenu:'A'");
        // servizioAttivo is still set, but the modules, distanzaConsegna and tipoMenu keep their
        // defaults: an empty list, null and an empty string.
        assertEquals("1", location.servizioAttivo);
        assertTrue(location.moduli.isEmpty());
        assertNull(location.distanzaConsegna);
        assertEquals("", location.tipoMenu);
    }

    @Test
    public void ingredientRowsParseAsTheCommentsSay() throws Exception {
        // An empty NMaxScelte gives -1, and in this case the price reads 0.
        Ingrediente ingrediente = ingrediente("1", "NMaxScelte:''");
        assertEquals(0.0, ingrediente.prezzo, 0);
        assertEquals(-1, ingrediente.numMaxScelta);

        // With Active "0" the ingredient is neither active nor base, a non-numeric NMaxScelte
        // gives -1, and the image stays empty even though ImageUrl is given.
        ingrediente = ingrediente("0", "NMaxScelte:'due', ImageUrl:'mozz.png'");
        assertFalse(ingrediente.diBase);
        assertFalse(ingrediente.active);
        assertEquals(1.5, ingrediente.prezzo, 0);
        assertEquals(-1, ingrediente.numMaxScelta);
        assertEquals("", ingrediente.img);

        Ingrediente fav = new Ingrediente();
        fav.prezzo = 2.0;
        // loadDataFav takes the name from NomeIngrediente, leaves all three flags false and keeps
        // the price set before the call.
        fav.loadDataFav(row("{NomeIngrediente:'Basilico', Description:'fresco', IDIngrediente:'9', IDTipoIngrediente:'5'}"), 0);
        assertEquals("Basilico", fav.nome);
        assertEquals("5", fav.IDTipoIngrediente);
        assertFalse(fav.diBase || fav.active || fav.isEsclusive);
        assertEquals(2.0, fav.prezzo, 0);
    }
}
