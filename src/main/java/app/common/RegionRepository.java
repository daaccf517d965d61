/*
 * Parses a region list from an XML asset of dict, key, string and integer elements into a static
 * flat list, then derives a three-level hierarchy from parent ids. loadFromAssets must run before
 * any getter, since the getters iterate the parsed list. The province, city and district lists are
 * built on first use and cached, and cities and districts are index-aligned with their parents.
 */
package app.common;

import android.content.Context;
import android.util.Xml;

import com.calvavex.entity.RegionEntity;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class RegionRepository {

    private static RegionRepository instance;

    /**
     * Lazy singleton without locking; the parser and the parsed list are static in any case and
     * shared by every instance.
     */
    public static RegionRepository getInstance() {

        if (instance == null) {
            instance = new RegionRepository();
        }
        return instance;
    }

    public void loadFromAssets(Context ctx, String fileName) throws Exception {

        // Try-with-resources closes the asset stream once parsing ends or fails, and parse errors
        // propagate to the caller.
        try (InputStream stream = ctx.getAssets().open(fileName)) {
            parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");

            parseRegions();
        }

    }

    private static XmlPullParser parser;

    private static ArrayList<RegionEntity> regions;


    private static final String TAG_DICT = "dict";
    private static final String TAG_KEY = "key";
    private static final String TAG_STRING = "string";
    private static final String TAG_INTEGER = "integer";

    /**
     * Each <dict> start creates a region and its matching end adds it to the list, so fields are
     * always set on the most recent dict.
     */
    private static ArrayList<RegionEntity> parseRegions() throws Exception {

        logging.Logger.debug("begin parse");

        RegionEntity region = null;
        regions = new ArrayList<RegionEntity>();

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {

                case XmlPullParser.START_TAG:

                    if (TAG_DICT.equals(parser.getName())) {
                        region = new RegionEntity();
                    } else if (TAG_KEY.equals(parser.getName())) {
                        parser.next();
                        String key = parser.getText();
                        if (key.equals("id")) {
                            // After the key text is read, three next() calls step past </key> and
                            // one whitespace text node to the <integer> start tag, so nextText()
                            // reads the number; this depends on that indented layout.
                            parser.next();
                            parser.next();
                            parser.next();
                            region.setId(Integer.parseInt(parser.nextText()));
                        } else if (key.equals("parent_id")) {
                            parser.next();
                            parser.next();
                            parser.next();
                            region.setParentId(Integer.parseInt(parser.nextText()));
                        }
                    } else if (TAG_STRING.equals(parser.getName())) {
                        // Every <string> element sets the name, so the last string value in a dict
                        // wins.
                        region.setName(parser.nextText());
                    }

                    break;

                case XmlPullParser.END_TAG:

                    if (TAG_DICT.equals(parser.getName())) {
                        regions.add(region);
                    }
                    break;
            }

            eventType = parser.next();
        }
        logging.Logger.debug("end parse");
        return regions;
    }


    private ArrayList<ArrayList<RegionEntity>> cities;
    private ArrayList<ArrayList<ArrayList<RegionEntity>>> districts;

    private ArrayList<RegionEntity> provinces;

    public ArrayList<RegionEntity> getProvinces() {

        // An empty list counts as not yet built, so if no region has parent id 0, it rescans on
        // every call.
        if (provinces == null || provinces.size() == 0) {
            provinces = new ArrayList<RegionEntity>();
            for (RegionEntity region : regions) {
                if (region.getParentId() == 0) {
                    provinces.add(region);
                }
            }
            return provinces;
        }

        return provinces;

    }

    /**
     * Returns one list per province, in the same order, holding the regions whose parent id is
     * that province's id, so cities.get(i) holds the children of provinces.get(i).
     */
    public ArrayList<ArrayList<RegionEntity>> getCities() {

        if (cities == null || cities.size() == 0) {
            cities = new ArrayList<ArrayList<RegionEntity>>();

            provinces = getProvinces();

            for (RegionEntity province : provinces) {
                cityTemp = new ArrayList<RegionEntity>();
                for (RegionEntity region : regions) {
                    if (province.getId() == region.getParentId()) {
                        cityTemp.add(region);
                    }
                }
                cities.add(cityTemp);
            }

        }

        return cities;
    }

    private ArrayList<RegionEntity> cityTemp;

    /**
     * The entry at [i][j] holds the regions whose parent is cities.get(i).get(j); each build scans
     * all regions once per city.
     */
    public ArrayList<ArrayList<ArrayList<RegionEntity>>> getDistricts() {

        if (districts == null || districts.size() == 0) {

            cities = getCities();
            districts = new ArrayList<ArrayList<ArrayList<RegionEntity>>>();
            for (ArrayList<RegionEntity> provinceCities : cities) {

                ArrayList<ArrayList<RegionEntity>> provinceDistricts = new ArrayList<ArrayList<RegionEntity>>();
                for (RegionEntity city : provinceCities) {

                    ArrayList<RegionEntity> cityDistricts = new ArrayList<RegionEntity>();

                    for (RegionEntity region : regions) {
                        if (region.getParentId() == city.getId()) {
                            cityDistricts.add(region);
                        }
                    }
                    provinceDistricts.add(cityDistricts);
                }
                districts.add(provinceDistricts);
            }

        }

        return districts;
    }

}
