/*
 * Converts an org.json JSONObject into a tree of JSONDataHolder values, keyed by field name.
 * buildJSONMap wraps each value of an object in a holder. The holder constructor fills one slot
 * based on the value's runtime type. For a nested object it calls buildJSONMap again, and for an
 * array it calls buildList, so the whole input is walked depth first. Each holder has only the
 * slot for its type filled; the other getters return null, or 0 for getInt.
 */
package com.mivaro.smarthome.bean.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultJSONParser {
    /**
     * Puts one holder per key of jo into map. A key already in map is replaced by the new holder.
     */
    private static void buildJSONMap(Map<String, DefaultJSONParser.JSONDataHolder> map, JSONObject jo) throws JSONException
    {
        Iterator keys = jo.keys();

        while(keys.hasNext()) {
            String key = (String)keys.next();
            map.put(key, new DefaultJSONParser.JSONDataHolder(jo.get(key)));
        }

    }
    public static class JSONDataHolder implements Serializable {
        private static final long serialVersionUID = 1302263940441808818L;
        private Map<String, JSONDataHolder> jsonObjectMap;
        private List<Map<String, JSONDataHolder>> mList;
        private Boolean mBoolValue;
        private int mIntValue;
        private Double mDoubleValue;
        private String mStrValue;

        /**
         * Types are checked in order: String, Double, JSONArray, JSONObject, Integer, Boolean. A
         * value of any other type leaves every slot unset.
         */
        public JSONDataHolder(Object obj)
                throws JSONException {
            if ((obj instanceof String)) {
                this.mStrValue = ((String)obj);
            } else if ((obj instanceof Double)) {
                this.mDoubleValue = ((Double) obj);
            } else if ((obj instanceof JSONArray)) {
                this.mList = new ArrayList();
                buildList((JSONArray) obj);
            } else if ((obj instanceof JSONObject)) {
                this.jsonObjectMap = new HashMap();
                DefaultJSONParser.buildJSONMap(this.jsonObjectMap, (JSONObject) obj);
            } else if ((obj instanceof Integer)) {
                // mIntValue is a primitive, so getInt returns 0 both for a stored 0 and for a
                // holder that holds no Integer.
                this.mIntValue = ((Integer)obj);
            } else if ((obj instanceof Boolean)) {
                this.mBoolValue = ((Boolean)obj);
            }
        }
        public Double getDouble(){
            return this.mDoubleValue;
        }
        public int getInt(){
            return this.mIntValue;
        }
        public Map<String, DefaultJSONParser.JSONDataHolder> getJsonObjectMap() {
            return this.jsonObjectMap;
        }

        /**
         * Each array element becomes one map in mList. getJSONObject throws for non-object
         * elements, and the catch wraps that element's string form under the key "nokey". For
         * example, [{"a":1}, 5] gives two maps: {"a": holder(1)} and {"nokey": holder("5")}.
         */
        private void buildList(JSONArray jarry) throws JSONException {
            int size = jarry.length();
            for(int i = 0;i < size;i++){
                JSONObject jobj;
                try{
                    jobj = jarry.getJSONObject(i);
                }catch(JSONException je){
                    String str = (jarry.get(i)).toString();
                    jobj = new JSONObject();
                    jobj.put("nokey", str);
                }
                Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<>();
                buildJSONMap(map, jobj);
                mList.add(map);
            }
        }
        public List<Map<String, DefaultJSONParser.JSONDataHolder>> getList() {
            return this.mList;
        }

        public String getString() {
            return this.mStrValue;
        }

        public boolean getbool() {
            return this.mBoolValue;
        }
    }
}
