/*
 * Abstract attachment base that stores a content type through plain accessors and leaves filling
 * fields from a JSON object to each subclass's readJson.
 */
package app.chat.content;

import org.json.JSONObject;

import attachment.Attachment;
import app.chat.type.ContentType;

public abstract class BaseContent implements Attachment {
    private ContentType type;


    public  BaseContent(){
    }


    public final void setContent(String content){

    }

    /**
     * Subclasses read their own fields from the given object; nothing in this class calls it.
     */
    public abstract void readJson(JSONObject jsonObject);

    public  ContentType getType() {
        return type;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String toJson(boolean b) {
        return null;
    }
}
