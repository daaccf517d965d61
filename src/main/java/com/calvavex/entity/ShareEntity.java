/*
 * Holds data for sharing one object: an id, thumbnail references, a title, a detail text and two
 * urls. Every getter returns its stored string unchanged except getTitle and getDetail. Those two
 * pass the value through checkUnicodeError on each call, so unicode escapes that lost their
 * backslash are decoded on read while the fields keep the raw text.
 */
package com.calvavex.entity;

import org.json.JSONException;
import org.json.JSONTokener;

public class ShareEntity {

    private String object_id;
    private String thumb_url;
    private String thumb_base64;
    private String thumb_image_url;
    private String title;
    private String detail;
    private String wise_url;
    private String pc_url;

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getThumb_base64() {
        return thumb_base64;
    }

    public void setThumb_base64(String thumb_base64) {
        this.thumb_base64 = thumb_base64;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getThumb_image_url() {
        return thumb_image_url;
    }

    public void setThumb_image_url(String thumb_image_url) {
        this.thumb_image_url = thumb_image_url;
    }

    public String getTitle() {
       // Decoding happens on each call and is never written back. As a result, getTitle after
       // setTitle can return a different string from the one passed in.
       return  checkUnicodeError(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return checkUnicodeError(detail);
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getWise_url() {
        return wise_url;
    }

    public void setWise_url(String wise_url) {
        this.wise_url = wise_url;
    }

    public String getPc_url() {
        return pc_url;
    }

    public void setPc_url(String pc_url) {
        this.pc_url = pc_url;
    }

    /**
     * Returns null for null. Only a value that starts with lowercase "u" or uppercase "U" is
     * rewritten: each "u" (or "U") followed by four hex digits, a unicode escape that lost its
     * backslash, is decoded, so "u5317u6b27" becomes "北欧". Any other value, and any other
     * character ("+", "%", ...), returns unchanged.
     */
    private String checkUnicodeError(String needCheckData){
        if (needCheckData == null) {
            return null;
        }
        try {
            // This branch rewrites only lowercase u sequences, so in a value starting with "u", an
            // uppercase "U0041" inside stays literal; the "U" branch below works the other way
            // round.
            if (needCheckData.startsWith("u")){
                needCheckData = (String) new JSONTokener("\"" + needCheckData.replace("\"", "\\\"").replaceAll("u([0-9a-fA-F]{4})","\\\\u$1") + "\"").nextValue();
            }else if (needCheckData.startsWith("U")){
                needCheckData = (String) new JSONTokener("\"" + needCheckData.replace("\"", "\\\"").replaceAll("U([0-9a-fA-F]{4})","\\\\u$1") + "\"").nextValue();
            }
        } catch (JSONException e) {
            // If parsing fails, the assignment above never happens, so the original string is
            // returned; the error is only printed.
            e.printStackTrace();
        }
        return needCheckData;
    }
}
