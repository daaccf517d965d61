/*
 * Maps entity type names to the numeric type ids in AppLinks and parses "type/id" keys into a map
 * that holds both numbers.
 */
package app.common;

import app.api.AppLinks;
import com.fenlaren.utils.EmptyUtil;

import java.util.HashMap;
import java.util.Map;

public class EntityTypes {

    public final static String TYPE_ARTICLE = "article";

    public final static String TYPE_IDEA = "idea";

    public final static String TYPE_DESIGN = "design";

    public final static String TYPE_PRODUCT = "product";

    public final static String TYPE_QUESTION = "question";

    public final static String TYPE_TOPIC = "topic";

    public final static String TYPE_PRODUCT_CLUSTER = "productcluster";

    /**
     * Compares with equals on the argument, so a null type throws NullPointerException; any
     * unlisted name, including one that differs only in case, gives -1.
     */
    public static int typeToId(String type){
        if(type.equals(TYPE_ARTICLE)){
            return AppLinks.ARTICLE_TYPE;
        }else if(type.equals(TYPE_IDEA)){
            return AppLinks.IDEA_TYPE;
        }else if(type.equals(TYPE_DESIGN)){
            return AppLinks.DESIGN_TYPE;
        }else if(type.equals(TYPE_PRODUCT)){
            return AppLinks.PRODUCT_TYPE;
        }else if(type.equals(TYPE_QUESTION)){
            return AppLinks.Q_TYPE;
        }else if(type.equals(TYPE_TOPIC)){
            return AppLinks.TOPIC_TYPE;
        }else if(type.equals(TYPE_PRODUCT_CLUSTER)){
            return AppLinks.CLUSTER_TYPE;
        }else{
            return -1;
        }

    }

    public static Map<String,Integer> parseEntityKey(String key){

        Map<String,Integer> entity = new HashMap<String,Integer>();
        // The -1 limit keeps trailing empty parts, so "article/" yields ["article", ""] and the id
        // is skipped; a key with no slash has no second element.
        String [] keys = key.split("/", -1);



        try{
            if(!EmptyUtil.isEmpty(keys[0]))
                entity.put("entity_type",typeToId(keys[0]));

            if(!EmptyUtil.isEmpty(keys[1]))
                entity.put("entity_id",Integer.valueOf(keys[1]));
        }catch (NumberFormatException e){
            return null;
        }

        // Both fields are needed, but an unknown type still counts because typeToId's -1 is
        // stored: "foo/7" returns type -1 and id 7.
        if(entity.size() != 2){
            return null;
        }
        return entity;
    }

}
